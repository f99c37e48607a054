/*
 * Callback contract through which an App Set ID reply arrives as a Status and a zzc payload.
 */
package appset.client;

import android.os.IInterface;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public interface AppSetIdCallbackListener extends IInterface {
    void onAppSetIdResult(Status status, zzc info);
}
