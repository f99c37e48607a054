package signin;

import com.google.android.gms.common.api.Api;

import app.signin.SignInCallbacks;

/**
 * Sign-in client contract adding release and response handling to Api.Client.
 */
public interface SignInConnection extends Api.Client {
    
    void release();
    
    void handleResponse(SignInCallbacks signInCallbacks);
}
