package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends api.ApiSpec.ClientBuilder {
    
    @Override
    public final api.ApiSpec.Client buildClient(final Context context, final Looper looper, final common.ClientSettings clientSettings, final Object o, final api.ApiClient.ConnectionCallbacks connectionCallbacks, final api.ApiClient.ConnectionFailedListener connectionFailedListener) {
        // o must be a SignInOptions or null; any other type throws ClassCastException here.
        final SignInOptions signInOptions = (SignInOptions)o;
        // The client's bundle is built from the same clientSettings passed alongside it.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
