/*
 * Asks the App Set service first and, on selected failures, answers from AppSetIdCache instead. A
 * continuation inspects the service task. Codes 43001 to 43003 and API_NOT_CONNECTED switch to the
 * cache; AppSetClient itself produces API_NOT_CONNECTED when its availability check fails. Codes
 * 43000 and TIMEOUT are replaced by plain exceptions carrying a readable message.
 */
package appset.client;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetIdWithFallback implements AppSetIdClient {
    private final AppSetIdClient appSetClient;
    private final AppSetIdClient fallbackClient;

    public AppSetIdWithFallback(Context context) {
        GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
        this.appSetClient = new AppSetClient(context, availability);
        this.fallbackClient = AppSetIdCache.getInstance(context);
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        return this.appSetClient.getAppSetIdInfo().continueWithTask((Task<AppSetIdInfo> task) -> {
            // 失敗した場合はエラーコードに応じてフォールバックするか、エラーを差し替える
            if (!task.isSuccessful() && !task.isCanceled()) {
                Exception exception = task.getException();
                if (exception instanceof ApiException) {
                    int statusCode = ((ApiException) exception).getStatusCode();
                    // For example, when AppSetClient finds the services check failing, it returns
                    // API_NOT_CONNECTED and this branch returns the cache's task in place of the
                    // error.
                    if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == CommonStatusCodes.API_NOT_CONNECTED) {
                        return this.fallbackClient.getAppSetIdInfo();
                    }
                    if (statusCode == 43000) {
                        // The replacement is a plain Exception rather than an ApiException, so
                        // callers no longer see a status code.
                        return Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                    }
                    if (statusCode == CommonStatusCodes.TIMEOUT) {
                        return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                }
            }
            // Tasks that succeeded or were canceled, exceptions other than ApiException, and unlisted
            // codes all pass through unchanged.
            return task;
        });
    }
}
