/*
 * Shows one page per Bundle from getFoodYears for the selected car, each page a
 * MonthlyReportFragment that receives that Bundle as its arguments. setupViewPager loads the list
 * from the database and binds it through MonthlyPagerAdapter to the ViewPager and TabLayout. It
 * then picks the tab style from the page count. A static field holds the latest created instance
 * until that instance is destroyed.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MonthlyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    private TextView headerText;
    private SharedPreferences prefs;
    private static MonthlyActivity instance;

    /**
     * setMonths must run before the adapter is attached, since getCount reads the list without a
     * null check.
     */
    class MonthlyPagerAdapter extends FragmentStatePagerAdapter {

        public MonthlyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() { return months.size(); }

        @Override
        public CharSequence getPageTitle(int item) {
            Bundle params = months.get(item);
            int year = params.getInt("KEY_YEAR");
            // The title is the KEY_YEAR int followed by 年.
            return year + "年";
        }

        @Override
        public Fragment getItem(int i) {
            // Each call builds a new fragment with the Bundle at that index, so page i shows
            // months.get(i).
            Fragment frag = new MonthlyReportFragment();
            frag.setArguments(months.get(i));
            return frag;
        }

        public void setMonths(List<Bundle> m) {
            months = m;
        }

        private List<Bundle> months;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.scrolling_monthly);
        // Runs after setContentView because addBannerAd looks up ad_view_container in the layout.
        addBannerAd(AdUnitIds.getBannerId());

        headerText = findViewById(R.id.header);
        instance = this;
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field must not keep a destroyed screen and its views.
        if (instance == this) {
            instance = null;
        }
    }

    public void onClick_Start(View view) {
        // Uses the framework fragment manager, not the support manager that the pager uses.
        new AddRecordDialog().show(getFragmentManager(), "scroling_dialogFragment_record");
    }

    public void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        MonthlyPagerAdapter adapter = new MonthlyPagerAdapter(getSupportFragmentManager());
        SettingsStore helper = new SettingsStore(this);
        // The selected car id is what is passed to getFoodYears.
        int carId = helper.getId();
        GasolineCostDatabase db = new GasolineCostDatabase(this);
        List<Bundle> months = db.getFoodYears(carId);
        adapter.setMonths(months);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        int numMonths = months.size();
        // One page hides the tabs; zero, two or three pages get fixed tabs, and four or more
        // scroll. For example, 3 pages give fixed tabs and 5 give scrollable ones.
        if (numMonths == 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (numMonths < 4) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
