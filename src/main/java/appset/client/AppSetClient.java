/*
 * Wraps the App Set ID service as a GoogleApi client. The static Api ties AppSetClientFactory to a
 * ClientKey so connections produce an AppSetGmsClient. getAppSetIdInfo either schedules a read
 * that runs AppSetRequestAction against that connection, or returns a task that has already
 * failed.
 */
package appset.client;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.zze;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetClient extends GoogleApi implements AppSetIdClient {
    private static final Api.ClientKey clientKey = new Api.ClientKey();
    private static final Api.AbstractClientBuilder factory = new AppSetClientFactory();
    private static final Api api = new Api("AppSet.API", factory, clientKey);
    private final Context context;
    private final GoogleApiAvailabilityLight availability;

    AppSetClient(Context context, GoogleApiAvailabilityLight availability) {
        super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final Task getAppSetIdInfo() {
        // 必要なバージョンのGoogle Play開発者サービスがある場合のみサービスへ問い合わせる
        if (this.availability.isGooglePlayServicesAvailable(this.context, 212800000) == ConnectionResult.SUCCESS) {
            // doRead hands the call to GoogleApi, which later invokes AppSetRequestAction.accept
            // with the connected client and this task's completion source; AppSetIdResultCallback
            // completes the task from there.
            return doRead(TaskApiCall.builder().setFeatures(zze.zza).run(new AppSetRequestAction(this)).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
        }
        // Any result other than SUCCESS ends here. AppSetIdWithFallback reads API_NOT_CONNECTED as
        // its cue to use the cache.
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
