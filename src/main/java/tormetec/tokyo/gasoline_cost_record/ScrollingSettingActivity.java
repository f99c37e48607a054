/*
 * Shows the preference screen from R.xml.preferences in main_fragment, with a banner added after
 * the layout is set. onCreate also fills the SettingsStore and default preference fields.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class ScrollingSettingActivity extends BaseActivity {
    private SharedPreferences prefs;
    private SettingsStore settingsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsHelper = new SettingsStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.scrolling_setting);
        setTitle("設定");

        SettingsFragment fragment = new SettingsFragment();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in main_fragment, so a recreated screen still ends
        // with one settings fragment.
        transaction.replace(R.id.main_fragment, fragment);
        transaction.commit();

        addBannerAd(AdUnitIds.getBannerId());
    }

    public static class SettingsFragment extends PreferenceFragment {
        private SharedPreferences prefs;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // The preference manager's storage is where the screen's preference values are saved.
            prefs = getPreferenceManager().getSharedPreferences();
        }
    }
}
