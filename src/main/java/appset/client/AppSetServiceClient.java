/*
 * Client-side stub for the App Set service: writes a request parcelable and a callback binder into
 * one parcel and sends it as transaction 1.
 */
package appset.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.appset.zza;

/**
 * AppSetIdのクライアント
 */
public final class AppSetServiceClient extends AppSetServiceProxy implements IInterface {
    AppSetServiceClient(IBinder binder) {
        super(binder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void requestAppSetId(zza request, AppSetIdCallbackListener appSetIdCallbackListener) {
        Parcel newRequestParcel = newRequestParcel();
        // The request precedes the callback binder, so the receiving side must read them in that
        // order.
        ParcelHelper.writeParcelable(newRequestParcel, request);
        ParcelHelper.writeStrongInterface(newRequestParcel, appSetIdCallbackListener);
        // transactAndCheck recycles the parcel, so it must not be touched after this call.
        transactAndCheck(1, newRequestParcel);
    }
}
