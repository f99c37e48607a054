/*
 * Wraps the app's default SharedPreferences. Getters return fixed defaults for missing keys, and
 * each setter writes one value through a shared Editor and commits it at once. Menu names are
 * stored under "MEMU_NAME_0" to "MEMU_NAME_5", which getMenuItems and getMenuNames scan, skipping
 * empty names. getMenuName reads through the stored activity, so it and both scanners need the
 * Activity constructor; the Context constructor leaves activity null.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class SettingsStore {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * Set only by the Activity constructor and used only by getMenuName.
	 */
	private Activity activity;

	public SettingsStore(Activity activity) {
		this.activity = activity;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		editor = prefs.edit();
	}

	public SettingsStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();

	}

	public ArrayList<Bundle> getMenuItems() {
		ArrayList<Bundle> menuItems = new ArrayList<Bundle>();
		int settingsSize = 6;
		// Six fixed slots are scanned and blank ones skipped, so KEY_ID keeps the slot number
		// across gaps: names in slots 0 and 2 give KEY_ID 0 and 2.
		for (int i = 0; i < settingsSize; i++) {
			String menu_name = getMenuName(i);
			if (!TextUtils.isEmpty(menu_name)) {
				Bundle data = new Bundle();// アダプターに使用するクラス
				// The key strings are spelled as written here, and adapters reading these bundles
				// must use the same spelling.
				data.putString("KEY_MENU_NEME", menu_name);
				data.putString("KEY_PREFERENCE_KEY", "MEMU_NAME_" + i);
				data.putInt("KEY_ID", i);
				menuItems.add(data);
			}
		}

		return menuItems;
	}

	// アクションバーに表示するメニュー項目名を取得
	public ArrayList getMenuNames() {
		ArrayList menuNames = new ArrayList();
		int settingsSize = 6;
		for (int i = 0; i < settingsSize; i++) {
			String menu_name = getMenuName(i);
			Log.v("menu_name", menu_name);
			if (!TextUtils.isEmpty(menu_name)) {
				menuNames.add(menu_name);
			}
		}

		return menuNames;
	}

	public ArrayList getAllSettings() {
		Map<String, ?> preferences = prefs.getAll();
		ArrayList list = new ArrayList();
		for (Map.Entry<String, ?> entry : preferences.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue().toString();
			// Skips two bookkeeping entries. Each remaining entry becomes {"settings", key, value}
			// with the value stringified, so a boolean true becomes "true".
			if (key.equals("APPCOUNTER_YMD")
					) {
				continue;
			}

			if (key.contains("run_count")) {
				continue;
			}

			Log.v("getPreferencesAll", "[key]" + key + "[value]" + value);
			list.add(new String[]{"settings", key, value});
		}
		return list;
	}

	public String getStringPreference(String pref_name) {
		// Returns "" when the key is missing. It throws ClassCastException if the key holds a
		// non-string value.
		return prefs.getString(pref_name, "");
	}

	//value取得
	public String getMenuName(int machineNo) {
		// Reads through activity, so this throws NullPointerException on an instance built from a
		// plain Context.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		return pref.getString("MEMU_NAME_"
				+ machineNo, "");
	}

	public int getMonthPager() {
		return prefs.getInt("MONTH_PAGER", 0);
	}

	public int getYearPager() {
		return prefs.getInt("YEAR_PAGER", 0);
	}

	//id未設定のときは唯一の0とする
	public int getId() {
		return prefs.getInt("ID", 0);
	}

	public String getThemeSetting() {
		// Returns "3" when no theme has been chosen.
		return prefs.getString("settingfragment_listpreference_theme",
				"3");
	}

	public boolean isScrollingTabEnabled() {
		return prefs.getBoolean("setting_scrilling_tab",
				true);

	}

	public void setBooleanPreference(String key, boolean value) {
		editor.putBoolean(key, value);
		// commit writes synchronously. Every setter shares one Editor and commits after each put.
		editor.commit();
	}

	public void setDayPager(int page) {
		editor.putInt("DAY_PAGER", page);
		editor.commit();
	}

	public void setMonthPager(int page) {
		editor.putInt("MONTH_PAGER", page);
		editor.commit();
	}

	public void setStringPreference(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void setYearPager(int page) {
		editor.putInt("YEAR_PAGER", page);
		editor.commit();
	}

	public void setYearOnlyPager(int page) {
		editor.putInt("YEAR_ONLY_PAGER", page);
		editor.commit();
	}

	public void setId(int id) {
		editor.putInt("ID", id);
		editor.commit();
	}

	public void setMenuName0(String value) {
		editor.putString("MEMU_NAME_0", value);
		editor.commit();
	}

	public void setTitle(String title) {
		editor.putString("TITLE", title);
		editor.commit();
	}

	/**
	 * 設定のメニュー項目名をセットする
	 */
	public void setMenuName(int num, String value) {
		// Slot number 2 gives "MEMU_NAME_2". The scanners read back only slots 0–5.
		String key = "MEMU_NAME_" + num;
		Log.v("MEMU_NAME_", key);
		editor.putString(key, value);
		editor.commit();
	}
}
