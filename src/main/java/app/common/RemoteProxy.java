package app.common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(
            final IBinder binder,
            final String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * Gets the binder referencing the remote interface.
     */
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Creates a {@link Parcel} to hold a request.
     */
    protected final Parcel newRequest() {
        final Parcel request = Parcel.obtain();
        // The token is written first so the receiving side can check it against the descriptor
        // before reading any arguments.
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /**
     * Handles successful transaction and any exception it may have thrown.
     * Recycles the {@code request} {@link Parcel} and returns the response
     * to the caller of the remote procedure call.
     */
    protected final Parcel transact(
            final int code,
            final Parcel request)
            throws RemoteException {
        final Parcel response = Parcel.obtain();
        try {
            // Flags 0 makes a synchronous call that waits for the reply.
            binder.transact(code, request, response, 0);
            // Rethrows an exception the remote side wrote into the reply. On success the caller
            // owns the response and must recycle it. The request is always recycled, so callers
            // must not reuse it.
            response.readException();
        } catch (final RuntimeException ex) {
            response.recycle();
            throw ex;
        } finally {
            request.recycle();
        }
        return response;
    }

}
