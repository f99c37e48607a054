/*
 * Builds the connection client for the App Set Api: AppSetClient's static Api uses this factory
 * whenever GoogleApi needs an AppSetGmsClient.
 */
package appset.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class AppSetClientFactory extends Api.AbstractClientBuilder {

    /**
     * 接続クライアントのインスタンスを作成する。
     */
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // options is not forwarded; the Api is declared with NO_OPTIONS.
        return new AppSetGmsClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
