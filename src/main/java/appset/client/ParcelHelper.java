/*
 * Static Parcel helpers. writeParcelable writes the flag 1 before the value, and readParcelable
 * reads that flag back and returns null when it is 0.
 */
package appset.client;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelの読み書きを補助する。値の前の印は1が値あり、0がnull。
 */
final class ParcelHelper {
    private ParcelHelper() {
    }

    static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }

    static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        // Only the binder object is written, with no flag before it.
        parcel.writeStrongBinder(iInterface.asBinder());
    }
}
