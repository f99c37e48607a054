package signin;

import app.signin.SignInCallbacks;

/**
 * Sign-in client contract adding release and response handling to ApiSpec.Client.
 */
public interface SignInConnection extends api.ApiSpec.Client {
    
    void release();
    
    void handleResponse(SignInCallbacks signInCallbacks);
}
