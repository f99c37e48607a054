/*
 * Holds the remote binder and supplies the build and send steps for App Set service calls. A
 * subclass takes a parcel from newRequestParcel, appends its arguments and passes it to
 * transactAndCheck. That method sends the parcel, rethrows any exception reported in the reply and
 * recycles both parcels.
 */
package appset.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AppSetサービスへのBinderプロキシ。
 */
public abstract class AppSetServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AppSetServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        // Every request's interface token comes from this field.
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // The token must lead the parcel because the receiving stub's enforceInterface checks it
        // before any argument is read.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * トランザクションコード1でParcelを送信し、応答に含まれる例外を確認する。
     * 送信後は両方のParcelを解放する。
     *
     * @param transactCode  使用されない
     * @param parcel        送信するParcel
     */
    protected final void transactAndCheck(int transactCode, Parcel parcel) {
        try {
            final Parcel reply = Parcel.obtain();
            try {
                // Flag 0 makes this a blocking call, so the reply is filled before readException
                // inspects it.
                this.binder.transact(1, parcel, reply, 0);
                // Rethrows an exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (RemoteException e) {
            // The RemoteException leaves unchecked, so callers need no throws clause.
            throw sneakyThrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
