/*
 * Runs the app's main screen: a paged view of one car's records, a bottom tab row that picks one
 * of four view modes, a navigation drawer listing up to six car slots, and an options menu. The
 * chosen car slot and the last shown year and month live in SettingsStore. Each page setup reads
 * them to pick the page to open, and onPageSelected writes them back. Switching a tab, picking a
 * drawer slot or a pending-update flag leads to refreshContent. It rebuilds the ViewPager with the
 * adapter for the current viewMode and then sets the title from the shown page. onResume rebuilds
 * the drawer and registers the export receiver, and onPause unregisters it.
 */
package tormetec.tokyo.gasoline_cost_record.activity_1;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.backup.ModelChangeDecisionDialog;
import app.backup.ShareFileDialog;
import dialog3.CarPickerDialog;
import app.dialogs.ExportMenuDialog;
import editor.DatePickerDialog;
import editor.FuelRecordEditDialog;
import app.entry.dialogs.FoodInputDialogFragment;
import ui.dialog.ExpenseMenuDialog;
import ui.dialog.InsuranceMenuDialog;
import ui.dialog.TaxMenuDialog;
import app.ui.graph.ExpenseGraphFragment;
import app.ui.graph.MonthSummaryFragment;
import app.ui.graph.SummaryGraphFragment;
import app.ui.graph.YearRecordsFragment;
import menu.NewMenuDialogFragment;
import mode.ModeDialog;
import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.LicenceDialog;
import tormetec.tokyo.gasoline_cost_record.DateUtil;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.MonthlyActivity;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.ScrollingSettingActivity;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.dialogs_new_add_record.Dialog_3_Activity_full;
import tormetec.tokyo.gasoline_cost_record.export_file.Export_BroadcastReceiver;
import tormetec.tokyo.gasoline_cost_record.menu_car.MenuEditActivity;
import tormetec.tokyo.gasoline_cost_record.rireki.RirekiActivity;

/**
 * The activity is its own drawer and page-change listener: setupDrawer and each page setup method
 * register this, so drawer taps and page swipes come back into the methods below.
 */
public class Activity_1_top extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener{

    private TextView t1;

    /**
     * Index of the page last reported by onPageSelected; refreshCurrentPage and
     * refreshCurrentWeekPage use it to find the saved fragment to reload.
     */
    int currentPage;
    /**
     * Looked up again by every page setup method, which also gives it a new adapter for the
     * current viewMode.
     */
    private ViewPager viewPager;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private SettingsStore settings;
    /**
     * Item ids for the options menu; they share one id space with the literal ids 20 to 27 and
     * 1128 used in onCreateOptionsMenu and onOptionsItemSelected, so a new id must not collide
     * with any of them.
     */
    private final int rateMenuId = 9;
    private final int shareMenuId = 10;
    private final int historyMenuId = 11;

    private final int licenceMenuId = 12;
    private final int csvMenuId = 13;
    private final int versionMenuId = 14;

    private final int clearMenuId = 22;
    /**
     * Set in onCreate to the activity being created and read through getInstance.
     */
    private static Activity_1_top instance;



    /**
     * Position of the selected tab in tabLayout2: 0 month pages, 1 highway month pages, 2 year
     * pages, 3 summary month pages. refreshContent, onPageSelected and onClick_Start all branch on
     * it, and each branch casts the pager adapter to the type its setup method installed.
     */
    private int viewMode = 0;

    /**
     * Drawer item ids by car slot: index i is slot i, so only slots 0 to 5 have a drawer entry.
     */
    private int[] navIds = { R.id.nav_sub1,
            R.id.nav_sub2,
            R.id.nav_sub3,
            R.id.nav_sub4,
            R.id.nav_sub5,
            R.id.nav_sub6};

    /**
     * Non-null exactly while registered; onResume creates and registers it, and onPause
     * unregisters it and sets it back to null.
     */
    private Export_BroadcastReceiver exportReceiver;
    /**
     * Default shared preferences, read directly by findCurrentYearIndex rather than through
     * SettingsStore.
     */
    private SharedPreferences prefs;
    /**
     * Stores the slot index as the selected car id, then rebuilds the pages so they show that
     * car's records.
     */
    private void applyMenuSelection(int id, String title) {
        settings.setTitle(title);
        settings.setId(id);
        refreshContent();
    }
    /**
     * Each button opens its own menu dialog under the same fragment tag: btnExpense opens
     * TaxMenuDialog, btnInsurance opens InsuranceMenuDialog and btnTax opens ExpenseMenuDialog.
     */
    private void bindButtons() {
        Button btnExpense= findViewById(R.id.btnExpense);
        btnExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaxMenuDialog dialog=new TaxMenuDialog();
                dialog.show(getSupportFragmentManager(),"select");

            }});

        View btnInsurance= findViewById(R.id.btnInsurance);
        btnInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceMenuDialog dialog=new InsuranceMenuDialog();
                dialog.show(getSupportFragmentManager(),"select");
            }});

        View btnTax= findViewById(R.id.btnTax);
        btnTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpenseMenuDialog dialog=new ExpenseMenuDialog();
                dialog.show(getSupportFragmentManager(),"select");
            }});
    }

    /**
     * Shows the drawer entry for slot id with its stored name, or hides it when the name is empty;
     * id must be 0 to 5 to index navIds.
     */
    private void updateMenuItem(Menu menu, int id){

            String menuTitle = settings.getMenuName(id);
            MenuItem menuItem = menu.findItem(navIds[id]);
            Log.v("menuItem","id:" + id + " menu:" + menuTitle);
            if (!TextUtils.isEmpty(menuTitle)) {
                menuItem.setVisible(true);
                menuItem.setTitle(menuTitle);
            } else {
                menuItem.setVisible(false);
            }

    }

    /**
     * The null check keeps one registration at a time when onResume runs again without a matching
     * onPause.
     */
    private void registerExportReceiver() {
        if (exportReceiver == null) {
            exportReceiver = new Export_BroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("EXPORT_Service_Action_gasolin2");
            filter.addAction("MODEL_CHANGE_Service_Action_gasolin");

            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts for these two
            // actions to the receiver.
            registerReceiver(exportReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Sets up the top tab row for month-type pages. It is hidden when scrolling tabs are off in
     * settings or there are no months. With exactly one month it is also hidden, and the title
     * carries that month instead. For example, name "A", 2024 and 3 gives "A 2024.03".
     */
    private void updateTabs(List<Bundle> categories, int menuId) {// 上部のTab
        TabLayout tabLayout = findViewById(R.id.tabLayout1);
        tabLayout.removeAllTabs();
        // Links the tabs to the pager so they take their labels and count from the adapter just
        // set.
        tabLayout.setupWithViewPager(viewPager);
        int count = categories.size();
        boolean tabVisibility =  settings.isScrollingTabEnabled() && count != 0  ;

        if (tabVisibility == false)
        {
            tabLayout.setVisibility(View.GONE);
        } else {
            // With one month there is nothing to switch between, so the title shows that month in
            // place of the tab row.
            if (categories.size() == 1) {
                tabLayout.setVisibility(View.GONE);
                Bundle firstMonth = categories.get(0);
                int year = firstMonth.getInt("KEY_YEAR", 0);
                int month = firstMonth.getInt("KEY_MONTH", 0);
                this.setTitle(String.format("%s %04d.%02d", settings.getMenuName(menuId), year, month));
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_AUTO);
            }

        }
    }

    /**
     * Stores the shown year so findCurrentYearIndex can reopen the same year after a rebuild. For
     * example, year 2024 gives the car name followed by "2024年".
     */
    private void setTitleForYear(Bundle pageArgs) {// 上部のタイトル
        int year = pageArgs.getInt("KEY_YEAR_ONLY");
        settings.setYearOnlyPager(year);
        int id = settings.getId();
        String screenTitle = String.format("%s %04d年", settings.getMenuName(id), year);
        setTitle(screenTitle);
    }

    /**
     * Stores the shown year and month so findCurrentMonthIndex can reopen the same month after a
     * rebuild. For example, 2024 and 3 give the car name followed by "2024.03".
     */
    private void setTitleForMonth(Bundle pageArgs) {// 上部のタイトル
        int year = pageArgs.getInt("KEY_YEAR");
        int month = pageArgs.getInt("KEY_MONTH");
        settings.setYearPager(year);
        settings.setMonthPager(month);
        int id = settings.getId();
        String screenTitle = String.format("%s %04d.%02d", settings.getMenuName(id), year, month);
        setTitle(screenTitle);
    }

    /**
     * Only acts when BaseActivity already holds an interstitial ad object; it then calls both of
     * its show methods in turn.
     */
    private void refreshIfLoaded() {
        if (null != getInterstitialAd()) {
            showInterstitialAd();
            showInterstitialIfReady();
        }
    }

    private void openAddRecordDialog() {
        Intent intent = new Intent(this, Dialog_3_Activity_full.class);
        startActivity(intent);
    }

    private void showChangeDialog() {
        ModelChangeDecisionDialog dialog = new ModelChangeDecisionDialog();
        dialog.show(getSupportFragmentManager(), "change1Select");
    }

    /**
     * Returns the activity from the last onCreate, or null before any has run; it lets other
     * classes reach the running screen.
     */
    public static Activity_1_top getInstance() {
        return instance;
    }

    /**
     * Searches the page list for the year and month last stored by setTitleForMonth. For example,
     * with pages 2023/11, 2023/12 and 2024/1 and 2023/12 stored, it returns 1.
     */
    private int findCurrentMonthIndex(List<Bundle> records) {
        int viewYear = settings.getYearPager();
        int viewMonth = settings.getMonthPager();

        for (int i = 0; i < records.size(); i++) {
            Bundle rec = records.get(i);
            int year = rec.getInt("KEY_YEAR");
            int month = rec.getInt("KEY_MONTH");
            if (viewYear == year && viewMonth == month) {
                return i;
            }
        }

        // Callers treat this value as "no match" and open the last page.
        return Integer.MAX_VALUE;
    }

    /**
     * Year pages carry only KEY_YEAR_ONLY, so the year page is found by the year that
     * setTitleForYear stored (YEAR_ONLY_PAGER). Integer.MAX_VALUE means no match.
     */
    private int findCurrentYearIndex(List<Bundle> records) {
        int viewYear = prefs.getInt("YEAR_ONLY_PAGER", 0);
        for (int i = 0; i < records.size(); i++) {
            if (viewYear == records.get(i).getInt("KEY_YEAR_ONLY")) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }
    /**
     * Reads the installed package's version name; it returns an empty string if the package lookup
     * fails.
     */
    private String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void openMonthlyActivity() {
        Intent intent = new Intent(Activity_1_top.this , MonthlyActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the mode 0 pages: one page per year and month that has records for the selected car.
     */
    public void setupMonthPages() {// 月ごとのfragment
        final int id = settings.getId();
        viewPager = findViewById(R.id.viewPager);
        viewPager.removeAllViews();

        MonthPagerAdapter adapter = new MonthPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        GasolineCostDatabase db = new GasolineCostDatabase(this);
        List<Bundle> categories = db.getFoodYearMonths(id);
        // With no months the title falls back to the car name plus a fixed label, since
        // onPageSelected will not run to set one.
        if(categories.size()==0){
            this.setTitle(  settings.getMenuName(id)+ " ガソリン代");
            TabLayout tabLayout = findViewById(R.id.tabLayout1);
            tabLayout.setVisibility(View.GONE);
        }
        adapter.setRecords(categories);
        viewPager. setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // Reopens the month shown before the rebuild, or else the last page. For example, three
        // months and no match give page 3 - 1 = 2.
        currentPage = findCurrentMonthIndex(categories);
        if (currentPage != Integer.MAX_VALUE) {
            viewPager. setCurrentItem(currentPage);
        } else {
            viewPager. setCurrentItem(adapter.getCount() - 1);
        }
        updateTabs(categories, id);
    }

    /**
     * Builds the mode 1 pages from the months that have highway records for the selected car.
     * Otherwise it works like setupMonthPages.
     */
    public void setupHighwayPages() {// 月ごとのfragment
        final int id = settings.getId();
        viewPager = findViewById(R.id.viewPager);
        viewPager.removeAllViews();

        HighwayMonthPagerAdapter adapter = new HighwayMonthPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        GasolineCostDatabase db = new GasolineCostDatabase(this);
        List<Bundle> categories = db.getHighwayYearMonths(id);
        db.close();
        if(categories.size()==0){
            this.setTitle(  settings.getMenuName(id)+ " 高速道路代");
            TabLayout tabLayout = findViewById(R.id.tabLayout1);
            tabLayout.setVisibility(View.GONE);
        }
        adapter.setRecords(categories);
        viewPager. setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        currentPage = findCurrentMonthIndex(categories);
        if (currentPage != Integer.MAX_VALUE) {
            viewPager. setCurrentItem(currentPage);
        } else {
            viewPager. setCurrentItem(adapter.getCount() - 1);
        }
        updateTabs(categories, id);
    }

    /**
     * Builds the mode 2 pages, one per year from getMenteYears, and picks the tab mode by the
     * number of years.
     */
    public void setupYearPages() {// 年ごとのfragment
        viewPager = findViewById(R.id.viewPager);
        viewPager.removeAllViews();

        YearPagerAdapter adapter = new YearPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A local SettingsStore shadows the field here; both are built on the same context.
        SettingsStore settings = new SettingsStore(this);
        int id = settings.getId();

        GasolineCostDatabase db = new GasolineCostDatabase(this);
        List<Bundle> categories = db.getMenteYears(id);
        adapter.setRecords(categories);
        viewPager. setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        int currentPage = findCurrentYearIndex(categories);
        if (currentPage != Integer.MAX_VALUE) {
            viewPager. setCurrentItem(currentPage);
        } else {
            viewPager. setCurrentItem(adapter.getCount() - 1);
        }
        TabLayout tabLayout = findViewById(R.id.tabLayout1);
        tabLayout.setupWithViewPager(viewPager);
        int count = categories.size();// 個数

        // With no years the tab row is hidden and the title is left as it was.
        if (count == 0) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        // Tab modes by year count: 1 gives a scrollable row and a title with that year, 2 or 3
        // give fixed tabs, and 4 or more give a scrollable row. For example, 3 years gives fixed
        // tabs.
        if (count == 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            Bundle firstYear = categories.get(0);
            int year = firstYear.getInt("KEY_YEAR_ONLY", 0);
            setTitle(settings.getMenuName(id)+ " " + year + "年");
        } else if (count < 4 ) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
    /**
     * Builds the mode 3 pages over the same year-month list as mode 0, but with
     * SummaryMonthPagerAdapter pages; refreshCurrentWeekPage expects this adapter.
     */
    public void setupWeekPages() {// 月ごとのfragment
        final int id = settings.getId();

        viewPager = findViewById(R.id.viewPager);
        viewPager.removeAllViews();

        SummaryMonthPagerAdapter adapter = new SummaryMonthPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        GasolineCostDatabase db = new GasolineCostDatabase(this);
        List<Bundle> categories = db.getFoodYearMonths(id);
        if(categories.size()==0){
            this.setTitle(  settings.getMenuName(id)+ " ガソリン代");
            TabLayout tabLayout = findViewById(R.id.tabLayout1);
            tabLayout.setVisibility(View.GONE);
        }
        adapter.setRecords(categories);
        viewPager. setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        currentPage = findCurrentMonthIndex(categories);
        if (currentPage != Integer.MAX_VALUE) {
            viewPager. setCurrentItem(currentPage);
        } else {
            viewPager. setCurrentItem(adapter.getCount() - 1);
        }
        updateTabs(categories, id);
    }


    /**
     * Runs on every onResume, so the drawer reflects car names changed in other screens or
     * dialogs.
     */
    public void setupDrawer() { // 左端drawer setting


        DrawerLayout drawer = findViewById(R.id.home_drawer);
        navigationView = findViewById(R.id.nav_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle of the last resume goes first, so that one listener stays on the drawer.
        if (drawerToggle != null) {
            drawer.removeDrawerListener(drawerToggle);
        }

        drawerToggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }};
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Slot 0 always ends up with a name, so its drawer entry is never hidden by
        // updateMenuItem.
        String mrName0 = settings.getMenuName(0); // 自家用車 名前
        if (TextUtils.isEmpty(mrName0)) // mrNameが空のとき
        {
            settings.setMenuName0("自家用車");
        }
        Menu menu = navigationView.getMenu();

        // Covers slots 0 to 5, the six entries in navIds.
        for (int i = 0; i <= 5; i++) {
            Log.v("setMenuName", "i:" + i);
            updateMenuItem(menu, i);
        }
        updateMenuItemVisibility();

    }

    /**
     * An empty path gives only an error toast. Otherwise the path is shown in a toast and handed
     * to ShareFileDialog under the "PATH" key.
     */
    public void showSendDialog(String path) {

        if(TextUtils.isEmpty(path) ){
            Toast.makeText(this, "エラー pathがnullです。", Toast.LENGTH_LONG).show();

        }
        else {
            Toast.makeText(this, path, Toast.LENGTH_LONG).show();
            Bundle args = new Bundle();
            args.putString("PATH", path);
            ShareFileDialog shareDialog = new ShareFileDialog( );
            shareDialog.setArguments(args);
            // This uses the platform fragment manager, not the support one, so ShareFileDialog is
            // shown as a platform dialog fragment.
            shareDialog.show(getFragmentManager(), "send  ");

        }

    }




    /**
     * Rebuilds the pager for the current viewMode and the selected car. The info panel and add
     * button are reset first, and mode 2 then shows the panel and hides the button.
     */
    public void refreshContent() {
        refreshIfLoaded();

        LinearLayout llInfo= findViewById(R.id.llInfo);
        llInfo.setVisibility(View.GONE);
        Button	buttonAdd = findViewById(R.id.btnAdd);
        buttonAdd.setVisibility(View.VISIBLE);

        // A long press on the add button opens a record entry dialog for the current mode. It
        // passes the car id as a string and the current timestamp. Mode 2 opens nothing.
        buttonAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                Bundle args = new Bundle();
                args.putString("KEY_ID", "" + settings.getId());
                args.putString("TIMESTAMP", DateUtil.getNowTimestamp());

                switch (viewMode)
                {
                    case 0:
                        FoodInputDialogFragment  foodInputDialogFragment = new FoodInputDialogFragment();
                        foodInputDialogFragment.setArguments(args);
                        foodInputDialogFragment.show(getSupportFragmentManager(), "e");
                    break;
                    case 1:
                        FuelRecordEditDialog editDialogFragment = new FuelRecordEditDialog();
                        editDialogFragment.setArguments(args);
                        editDialogFragment.show(getSupportFragmentManager(), "w");
                        break;
                    case 2:

                        break;
                    case 3:
                        FoodInputDialogFragment  foodInputDialogFragment3 = new FoodInputDialogFragment();
                        foodInputDialogFragment3.setArguments(args);
                        foodInputDialogFragment3.show(getSupportFragmentManager(), "e");
                        break;

                }




                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // Each case installs a different adapter type, and onPageSelected casts it by the same
        // viewMode value.
        switch (viewMode)
        {
            case 0:
                setupMonthPages();
                break;
            case 1:
                setupHighwayPages();
                break;
            case 2:
                setupYearPages();
                llInfo.setVisibility(View.VISIBLE);
                buttonAdd.setVisibility(View.GONE);
                break;
            case 3:
                setupWeekPages();

                break;
        }
        // ViewPager reports no selection when it opens on page 0, so the title of the shown page
        // (and of the chosen car) is set here as well.
        if (viewPager.getAdapter().getCount() > 0) {
            onPageSelected(viewPager.getCurrentItem());
        }


    }// 表示更新、タブ選択でも呼ばれる


    /**
     * Other screens leave a request in the "UPDATE_FRAGMENT" preference. "YES_UPDATE" rebuilds all
     * pages, "UPDATE_THIS_PAGE" reloads only the shown page, and any other value does nothing.
     */
    public void checkPendingUpdate() {
        SettingsStore store = new SettingsStore(this);
        String action = store.getStringPreference("UPDATE_FRAGMENT");
        if (action.equals("YES_UPDATE")) {
            refreshContent();
            store.setStringPreference("UPDATE_FRAGMENT", "");
        } else if (action.equals("UPDATE_THIS_PAGE")) {
            store.setStringPreference("UPDATE_FRAGMENT", "");
            refreshCurrentPage();
        }
    }

    /**
     * This assumes the pager holds a MonthPagerAdapter and that the current page is an
     * ExpenseGraphFragment. If the adapter has no saved fragment for currentPage, it falls back to
     * a full rebuild.
     */
    public void refreshCurrentPage() {

        MonthPagerAdapter adapter = (MonthPagerAdapter) viewPager.getAdapter();

        ExpenseGraphFragment fm = (ExpenseGraphFragment) adapter.getSavedFragment(currentPage);
        if (fm != null) {
            fm.reloadData();
        } else {
            refreshContent();
        }
    }
    public void refreshCurrentWeekPage() {
        // This assumes the pager holds a SummaryMonthPagerAdapter, which only setupWeekPages installs
        // (viewMode 3).
        SummaryMonthPagerAdapter adapter = (SummaryMonthPagerAdapter) viewPager.getAdapter();

        MonthSummaryFragment fm = (MonthSummaryFragment) adapter.getSavedFragment(currentPage);
        if (fm != null) {
        fm.refresh();
        } else {
            refreshContent();
        }
    }
    @Override	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {    }
    /**
     * Drawer entries 1 to 6 select car slots 0 to 5 and rebuild the pages. The two menu entries
     * open the edit screen or the new-car dialog. The drawer closes after any item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int navItemId = item.getItemId();
        int sel_id = settings.getId();
        String sel_title = settings.getMenuName(sel_id);
        switch (navItemId) {
            case R.id.nav_sub1:
                Log.d("ScrollingActivity", "Item 1 Selected!] " + sel_title);

                applyMenuSelection(0, sel_title);

                break;
            case R.id.nav_sub2:
                Log.d("ScrollingActivity", "Item 2 Selected!] " + sel_title);

                applyMenuSelection(1, sel_title);
                break;
            case R.id.nav_sub3:
                Log.d("ScrollingActivity", "Item 3 Selected!]" + sel_title);

                applyMenuSelection(2, sel_title);
                break;
            case R.id.nav_sub4:
                Log.d("ScrollingActivity", "Item 4 Selected!]" + sel_title);

                applyMenuSelection(3, sel_title);
                break;
            case R.id.nav_sub5:
                Log.d("ScrollingActivity", "Item 5 Selected!]" + sel_title);

                applyMenuSelection(4, sel_title);
                break;
            case R.id.nav_sub6:
                Log.d("ScrollingActivity", "Item 6 Selected!]" + sel_title);

                applyMenuSelection(5, sel_title);
                break;
            case R.id.nav_menu_edit:
                Intent intent = new Intent(Activity_1_top.this, MenuEditActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_menu_add:
                NewMenuDialogFragment    newMenuDialogFragment = new NewMenuDialogFragment();
                newMenuDialogFragment.show(getSupportFragmentManager(), "add");
                break;
        }


        // Closing here covers every item, including ids that match no case.
        DrawerLayout drawer = findViewById(R.id.home_drawer);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {    }
    // PageChangeListener
    @Override
    public void onPageSelected(int position) {
        // Reads the year and month (or year alone in mode 2) from the arguments of the fragment
        // that the adapter's getItem returns for this position. It then sets the title and stores
        // the values for the next rebuild.
        switch (viewMode)
        {
            case 0:
                MonthPagerAdapter monthAdapter = (MonthPagerAdapter) viewPager.getAdapter();
                ExpenseGraphFragment monthPage = (ExpenseGraphFragment) monthAdapter.getItem(position);
                Bundle monthArgs = monthPage.getArguments();
                setTitleForMonth(monthArgs);
                break;
            case 1:
                HighwayMonthPagerAdapter highwayAdapter = (HighwayMonthPagerAdapter) viewPager.getAdapter();
                SummaryGraphFragment highwayPage = (SummaryGraphFragment) highwayAdapter.getItem(position);
                Bundle highwayArgs = highwayPage.getArguments();
                setTitleForMonth(highwayArgs);
                break;
            case 2:
                YearPagerAdapter yearAdapter = (YearPagerAdapter) viewPager.getAdapter();
                YearRecordsFragment yearPage = (YearRecordsFragment) yearAdapter.getItem(position);
                Bundle yearArgs = yearPage.getArguments();
                setTitleForYear(yearArgs);
                break;
            case 3:
                SummaryMonthPagerAdapter summaryAdapter = (SummaryMonthPagerAdapter) viewPager.getAdapter();
                MonthSummaryFragment summaryPage = (MonthSummaryFragment) summaryAdapter.getItem(position);
                Bundle summaryArgs = summaryPage.getArguments();
                setTitleForMonth(summaryArgs);
                break;
        }
        // Kept for refreshCurrentPage and refreshCurrentWeekPage, which look up the saved fragment
        // at this index.
        currentPage = position;
    }

    /**
     * Loads an interstitial ad first, then starts adding a record for the current mode. Modes 0
     * and 3 open the full add-record activity, mode 1 opens a date picker with the car id, and
     * mode 2 does nothing.
     */
    public void onClick_Start(View v){// 追加ボタンをクリックしたとき
        loadInterstitialAd();
        SettingsStore settings = new SettingsStore(this);
        int id = settings.getId();

        Bundle args = new Bundle();
        args.putString("KEY_ID", "" + id);
        switch (viewMode)
        {
            case 0:
                openAddRecordDialog( );
                break;
            case 1:
                DatePickerDialog pickerDialog = new DatePickerDialog();
                pickerDialog.setArguments(args);
                pickerDialog.show(getSupportFragmentManager(), "date");
                break;
            case 2:

                break;
            case 3:
                openAddRecordDialog( );
                break;
        }
    }



    /**
     * The toggle is null until the first onResume runs setupDrawer, hence the check.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(configuration);
        }
    }
    /**
     * Order matters here. settings and prefs must exist before anything reads them, and the layout
     * must be set before any findViewById. refreshContent then builds the pages for viewMode 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {// 最初に呼ばれる
        super.onCreate(savedInstanceState);
        // Makes sure the table behind the year pages exists before any query runs.
        GasolineCostDatabase db=new GasolineCostDatabase(this);
        db.ensureMenteTable();
        settings = new SettingsStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The first start names slot 0 here too, so the first title already carries the car name.
        if (TextUtils.isEmpty(settings.getMenuName(0))) settings.setMenuName0("自家用車");

        setContentView(R.layout.activity_1_top);
        addBannerAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        t1 = findViewById(R.id.textView);
        // Published before refreshContent, so getInstance already returns this activity while the
        // first pages are built.
        instance = this;
        int Year = settings.getYearPager();
        int month = settings.getMonthPager();
        int id = settings.getId();
        // This is an interim title, unpadded: for example, 2024 and 3 give "2024.3" followed by
        // the car name. refreshContent replaces it when there is at least one page.
        String screenTitle = Year + "." + month + " " + settings.getMenuName(id);
        this.setTitle(screenTitle); // タイトル


        TabLayout tabLayout2 = findViewById(R.id.tabLayout2);
        tabLayout2.addOnTabSelectedListener(	new TabLayout.OnTabSelectedListener() { // Tabが切り替わったときの処理
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position becomes the view mode directly, so tab order must match the
                // mode numbers 0 to 3.
                viewMode = tab.getPosition();
                refreshContent(); } } );

        // The buttons are wired after the first build; none of the setup methods use them.
        refreshContent();// 表示更新
        bindButtons();

    }
    /**
     * Items use literal ids or the id constants above, and onOptionsItemSelected dispatches on the
     * same numbers.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 27, 0, "ダークテーマON/OFF");
        menu.add(0, 21, 0, getString( R.string.action_settings));//設定
        menu.add(0, 25, 0, "年間");
        menu.add(0, 26, 0, "ガソリン代の記録一覧");

        menu.add(0, csvMenuId, 0, getString( R.string.menu_export));// CSVエクスポート
        menu.add(0, csvMenuId, 0, "CSVファイル作成");
        menu.add(0, 24, 0, getString(R.string.menu_fileExport_2));  // データの送信・復元
        menu.add(0, 1128, 0, "使い方");

        menu.add(0, rateMenuId, 0, getString( R.string.rateUrl_title));
        menu.add(0, rateMenuId, 0, "アプリを評価する");
        menu.add(0, shareMenuId, 0, getString( R.string.shareUrl_title));

        menu.add(0, licenceMenuId, 0, getString( R.string.menu_licence ));// ライセンス
        menu.add(0, 20, 0, getString( R.string.menu_carpicker));// カーピッカー

        menu.add(0, 23, 0, getString( R.string.menu_privacyPolicy));// プライバシーポリシー


        // The version name is read once, when the menu is created, and appended to the label.
        menu.add(0, versionMenuId, 0, getString( R.string.menu_version ) + getVersionName(this));

        return true;
    }
    /**
     * Handled items start an activity or show a dialog, then fall through to the superclass.
     * android.R.id.home is passed to the drawer toggle, which opens or closes the drawer and ends
     * the call with true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        Intent intent;
        switch (itemId) {
            case 1128:
                String url_help = "https://help.example/gasoline/";
                Uri uri = Uri.parse(url_help);
                intent = new Intent( Intent.ACTION_VIEW,uri);
                startActivity(intent);
                break;
            case rateMenuId: {
                String appStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Uri storeUri = Uri.parse(appStoreUrl);
                intent = new Intent(Intent.ACTION_VIEW, storeUri);
                startActivity(intent);
                break;
            }
            case shareMenuId:
                String shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(shareIntent);
                break;

            case licenceMenuId:
                LicenceDialog licenceDialog = new LicenceDialog();
                licenceDialog.show(getFragmentManager(), "dialogFragmentLicence");
                break;
            case csvMenuId:
                ExportMenuDialog exportDialog = new ExportMenuDialog();
                exportDialog.show(getFragmentManager(), "record_0_select");
                break;
            case clearMenuId:
                GasolineCostDatabase db=new GasolineCostDatabase(this);
                db.dropMenteTable();
                break;
            case 23:// プライバシーポリシー
                String url = "http://policy.example/privacypolicy/pp/";
                Uri policyUri = Uri.parse(url);
                intent = new Intent( Intent.ACTION_VIEW,policyUri);
                startActivity(intent);
                break;
            case 24: // データの送信・復元
                showChangeDialog();
                break;
            case 25: // 年間
                openMonthlyActivity();
                break;
            case 26: // 記録一覧
                Intent intent2 = new Intent(this, RirekiActivity.class);
                startActivity(intent2);
                break;
            case 27: // ダークテーマ
                ModeDialog dialog =new ModeDialog();
                dialog.show(getSupportFragmentManager(),"mode");
                break;
            case historyMenuId:
                Intent intent1 = new Intent(this, RirekiActivity.class);
                startActivity(intent1);
                break;
            case 20:
                CarPickerDialog carPickerDialog=	new CarPickerDialog();
                carPickerDialog.show(getSupportFragmentManager(), "ds");
                break;
            case 21: // preference
                Intent settingsIntent = new Intent(this, ScrollingSettingActivity.class);
                startActivity(settingsIntent);
                break;
            // If the toggle does not handle the home tap, control falls through to the superclass.
            case android.R.id.home:
                if (drawerToggle.onOptionsItemSelected(menuItem)){return true;}
        }return super.onOptionsItemSelected(menuItem);}
    /**
     * Unregistering here pairs with registerExportReceiver in onResume. Setting the field to null
     * lets the next onResume register a new receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (exportReceiver != null) {
            unregisterReceiver(exportReceiver);
            exportReceiver = null;
        }
    }
    /**
     * onPostCreate runs before the first onResume, so on a fresh start the toggle does not exist
     * yet and is synced later in setupDrawer.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }
    /**
     * checkPendingUpdate may rebuild the pages before the drawer is rebuilt. The receiver is
     * registered last, once the screen is in shape.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPendingUpdate();
        setupDrawer();
        registerExportReceiver();
    }
    /**
     * Same flow as showSendDialog, but a non-empty path goes to app.dialogs.ShareFileDialog under
     * a different fragment tag.
     */
    public void showExportDialog(String json) {
        if (TextUtils.isEmpty(json)) { showSendDialog(json); return; } // no rows, no file: error toast only
        Toast.makeText(this, json, Toast.LENGTH_LONG).show();
        Bundle args = new Bundle();
        args.putString("PATH", json);
        app.dialogs.ShareFileDialog sendDialog = new app.dialogs.ShareFileDialog();
        sendDialog.setArguments(args);
        sendDialog.show(getFragmentManager(), "export_dialogFragment_record_5_send  ");
    }

    /**
     * Counts empty names over slots 0 to 6 and shows the add-car entry only when more than one is
     * empty. For example, with names in slots 0 to 4 and slots 5 and 6 empty, the count is 2 and
     * the entry shows.
     */
    private void updateMenuItemVisibility()
    {
        MenuItem addMenuItem = navigationView.getMenu().findItem(R.id.nav_menu_add);

        int count = 0;


        for (int i = 0; i <= 6;) {
            String slotName = settings.getMenuName(i);
            if(TextUtils.isEmpty(slotName)) {
                count=count+1;
            }
            i = i + 1;
        }

        // A count of exactly one hides the entry, so at least two empty slots are needed before
        // another car can be added from the drawer.
        if(count> 1){
            Log.v("checkMenuItemCount","count:" + count);
            addMenuItem.setVisible(true);
        }
        else addMenuItem.setVisible(false);


    }

}
