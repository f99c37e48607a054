/*
 * Binder callback interface whose one method receives the sign-in result read from a parcel.
 */
package app.signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(zak result);
}
