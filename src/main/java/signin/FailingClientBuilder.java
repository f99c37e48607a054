package signin;

import android.content.Context;
import android.os.Looper;

final class FailingClientBuilder extends api.ApiSpec.ClientBuilder {
    
    @Override
    public final api.ApiSpec.Client buildClient(final Context context, final Looper looper, final common.ClientSettings clientSettings, final Object o, final api.ApiClient.ConnectionCallbacks connectionCallbacks, final api.ApiClient.ConnectionFailedListener connectionFailedListener) {
        // Always ends in a NullPointerException: from getClass when o is null, otherwise from
        // throw null.
        o.getClass();
        throw null;
    }
}
