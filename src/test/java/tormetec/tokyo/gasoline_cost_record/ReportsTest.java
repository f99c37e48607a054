/*
 * Checks, under Robolectric, the month summary page, the yearly report, the odometer spread chart
 * and the line graph. Each test first seeds fuel records through AppTestSupport.fuel as timestamp,
 * litres, price, odometer and a car number. It then reads what the screens show. Records with a
 * fifth argument of 1 must stay off the pages of the car being shown. Helpers reach each page:
 * summaryMode selects the fourth mode tab, yearlyReport follows the activity started from options
 * item 25, and fragmentView picks a shown fragment by its month or year argument. Charts are
 * compared through points, which flattens a chart's first data set into strings.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.follow;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.fuel;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.idle;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.nextStarted;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.waitFor;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import app.ui.graph.MonthSummaryFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** "value@xIndex label" for every point of a chart's first data set. */
    private static List<String> points(LineChart chart) {
        // Fails early with a message when the chart was never given data, instead of a
        // NullPointerException further down.
        LineData data = chart.getData();
        assertNotNull("chart has no data", data);
        LineDataSet set = data.getDataSetByIndex(0);
        List<String> out = new ArrayList<>();
        // Each entry becomes value@xIndex plus the x label at that index, so a point at index 2 of
        // a May chart reads "150.0@2 3日"; only data set 0 is read.
        for (Entry e : set.getYVals()) {
            out.add(e.getVal() + "@" + e.getXIndex() + " " + data.getXVals().get(e.getXIndex()));
        }
        return out;
    }

    /**
     * Returns the view of the first fragment of the given type that has a view and whose int
     * argument matches, e.g. KEY_MONTH 5 for the May page; throws an AssertionError naming the
     * type and argument when none matches.
     */
    private static View fragmentView(FragmentActivity a, Class<? extends Fragment> type, String argKey, int argValue) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getArguments().getInt(argKey) == argValue) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " with " + argKey + "=" + argValue);
    }

    /**
     * Selects the fourth tab of the mode bar (index 3), then idles so the caller looks up
     * fragments only after the tab switch has been handled.
     */
    private static Activity_1_top summaryMode(Activity_1_top a) {
        ((TabLayout) a.findViewById(R.id.tabLayout2)).getTabAt(3).select();
        idle();
        return a;
    }

    private static MonthlyActivity yearlyReport() {
        Activity_1_top a = startApp();
        // Menu item 25 starts the yearly report; follow turns the intent nextStarted returns into
        // a running MonthlyActivity.
        shadowOf(a).clickMenuItem(25);
        return follow(nextStarted(), MonthlyActivity.class);
    }

    /** J11: the summary page lists the month's records and charts the price per litre by day. */
    @Test
    public void summaryPageListsTheMonthAndChartsPricePerLitre() {
        // Two car-0 records in May plus a car-1 record on May 11; only the first two may be
        // listed, so the row count waited for below is 2.
        fuel("2026-05-03 08:15:00", "20", "3000", "1000", 0);
        fuel("2026-05-10 18:30:00", "25", "4000", "1300.5", 0);
        fuel("2026-05-11 09:00:00", "40", "9000", "9000", 1);

        Activity_1_top a = summaryMode(startApp());
        // KEY_MONTH 5 picks the May page among the summary fragments.
        View page = fragmentView(a, MonthSummaryFragment.class, "KEY_MONTH", 5);

        assertEquals("2026.05", ((TextView) page.findViewById(R.id.current_month)).getText().toString());
        // The rows appear after the page is shown, so the test polls until both exist rather than
        // reading them at once.
        waitFor(() -> page.findViewById(R.id.container_food_memo_rows) != null
                && ((LinearLayout) page.findViewById(R.id.container_food_memo_rows)).getChildCount() == 2);
        View second = ((LinearLayout) page.findViewById(R.id.container_food_memo_rows)).getChildAt(1);
        assertEquals("05/10", ((TextView) second.findViewById(R.id.number)).getText().toString());
        assertEquals("18:30", ((TextView) second.findViewById(R.id.date_time)).getText().toString());
        // The amount column is the odometer 1300.5 with grouping and two decimals in the default
        // locale, so the expected text is built with the same format rather than written out.
        assertEquals(String.format("%,.2f", 1300.5f), ((TextView) second.findViewById(R.id.amount)).getText().toString());
        // 300.5 is the distance from the previous record: 1300.5 minus 1000.
        assertEquals("300.5", ((TextView) second.findViewById(R.id.cost_per_km)).getText().toString());

        FrameLayout canvas = page.findViewById(R.id.graph_canvas);
        // The chart is added to the canvas later, so the test waits for its single child.
        waitFor(() -> canvas.getChildCount() == 1);
        LineChart chart = (LineChart) canvas.getChildAt(0);
        // One x value per day of May, 31 in all.
        assertEquals(31, chart.getData().getXVals().size());
        // Price per litre: 3000 / 20 = 150 on day 3 at index 2, and 4000 / 25 = 160 on day 10 at
        // index 9; days without records get no point.
        assertEquals(List.of("150.0@2 3日", "160.0@9 10日"), points(chart));
    }

    /** J11: a blank odometer, as the yearly report's add stores it, shows "-" for itself and for its difference. */
    @Test
    public void summaryPageShowsADashForABlankOdometer() {
        fuel("2026-05-03 08:15:00", "20", "3000", "1000", 0);
        // The second record's odometer is an empty string, the blank form named in the test's
        // comment.
        fuel("2026-05-10 18:30:00", "25", "4000", "", 0);

        Activity_1_top a = summaryMode(startApp());
        View page = fragmentView(a, MonthSummaryFragment.class, "KEY_MONTH", 5);
        waitFor(() -> page.findViewById(R.id.container_food_memo_rows) != null
                && ((LinearLayout) page.findViewById(R.id.container_food_memo_rows)).getChildCount() == 2);
        View second = ((LinearLayout) page.findViewById(R.id.container_food_memo_rows)).getChildAt(1);
        // Both the odometer and the difference column show "-" because there is no reading to
        // subtract 1000 from.
        assertEquals("-", ((TextView) second.findViewById(R.id.amount)).getText().toString());
        assertEquals("-", ((TextView) second.findViewById(R.id.cost_per_km)).getText().toString());
    }

    /** J19: options item 25 opens the yearly report of the selected car; its add button stores a fuel record. */
    @Test
    public void yearlyReportShowsTheCarsYearsAndAddsARecord() {
        // Car 0 has records in 2025 and 2026 and car 1 one in 2024, so the report should offer
        // exactly the two car-0 years, newest first.
        fuel("2025-11-05 08:00:00", "30", "4500", "9000", 0);
        fuel("2026-04-20 08:00:00", "20", "3000", "9500", 0);
        fuel("2026-04-25 08:00:00", "10", "1600", "9800", 0);
        fuel("2026-06-02 08:00:00", "15", "2400", "9950", 0);
        fuel("2024-01-01 08:00:00", "50", "7000", "5000", 1);

        MonthlyActivity m = yearlyReport();

        TabLayout tabs = m.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("2026年", tabs.getTabAt(0).getText().toString());
        assertEquals("2025年", tabs.getTabAt(1).getText().toString());
        View report = fragmentView(m, MonthlyReportFragment.class, "KEY_YEAR", 2026);
        LinearLayout months = report.findViewById(R.id.group1);
        // 2026 has records in April and June only, so the month list has two rows and May is left
        // out.
        assertEquals(2, months.getChildCount());
        View april = months.getChildAt(0);
        assertEquals("4月", ((TextView) april.findViewById(R.id.memoColumn1)).getText().toString());
        // April sums its two records: 20 + 10 = 30 L and 3000 + 1600 = 4,600 円.
        assertEquals("30 L", ((TextView) april.findViewById(R.id.memoColumn2)).getText().toString());
        assertEquals("4,600 円", ((TextView) april.findViewById(R.id.memoColumn3)).getText().toString());
        // The litres chart has a point for each of the 12 months; index 3 is April with 30 L.
        assertEquals(12, points(report.findViewById(R.id.chartView1)).size());
        assertEquals("30.0@3 4月", points(report.findViewById(R.id.chartView1)).get(3));
        // The odometer chart plots only months with records, at consecutive indexes: April at 0
        // with 9800, the later of its two readings, and June at 1 with 9950.
        assertEquals(List.of("9800.0@0 4月", "9950.0@1 6月"), points(report.findViewById(R.id.chartView3)));

        m.findViewById(R.id.monthly_add_button).performClick();
        // The add form is a framework DialogFragment, found by its tag.
        DialogFragment add = AppTestSupport.frameworkDialog(m, "scroling_dialogFragment_record");
        View form = add.getDialog().findViewById(R.id.shopInput).getRootView();
        ((EditText) form.findViewById(R.id.shopInput)).setText("駅前スタンド");
        ((EditText) form.findViewById(R.id.priceInput)).setText("3200");
        ((EditText) form.findViewById(R.id.volumeInput)).setText("21.5");
        ((EditText) form.findViewById(R.id.odometerInput)).setText("10100");
        ((EditText) form.findViewById(R.id.parkingInput)).setText("500");
        ((EditText) form.findViewById(R.id.taxInput)).setText("800");
        // The positive button saves the typed values as a new record.
        AppTestSupport.press(add.getDialog(), DialogInterface.BUTTON_POSITIVE);

        // Reads back the newest row by descending NO; the columns hold litres, price, odometer, 0,
        // the shop name, an empty value, tax and parking in that order.
        try (Cursor c = AppTestSupport.db().getReadableDatabase().rawQuery(
                "SELECT FOOD1, FOOD2, FOOD3, FOOD4, FOOD5, FOOD6, FOOD7, FOOD8 FROM T_FOOD_MEMO ORDER BY NO DESC LIMIT 1", null)) {
            c.moveToFirst();
            assertEquals("21.5", c.getString(0));
            assertEquals("3200", c.getString(1));
            assertEquals("10100", c.getString(2));
            assertEquals("0", c.getString(3));
            assertEquals("駅前スタンド", c.getString(4));
            assertEquals("", c.getString(5));
            assertEquals("800", c.getString(6));
            assertEquals("500", c.getString(7));
        }
    }

    /** J20: the month page's spread label and the summary page's odometer label open the month's odometer chart. */
    @Test
    public void spreadChartShowsTheMonthsOdometerFromEitherPage() {
        // The April reading is expected first, at index 0 labelled 1日, ahead of May's readings on
        // days 10 and 20.
        fuel("2026-04-20 08:00:00", "20", "3000", "1000", 0);
        fuel("2026-05-10 08:00:00", "20", "3000", "1300", 0);
        fuel("2026-05-20 08:00:00", "20", "3000", "1600", 0);
        List<String> expected = List.of("1000.0@0 1日", "1300.0@1 10日", "1600.0@2 20日");

        Activity_1_top a = startApp();
        // The spread label on the month page opens the chart activity.
        a.findViewById(R.id.tv_spread).performClick();
        SpreadGraphActivity s = follow(nextStarted(), SpreadGraphActivity.class);
        assertEquals(expected, points(s.findViewById(R.id.chart_month)));

        // The same chart is reached from the May summary page's odometer label.
        fragmentView(summaryMode(a), MonthSummaryFragment.class, "KEY_MONTH", 5).findViewById(R.id.food3Label).performClick();
        Intent intent = nextStarted();
        // The launching intent carries the page's month as the MONTH extra, 5 for May.
        assertEquals(5, intent.getIntExtra("MONTH", 0));
        assertEquals(expected, points(follow(intent, SpreadGraphActivity.class).findViewById(R.id.chart_month)));
    }

    /** J21: the line graph opens on every record under its colour theme; "now" shows this month only. */
    @Test
    public void lineGraphChartsLitresByMonth() {
        // The second record is dated the first of the current month, taken from the clock, so the
        // now button has a record to show whenever the test runs.
        Calendar now = Calendar.getInstance();
        String thisMonth = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        fuel("2020-01-05 08:00:00", "12", "1800", "100", 0);
        fuel(thisMonth + "-01 08:00:00", "33", "5000", "400", 1);

        // The graph activity is started directly, without going through the top screen.
        GraphLineActivity g = follow(new Intent(RuntimeEnvironment.getApplication(), GraphLineActivity.class),
                GraphLineActivity.class);
        TypedValue background = new TypedValue();
        g.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The theme's background colour and the stored colorParameter preference both resolve to
        // #F3E5F5.
        assertEquals(Color.parseColor("#F3E5F5"), background.data);
        assertEquals("#F3E5F5", PreferenceManager.getDefaultSharedPreferences(g).getString("colorParameter", null));
        // At first both records show, one point each in date order, labelled by their date.
        assertEquals(List.of("12.0@0 2020-01-05", "33.0@1 " + thisMonth + "-01"), points(g.findViewById(R.id.fragment_line)));

        // After now only the current month's record remains, moved to index 0.
        g.findViewById(R.id.graph_now).performClick();
        idle();
        assertEquals(List.of("33.0@0 " + thisMonth + "-01"), points(g.findViewById(R.id.fragment_line)));
    }

    /** J21: a recreated line graph shows only the graph it showed, and "before" goes on from its month. */
    @Test
    public void lineGraphKeepsItsMonthWhenRecreated() {
        // Builds the year-month strings for one and two months back; stepping the Calendar handles
        // the year change, e.g. January steps back to the previous December.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        String last = String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        month.add(Calendar.MONTH, -1);
        String twoBack = String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        fuel(twoBack + "-05 08:00:00", "12", "1800", "100", 0);
        fuel(last + "-05 08:00:00", "33", "5000", "400", 0);

        ActivityController<GraphLineActivity> c = Robolectric.buildActivity(GraphLineActivity.class).setup();
        // The before button is the first child of the row holding the now button.
        View before = ((ViewGroup) c.get().findViewById(R.id.graph_now).getParent()).getChildAt(0);
        before.performClick();
        idle();
        // Recreating rebuilds the activity, and the month chosen with before must survive it.
        c.recreate();
        idle();

        GraphLineActivity g = c.get();
        // A single child under main_fragment: the recreated activity shows one graph.
        assertEquals(1, ((ViewGroup) g.findViewById(R.id.main_fragment)).getChildCount());
        assertEquals(List.of("33.0@0 " + last + "-05"), points(g.findViewById(R.id.fragment_line)));
        ((ViewGroup) g.findViewById(R.id.graph_now).getParent()).getChildAt(0).performClick();
        idle();
        // Pressing before again goes from last month to two months back, showing the month was
        // kept.
        assertEquals(List.of("12.0@0 " + twoBack + "-05"), points(g.findViewById(R.id.fragment_line)));
    }

    /** YearlyGasChart finds each month's total by the timestamp's month digits, not its day digits. */
    @Test
    public void yearlyChartPlacesMonthlyTotalsByTheirMonth() {
        // April and June records with an empty May between them.
        fuel("2026-04-20 08:00:00", "20", "3000", "9500", 0);
        fuel("2026-06-02 08:00:00", "15", "2400", "9950", 0);
        MonthlyActivity m = yearlyReport();
        View report = fragmentView(m, MonthlyReportFragment.class, "KEY_YEAR", 2026);

        // Draws the price column FOOD2 into the second chart directly.
        new YearlyGasChart(m, report, 2026).drawChart("FOOD2", R.id.chartView2, R.string.monthly_food_money_chart_title);

        List<String> p = points(report.findViewById(R.id.chartView2));
        // Indexes 3 to 5 are April to June: 3000 at index 3, 0 for May, 2400 at index 5; reading
        // 2026-06-02's day digits 02 instead would have put June's total at index 1.
        assertEquals(List.of("3000.0@3 4月", "0.0@4 5月", "2400.0@5 6月"), p.subList(3, 6));
    }
}
