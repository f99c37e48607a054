/*
 * Receives Binder transactions for the App Set ID callback and forwards them to a subclass through
 * dispatchTransaction. It registers itself under a fixed interface descriptor. It checks that
 * descriptor on ordinary call codes and lets Binder try system codes first.
 */
package appset.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IAppSetIdCallbackのBinderスタブ。
 */
public abstract class AppSetIdCallbackStub extends Binder implements IInterface {
    protected AppSetIdCallbackStub(String descriptor) {
        // attachInterface makes getInterfaceDescriptor return this string, which onTransact then
        // enforces on incoming data.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * 受信したトランザクションを処理する。
     *
     * @param transactCode  トランザクションコード
     * @param data          受信したデータ
     * @param reply         返信用のParcel
     * @param flags         追加の動作フラグ
     * @return 処理した場合はtrue
     */
    protected abstract boolean dispatchTransaction(int transactCode, Parcel data, Parcel reply, int flags);

    @Override
    public final boolean onTransact(int transactCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 呼び出し範囲外のコードはまずBinder自身に処理させる
        if (transactCode > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(transactCode, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws if the parcel's interface token differs, so a mismatched
            // parcel never reaches dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Reached by ordinary calls and by system codes that Binder itself did not consume.
        return dispatchTransaction(transactCode, data, reply, flags);
    }
}
