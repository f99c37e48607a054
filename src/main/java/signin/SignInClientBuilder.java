/*
 * Builds a SignInClientImpl from the client settings, passing true as its third argument along
 * with a Bundle that SignInClientImpl derives from those same settings.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    
    @Override
    public final Api.Client buildClient(final Context context, final Looper looper, final ClientSettings clientSettings, final Object options, final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // options must be a SignInOptions or null; any other type throws ClassCastException here.
        final SignInOptions signInOptions = (SignInOptions)options;
        // The connection callbacks and failure listener are passed straight through, so connection
        // events reach the caller's handlers.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
