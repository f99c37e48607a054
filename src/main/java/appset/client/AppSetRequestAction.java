/*
 * Performs the remote request once a connection exists. It asks the bound service for an App Set
 * ID and passes a callback that completes the pending task.
 */
package appset.client;

import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetRequestAction implements RemoteCall {
    /**
     * Handed to each AppSetIdResultCallback that accept creates.
     */
    public final AppSetClient client;

    public AppSetRequestAction(AppSetClient appSetClient) {
        this.client = appSetClient;
    }

    @Override
    public final void accept(Object gmsClient, Object taskSource) throws RemoteException {
        // The casts require gmsClient to be an AppSetGmsClient and taskSource a
        // TaskCompletionSource.
        ((AppSetGmsClient) gmsClient).getService().requestAppSetId(
                new zza(null, null),
                new AppSetIdResultCallback(this.client, (TaskCompletionSource) taskSource));
    }
}
