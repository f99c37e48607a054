/*
 * Tests the toll page of the main screen: adding a toll through the chain of date, time, form and
 * confirmation dialogs, editing or deleting a listed toll, and refusing an empty or zero fee. Rows
 * are seeded straight into T_MENTE with toll. Results are checked both in the table, through
 * tolls, and on screen, through rows. tollMode switches to the second mode tab, page finds the
 * month's SummaryGraphFragment view, and action drives a row's action list to the dialog an item
 * opens. Dialogs are looked up by the tags the app gives them.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.db;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.dialog;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.idle;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.press;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.fragment.app.Fragment;
import app.ui.graph.SummaryGraphFragment;
import com.google.android.material.tabs.TabLayout;
import editor.FuelRecordEditDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

@RunWith(RobolectricTestRunner.class)
public class TollsTest {
    /**
     * Type string that marks a T_MENTE row as a toll; rows with another type stay off the toll
     * page, as the 駐車場代 row in the row test shows.
     */
    private static final String TOLL = "高速道路料金/有料道路料金";

    /** J14: mode 1 Add -> date -> time -> fee/road/from/to -> confirm stores the toll; the page shows it. */
    @Test
    public void addStoresTheTollAndThePageShowsIt() {
        Activity_1_top a = tollMode();

        a.findViewById(R.id.btnAdd).performClick();
        Dialog date = dialog(a, "date").getDialog();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2026, 4, 12);
        // DatePicker months count from 0, so month 4 set above is stored as May.
        press(date, DialogInterface.BUTTON_POSITIVE);
        Dialog time = dialog(a, "time").getDialog();
        ((TimePicker) time.findViewById(R.id.timePicker)).setHour(9);
        ((TimePicker) time.findViewById(R.id.timePicker)).setMinute(5);
        press(time, DialogInterface.BUTTON_POSITIVE);
        Dialog form = dialog(a, "edit").getDialog();
        ((EditText) form.findViewById(R.id.fee)).setText("1320");
        ((EditText) form.findViewById(R.id.VehicleName)).setText("首都高");
        ((EditText) form.findViewById(R.id.sourceStre)).setText("箱崎");
        ((EditText) form.findViewById(R.id.distination)).setText("大井");
        press(form, DialogInterface.BUTTON_POSITIVE);
        // Saving needs a second confirmation in the record_4_dicision dialog.
        press(dialog(a, "record_4_dicision").getDialog(), DialogInterface.BUTTON_POSITIVE);

        // Stored as timestamp|car|road|fee|from|to|type, with seconds set to 00 and car 0.
        assertEquals("2026-05-12 09:05:00|0|首都高|1320|箱崎|大井|" + TOLL, tolls().get(0));
        // On screen the date drops the year, from and to share the route cell on two lines, and
        // the fee ends in 円.
        assertEquals(List.of("05-12 09:05|首都高|箱崎\n大井|1320円"), rows(a, 5));

        // A long press skips the date and time steps and opens the form itself, tagged w.
        a.findViewById(R.id.btnAdd).performLongClick();
        assertTrue(dialog(a, "w") instanceof FuelRecordEditDialog);
    }

    /** J15: the page lists the car's tolls of its month; a row edits its fee, date or time, or deletes it. */
    @Test
    public void rowEditsFeeDateAndTimeOrDeletesTheToll() {
        // Only the first two rows are car-0 tolls in May; the others differ by car, type or month
        // and must stay off the May page.
        toll("2026-05-03 08:00:00", "0", "1300", TOLL);
        toll("2026-05-20 18:30:00", "0", "2100", TOLL);
        toll("2026-05-04 08:00:00", "1", "900", TOLL);
        toll("2026-05-05 08:00:00", "0", "500", "駐車場代");
        toll("2026-04-28 08:00:00", "0", "700", TOLL);
        Activity_1_top a = tollMode();
        assertEquals(List.of("05-03 08:00|道|A\nB|1300円", "05-20 18:30|道|A\nB|2100円"), rows(a, 5));

        // Action item 2 edits the fee of row 0, the 05-03 toll.
        Dialog fee = action(a, 0, 2, "edit");
        ((EditText) fee.findViewById(R.id.fuel_costs)).setText("1500");
        press(fee, DialogInterface.BUTTON_POSITIVE);
        press(dialog(a, "record_4_dicision").getDialog(), DialogInterface.BUTTON_POSITIVE);
        // Item 0 moves the same row to May 25 (month 4 counts from 0), confirmed through the
        // dicision dialog.
        Dialog date = action(a, 0, 0, "date");
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2026, 4, 25);
        press(date, DialogInterface.BUTTON_POSITIVE);
        press(dialog(a, "dicision").getDialog(), DialogInterface.BUTTON_POSITIVE);
        // The list is now in date order, so the 05-25 toll is row 1; item 1 sets its time to
        // 07:45.
        Dialog time = action(a, 1, 1, "time");
        ((TimePicker) time.findViewById(R.id.timePicker)).setHour(7);
        ((TimePicker) time.findViewById(R.id.timePicker)).setMinute(45);
        press(time, DialogInterface.BUTTON_POSITIVE);
        press(dialog(a, "dicision").getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("05-20 18:30|道|A\nB|2100円", "05-25 07:45|道|A\nB|1500円"), rows(a, 5));

        // Item 3 deletes row 0, which is now the 05-20 toll.
        press(action(a, 0, 3, "delete"), DialogInterface.BUTTON_POSITIVE);

        // Across the whole table only the deleted row is gone; the rows of the other car, type and
        // month are untouched.
        assertEquals(List.of("2026-04-28 08:00:00|0|道|700|A|B|" + TOLL,
                "2026-05-04 08:00:00|1|道|900|A|B|" + TOLL,
                "2026-05-05 08:00:00|0|道|500|A|B|駐車場代",
                "2026-05-25 07:45:00|0|道|1500|A|B|" + TOLL), tolls());
        assertEquals(List.of("05-25 07:45|道|A\nB|1500円"), rows(a, 5));
    }

    /** An empty or "0" fee warns and reopens its form with the entries kept; cancelling it stores nothing. */
    @Test
    public void emptyOrZeroFeeWarnsAndReopensTheFormSoNothingIsStored() {
        toll("2026-05-03 08:00:00", "0", "1300", TOLL);
        Activity_1_top a = tollMode();

        // Only the road is filled, so the fee stays empty.
        a.findViewById(R.id.btnAdd).performLongClick();
        Dialog form = dialog(a, "w").getDialog();
        ((EditText) form.findViewById(R.id.VehicleName)).setText("東名");
        press(form, DialogInterface.BUTTON_POSITIVE);
        assertEquals("未入力があります。", ShadowToast.getTextOfLatestToast());
        // The form comes back under the dicision tag, still holding the typed road.
        Dialog again = dialog(a, "dicision").getDialog();
        assertEquals("東名", ((EditText) again.findViewById(R.id.VehicleName)).getText().toString());
        // Cancelling the reopened form ends the attempt without storing anything.
        press(again, DialogInterface.BUTTON_NEGATIVE);

        Dialog fee = action(a, 0, 2, "edit");
        ((EditText) fee.findViewById(R.id.fuel_costs)).setText("0");
        press(fee, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1円以上を入力してください。", ShadowToast.getTextOfLatestToast());
        Dialog feeAgain = dialog(a, "dicision").getDialog();
        assertEquals("0", ((EditText) feeAgain.findViewById(R.id.fuel_costs)).getText().toString());
        press(feeAgain, DialogInterface.BUTTON_NEGATIVE);

        // The table still holds only the seeded toll, with fee 1300.
        assertEquals(List.of("2026-05-03 08:00:00|0|道|1300|A|B|" + TOLL), tolls());
    }

    /**
     * Selects the second mode tab (index 1), the toll mode, then idles before returning.
     */
    private static Activity_1_top tollMode() {
        Activity_1_top a = startApp();
        ((TabLayout) a.findViewById(R.id.tabLayout2)).getTabAt(1).select();
        idle();
        return a;
    }

    private static void toll(String timestamp, String car, String fee, String type) {
        // Road 道, from A and to B are fixed, so seeded rows differ only by timestamp, car, fee and
        // type.
        db().insertMenteRecord(timestamp, car, "道", fee, "A", "B", type, "", "", "");
    }

    /** Opens the row's action list and picks an item; returns the dialog it opens under the tag. */
    private static Dialog action(Activity_1_top a, int row, int item, String tag) {
        ((ViewGroup) page(a, 5).findViewById(R.id.toll_rows)).getChildAt(row).performClick();
        // The row click opens the action list tagged seelct; the item indexes used here are 0
        // date, 1 time, 2 fee and 3 delete.
        Dialog actions = dialog(a, "seelct").getDialog();
        ((ViewGroup) actions.findViewById(R.id.action_item_list)).getChildAt(item).performClick();
        return dialog(a, tag).getDialog();
    }

    private static List<String> tolls() {
        // Every row of the toll table, ordered by timestamp, as pipe-joined columns.
        return AppTestSupport.rows("SELECT TIMESTAMP,ID,CONTENT,PRICE,NUMBER,SHOP,TYPE FROM T_MENTE ORDER BY TIMESTAMP");
    }

    /** The month page's rows as date|road|route|fee, once its background load has shown them. */
    private static List<String> rows(Activity_1_top a, int month) {
        // Polls until the page and its list exist, since page returns null until then.
        waitFor(() -> page(a, month) != null && page(a, month).findViewById(R.id.toll_rows) != null);
        ViewGroup list = page(a, month).findViewById(R.id.toll_rows);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            out.add(text(r, R.id.toll_date) + "|" + text(r, R.id.toll_name) + "|" + text(r, R.id.toll_route)
                    + "|" + text(r, R.id.toll_fee));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns null rather than failing when no matching view exists yet, so rows can poll with it.
     */
    private static View page(Activity_1_top a, int month) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SummaryGraphFragment && f.getView() != null
                    && f.getArguments().getInt("KEY_MONTH") == month) {
                return f.getView();
            }
        }
        return null;
    }
}
