package tormetec.tokyo.gasoline_cost_record.dark_mode;

import Q0.b_2;
import Q0.c_2;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.f_2;

import com.google.android.gms.ads.MobileAds;

import tormetec.tokyo.gasoline_cost_record.AppOpenManager;

public class ScrollingDarkModeApplication extends Application {
    
    private static AppOpenManager appOpenManager;
	  	
	/** Sets the night mode opposite to the current system night mode */
	private void applyNightMode() {
		// Only the night bits are kept, and an undefined night mode matches no case, so nothing is
		// set.
		int nightCurrent = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		switch (nightCurrent) {
		case Configuration.UI_MODE_NIGHT_NO:
			f_2.N(2);
			break;
		case Configuration.UI_MODE_NIGHT_YES:
			f_2.N(1);
			break;
		}
	}

	  
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		MobileAds.a(this, new c_2() {

			@Override
			public void a(b_2 initializationStatus) {
			}
		});
		MobileAds.b(true);
		appOpenManager = new AppOpenManager(this);

		SharedPreferences mPreferences = androidx.preference.b_2.a(this);
        // The stored values match Configuration.UI_MODE_NIGHT_NO (16) and UI_MODE_NIGHT_YES (32).
        // A missing key counts as light.
        int user_mode_preference = mPreferences.getInt("UI_MODE", 16);
       
		switch (user_mode_preference) {	
		case 16: // light
			f_2.N(1);
		    break;
		case 32: // dark
			f_2.N(2);
		    break;
		case 198: // follow system
			f_2.N(-1);
			break;		
		default:
		    // Any value other than 16, 32 or 198 ends up here.
		    applyNightMode();
		}
	
	}
	

}
