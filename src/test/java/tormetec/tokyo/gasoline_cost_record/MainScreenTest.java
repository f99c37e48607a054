/*
 * Starts the main activity under Robolectric with cars named and fuel or toll records seeded. It
 * then drives the drawer, the options menu, the mode tabs and the settings screen. It checks the
 * title, pager pages, tab rows, stored preferences, started intents and ad requests. Options are
 * fired by numeric item id through a menu the test builds itself, and each action is followed by
 * idle so posted work has run before asserting.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.dialog;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.follow;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.frameworkDialog;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.fuel;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.idle;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.nextStarted;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import app.ui.graph.ExpenseGraphFragment;
import app.ui.graph.MonthSummaryFragment;
import app.ui.graph.SummaryGraphFragment;
import app.ui.graph.YearRecordsFragment;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Writes a car name into a slot before the app starts; slot n shows in the drawer as
     * nav_sub(n+1).
     */
    private static void name(int slot, String name) {
        new SettingsStore(RuntimeEnvironment.getApplication()).setMenuName(slot, name);
    }

    private static void mente(String timestamp, String type, int car) {
        // The second argument is the car, and the seventh is the expense category text.
        AppTestSupport.db().insertMenteRecord(timestamp, String.valueOf(car), "内容", "1000", "1", "", type, "", "", "");
    }

    /** The activity's own options menu, as the action bar builds it. */
    private static Menu options(Activity_1_top a) {
        // RoboMenu stands in for the action bar's menu, so items can be found by id without any
        // layout; a fresh menu is built on every call.
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void option(Activity_1_top a, int id) {
        // Calls the handler directly with the item from a freshly built menu, then idles so any
        // activity or dialog it starts is in place.
        a.onOptionsItemSelected(options(a).findItem(id));
        idle();
    }

    private static ViewPager pager(Activity_1_top a) {
        return a.findViewById(R.id.viewPager);
    }

    /** The fragment of the page the pager shows. */
    private static Fragment page(Activity_1_top a) {
        // The ViewPager keeps neighbouring pages alive, so several fragments can have views. The
        // page shown is the child of the pager whose PAGER_POSITION argument equals the current
        // item, and null is returned if none matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getParent() == pager(a)
                    && f.getArguments().getInt("PAGER_POSITION") == pager(a).getCurrentItem()) {
                return f;
            }
        }
        return null;
    }

    private static void selectMode(Activity_1_top a, int mode) {
        TabLayout modes = a.findViewById(R.id.tabLayout2);
        // Index 0 of tabLayout2 is the mode shown at start, and 1, 2 and 3 are the summary, year
        // and month-summary modes asserted below.
        modes.getTabAt(mode).select();
        idle();
    }

    /** J2: the drawer lists the named cars; choosing one shows its title and pages. */
    @Test
    public void drawerSwitchesCar() {
        name(0, "マイカー");
        name(2, "バイク");
        // Car 0 has records in April and May, and car 2 in May, June and July. The page counts of
        // 2 and 3 follow the number of months.
        fuel("2026-04-10 08:00:00", "30", "4500", "1000", 0);
        fuel("2026-05-10 08:00:00", "20", "3000", "1300", 0);
        fuel("2026-05-12 08:00:00", "10", "1500", "500", 2);
        fuel("2026-06-12 08:00:00", "10", "1500", "600", 2);
        fuel("2026-07-12 08:00:00", "10", "1500", "700", 2);
        Activity_1_top a = startApp();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_drawer)).getMenu();
        assertEquals("バイク", menu.findItem(R.id.nav_sub3).getTitle().toString());
        assertTrue(menu.findItem(R.id.nav_sub3).isVisible());
        // Slot 1 is unnamed, so its item is hidden while the named slots 0 and 2 show; with free
        // slots left, the add entry is visible.
        assertFalse(menu.findItem(R.id.nav_sub2).isVisible());
        assertTrue(menu.findItem(R.id.nav_menu_add).isVisible());

        a.onNavigationItemSelected(menu.findItem(R.id.nav_sub3));
        idle();

        // The chosen slot is stored, and the pager restarts at page 0 with car 2's three months.
        assertEquals(2, new SettingsStore(a).getId());
        assertEquals(3, pager(a).getAdapter().getCount());
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals("バイク 2026.05", a.getTitle().toString());

        a.onNavigationItemSelected(menu.findItem(R.id.nav_sub1));
        idle();
        assertEquals(2, pager(a).getAdapter().getCount());
        assertEquals("マイカー 2026.05", a.getTitle().toString());
    }

    /** J2: with all six slots named there is no free slot, so the drawer hides the add entry. */
    @Test
    public void sixCarsHideTheAddEntry() {
        // Slots 0 to 5 are all named, so no slot is left to add.
        for (int i = 0; i < 6; i++) {
            name(i, "車" + i);
        }
        Activity_1_top a = startApp();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_drawer)).getMenu();
        assertTrue(menu.findItem(R.id.nav_sub6).isVisible());
        assertFalse(menu.findItem(R.id.nav_menu_add).isVisible());
    }

    /** J3: the four mode tabs show the car's month, toll, year and summary pages with their titles. */
    @Test
    public void modeTabsShowTheirPages() {
        name(0, "マイカー");
        fuel("2026-04-10 08:00:00", "30", "4500", "1000", 0);
        fuel("2026-05-10 08:00:00", "20", "3000", "1300", 0);
        // Toll and inspection rows are added beside the fuel rows, and the inspection rows fall in
        // 2025 and 2026.
        mente("2026-05-03 10:00:00", "高速道路料金/有料道路料金", 0);
        mente("2025-06-01 10:00:00", "車検代", 0);
        mente("2026-02-01 10:00:00", "車検代", 0);
        Activity_1_top a = startApp();
        TabLayout months = a.findViewById(R.id.tabLayout1);
        assertTrue(page(a) instanceof ExpenseGraphFragment);

        selectMode(a, 1);
        assertTrue(page(a) instanceof SummaryGraphFragment);
        // Summary mode has one page and hides the month tab row, while the title keeps the month
        // form.
        assertEquals(1, pager(a).getAdapter().getCount());
        assertEquals(View.GONE, months.getVisibility());
        assertEquals("マイカー 2026.05", a.getTitle().toString());

        selectMode(a, 2);
        assertTrue(page(a) instanceof YearRecordsFragment);
        // Year mode shows the info panel and hides the add button. Its two tabs match the two
        // years the records span, 2025 and 2026, and the title shows the year.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llInfo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnAdd).getVisibility());
        assertEquals(2, months.getTabCount());
        assertEquals("マイカー 2026年", a.getTitle().toString());

        selectMode(a, 3);
        assertTrue(page(a) instanceof MonthSummaryFragment);
        // Month-summary mode swaps those back, with the info panel gone and the add button shown.
        // Tab 0 is the earliest month, April, and choosing page 0 puts April in the title.
        assertEquals(View.GONE, a.findViewById(R.id.llInfo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnAdd).getVisibility());
        assertEquals("2026.04", months.getTabAt(0).getText().toString());
        pager(a).setCurrentItem(0);
        idle();
        assertEquals("マイカー 2026.04", a.getTitle().toString());
    }

    /**
     * AppCompat keeps every live activity in a static list that outlives a test, and a night-mode
     * change recreates all of them; keeps only the given activity (none: the process has ended).
     */
    @SuppressWarnings("unchecked")
    private static void keepOnlyActivity(Activity_1_top a) throws Exception {
        // getDeclaredField reaches AppCompat's private static list; if that internal name changes,
        // this throws NoSuchFieldException.
        Field f = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        f.setAccessible(true);
        Collection<WeakReference<AppCompatDelegate>> delegates = (Collection<WeakReference<AppCompatDelegate>>) f.get(null);
        delegates.removeIf(d -> a == null || d.get() != a.getDelegate());
    }

    /** J4: the dark theme choice is stored, applied at once, and read back on the next start. */
    @Test
    public void darkThemeIsStoredAndReadBack() throws Exception {
        Activity_1_top a = startApp();
        keepOnlyActivity(a);
        // Options item 27 opens the theme chooser tagged "mode", and row 1 is the dark choice.
        option(a, 27);
        DialogFragment mode = dialog(a, "mode");
        ListView choices = ((AlertDialog) mode.getDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        idle();

        assertEquals(32, PreferenceManager.getDefaultSharedPreferences(a).getInt("UI_MODE", 0));
        // Applying night mode recreates the activity, so the instance now shown differs from the
        // one started, and its configuration carries the night flag.
        Activity_1_top shown = Activity_1_top.getInstance();
        assertNotSame(a, shown);
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                shown.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // Clearing the delegates and the default mode, then running Application.onCreate, stands
        // for a new process; the stored choice must set the default night mode again.
        keepOnlyActivity(null);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** J5: the settings screen writes the keys the app reads; the month tabs follow the switch. */
    @Test
    public void settingsWriteTheKeysTheAppReads() {
        name(0, "マイカー");
        fuel("2026-04-10 08:00:00", "30", "4500", "1000", 0);
        fuel("2026-05-10 08:00:00", "20", "3000", "1300", 0);
        Activity_1_top a = startApp();
        // Options item 21 opens the settings activity. Its screen is a framework
        // PreferenceFragment, found through getFragmentManager rather than the support manager.
        option(a, 21);
        ScrollingSettingActivity s = follow(nextStarted(), ScrollingSettingActivity.class);
        PreferenceFragment f = (PreferenceFragment) s.getFragmentManager().findFragmentById(R.id.main_fragment);
        for (String key : new String[] {"setting_scrilling_tab", "temperature", "settingfragment_listpreference_theme"}) {
            // Each key the app reads must exist in the preference screen; the key doubles as the
            // failure message.
            assertNotNull(key, f.findPreference(key));
        }
        ListView list = f.getView().findViewById(android.R.id.list);
        // The first row is the scrolling-tab switch. Clicking it turns the setting off, and
        // month-summary mode then hides the month tab row.
        list.performItemClick(list.getChildAt(0), 0, 0);

        assertFalse(new SettingsStore(a).isScrollingTabEnabled());
        selectMode(a, 3);
        assertEquals(View.GONE, a.findViewById(R.id.tabLayout1).getVisibility());
    }

    /** J6: help, rate, share and privacy policy send their intents; version and licence show. */
    @Test
    public void linksAndInfo() {
        Activity_1_top a = startApp();
        String store = "https://play.google.com/store/apps/details?id=tormetec.tokyo.gasoline_cost_record";
        // Each option is fired and the intent it started is taken in turn: 1128 opens the help
        // page, 9 the rating view, 10 the share text and 23 the privacy policy.
        option(a, 1128);
        assertEquals("https://help.example/gasoline/", nextStarted().getDataString());
        option(a, 9);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        option(a, 10);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        option(a, 23);
        assertEquals("http://policy.example/privacypolicy/pp/", nextStarted().getDataString());
        // Item 14 is not fired; only its title, which carries the app version, is read.
        assertEquals("バージョン 1.0", options(a).findItem(14).getTitle().toString());

        option(a, 12);
        // The licence dialog is a framework android.app.DialogFragment, so it is looked up with
        // frameworkDialog.
        android.app.DialogFragment licence = frameworkDialog(a, "dialogFragmentLicence");
        TextView text = licence.getDialog().findViewById(R.id.editCategory);
        assertEquals(a.getString(R.string.delete_item_dialog_message), text.getText().toString());
        // It is not cancelable, and its positive button dismisses it.
        assertFalse(licence.isCancelable());
        AppTestSupport.press(licence.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(licence.getDialog() != null && licence.getDialog().isShowing());
    }

    /** J7: a banner on the main screen, the interstitial from 10 records, the app-open ad asked for; none shows. */
    @Test
    public void adsAreAskedForAndFailQuietly() {
        // With nine records, 2026-05-01 to 05-09, pressing add loads no interstitial yet; the
        // tenth record, added below, makes the next press request one.
        for (int i = 1; i <= 9; i++) {
            fuel("2026-05-0" + i + " 08:00:00", "20", "3000", String.valueOf(1000 + i), 0);
        }
        Activity_1_top a = startApp();
        ViewGroup banner = a.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // No app-open ad can be shown on the test host, and the manager logs that instead of
        // failing.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(l -> "Can not show ad.".equals(l.msg)));

        a.findViewById(R.id.btnAdd).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAdLoadCallback").isEmpty());

        fuel("2026-05-10 08:00:00", "20", "3000", "1010", 0);
        a.findViewById(R.id.btnAdd).performClick();
        idle();
        // The request is answered with no fill, so nothing is stored and getInterstitialAd stays
        // null.
        assertEquals("No fill.", ShadowLog.getLogsForTag("InterstitialAdLoadCallback").get(0).msg);
        assertNull(a.getInterstitialAd());
    }

    /** J7: a phone in landscape gets no banner. */
    @Test
    @Config(qualifiers = "land")
    public void noBannerOnALandscapePhone() {
        // With the land qualifier the phone is in landscape, and the banner container is left
        // empty.
        Activity_1_top a = startApp();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.ad_view_container)).getChildCount());
    }
}
