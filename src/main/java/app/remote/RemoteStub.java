package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for binder services. attachInterface makes in-process queryLocalInterface calls for the
 * descriptor return this object directly.
 */
public abstract class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String str) {
        attachInterface(this, str);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i5, Parcel parcel, Parcel parcel2, int i6) throws RemoteException {
        // 16777215 is 0x00FFFFFF, LAST_CALL_TRANSACTION. Higher codes are system transactions
        // handled by Binder first. Lower codes must carry the matching interface token, or
        // enforceInterface throws.
        if (i5 > 16777215) {
            if (super.onTransact(i5, parcel, parcel2, i6)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(i5, parcel, parcel2, i6);
    }

    protected abstract boolean dispatchTransaction(int i5, Parcel parcel, Parcel parcel2, int i6);
}
