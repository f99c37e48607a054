package appset.client;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class AppSetIdResultCallback extends AppSetIdCallbackAdapter {
    final TaskCompletionSource taskSource;

    AppSetIdResultCallback(AppSetClient appSetClient, TaskCompletionSource taskSource) {
        super();
        this.taskSource = taskSource;
    }

    @Override
    public final void onAppSetIdResult(Status status, zzc info) {
        // A null info gives a null result with the status; otherwise zzb() (the id) and zza() (the
        // scope) fill the AppSetIdInfo.
        TaskUtil.setResultOrApiException(status, info != null ? new AppSetIdInfo(info.zzb(), info.zza()) : null, this.taskSource);
    }
}
