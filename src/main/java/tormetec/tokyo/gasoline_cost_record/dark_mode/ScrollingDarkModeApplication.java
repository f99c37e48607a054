/*
 * Process-wide setup that runs before any activity: it initializes the Mobile Ads SDK with an
 * empty completion callback, mutes ad audio, creates the AppOpenManager, and then sets the app's
 * default night mode from the integer stored under UI_MODE in the default shared preferences.
 * Values outside the three handled cases fall through to applyNightMode, which picks the opposite
 * of the current configuration.
 */
package tormetec.tokyo.gasoline_cost_record.dark_mode;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import tormetec.tokyo.gasoline_cost_record.AppOpenManager;

public class ScrollingDarkModeApplication extends Application {
    
    /**
     * Static, so the manager stays referenced for the life of the process.
     */
    private static AppOpenManager appOpenManager;
	  	
	/** Sets the night mode opposite to the current system night mode */
	private void applyNightMode() {
		int nightCurrent = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// If the configuration reports neither night nor day, no case matches and the default
		// night mode is left unchanged.
		switch (nightCurrent) {
		case Configuration.UI_MODE_NIGHT_NO:
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			break;
		case Configuration.UI_MODE_NIGHT_YES:
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			break;
		}
	}

	  
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		MobileAds.initialize(this, new OnInitializationCompleteListener() {

			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		MobileAds.setAppMuted(true);
		appOpenManager = new AppOpenManager(this);

		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With no stored value, the default UI_MODE_NIGHT_NO selects light mode.
        int user_mode_preference = mPreferences.getInt("UI_MODE", Configuration.UI_MODE_NIGHT_NO);
       
		switch (user_mode_preference) {	
		case Configuration.UI_MODE_NIGHT_NO: // light
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		    break;
		case Configuration.UI_MODE_NIGHT_YES: // dark
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		    break;
		case 198: // follow system
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
			break;		
		default:
		    applyNightMode();
		}
	
	}
	

}
