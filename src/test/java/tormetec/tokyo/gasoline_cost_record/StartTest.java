/*
 * Checks that the app opens on the month pages of car 0 with its stored name in the title. Two
 * records for car 0 in April and May and one for car 1 in March make the page and tab counts
 * reflect car 0 only.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.fuel;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;
import tormetec.tokyo.gasoline_cost_record.dark_mode.ScrollingDarkModeApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** J1: the app starts on the month pages of the selected car, the latest month shown. */
    @Test
    public void startShowsTheCarsMonthPages() {
        // Names car 0 so the title can be checked against the stored name.
        new SettingsStore(RuntimeEnvironment.getApplication()).setMenuName(0, "マイカー");
        fuel("2026-04-10 08:00:00", "30", "4500", "1000", 0);
        fuel("2026-05-10 08:00:00", "20", "3000", "1300", 0);
        fuel("2026-03-10 08:00:00", "20", "3000", "1300", 1);

        Activity_1_top a = startApp();

        assertTrue(a.getApplication() instanceof ScrollingDarkModeApplication);
        assertTrue(a.findViewById(R.id.home_drawer) instanceof DrawerLayout);
        TabLayout modes = a.findViewById(R.id.tabLayout2);
        assertEquals(4, modes.getTabCount());
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Two pages, April and May of car 0, with the second one, May, showing.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tabLayout1)).getTabCount());
        // The title is the car name followed by the shown month as year.month.
        assertEquals("マイカー 2026.05", a.getTitle().toString());
    }
}
