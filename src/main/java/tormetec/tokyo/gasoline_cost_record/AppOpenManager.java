/*
 * Loads one app-open ad and shows it whenever the whole app comes to the foreground. The
 * constructor registers the instance for activity callbacks, which keep currentActivity pointing
 * at the started or resumed screen. It also registers as a process lifecycle observer, whose
 * ON_START runs showAdIfAvailable. A shown ad is cleared on dismissal and a new one is fetched,
 * and a loaded ad counts only for four hours.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import tormetec.tokyo.gasoline_cost_record.dark_mode.ScrollingDarkModeApplication;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver{

    /**
     * Static, so every instance shares the flag; it blocks a second show while one ad is on
     * screen.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;
    private final ScrollingDarkModeApplication application;
    /**
     * Wall-clock milliseconds of the last successful load; it is 0 until then, so wasLoadedWithin
     * is false before any load.
     */
    private long loadTime = 0;

    private Activity currentActivity;

    public AppOpenManager(ScrollingDarkModeApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares elapsed milliseconds with numHours hours: for 4 the limit is 4 × 3,600,000 =
     * 14,400,000 ms, so an ad loaded five hours ago fails.
     */
    private boolean wasLoadedWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Returns at once while a fresh ad is held; otherwise it starts an asynchronous load whose
     * success callback stores the ad and its load time. A failed load leaves appOpenAd as it was.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };

        AdRequest request = createAdRequest();
        AppOpenAd.load(application, "YOUR_APP_OPEN_AD_UNIT_ID",
                request, 1, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadedWithin(4);
    }

    /**
     * Needs currentActivity to be the screen to show on. When no fresh ad is held or one is
     * already showing, it starts a fetch instead, so a later return to the foreground has an ad.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the ad before fetchAd makes isAdAvailable report false, so fetchAd
                    // really loads a new one.
                    AppOpenManager.this.appOpenAd = null;
                    isShowingAd = false;

                    fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            fetchAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();

        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared on destroy so the manager holds no destroyed activity; it is set again when the
        // next activity starts.
        currentActivity = null;
    }
}
