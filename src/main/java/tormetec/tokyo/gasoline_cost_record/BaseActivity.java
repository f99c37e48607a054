/*
 * Base screen that sets colors from the night-mode setting and manages ads. onCreate colors the
 * action bar and records an overlay color and the theme background. Subclasses call addBannerAd
 * after their layout is set, and the banner then follows pause, resume and destroy. Interstitials
 * load only once at least ten records exist and are displayed through showInterstitialIfReady.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null until a load succeeds, and null again after a failed load or after the ad is shown with
     * the callback of showInterstitialAd attached.
     */
    private InterstitialAd interstitialAd;
    /**
     * Stays null when addBannerAd skips the banner, so each lifecycle override checks it.
     */
    private AdView adView;

    private int themeBackgroundColor;
    private int overlayColor;

    private AdSize createAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for the adaptive size; for example 1080 px
        // at density 2.625 gives 411 dp, and the cast drops the fraction.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public static boolean isTablet(Context context) {
        // Uses the smallest width, so the result does not change with rotation; 600 dp or more
        // counts as a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();

        // Relies on addBannerAd having created adView; the size must be set before loadAd.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void applyThemeColors() {
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // When night mode is undefined neither case matches and overlayColor keeps its previous
        // value, which is 0 on the first call.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                overlayColor = Color.WHITE;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                overlayColor = Color.BLACK;
                break;
        }

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorBackground, typedValue, true);
        themeBackgroundColor = typedValue.data;
    }

    private void applyWindowBackground() {
        // Precondition: the activity's theme provides an action bar, because getSupportActionBar
        // gives null otherwise.
        ActionBar actionBar = this.getSupportActionBar();

        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                break;
        }
    }

    public void notifyFragmentUpdate() {
        SettingsStore prefHelper = new SettingsStore(this);
        // Signals a change by storing YES_UPDATE under UPDATE_FRAGMENT; the value stays until it
        // is overwritten.
        prefHelper.setStringPreference("UPDATE_FRAGMENT", "YES_UPDATE");
    }

    public int getThemeBackgroundColor() {
        return themeBackgroundColor;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void onBannerUpdate(String adUnitId) {}

    public void loadInterstitialAd() {
        GasolineCostDatabase db = new GasolineCostDatabase(this);
        int count = db.countFoodMemos();
        // Example: with 9 records nothing loads and interstitialAd keeps its value; from 10 on,
        // each call requests a new ad.
        if (count < 10) {
            // 記録が10件未満のときは広告を読み込まない
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously, so interstitialAd is still unchanged when this method
        // returns.
        InterstitialAd.load(this, AdUnitIds.getInterstitialId(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("InterstitialAdLoadCallback", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("InterstitialAdLoadCallback", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    public void addBannerAd(String adUnitId) {
        int orientation = this.getResources().getConfiguration().orientation;
        // Portrait on any device shows the banner; landscape shows it only when isTablet holds,
        // and otherwise adView stays null.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet(this)) {
            // 横向きのタブレット以外ではバナーを表示しない
            return;
        }

        // The calling layout must contain ad_view_container, so this runs after setContentView.
        LinearLayout adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        adContainer.addView(adView);
        loadBannerAd();
    }

    public void showInterstitialAd() {
        // Attaches the callback without showing anything, and interstitialAd must be non-null
        // here. Once the ad appears the callback sets the field to null, so the same ad is not
        // shown twice and a new load is needed.
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent()
            {
                interstitialAd = null;
                Log.v("InterstitialAd", "The ad was shown.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError)
            {
                Log.v("InterstitialAd", "The ad failed to show.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {}
        });
    }

    public void showInterstitialIfReady() {
        if (interstitialAd != null) {
            // Without an earlier showInterstitialAd call no callback is attached, and the field
            // keeps the displayed ad.
            interstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before setContentView, so these run first; both read the
        // current configuration's night flags.
        applyWindowBackground();
        applyThemeColors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
