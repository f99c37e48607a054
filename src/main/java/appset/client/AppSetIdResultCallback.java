package appset.client;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

final class AppSetIdResultCallback extends AppSetIdCallbackAdapter {
    final H1.k_2 taskSource;

    AppSetIdResultCallback(AppSetClient appSetClient, H1.k_2 taskSource) {
        super();
        this.taskSource = taskSource;
    }

    @Override
    public final void onAppSetIdResult(Status status, zzc info) {
        // A null info gives a null result with the status; otherwise o0() and n0() fill the
        // i1.c_2.
        n1.k_2.a(status, info != null ? new i1.c_2(info.o0(), info.n0()) : null, this.taskSource);
    }
}
