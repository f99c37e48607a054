/*
 * Robolectric tests of the year page. Each test seeds T_MENTE rows with mente, opens year mode
 * with yearMode, then works through the app's dialogs by their fragment tags, and checks both the
 * stored rows (rows) and the page's texts (sheet). The text, next and date helpers fill one
 * dialog's fields and press its positive button, which should open the next dialog of the chain.
 * So calls must follow the app's dialog order: each dialog(tag) looks for a fragment that an
 * earlier step opened. cells feeds both sheet and tap, and it idles the main looper first, so
 * assertions see the page after pending UI work has run.
 */
package tormetec.tokyo.gasoline_cost_record;

import static org.junit.Assert.assertEquals;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.db;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.idle;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.press;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import app.ui.graph.YearRecordsFragment;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

@RunWith(RobolectricTestRunner.class)
public class YearSheetTest {

    /**
     * Activity started by yearMode; it stays null until then, so dialog, menu, cells and tap all
     * need yearMode to have run first.
     */
    private Activity_1_top a;

    /** J16: the year page lists the car's items by day and shop, kind by kind, with each day's total. */
    @Test
    public void yearPageShowsTheCarsItemsByDayAndKind() {
        // Only two year tabs are expected: the 2024 row belongs to car 1 and the 2023 row has the
        // toll type, so neither of them makes a tab of its own.
        mente("2025-03-01 00:00:00", 0, "オイル", "1200", "2", "A店", "部品代");
        mente("2025-03-01 00:00:00", 0, "オイル交換", "1500", "1", "A店", "工賃");
        mente("2025-05-09 00:00:00", 0, "自動車税", "30000", "1", "県税事務所", "自動車税");
        mente("2026-01-10 00:00:00", 0, "車検代", "50000", "1", "B店", "車検代");
        mente("2024-01-10 00:00:00", 1, "車検代", "9", "1", "B店", "車検代");
        mente("2023-01-10 00:00:00", 0, "料金", "9", "1", "X", "高速道路料金/有料道路料金");
        yearMode();

        TabLayout years = a.findViewById(R.id.tabLayout1);
        assertEquals(2, years.getTabCount());
        assertEquals("2026年", years.getTabAt(1).getText().toString());
        // This assertion runs before any page change, so the page shown first is tab 1, 2026, the
        // later of the two years.
        assertEquals(Arrays.asList("1月10日", "B店", "車検代", "50,000 円", "工賃を追加", "部品代を追加", "消費税を追加",
                "合計 50,000 円"), sheet());
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Lets the pager finish its switch, so the 2025 page is resumed before cells reads it.
        idle();
        // The 工賃 line comes before the 部品代 line even though it was inserted after it. The parts
        // line reads "name (unit円xcount) ", with a trailing space, and shows 1,200 × 2 = 2,400 円.
        // The day total is 1,500 + 2,400 = 3,900.
        assertEquals(Arrays.asList("3月1日", "A店", "オイル交換", "1,500 円", "オイル (1,200円x2) ", "2,400 円",
                "工賃を追加", "部品代を追加", "消費税を追加", "合計 3,900 円",
                "5月9日", "県税事務所", "自動車税", "30,000 円", "工賃を追加", "部品代を追加", "消費税を追加",
                "合計 30,000 円"), sheet());
    }

    /** J17: each button opens its menu; a single-amount kind, 工賃 and 部品代 each go through their chain to a row. */
    @Test
    public void expenseButtonsLeadThroughEachChainToAStoredRow() {
        // No rows are seeded, so this year page starts empty.
        yearMode();
        a.findViewById(R.id.btnInsurance).performClick();
        // The insurance menu has two entries. It is dismissed before the next button opens another
        // dialog that uses the same "select" tag.
        assertEquals(2, menu().getCount());
        ((DialogFragment) dialog("select")).dismiss();

        a.findViewById(R.id.btnExpense).performClick();
        // Single-amount chain: menu item 0 is 自動車税, then date, then shop (edit), then amount
        // (content), then confirm (tax4Dicision).
        assertEquals("自動車税", menu().getItemAtPosition(0));
        menu().performItemClick(null, 0, 0);
        date("date", 2025, 5, 9);
        next(text(dialog("edit"), R.id.shop_edit, "県税事務所"));
        next(text(dialog("content"), R.id.fee_edit, "30000"));
        next(dialog("tax4Dicision"));

        a.findViewById(R.id.btnTax).performClick();
        // Under the tax button, item 0 starts the 工賃 chain: date, shop, then name and price.
        menu().performItemClick(null, 0, 0);
        date("techFee1Date", 2025, 3, 1);
        next(text(dialog("edit"), R.id.EditText, "A店"));
        next(text(text(dialog("content"), R.id.contentEdit, "オイル交換"), R.id.price, "1500"));
        next(dialog("dicision"));

        a.findViewById(R.id.btnTax).performClick();
        // Item 1 starts the 部品代 chain, which also asks for a count.
        menu().performItemClick(null, 1, 1);
        date("partsFee1Date", 2025, 3, 1);
        next(text(dialog("edit"), R.id.shopInput, "A店"));
        next(text(text(text(dialog("content"), R.id.content, "オイル"), R.id.price, "1200"), R.id.number, "2"));
        next(dialog("dicision"));

        // Rows made by these chains carry a full " 00:00:00" time part.
        assertEquals(Arrays.asList("2025-05-09 00:00:00|0|自動車税|30000|1|県税事務所|自動車税",
                "2025-03-01 00:00:00|0|オイル交換|1500|1|A店|工賃",
                "2025-03-01 00:00:00|0|オイル|1200|2|A店|部品代"), rows());
        // Index 9 is the total cell of the 3月1日 day: the date and shop cells, two items of two
        // cells each, three add cells, then the total, 1,500 + 2,400 = 3,900.
        assertEquals("合計 3,900 円", sheet().get(9));
    }

    /** J18: a day's date and shop are changed from its header cells, on every row of that day. */
    @Test
    public void dayHeaderChangesTheDateAndShopOfThatDay() {
        mente("2025-03-01 00:00:00", 0, "オイル交換", "1500", "1", "A店", "工賃");
        mente("2025-03-01 00:00:00", 0, "オイル", "1200", "2", "A店", "部品代");
        yearMode();

        // Tapping the date header opens the "date" dialog. The new date moves both rows of that
        // day, not only one of them.
        tap("3月1日");
        date("date", 2025, 3, 2);
        // Tapping the shop header opens "shop_name"; the new shop is written to every row of the
        // day.
        tap("A店");
        next(text(dialog("shop_name"), R.id.EditText, "C店"));

        assertEquals(Arrays.asList("2025-03-02 00:00:00|0|オイル交換|1500|1|C店|工賃",
                "2025-03-02 00:00:00|0|オイル|1200|2|C店|部品代"), rows());
        // The page is built again, so the header cells show the new date and shop.
        assertEquals(Arrays.asList("3月2日", "C店"), sheet().subList(0, 2));
    }

    /** J18: a day's add cell stores a new item on that day and shop. */
    @Test
    public void dayCellAddsAnItemToThatDay() {
        mente("2025-03-01 00:00:00", 0, "オイル交換", "1500", "1", "A店", "工賃");
        yearMode();

        // An add cell goes straight to the amount step and takes its date and shop from the day.
        tap("消費税を追加");
        next(text(dialog("tax_3_content"), R.id.fee_edit, "120"));
        next(dialog("tax4Dicision"));

        // Row 1 is the new item. Rows made from an add cell store the date with no time part,
        // unlike the seeded row.
        assertEquals("2025-03-01|0|消費税|120|1|A店|消費税", rows().get(1));
        assertEquals(Arrays.asList("オイル交換", "1,500 円", "消費税", "120 円"), sheet().subList(2, 6));
        // Index 9 again (two items), with the total 1,500 + 120 = 1,620.
        assertEquals("合計 1,620 円", sheet().get(9));
    }

    /** J18: an item opens the menu of its kind, whose edit updates and whose delete removes that row. */
    @Test
    public void itemMenusEditOrDeleteTheRow() {
        mente("2025-03-01 00:00:00", 0, "オイル交換", "1500", "1", "A店", "工賃");
        mente("2025-03-01 00:00:00", 0, "オイル", "1200", "2", "A店", "部品代");
        mente("2025-03-01 00:00:00", 0, "車検代", "50000", "1", "A店", "車検代");
        mente("2025-03-01 00:00:00", 0, "駐車場代", "800", "1", "A店", "駐車場代");
        yearMode();

        tap("オイル交換");
        // The neutral button of editOrDelete opens the edit dialog. For 工賃, 部品代 and 車検代 alike its
        // tag is techFee3Content, and its fields are those of the kind.
        press(dialog("editOrDelete").getDialog(), DialogInterface.BUTTON_NEUTRAL);
        next(text(dialog("techFee3Content"), R.id.price, "1800"));
        tap("オイル (1,200円x2) ");
        press(dialog("editOrDelete").getDialog(), DialogInterface.BUTTON_NEUTRAL);
        next(text(dialog("techFee3Content"), R.id.number, "3"));
        tap("車検代");
        press(dialog("editOrDelete").getDialog(), DialogInterface.BUTTON_NEUTRAL);
        next(text(dialog("techFee3Content"), R.id.fee_edit, "52000"));
        tap("駐車場代");
        // The positive button of editOrDelete leads to the delete confirmation, whose positive
        // button removes the row.
        next(dialog("editOrDelete"));
        next(dialog("delete"));

        assertEquals(Arrays.asList("2025-03-01 00:00:00|0|オイル交換|1800|1|A店|工賃",
                "2025-03-01 00:00:00|0|オイル|1200|3|A店|部品代",
                "2025-03-01 00:00:00|0|車検代|52000|1|A店|車検代"), rows());
        // Three items leave the total at index 11. It is 1,800 + 1,200 × 3 + 52,000 = 57,400.
        assertEquals("合計 57,400 円", sheet().get(11));
    }

    /** A day's cells share one Bundle: a kind set by a cancelled tap must not go into the next add. */
    @Test
    public void anAddStoresItsOwnKindAfterAnotherCellWasTapped() {
        mente("2025-03-01 00:00:00", 0, "車検代", "50000", "1", "A店", "車検代");
        yearMode();

        // The date dialog is cancelled here, so whatever kind this tap set must not reach the add
        // that follows it.
        tap("3月1日");
        press(dialog("date").getDialog(), DialogInterface.BUTTON_NEGATIVE);
        tap("部品代を追加");
        next(text(text(text(dialog("partsFee3Content"), R.id.content, "ワイパー"), R.id.price, "900"), R.id.number, "1"));
        next(dialog("dicision"));
        tap("消費税を追加");
        press(dialog("tax_3_content").getDialog(), DialogInterface.BUTTON_NEGATIVE);
        tap("工賃を追加");
        next(text(text(dialog("techFee3Content"), R.id.contentEdit, "交換作業"), R.id.price, "500"));
        next(dialog("dicision"));

        // Row 0 is the seeded row; rows 1 and 2 must each keep the kind of the cell that was
        // tapped for them.
        assertEquals(Arrays.asList("2025-03-01|0|ワイパー|900|1|A店|部品代", "2025-03-01|0|交換作業|500|1|A店|工賃"),
                rows().subList(1, 3));
    }

    /** An empty amount: the single-amount and parts steps ask again and store nothing; the 工賃 step stores 0. */
    @Test
    public void anEmptyAmountTakesEachStepsOwnPath() {
        mente("2025-03-01 00:00:00", 0, "車検代", "50000", "1", "A店", "車検代");
        yearMode();

        tap("消費税を追加");
        // An empty fee shows the toast and opens a scroling_dialogFragment_record_3_edit dialog.
        // Cancelling that dialog leaves the table unchanged.
        next(text(dialog("tax_3_content"), R.id.fee_edit, ""));
        assertEquals("1円以上を入力してください。", ShadowToast.getTextOfLatestToast());
        press(dialog("scroling_dialogFragment_record_3_edit").getDialog(), DialogInterface.BUTTON_NEGATIVE);
        tap("部品代を追加");
        next(text(text(text(dialog("partsFee3Content"), R.id.content, "ワイパー"), R.id.price, ""), R.id.number, "1"));
        assertEquals("1円以上を入力してください。", ShadowToast.getTextOfLatestToast());
        press(dialog("scroling_dialogFragment_record_3_edit").getDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Only the seeded row is left, so neither of the empty amounts was stored.
        assertEquals(1, rows().size());

        tap("工賃を追加");
        next(text(text(dialog("techFee3Content"), R.id.contentEdit, "点検"), R.id.price, ""));
        next(dialog("dicision"));
        // The 工賃 step stores an empty price as "0" rather than asking again.
        assertEquals("2025-03-01|0|点検|0|1|A店|工賃", rows().get(1));
    }

    /** A stored item whose count is blank counts as 0, on its line and in the day's total, instead of stopping the page. */
    @Test
    public void anItemWithABlankCountShowsAsZero() {
        mente("2025-03-01 00:00:00", 0, "オイル交換", "1500", "1", "A店", "工賃");
        // The count is the empty string here, not a number.
        mente("2025-03-01 00:00:00", 0, "オイル", "1200", "", "A店", "部品代");
        yearMode();

        // The blank-count item shows 0 円 and adds nothing, so the total stays at 1,500.
        assertEquals(Arrays.asList("オイル交換", "1,500 円", "オイル", "0 円"), sheet().subList(2, 6));
        assertEquals("合計 1,500 円", sheet().get(9));
    }

    /**
     * Clicks the first cell in screen order whose text equals the given text exactly. If no cell
     * matches, it throws AssertionError with the text, so a missing cell fails the test by name.
     */
    private void tap(String text) {
        for (TextView v : cells()) {
            if (v.getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    /**
     * Gives car 0 the menu name マイカー before the app starts, then selects tab 2 of tabLayout2 and
     * idles so that the year page is built.
     */
    private void yearMode() {
        new SettingsStore(RuntimeEnvironment.getApplication()).setMenuName(0, "マイカー");
        a = startApp();
        ((TabLayout) a.findViewById(R.id.tabLayout2)).getTabAt(2).select();
        idle();
    }

    /**
     * The car id is stored as a string. The last three columns are given as empty strings.
     */
    private static void mente(String ts, int car, String content, String price, String number, String shop, String type) {
        db().insertMenteRecord(ts, "" + car, content, price, number, shop, type, "", "", "");
    }

    /**
     * T is taken from the caller's assignment. If the fragment has another type, the cast fails at
     * that assignment with ClassCastException.
     */
    private <T extends DialogFragment> T dialog(String tag) {
        return AppTestSupport.dialog(a, tag);
    }

    private ListView menu() {
        return dialog("select").getDialog().findViewById(R.id.listmenu_dialog);
    }

    /**
     * Returns the same dialog so that several fields can be filled in a chain before next is
     * called.
     */
    private static DialogFragment text(DialogFragment d, int id, String value) {
        ((EditText) d.getDialog().findViewById(id)).setText(value);
        return d;
    }

    private static void next(DialogFragment d) {
        press(d.getDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * month is 1-based while DatePicker months start at 0, so 2025, 5, 9 becomes updateDate(2025,
     * 4, 9). After setting the date it presses the positive button, like next.
     */
    private void date(String tag, int year, int month, int day) {
        DialogFragment d = dialog(tag);
        DatePicker picker = d.getDialog().findViewById(R.id.datePicker); // brisara's layout names it dateEdit
        picker = picker != null ? picker : d.getDialog().findViewById(R.id.dateEdit);
        picker.updateDate(year, month - 1, day);
        next(d);
    }

    /** Every text of the shown year page, in screen order. */
    private List<String> sheet() {
        List<String> out = new ArrayList<>();
        for (TextView v : cells()) {
            out.add(v.getText().toString());
        }
        return out;
    }

    /**
     * Only resumed YearRecordsFragment pages count, so a page that exists but is not resumed adds
     * no texts.
     */
    private List<TextView> cells() {
        idle();
        List<TextView> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof YearRecordsFragment && f.isResumed()) {
                collect(f.getView(), out);
            }
        }
        return out;
    }

    /**
     * Depth-first in child order, which gives screen order for these layouts. A TextView,
     * including subclasses such as EditText or Button, is taken whole. Any other leaf view is
     * skipped.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * The expected strings join these seven columns with "|", in NO order.
     */
    private static List<String> rows() {
        return AppTestSupport.rows("SELECT TIMESTAMP,ID,CONTENT,PRICE,NUMBER,SHOP,TYPE FROM T_MENTE ORDER BY NO");
    }
}
