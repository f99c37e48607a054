/*
 * Receives incoming binder calls for the sign-in callbacks interface named in the constructor and
 * decodes each one by transaction code. Only code 8 reaches a subclass, through onSignInResult.
 * Codes 3, 4, 6, 7 and 9 have their arguments read and discarded, and any other code returns
 * false, leaving it to the base class. Every handled code writes a no-exception reply before
 * returning true.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import app.remote.ParcelReader;
import app.remote.RemoteStub;

public abstract class SignInCallbacksStub extends RemoteStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Unhandled callbacks still read their arguments from the parcel
        if (code == 3) {
            // Arguments are read in the order the caller wrote them, so the connection result must
            // come before the response object.
            ConnectionResult connectionResult = ParcelReader.readTyped(data, ConnectionResult.CREATOR);
            zaa response = ParcelReader.readTyped(data, zaa.CREATOR);
        } else if (code == 4) {
            Status status = ParcelReader.readTyped(data, Status.CREATOR);
        } else if (code == 6) {
            Status status = ParcelReader.readTyped(data, Status.CREATOR);
        } else if (code == 7) {
            Status status = ParcelReader.readTyped(data, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = ParcelReader.readTyped(data, GoogleSignInAccount.CREATOR);
        } else if (code == 8) {
            // The one callback delivered to the subclass; the parcel is decoded with the zak
            // creator before the call.
            onSignInResult(ParcelReader.readTyped(data, zak.CREATOR));
        } else if (code != 9) {
            return false;
        } else {
            // Only code 9 gets here, since every other unmatched code returned false above.
            zag response = ParcelReader.readTyped(data, zag.CREATOR);
        }
        reply.writeNoException();
        return true;
    }
}
