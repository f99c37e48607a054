package app.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a Parcelable written after a presence flag: 0 means null, anything else a value.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static <T extends Parcelable> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}
