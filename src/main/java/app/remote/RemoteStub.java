/*
 * Server-side Binder base that attaches itself as the local interface for its descriptor.
 * onTransact sends codes above LAST_CALL_TRANSACTION to Binder's handling first. User codes must
 * carry the descriptor token, which enforceInterface checks, before dispatchTransaction sees them.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // System codes that Binder does not handle fall through to dispatchTransaction.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);
}
