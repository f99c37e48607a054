/*
 * Client side of a binder interface holding the remote IBinder and its descriptor. A call starts
 * with obtainRequest, which writes the interface token first, then writes its arguments and ends
 * in one transact method. Every transact method recycles the request parcel, so it must not be
 * reused afterwards.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String interfaceDescriptor;

    protected RemoteProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    protected final void transactAndReadException(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so remote
            // failures surface here.
            reply.readException();
        } finally {
            // Both parcels are recycled whether the call succeeds or throws.
            data.recycle();
            reply.recycle();
        }
    }

    protected final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.interfaceDescriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    // One-way call (FLAG_ONEWAY); always uses transaction code 1.
    protected final void transactOneWay(int code, Parcel data) {
        try {
            try {
                // FLAG_ONEWAY returns without waiting for the remote side, so no reply parcel is
                // used.
                this.binder.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable th) {
            // Lets a RemoteException from transact escape although this method declares no checked
            // exception.
            throw sneakyThrow(th);
        }
    }

    // Blocking call; always uses transaction code 2. The caller recycles the returned reply.
    protected final Parcel transactAndReadReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(2, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // On a RuntimeException the reply is recycled here, because it never reaches the
            // caller.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
