/*
 * Turns incoming IAppSetIdCallback transactions into onAppSetIdResult calls, so subclasses only
 * handle the decoded status and info.
 */
package appset.client;

import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackAdapter extends AppSetIdCallbackStub implements AppSetIdCallbackListener {
    public AppSetIdCallbackAdapter() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Only code 1 carries a result; false tells the caller of onTransact that the code went
        // unhandled.
        if (code != 1) {
            return false;
        }
        // Status is read before the info, so the sender must write them in that order.
        onAppSetIdResult(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, zzc.CREATOR));
        return true;
    }
}
