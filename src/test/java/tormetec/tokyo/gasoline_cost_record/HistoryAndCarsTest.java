/*
 * Runs the history screen and the car-slot screens end to end under Robolectric. Records are
 * seeded straight into the database, the app is started, and then menu items, drawer items, list
 * rows and dialog buttons are pressed. Results are checked both on screen and by querying the
 * T_FOOD_MEMO and T_MENTE tables. Dialogs are found by fragment tag, so each wizard step must be
 * answered before the next tag can be looked up. Car names live in numbered SettingsStore slots,
 * and the drawer item nav_subN shows slot N-1.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.db;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.dialog;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.follow;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.fuel;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.idle;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.nextStarted;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.press;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;
import tormetec.tokyo.gasoline_cost_record.menu_car.MenuEditActivity;
import tormetec.tokyo.gasoline_cost_record.rireki.RirekiActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndCarsTest {

    /**
     * A fresh store over the test application context, used to seed names before the app starts
     * and to read them afterwards.
     */
    private static SettingsStore settings() {
        return new SettingsStore(RuntimeEnvironment.getApplication());
    }

    /** Rows of T_FOOD_MEMO ("timestamp litres yen km car") or T_MENTE ("timestamp car"), oldest first. */
    private static List<String> rows(String sql) {
        List<String> out = new ArrayList<>();
        // Each column is read with getString and joined by single spaces, so an edited fuel row
        // reads "2026-05-04 07:45:00 22 3300 1310 0".
        try (Cursor c = db().getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder b = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    b.append(' ').append(c.getString(i));
                }
                out.add(b.toString());
            }
        }
        return out;
    }

    private static List<String> fuelRows() {
        // ORDER BY TIMESTAMP gives time order because the stamps are zero-padded "yyyy-MM-dd
        // HH:mm:ss" text, whose string order matches time order.
        return rows("SELECT TIMESTAMP, FOOD1, FOOD2, FOOD3, FOOD4 FROM T_FOOD_MEMO ORDER BY TIMESTAMP");
    }

    /**
     * The field is looked up in the fragment's dialog window, so that dialog must already be
     * created; the text replaces whatever the wizard prefilled.
     */
    private static void type(DialogFragment d, int id, String text) {
        ((EditText) d.getDialog().findViewById(id)).setText(text);
    }

    /**
     * Fires the drawer item as if it were tapped, then idles the main looper so any work posted by
     * the selection has run before assertions.
     */
    private static void drawer(Activity_1_top a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_drawer)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static Menu drawerMenu(Activity_1_top a) {
        return ((NavigationView) a.findViewById(R.id.nav_drawer)).getMenu();
    }

    /** The history list's rows as shown: "yyyy-MM-dd HH:mm litres L yen 円 km km". */
    private static List<String> historyRows(RirekiActivity r) {
        ListView list = r.findViewById(R.id.rireki_list);
        List<String> out = new ArrayList<>();
        // getView is given no recycled view, so each row is freshly inflated and bound from the
        // adapter's data rather than read from what is on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(text(row, R.id.food_order) + " " + text(row, R.id.food_quantity) + " "
                    + text(row, R.id.food_kcal) + " " + text(row, R.id.food_subtotal));
        }
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static DialogFragment tapHistoryRow(RirekiActivity r, int position) {
        ListView list = r.findViewById(R.id.rireki_list);
        // performItemClick needs a view, a position and an id; the position is reused as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return dialog(r, "editOrDelete");
    }

    /** J22: history by month and day; a record is edited through the wizard, then deleted. */
    @Test
    public void historyEditsAndDeletesARecord() {
        // Car 0 gets three records across April and May, and car 1 one record on May 3. The
        // history screen shows only car 0, so it starts with three rows.
        fuel("2026-04-10 08:00:00", "30", "4500", "1000", 0);
        fuel("2026-05-03 09:15:00", "20", "3000", "1300", 0);
        fuel("2026-05-20 18:30:00", "25", "3800", "1600", 0);
        fuel("2026-05-03 10:00:00", "10", "1500", "500", 1);
        Activity_1_top top = startApp();

        // Options item 26 leads to the history activity.
        shadowOf(top).clickMenuItem(26);
        RirekiActivity r = follow(nextStarted(), RirekiActivity.class);

        ExpandableListView months = r.findViewById(R.id.rireki_expandablelist);
        ExpandableListAdapter groups = months.getExpandableListAdapter();
        // Months are groups, newest first. Car 0 has May (days 03 and 20) and April, so there are
        // two groups, with May on top holding two children.
        assertEquals(2, groups.getGroupCount());
        assertEquals("2026/05", ((Map<?, ?>) groups.getGroup(0)).get("GROUP_TITLE"));
        assertEquals("2026/04", ((Map<?, ?>) groups.getGroup(1)).get("GROUP_TITLE"));
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("03", ((Map<?, ?>) groups.getChild(0, 0)).get("TITLE"));
        assertEquals(3, historyRows(r).size());

        months.performItemClick(null, 0, 0); // the month 2026/05
        idle();
        assertEquals(List.of("2026-05-03 09:15 20 L 3000 円 1300 km", "2026-05-20 18:30 25 L 3800 円 1600 km"),
                historyRows(r));
        // Clicking a group row also expands it, which is why flat position 1 now lands on May's
        // first child, day 03.
        months.performItemClick(null, 1, 0); // its day 03
        idle();
        assertEquals(List.of("2026-05-03 09:15 20 L 3000 円 1300 km"), historyRows(r));

        // The edit wizard runs the date, time, values and confirm dialogs in that order, each
        // looked up only after the previous one's positive button.
        press(tapHistoryRow(r, 0).getDialog(), DialogInterface.BUTTON_NEUTRAL); // edit
        // DatePicker months are zero-based, so updateDate(2026, 4, 4) sets 4 May 2026, the date
        // asserted below.
        DialogFragment date = dialog(r, "record_1_date");
        ((DatePicker) date.getDialog().findViewById(R.id.record_date_pick)).updateDate(2026, 4, 4);
        press(date.getDialog(), DialogInterface.BUTTON_POSITIVE);
        DialogFragment time = dialog(r, "rireki_dialogFragment_record_2_time");
        TimePicker clock = time.getDialog().findViewById(R.id.record_time_pick);
        clock.setHour(7);
        clock.setMinute(45);
        press(time.getDialog(), DialogInterface.BUTTON_POSITIVE);
        DialogFragment values = dialog(r, "rireki_dialogFragment_record_3_edit");
        // memo_textbox carries litres, cost_input yen and distance_input km, matching the "22 L
        // 3300 円 1310 km" row asserted afterwards.
        type(values, R.id.memo_textbox, "22");
        type(values, R.id.cost_input, "3300");
        type(values, R.id.distance_input, "1310");
        press(values.getDialog(), DialogInterface.BUTTON_POSITIVE);
        press(dialog(r, "rirekiDialogFragmentRecord4Dicision").getDialog(), DialogInterface.BUTTON_POSITIVE);

        // The edit rewrites the record in place: the new timestamp and values appear, and the old
        // row is gone rather than left as a copy.
        assertEquals(List.of("2026-05-04 07:45 22 L 3300 円 1310 km"), historyRows(r));
        assertTrue(fuelRows().contains("2026-05-04 07:45:00 22 3300 1310 0"));
        assertFalse(fuelRows().contains("2026-05-03 09:15:00 20 3000 1300 0"));

        press(tapHistoryRow(r, 0).getDialog(), DialogInterface.BUTTON_POSITIVE); // delete
        press(dialog(r, "delete").getDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of(), historyRows(r));
        // Only the edited record was deleted. Car 1's May 3 row and the other car 0 rows remain,
        // in timestamp order.
        assertEquals(List.of("2026-04-10 08:00:00 30 4500 1000 0", "2026-05-03 10:00:00 10 1500 500 1",
                "2026-05-20 18:30:00 25 3800 1600 0"), fuelRows());
    }

    /** J23: the drawer's add names the first empty slot, and the drawer shows it. */
    @Test
    public void addedCarTakesFirstEmptySlot() {
        // Slot 0 already holds a default name without being set, and slot 1 is filled here, so the
        // first empty slot is 2.
        settings().setMenuName(1, "軽トラ");
        Activity_1_top a = startApp();

        drawer(a, R.id.nav_menu_add);
        DialogFragment add = dialog(a, "add");
        type(add, R.id.edit_name, "バイク");
        press(add.getDialog(), DialogInterface.BUTTON_POSITIVE);

        // Slot 2 shows in the drawer as nav_sub3. Slot 3 is still empty, so nav_sub4 stays hidden.
        assertEquals("バイク", new SettingsStore(a).getMenuName(2));
        assertTrue(drawerMenu(a).findItem(R.id.nav_sub3).isVisible());
        assertEquals("バイク", drawerMenu(a).findItem(R.id.nav_sub3).getTitle().toString());
        assertEquals("軽トラ", drawerMenu(a).findItem(R.id.nav_sub2).getTitle().toString());
        assertFalse(drawerMenu(a).findItem(R.id.nav_sub4).isVisible());
    }

    /**
     * Reads the name on each row of the car list, one row per named slot.
     */
    private static List<String> carRows(FragmentActivity e) {
        LinearLayout list = e.findViewById(R.id.check_list_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.client_title));
        }
        return out;
    }

    /** J24: the car list renames a car (read by the title, the drawer and the car picker); delete only says so. */
    @Test
    public void carListRenamesACar() {
        // Only slots 0 and 3 are named, so the car list has two rows even though slot 3 is the
        // fourth slot.
        settings().setMenuName(0, "マイカー");
        settings().setMenuName(3, "社用車");
        Activity_1_top a = startApp();
        // nav_sub4 selects slot 3; the title is the car name followed by a fixed suffix.
        drawer(a, R.id.nav_sub4);
        assertEquals("社用車 ガソリン代", a.getTitle().toString());

        drawer(a, R.id.nav_menu_edit);
        MenuEditActivity e = follow(nextStarted(), MenuEditActivity.class);
        assertEquals(List.of("マイカー", "社用車"), carRows(e));

        LinearLayout list = e.findViewById(R.id.check_list_layout);
        // Row 1 is slot 3's row, and its edit dialog opens with the current name prefilled.
        list.getChildAt(1).findViewById(R.id.edit_button).performClick();
        DialogFragment edit = dialog(e, "EDIT");
        assertEquals("社用車", ((EditText) edit.getDialog().findViewById(R.id.edit_text)).getText().toString());
        type(edit, R.id.edit_text, "営業車");
        press(edit.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("マイカー", "営業車"), carRows(e));

        list = e.findViewById(R.id.check_list_layout);
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        press(dialog(e, "DETELE").getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("delete", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("マイカー", "営業車"), carRows(e));

        // Names are picked up again on resume, so the drawer, title and picker are checked only
        // after onResume has been called by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a); // back on the main screen
        assertEquals("営業車", drawerMenu(a).findItem(R.id.nav_sub4).getTitle().toString());
        assertEquals("営業車 ガソリン代", a.getTitle().toString());
        // Item 20 opens the car picker. Its list holds one entry per slot, so index 3 is slot 3.
        shadowOf(a).clickMenuItem(20);
        ListView cars = dialog(a, "ds").getDialog().findViewById(R.id.doller_list);
        assertEquals("営業車", cars.getAdapter().getItem(3));
    }

    /** J25: the car picker deletes every fuel and toll row of the tapped car, the others stay. */
    @Test
    public void carPickerDeletesOneCarsData() {
        settings().setMenuName(1, "軽トラ");
        fuel("2026-05-03 09:15:00", "20", "3000", "1300", 0);
        fuel("2026-05-04 09:15:00", "10", "1500", "500", 1);
        // The second argument of insertMenteRecord is the car, as the ID column shows below. The
        // fifth argument is 1 in both rows, so it does not decide which car a toll belongs to.
        db().insertMenteRecord("2026-05-05 10:00:00", "0", "首都高", "700", "1", "", "", "", "", "");
        db().insertMenteRecord("2026-05-06 10:00:00", "1", "東名", "1200", "1", "", "", "", "", "");
        Activity_1_top a = startApp();

        shadowOf(a).clickMenuItem(20);
        DialogFragment picker = dialog(a, "ds");
        ListView cars = picker.getDialog().findViewById(R.id.doller_list);
        // Six entries means unnamed slots are listed too; index 0 shows slot 0's default name.
        assertEquals(6, cars.getAdapter().getCount());
        assertEquals("自家用車", cars.getAdapter().getItem(0));
        assertEquals("軽トラ", cars.getAdapter().getItem(1));
        // Tapping slot 1 asks for confirmation under the tag "sql", and the positive button
        // performs the deletion.
        cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 1);
        DialogFragment confirm = dialog(a, "sql");
        press(confirm.getDialog(), DialogInterface.BUTTON_POSITIVE);

        // Only car 1's rows go: its fuel row and the toll with ID 1. Car 0's fuel row and toll
        // stay.
        assertEquals(List.of("2026-05-03 09:15:00 20 3000 1300 0"), fuelRows());
        assertEquals(List.of("2026-05-05 10:00:00 0"), rows("SELECT TIMESTAMP, ID FROM T_MENTE"));
    }

    /** Empty input: a car without a name is not added; the edit wizard asks again, keeping what was typed. */
    @Test
    public void emptyInputIsRefused() {
        fuel("2026-05-03 09:15:00", "20", "3000", "1300", 0);
        Activity_1_top a = startApp();

        drawer(a, R.id.nav_menu_add);
        // Confirming the add dialog with the name left blank shows the empty-input toast and names
        // no slot, so getMenuItems still holds only the default car.
        press(dialog(a, "add").getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("未入力があります。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new SettingsStore(a).getMenuItems().size());

        shadowOf(a).clickMenuItem(26);
        RirekiActivity r = follow(nextStarted(), RirekiActivity.class);
        // The date and time steps are confirmed unchanged, so only the values step can be refused.
        press(tapHistoryRow(r, 0).getDialog(), DialogInterface.BUTTON_NEUTRAL);
        press(dialog(r, "record_1_date").getDialog(), DialogInterface.BUTTON_POSITIVE);
        press(dialog(r, "rireki_dialogFragment_record_2_time").getDialog(), DialogInterface.BUTTON_POSITIVE);
        DialogFragment values = dialog(r, "rireki_dialogFragment_record_3_edit");
        type(values, R.id.memo_textbox, "22");
        // Clearing cost_input leaves one required value empty while the litres have been changed
        // to 22.
        type(values, R.id.cost_input, "");
        press(values.getDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals("未入力があります。", ShadowToast.getTextOfLatestToast());
        // The refused step is shown again as a new fragment under the same tag. It carries the
        // typed litres, the empty cost and the original 1300 km, and the stored row stays
        // untouched.
        DialogFragment again = dialog(r, "rireki_dialogFragment_record_3_edit");
        assertTrue(again != values && again.getDialog().isShowing());
        assertEquals("22", ((EditText) again.getDialog().findViewById(R.id.memo_textbox)).getText().toString());
        assertEquals("", ((EditText) again.getDialog().findViewById(R.id.cost_input)).getText().toString());
        assertEquals("1300", ((EditText) again.getDialog().findViewById(R.id.distance_input)).getText().toString());
        assertEquals(List.of("2026-05-03 09:15:00 20 3000 1300 0"), fuelRows());
    }
}
