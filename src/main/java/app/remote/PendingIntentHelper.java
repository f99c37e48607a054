/*
 * Computes once, at class load, the mutability flag for PendingIntent and exposes it as
 * mutableFlag. It also forwards activity PendingIntent creation unchanged.
 */
package app.remote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class PendingIntentHelper {
    public static final int mutableFlag;

    // PendingIntent.FLAG_MUTABLE on API 31+ and on API 30 preview builds with codename S..Z, else 0.
    static {
        int sdk = Build.VERSION.SDK_INT;
        int flag = PendingIntent.FLAG_MUTABLE;
        if (sdk < 31) {
            if (sdk >= 30) {
                String codename = Build.VERSION.CODENAME;
                // For example, codename "S" on SDK 30 keeps FLAG_MUTABLE, while "REL" (length 3)
                // or "R" clears it.
                if (codename.length() != 1 || codename.charAt(0) < 'S' || codename.charAt(0) > 'Z') {
                    flag = 0;
                }
            } else {
                flag = 0;
            }
        }
        mutableFlag = flag;
    }

    /**
     * mutableFlag is not added here; callers include it in flags themselves.
     */
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
