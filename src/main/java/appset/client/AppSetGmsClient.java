/*
 * Play services client for the App Set service. GmsClient uses these overrides to start and bind
 * the service by its action, to name the interface descriptor, and to turn the bound binder into
 * an AppSetServiceClient. The remaining overrides report a fixed minimum APK version, dynamic
 * lookup, client telemetry and the API features.
 */
package appset.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.appset.zze;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Google Play開発者サービスのAppSetサービスへ接続するクライアント。
 */
public final class AppSetGmsClient extends GmsClient<AppSetServiceClient> {
    AppSetGmsClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // 300 is the service id of the App Set API.
        super(context, looper, 300, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 212800000;
    }

    @Override
    protected final AppSetServiceClient createServiceInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder in the same process returns its local implementation, which is used when it
        // already is an AppSetServiceClient. Otherwise a new AppSetServiceClient wraps the binder
        // for remote calls.
        IInterface local = binder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        return local instanceof AppSetServiceClient ? (AppSetServiceClient) local : new AppSetServiceClient(binder);
    }

    @Override
    protected final String getServiceDescriptor() {
        // This must match the descriptor queried in createServiceInterface.
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zze.zzb;
    }
}
