/*
 * Binder interface with one method, taking a callback. Stub is the receiving side: for transaction
 * code 1 it reads a callback binder, wraps it through
 * UnusedAppRestrictionsBackportCallback.Stub.asInterface, and calls the abstract
 * isPermissionRevocationEnabledForApp. All other codes go to the default Binder handling.
 */
package unusedapprestrictions;

public interface UnusedAppRestrictionsBackportService extends android.os.IInterface {
    /**
     * The replace turns the '$' separators into dots. The resulting token must match the one the
     * caller writes, because enforceInterface compares them.
     */
    public static final String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');

    /**
     * Subclasses supply isPermissionRevocationEnabledForApp; the binder plumbing is handled here.
     */
    public abstract static class Stub extends android.os.Binder implements unusedapprestrictions.UnusedAppRestrictionsBackportService {
        @Override
        public android.os.IBinder asBinder() { return this; }

        {
            // attachInterface runs in every constructor, so queryLocalInterface on this binder
            // returns this object for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(
                int code,
                android.os.Parcel data,
                android.os.Parcel reply,
                int flags
        ) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only call-range codes are checked for the interface token written by the caller.
            if ((code >= android.os.IBinder.FIRST_CALL_TRANSACTION) && (code <= android.os.IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(descriptor);
            }
            // INTERFACE_TRANSACTION is answered with the descriptor alone.
            if ((code == android.os.IBinder.INTERFACE_TRANSACTION)) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                // Code 1 is isPermissionRevocationEnabledForApp. It reads one binder, which may be null, in which case a
                // null callback is passed on. No reply is written.
                case 1: {
                    android.os.IBinder callbackBinder;
                    callbackBinder = data.readStrongBinder();
                    unusedapprestrictions.UnusedAppRestrictionsBackportCallback callback;
                    callback = unusedapprestrictions.UnusedAppRestrictionsBackportCallback.Stub.asInterface(callbackBinder);
                    this.isPermissionRevocationEnabledForApp(callback);
                    return true;
                }
                default:
                    break;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
    /**
     * Reached only through onTransact code 1. The result is delivered through the callback, since
     * the method returns nothing.
     */
    void isPermissionRevocationEnabledForApp(unusedapprestrictions.UnusedAppRestrictionsBackportCallback callback);
}
