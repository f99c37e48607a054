package appset.client;

import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetRequestAction implements RemoteCall {
    public final AppSetClient client;

    public AppSetRequestAction(AppSetClient appSetClient) {
        this.client = appSetClient;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        // The casts require obj to be an AppSetGmsClient whose getService() is an AppSetServiceClient,
        // and obj2 a TaskCompletionSource.
        AppSetClient appSetClient = this.client;
        ((AppSetServiceClient) ((AppSetGmsClient) obj).getService()).requestAppSetId(
                new zza(null, null),
                new AppSetIdResultCallback(appSetClient, (TaskCompletionSource) obj2));
    }
}
