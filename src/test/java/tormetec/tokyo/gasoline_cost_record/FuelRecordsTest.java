/*
 * Tests the fuel record jobs of Activity_1_top under Robolectric: the full add screen, the quick
 * add dialogs, month page display, row editors and deletes. Each test seeds rows or the selected
 * car id, drives buttons and dialogs found by fragment tag, then checks T_FOOD_MEMO through row
 * and the pages through texts. Pages are ExpenseGraphFragment or MonthSummaryFragment instances
 * picked by their KEY_MONTH argument, which counts months from 1. Page refreshes arrive
 * asynchronously, so page checks poll with waitFor. The static helpers turn fragments, view trees
 * and query results into plain values for assertions.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.dialog;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.follow;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.fuel;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.idle;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.nextStarted;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.press;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import app.entry.dialogs.DatePickerDialogFragment;
import app.entry.dialogs.FuelEntryFragment;
import app.entry.dialogs.RecordListDialogFragment;
import app.ui.graph.ExpenseGraphFragment;
import app.ui.graph.MonthSummaryFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.tabs.TabLayout;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;
import tormetec.tokyo.gasoline_cost_record.activity_1.dialogs_new_add_record.Dialog_3_Activity_full;

@RunWith(RobolectricTestRunner.class)
public class FuelRecordsTest {

    /** J8: Add -> date -> time -> litres/yen/odometer -> station/note -> confirm; the month page shows the row. */
    @Test
    public void addFullFlowStoresTheRowForTheCarAndTheMonthPageShowsIt() {
        // The selected car id 2 is stored with the new row as FOOD4.
        new SettingsStore(RuntimeEnvironment.getApplication()).setId(2);
        fuel("2026-05-01 09:00:00", "10", "1500", "1000", 2);
        // Seeded rows and settings must exist before startApp, since the pages load data as the
        // screen starts.
        Activity_1_top a = startApp();

        a.findViewById(R.id.btnAdd).performClick();
        // The add button starts Dialog_3_Activity_full; follow builds that screen from the started
        // intent.
        Dialog_3_Activity_full d3 = follow(nextStarted(), Dialog_3_Activity_full.class);
        ((DatePicker) d3.findViewById(R.id.q_3_fragment_datePicker)).updateDate(2026, 4, 12);
        // Pressed once to accept the date; the same button then accepts the time.
        d3.findViewById(R.id.q_3_fragment_date_buttonOk).performClick();
        idle();
        TimePicker time = d3.findViewById(R.id.q_3_fragment_timePicker);
        time.setHour(8);
        time.setMinute(30);
        d3.findViewById(R.id.q_3_fragment_date_buttonOk).performClick();
        idle();
        View entry = fragment(d3, FuelEntryFragment.class).getView();
        ((EditText) entry.findViewById(R.id.q_3_edittext_1)).setText("30");
        ((EditText) entry.findViewById(R.id.q_3_edittext_2)).setText("4800");
        ((EditText) entry.findViewById(R.id.q_3_edittext_3)).setText("1450");
        entry.findViewById(R.id.q_3_button_next).performClick();
        idle();
        View notes = fragment(d3, RecordListDialogFragment.class).getView();
        ((EditText) notes.findViewById(R.id.q_3_edittext_1)).setText("駅前SS");
        ((EditText) notes.findViewById(R.id.q_3_edittext_2)).setText("満タン");
        notes.findViewById(R.id.q_3_button_next).performClick();
        press(dialog(d3, "record_4_dicision").getDialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(d3.isFinishing());
        assertEquals("2026-05-12 08:30:00|30|4800|1450|2|駅前SS|満タン",
                row("SELECT TIMESTAMP,FOOD1,FOOD2,FOOD3,FOOD4,FOOD5,FOOD6 FROM T_FOOD_MEMO WHERE FOOD1='30'"));
        // The page is not refreshed yet; only the resume below reloads it.
        assertFalse(texts(page(a, 5).getView()).contains("05/12"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        waitFor(() -> texts(page(a, 5).getView()).contains("05/12"));
        // The cell shows the cost and the unit price, 4800 yen / 30 L = 160 yen.
        assertTrue(texts(page(a, 5).getView()).contains("4800円\n(160円)"));
    }

    /** The add screen recreated (a rotation) keeps its one restored date page. */
    @Test
    public void recreatedAddScreenShowsOneDatePage() {
        startApp().findViewById(R.id.btnAdd).performClick();
        ActivityController<Dialog_3_Activity_full> c = Robolectric.buildActivity(Dialog_3_Activity_full.class, nextStarted()).setup();
        c.recreate();
        idle();
        // A recreate must restore the date page and not add a second one, so exactly one
        // DatePickerDialogFragment may exist.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DatePickerDialogFragment).count());
    }

    /** J9: long press on Add -> litres/yen/odometer -> station/note -> confirm; the page refreshes at once. */
    @Test
    public void quickAddStoresTheRowAndRefreshesTheMonthPage() {
        // Car id 1 is stored with the quick-added row as FOOD4.
        new SettingsStore(RuntimeEnvironment.getApplication()).setId(1);
        Activity_1_top a = startApp();

        quickInput(a);
        Dialog history = AppTestSupport.<DialogFragment>dialog(a, "dss").getDialog();
        ((EditText) history.findViewById(R.id.q_3_fragment_record_5_food5)).setText("高速SA");
        press(history, DialogInterface.BUTTON_POSITIVE);
        press(dialog(a, "record_4_dicision").getDialog(), DialogInterface.BUTTON_POSITIVE);

        // The note was left empty, so FOOD6 ends the row as an empty cell.
        assertEquals("25|4000|2200|1|高速SA|", row("SELECT FOOD1,FOOD2,FOOD3,FOOD4,FOOD5,FOOD6 FROM T_FOOD_MEMO"));
        // The quick path runs in dialogs over the main screen and does not finish it.
        assertFalse(a.isFinishing());
        // The quick path takes the current time, so the page checked is the current month, counted
        // from 1.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // 4000 yen / 25 L = 160 yen per litre in the refreshed cell.
        waitFor(() -> texts(page(a, month).getView()).contains("4000円\n(160円)"));
    }

    /** Long press on Add, then 25 L, 4000 yen, 2200 km on the quick path's first dialog. */
    private static void quickInput(Activity_1_top a) {
        a.findViewById(R.id.btnAdd).performLongClick();
        Dialog input = AppTestSupport.<DialogFragment>dialog(a, "e").getDialog();
        ((EditText) input.findViewById(R.id.q_3_fragment_record_3_food1)).setText("25");
        ((EditText) input.findViewById(R.id.q_3_fragment_record_3_food2)).setText("4000");
        ((EditText) input.findViewById(R.id.q_3_fragment_record_3_food3)).setText("2200");
        press(input, DialogInterface.BUTTON_POSITIVE);
    }

    /** Cancel on the quick path's confirm stores nothing and leaves the main screen open. */
    @Test
    public void quickAddCancelKeepsTheMainScreen() {
        Activity_1_top a = startApp();
        quickInput(a);
        // Cancel is pressed on both the station dialog and the confirm dialog.
        press(AppTestSupport.<DialogFragment>dialog(a, "dss").getDialog(), DialogInterface.BUTTON_NEGATIVE);
        press(dialog(a, "record_4_dicision").getDialog(), DialogInterface.BUTTON_NEGATIVE);

        // An empty query result gives an empty string from row.
        assertEquals("", row("SELECT NO FROM T_FOOD_MEMO"));
        assertFalse(a.isFinishing());
    }

    /** J10: the month page's daily chart, record table and spread label. */
    @Test
    public void monthPageShowsDailyChartTableAndOpensTheSpreadGraph() {
        // This row, in the month before, gives the odometer base for the first row of the checked
        // month.
        fuel("2026-04-20 10:00:00", "20", "3000", "1000", 0);
        fuel("2026-05-03 10:00:00", "30", "4500", "1300", 0);
        fuel("2026-05-03 18:00:00", "10", "1600", "1400", 0);
        fuel("2026-05-20 10:00:00", "25", "4000", "1800", 0);
        Activity_1_top a = startApp();
        // KEY_MONTH 5 counts from 1, unlike the 0-based DatePicker months.
        View page = page(a, 5).getView();
        // 4500 yen / 30 L = 150 yen shows that the page has loaded.
        waitFor(() -> texts(page).contains("150円"));

        LineData litres = ((LineChart) page.findViewById(R.id.chart_a)).getData();
        // One x value per day of the month, 31 here, labelled by day.
        assertEquals(31, litres.getXVals().size());
        assertEquals("3日", litres.getXVals().get(2));
        List<Entry> y = litres.getDataSetByIndex(0).getYVals();
        // Index 2 is day 3, and its two records add up: 30 L + 10 L = 40.
        assertEquals(40f, y.get(2).getVal(), 0.01f);
        assertEquals(25f, y.get(19).getVal(), 0.01f);
        // A day without records plots 0.
        assertEquals(0f, y.get(3).getVal(), 0.01f);
        String table = texts(page);
        // The odometer is formatted with a thousands separator and two decimals.
        assertTrue(table.contains("4500円\n(150円)|1,300.00|"));
        // Distance since the previous month's record: 1300 - 1000 = 300 km, and 300 / 30 L = 10.00
        // km/L.
        assertTrue(table.contains("|300.00|10.00|"));
        // The same day's second record: 1400 - 1300 = 100 km, and 100 / 10 L = 10.00 km/L.
        assertTrue(table.contains("|100.00|10.00|"));
        // 1800 - 1400 = 400 km, and 400 / 25 L = 16.00 km/L.
        assertTrue(table.contains("|400.00|16.00|"));

        page.findViewById(R.id.tv_spread).performClick();
        // The spread label starts SpreadGraphActivity with the page's year and month (1-based) as
        // extras.
        Intent spread = nextStarted();
        assertEquals(SpreadGraphActivity.class.getName(), spread.getComponent().getClassName());
        assertEquals(5, spread.getIntExtra("MONTH", 0));
        assertEquals(2026, spread.getIntExtra("YEAR", 0));
    }

    /** J10: litres stored as full-width digits show as stored; the km/L cell says to use half-width digits. */
    @Test
    public void monthPageShowsFullWidthLitresAsStored() {
        fuel("2026-05-03 10:00:00", "30", "4500", "1300", 0);
        // FOOD1 holds full-width digits, which the km/L and unit price computations cannot parse
        // as numbers.
        AppTestSupport.db().insertFoodMemo("2026-05-20 10:00:00", "２５", "4000", "1800", "0", "駅前", "満タン", "", "", "");
        Activity_1_top a = startApp();
        View page = page(a, 5).getView();
        waitFor(() -> texts(page).contains("150円"));

        String table = texts(page);
        // The unit price cell shows (-) when the litres cannot be parsed.
        assertTrue(table, table.contains("|２５|4000円\n(-)|1,800.00|"));
        // The distance 1800 - 1300 = 500 still computes; the km/L cell shows the exception name.
        assertTrue(table, table.contains("|２５|500.00|NumberFormatException"));
        assertTrue(table, table.contains("|２５|駅前\n満タン|"));
    }

    /** J10: two records in a month's first minute leave no record before the month; its first row shows no error. */
    @Test
    public void firstRowWithNoRecordBeforeTheMonthShowsNoError() {
        fuel("2026-05-01 00:00:00", "30", "4500", "1300", 0);
        // Neither row lies before the month, so the first row has no earlier odometer to subtract.
        fuel("2026-05-01 00:00:30", "10", "1500", "1500", 0);
        Activity_1_top a = startApp();
        View page = page(a, 5).getView();
        waitFor(() -> texts(page).contains("150円"));

        String table = texts(page);
        // The second row: 1500 - 1300 = 200 km, and 200 / 10 L = 20.00 km/L.
        assertTrue(table, table.contains("|200.00|20.00|"));
        // The text checked here is the page's negative-value message, which must not appear.
        assertFalse(table, table.contains("マイナス"));
    }

    /** J12: month row -> options -> litres/cost/odometer editor changes only those columns; the page refreshes. */
    @Test
    public void monthRowEditorChangesOnlyItsFields() {
        fuel("2026-05-03 10:00:00", "30", "4500", "1300", 0);
        Activity_1_top a = startApp();
        View page = page(a, 5).getView();
        waitFor(() -> texts(page).contains("150円"));

        ((ViewGroup) page.findViewById(R.id.tableBuffer)).getChildAt(0).performClick();
        Dialog options = AppTestSupport.<DialogFragment>dialog(a, "selectEditOrDelete").getDialog();
        ((ViewGroup) options.findViewById(R.id.root_container)).getChildAt(2).performClick();
        Dialog edit = AppTestSupport.<DialogFragment>dialog(a, "d").getDialog();
        ((EditText) edit.findViewById(R.id.ff_edittext_fuel_payment_et2)).setText("4800");
        press(edit, DialogInterface.BUTTON_POSITIVE);

        // Only FOOD2 changes; time, litres, odometer and the car id keep their stored values.
        assertEquals("2026-05-03 10:00:00|30|4800|1300|0", row("SELECT TIMESTAMP,FOOD1,FOOD2,FOOD3,FOOD4 FROM T_FOOD_MEMO"));
        // 4800 / 30 L = 160 yen per litre once the page reloads.
        waitFor(() -> texts(page(a, 5).getView()).contains("4800円\n(160円)"));
    }

    /** J12: summary page (mode 3) row -> RecordActionsDialog -> time editor changes only the time; the page refreshes. */
    @Test
    public void summaryRowTimeEditorChangesOnlyTheTime() {
        fuel("2026-05-03 10:00:00", "30", "4500", "1300", 0);
        Activity_1_top a = startApp();
        ((TabLayout) a.findViewById(R.id.tabLayout2)).getTabAt(3).select();
        idle();
        View page = page(a, MonthSummaryFragment.class, 5).getView();
        // The summary rows container exists only after the summary page has loaded.
        waitFor(() -> page.findViewById(R.id.container_food_memo_rows) != null);

        ((ViewGroup) page.findViewById(R.id.container_food_memo_rows)).getChildAt(0).performClick();
        Dialog actions = AppTestSupport.<DialogFragment>dialog(a, "selectEditOrDelete").getDialog();
        ((ViewGroup) actions.findViewById(R.id.selectItemLinearLayout)).getChildAt(1).performClick();
        Dialog edit = AppTestSupport.<DialogFragment>dialog(a, "d").getDialog();
        ((TimePicker) edit.findViewById(R.id.timePickerDialog)).setHour(21);
        ((TimePicker) edit.findViewById(R.id.timePickerDialog)).setMinute(15);
        press(edit, DialogInterface.BUTTON_POSITIVE);

        // The date is kept and the seconds become 00.
        assertEquals("2026-05-03 21:15:00|30|4500|1300|0", row("SELECT TIMESTAMP,FOOD1,FOOD2,FOOD3,FOOD4 FROM T_FOOD_MEMO"));
        waitFor(() -> texts(page(a, MonthSummaryFragment.class, 5).getView()).contains("21:15"));
    }

    /** J13: delete from the month row's menu and from the summary row's menu; each page refreshes. */
    @Test
    public void deleteFromEitherMenuRemovesTheRowAndRefreshesThePage() {
        fuel("2026-05-03 10:00:00", "30", "4500", "1300", 0);
        fuel("2026-05-20 10:00:00", "20", "3000", "1500", 0);
        fuel("2026-05-25 10:00:00", "10", "1700", "1600", 0);
        Activity_1_top a = startApp();
        View page = page(a, 5).getView();
        waitFor(() -> texts(page).contains("150円"));
        ((ViewGroup) page.findViewById(R.id.tableBuffer)).getChildAt(0).performClick();
        Dialog options = AppTestSupport.<DialogFragment>dialog(a, "selectEditOrDelete").getDialog();
        ((ViewGroup) options.findViewById(R.id.root_container)).getChildAt(4).performClick();
        press(AppTestSupport.<DialogFragment>dialog(a, "Scroling_DialogFragment_Record_0_1_Delete").getDialog(),
                DialogInterface.BUTTON_POSITIVE);
        // The deleted row was the first one, so the 1500 and 1600 odometer rows remain, in time
        // order.
        assertEquals("1500\n1600", row("SELECT FOOD3 FROM T_FOOD_MEMO ORDER BY TIMESTAMP"));
        // The remaining first row costs 3000, and the deleted 4500 must be gone from the page.
        waitFor(() -> texts(page(a, 5).getView()).contains("3000円") && !texts(page(a, 5).getView()).contains("4500円"));

        ((TabLayout) a.findViewById(R.id.tabLayout2)).getTabAt(3).select();
        idle();
        View summary = page(a, MonthSummaryFragment.class, 5).getView();
        waitFor(() -> summary.findViewById(R.id.container_food_memo_rows) != null);
        ((ViewGroup) summary.findViewById(R.id.container_food_memo_rows)).getChildAt(0).performClick();
        Dialog actions = AppTestSupport.<DialogFragment>dialog(a, "selectEditOrDelete").getDialog();
        ((ViewGroup) actions.findViewById(R.id.selectItemLinearLayout)).getChildAt(4).performClick();
        press(AppTestSupport.<DialogFragment>dialog(a, "Scroling_DialogFragment_Record_0_1_Delete").getDialog(),
                DialogInterface.BUTTON_POSITIVE);
        assertEquals("1600", row("SELECT FOOD3 FROM T_FOOD_MEMO"));
        // The summary's first row was the 1500 km record; only the 1600 km row may be left.
        waitFor(() -> !texts(page(a, MonthSummaryFragment.class, 5).getView()).contains("1,500.00")
                && texts(page(a, MonthSummaryFragment.class, 5).getView()).contains("1,600.00"));
    }

    /** An empty amount stops both add paths (message / toast and the form again); a zero amount goes on. */
    @Test
    public void emptyAmountStopsBothAddPathsAndZeroGoesOn() {
        Activity_1_top a = startApp();
        a.findViewById(R.id.btnAdd).performClick();
        Dialog_3_Activity_full d3 = follow(nextStarted(), Dialog_3_Activity_full.class);
        // The date and time are accepted with the pickers' default values.
        d3.findViewById(R.id.q_3_fragment_date_buttonOk).performClick();
        idle();
        d3.findViewById(R.id.q_3_fragment_date_buttonOk).performClick();
        idle();
        View entry = fragment(d3, FuelEntryFragment.class).getView();
        ((EditText) entry.findViewById(R.id.q_3_edittext_1)).setText("30");
        ((EditText) entry.findViewById(R.id.q_3_edittext_3)).setText("1450");
        entry.findViewById(R.id.q_3_button_next).performClick();
        idle();
        // The full path keeps the form and shows this message inside the fragment.
        assertEquals("支払い金額を入力してください", ((TextView) entry.findViewById(R.id.q_3_error_message)).getText().toString());
        ((EditText) entry.findViewById(R.id.q_3_edittext_2)).setText("0");
        entry.findViewById(R.id.q_3_button_next).performClick();
        idle();
        // Zero counts as entered and is passed on as the FOOD2 argument of the next page.
        assertEquals("0", fragment(d3, RecordListDialogFragment.class).getArguments().getString("FOOD2"));

        a.findViewById(R.id.btnAdd).performLongClick();
        Dialog input = AppTestSupport.<DialogFragment>dialog(a, "e").getDialog();
        ((EditText) input.findViewById(R.id.q_3_fragment_record_3_food1)).setText("30");
        ((EditText) input.findViewById(R.id.q_3_fragment_record_3_food3)).setText("1450");
        press(input, DialogInterface.BUTTON_POSITIVE);
        // The quick path shows a toast and opens the input dialog again under another tag.
        assertEquals("未入力があります。", ShadowToast.getTextOfLatestToast());
        Dialog again = AppTestSupport.<DialogFragment>dialog(a, "scroling_dialogFragment_record_3_edit").getDialog();
        // The reopened dialog keeps the values already typed.
        assertEquals("30", ((EditText) again.findViewById(R.id.q_3_fragment_record_3_food1)).getText().toString());
        ((EditText) again.findViewById(R.id.q_3_fragment_record_3_food2)).setText("0");
        press(again, DialogInterface.BUTTON_POSITIVE);
        // Zero reaches the station dialog dss as FOOD2.
        assertEquals("0", AppTestSupport.<DialogFragment>dialog(a, "dss").getArguments().getString("FOOD2"));
    }

    /**
     * Returns the first fragment of the type in the support fragment manager, or fails the test if
     * there is none.
     */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Defaults to the month graph page.
     */
    static Fragment page(Activity_1_top a, int month) {
        return page(a, ExpenseGraphFragment.class, month);
    }

    static Fragment page(Activity_1_top a, Class<? extends Fragment> type, int month) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages of the same type differ only in their KEY_MONTH argument, which counts from 1.
            if (type.isInstance(f) && f.getArguments().getInt("KEY_MONTH") == month) {
                return f;
            }
        }
        throw new AssertionError("no page for month " + month);
    }

    /**
     * Flattens a view tree depth-first; each TextView, EditText and Button included, adds its text
     * followed by |, so assertions can search for neighbouring cells such as |300.00|10.00|.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // TextView is checked first, so a text view's children, if any, are not visited.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Joins the columns of a row with | and the rows with a newline; no rows give an empty string.
     */
    static String row(String sql) {
        try (Cursor c = AppTestSupport.db().getReadableDatabase().rawQuery(sql, null)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // A newline goes before the first column of each row after the first one,
                    // because only then is the builder already non-empty.
                    sb.append(i > 0 ? "|" : sb.length() > 0 ? "\n" : "").append(c.getString(i));
                }
            }
            return sb.toString();
        }
    }
}
