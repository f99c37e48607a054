/*
 * Tests the export, backup, restore and guide jobs of Activity_1_top under Robolectric by clicking
 * options items, dialog list rows and buttons, then checking the written files, toasts, share
 * intents, database rows and settings. Database rows and car names are seeded through
 * AppTestSupport and SettingsStore before the main screen starts. Each dialog is located by its
 * fragment tag, in the order the app shows them. The export IntentService is run by hand from the
 * intent the app started. A file is answered to the restore picker as a FileProvider URI. The
 * @Before step mounts external storage and clears FileProvider's root cache so each test's own
 * file paths resolve.
 */
package tormetec.tokyo.gasoline_cost_record;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.db;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.dialog;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.frameworkDialog;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.fuel;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.idle;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.nextStarted;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.press;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.startApp;
import static tormetec.tokyo.gasoline_cost_record.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;
import tormetec.tokyo.gasoline_cost_record.export_file.Export_IntentService;
import tormetec.tokyo.gasoline_cost_record.model_change.ModelChange_Restore_R2_1_Activity_FileSelect;

@RunWith(RobolectricTestRunner.class)
public class ExportBackupTest {
    /**
     * Category text of toll records; backup lines and restored T_MENTE rows must carry it
     * unchanged.
     */
    private static final String TOLL = "高速道路料金/有料道路料金";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storageMounted() throws Exception {
        // Export and backup write to external storage, so every test starts mounted; single tests
        // unmount it later to reach the error toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches its roots statically; each test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is read by reflection; get(null) works because
        // the field is static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** J26: CSV of the car picked past an empty slot, for the picked month, in Shift_JIS, then shared;
     *  a month where only another car has rows, or storage that is not mounted, gives the error toast. */
    @Test
    public void csvExportWritesTheChosenCarsMonthAndSharesIt() throws Exception {
        // Slot 1 gets no name, so the car list shows slot 0 and slot 2, and position 1 in
        // exportSecondCarsFuel picks car 2.
        SettingsStore settings = new SettingsStore(app);
        settings.setMenuName(0, "マイカー");
        settings.setMenuName(2, "セカンド");
        fuel("2026-04-10 08:00:00", "30", "4500", "1000", 2);
        fuel("2026-04-12 08:00:00", "20", "3000", "900", 0);
        fuel("2026-05-01 08:00:00", "25", "3900", "1300", 2);
        fuel("2026-06-02 08:00:00", "22", "3300", "1500", 0);
        Activity_1_top a = startApp();

        // Month index 5 holds only a car 0 row, so car 2 has nothing to export and the service
        // reports a null path.
        exportSecondCarsFuel(a, 5, "UTF-8");
        assertEquals("エラー pathがnullです。", ShadowToast.getTextOfLatestToast());
        // The tag keeps its two trailing spaces; a lookup without them would always return null
        // and prove nothing.
        assertNull(a.getFragmentManager().findFragmentByTag("export_dialogFragment_record_5_send  "));

        // Month index 3 holds one car 2 row and one car 0 row, and only the car 2 row may appear
        // in the file.
        exportSecondCarsFuel(a, 3, "SHIFT_JIS");
        android.app.DialogFragment share = frameworkDialog(a, "export_dialogFragment_record_5_send  ");
        File file = new File(share.getArguments().getString("PATH"));
        assertTrue(file.getName().startsWith("2026-04_GasolineMemo_セカンド_Shift_JIS_"));
        // Decoding with Shift_JIS checks the chosen charset; empty station and note cells are
        // still written as quoted empty strings.
        assertEquals("\"ガソリン代 給油量\"\n"
                + "\"日時\",\"給油量(L)\",\"支払金額(円)\",\"累計走行距離(km)\",\"給油所/SS名\",\"備考\"\n"
                + "\"2026/04/10 08:00\",\"30\",\"4500\",\"1000\",\"\",\"\"\n",
                new String(Files.readAllBytes(file.toPath()), Charset.forName("Shift_JIS")));
        press(share.getDialog(), BUTTON_POSITIVE);
        assertShared(file);

        // The same car and month that just succeeded now fail, so the error comes from the storage
        // state and not from the data.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        exportSecondCarsFuel(a, 3, "UTF-8");
        assertEquals("エラー pathがnullです。", ShadowToast.getTextOfLatestToast());
    }

    /** Options item 13: fuel records of the second named car, 2026 and the month (0-based), the charset, then the service. */
    private void exportSecondCarsFuel(Activity_1_top a, int month, String charset) {
        // Options item 13 starts the record export; the dialog tags k, d, m and n follow in this
        // order.
        shadowOf(a).clickMenuItem(13);
        AlertDialog menu = (AlertDialog) frameworkDialog(a, "record_0_select").getDialog();
        // Position 1 of the car list, which is car 2 when slot 1 has no name.
        menu.getListView().performItemClick(null, 1, 1);
        press(menu, BUTTON_POSITIVE);
        clickRow(frameworkDialog(a, "k").getDialog(), "ガソリン代/給油量/累計走行距離");
        Dialog date = frameworkDialog(a, "d").getDialog();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2026, month, 1);
        press(date, BUTTON_POSITIVE);
        clickRow(frameworkDialog(a, "m").getDialog(), charset);
        press(frameworkDialog(a, "n").getDialog(), BUTTON_POSITIVE);

        // Robolectric records a started service without running it, so the intent is read back
        // here.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Export_IntentService.class.getName(), service.getComponent().getClassName());
        // Runs the export on the test thread; idle then delivers the toast or send dialog that the
        // service posts.
        Robolectric.buildIntentService(Export_IntentService.class, service).create().handleIntent();
        idle();
    }

    /** J27: the backup file holds both tables and the settings; the send dialog shares it. Storage that
     *  is not mounted gives the error toast. */
    @Test
    public void backupFileHoldsBothTablesAndTheSettings() throws Exception {
        // Seeds one fuel row, one toll row, one other expense row and a car name, so every backup
        // line type is present.
        storeSomeOfEach();
        Activity_1_top a = startApp();

        File file = backup(a);

        // The backup is read as UTF-8, unlike the charset chosen for a CSV export.
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Fuel and toll times are cut to the minute, and the other expense keeps only its day.
        assertTrue(text.startsWith("\"Gasoline\",\"2026-04-10 08:00\",\"30\",\"4500\",\"1000\",\"0\",\"エネオス\",\"\"\n"
                + "\"Maintenance_costs\",\"2026-04-11 09:30\",\"0\",\"東名\",\"1200\",\"東京\",\"静岡\",\"" + TOLL + "\",\"\"\n"
                + "\"Maintenance_costs\",\"2026-04-11\",\"0\",\"オイル交換\",\"3000\",\"1\",\"店\",\"工賃\",\"\"\n"));
        assertTrue(text.contains("\"settings\",\"MEMU_NAME_0\",\"マイカー\"\n"));
        // The send dialog tag also ends in two spaces.
        press(frameworkDialog(a, "send  ").getDialog(), BUTTON_POSITIVE);
        assertShared(file);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        startBackup(a);
        // The backup runs asynchronously, so the test waits for the toast instead of reading it at
        // once.
        waitFor(() -> "エラー pathがnullです。".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J28: a J27 backup picked in the restore screen fills an empty database and the settings again,
     *  also when the screen is recreated (a rotation) while the confirm dialog shows. */
    @Test
    public void restoreOfABackupFillsAnEmptyDatabase() throws Exception {
        storeSomeOfEach();
        Activity_1_top a = startApp();
        File file = backup(a);
        // Both tables and the car name are emptied so that every value checked later can only come
        // from the restore.
        db().getWritableDatabase().execSQL("DELETE FROM T_FOOD_MEMO");
        db().getWritableDatabase().execSQL("DELETE FROM T_MENTE");
        new SettingsStore(app).setMenuName(0, "");

        ActivityController<ModelChange_Restore_R2_1_Activity_FileSelect> screen = openRestore(a);
        pick(screen.get(), file);
        // Recreates the restore screen while the confirm dialog is showing; the dialog must come
        // back with the new instance.
        screen.recreate();
        // The instance is fetched again, because the one held before recreate is destroyed.
        ModelChange_Restore_R2_1_Activity_FileSelect restore = screen.get();
        press(dialog(restore, "Scroling_ModelChange_Restore_R2_2_FileDialogFragment").getDialog(), BUTTON_POSITIVE);
        // The import finishes asynchronously; the complete dialog appears only afterwards.
        waitFor(() -> restore.getSupportFragmentManager().findFragmentByTag("complete") != null);
        DialogFragment result = dialog(restore, "complete");

        assertEquals(4, result.getArguments().getInt("COUNT_IMPORT"));
        // The backup keeps fuel and toll times to the minute and other expenses to the day.
        assertEquals(List.of("2026-04-10 08:00|30|4500|1000|0|エネオス|"), rows("T_FOOD_MEMO", 8));
        // Ordering by TIMESTAMP puts a restored day-only time, stored as midnight, ahead of a
        // later time on the same day.
        assertEquals(List.of("2026-04-11 00:00:00|0|オイル交換|3000|1|店|工賃|",
                "2026-04-11 09:30|0|東名|1200|東京|静岡|" + TOLL + "|"), rows("T_MENTE", 9));
        assertEquals("マイカー", new SettingsStore(a).getMenuName(0));
        press(result.getDialog(), BUTTON_POSITIVE);
        // Pressing OK on the complete dialog finishes the restore screen.
        assertTrue(restore.isFinishing());
    }

    /** J29: the guide row of the model-change dialog opens the transfer guide page. */
    @Test
    public void guideRowOpensTheTransferGuide() {
        Activity_1_top a = startApp();
        // Options item 24 opens the model-change dialog used by backup, restore and the guide.
        shadowOf(a).clickMenuItem(24);
        clickRow(dialog(a, "change1Select").getDialog(), "手順");

        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent carries the guide page address as its data.
        assertEquals("https://guide.example/model-change/", view.getDataString());
    }

    /** Rules the jobs rest on: an export period without records asks again; a file that is not a backup is refused. */
    @Test
    public void emptyPeriodAndForeignFileAreTurnedBack() throws Exception {
        new SettingsStore(app).setMenuName(0, "マイカー");
        fuel("2026-04-10 08:00:00", "30", "4500", "1000", 0);
        Activity_1_top a = startApp();
        shadowOf(a).clickMenuItem(13);
        // OK is pressed without picking a car, so the dialog's default selection is used.
        press(frameworkDialog(a, "record_0_select").getDialog(), BUTTON_POSITIVE);
        // The seeded car has only a fuel row, so choosing this expense category leaves the period
        // without records.
        clickRow(frameworkDialog(a, "k").getDialog(), "工賃");
        Dialog date = frameworkDialog(a, "d").getDialog();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2026, 3, 1);
        press(date, BUTTON_POSITIVE);
        press(frameworkDialog(a, "error").getDialog(), BUTTON_POSITIVE);
        // After the error, the date dialog is shown again and the charset dialog m never appears.
        frameworkDialog(a, "date");
        assertNull(a.getFragmentManager().findFragmentByTag("m"));

        // One line in the backup row format, but not written by the backup job, so restore must
        // refuse it.
        File foreign = new File(app.getExternalFilesDir(null), "memo.txt");
        Files.write(foreign.toPath(), "\"Gasoline\",\"2026-04-10 08:00\",\"1\",\"2\",\"3\",\"0\",\"\",\"\"\n".getBytes(StandardCharsets.UTF_8));
        ModelChange_Restore_R2_1_Activity_FileSelect restore = openRestore(a).get();
        pick(restore, foreign);
        dialog(restore, "error");
        // The refused file never reaches the confirm dialog.
        assertNull(restore.getSupportFragmentManager().findFragmentByTag("Scroling_ModelChange_Restore_R2_2_FileDialogFragment"));
    }

    private void storeSomeOfEach() {
        new SettingsStore(app).setMenuName(0, "マイカー");
        // Times are stored with seconds; the backup file drops them.
        db().insertFoodMemo("2026-04-10 08:00:00", "30", "4500", "1000", "0", "エネオス", "", "", "", "");
        db().insertMenteRecord("2026-04-11 09:30:00", "0", "東名", "1200", "東京", "静岡", TOLL, "", "", "");
        db().insertMenteRecord("2026-04-11 10:00:00", "0", "オイル交換", "3000", "1", "店", "工賃", "", "", "");
    }

    /** J27 through the app: options item 24, the file row, save; returns the file the send dialog offers. */
    private File backup(Activity_1_top a) {
        // The send dialog shows up after the backup work, so the method waits for its tag before
        // reading the PATH argument.
        startBackup(a);
        waitFor(() -> a.getFragmentManager().findFragmentByTag("send  ") != null);
        return new File(frameworkDialog(a, "send  ").getArguments().getString("PATH"));
    }

    private void startBackup(Activity_1_top a) {
        shadowOf(a).clickMenuItem(24);
        // The row with this text starts the backup file flow, confirmed in change3Dicision.
        clickRow(dialog(a, "change1Select").getDialog(), "ファイル作成");
        press(dialog(a, "change3Dicision").getDialog(), BUTTON_POSITIVE);
    }

    private ActivityController<ModelChange_Restore_R2_1_Activity_FileSelect> openRestore(Activity_1_top a) {
        shadowOf(a).clickMenuItem(24);
        // Robolectric only records the restore screen's intent; buildActivity then creates that
        // screen from it.
        clickRow(dialog(a, "change1Select").getDialog(), "復元");
        ActivityController<ModelChange_Restore_R2_1_Activity_FileSelect> screen =
                Robolectric.buildActivity(ModelChange_Restore_R2_1_Activity_FileSelect.class, nextStarted()).setup();
        idle();
        return screen;
    }

    /** Presses the screen's file button and answers the picker with the file, as the system would. */
    private void pick(ModelChange_Restore_R2_1_Activity_FileSelect restore, File file) {
        // The file button starts a picker for a result; the test answers it in place of the
        // system.
        restore.findViewById(R.id.button_file_select).performClick();
        Intent picker = shadowOf(restore).getNextStartedActivityForResult().intent;
        // The authority must match the app's FileProvider; the cache cleared in @Before lets it
        // map this test's files dir.
        Uri uri = FileProvider.getUriForFile(app, "tormetec.tokyo.gasoline_cost_record", file);
        shadowOf(restore).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private void assertShared(File file) {
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file reaches the share target only as EXTRA_STREAM, so the URI is compared with the
        // one built for the file.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(app, "tormetec.tokyo.gasoline_cost_record", file), uri);
    }

    private static List<String> rows(String table, int columns) {
        List<String> rows = new ArrayList<>();
        // Rows are ordered by TIMESTAMP, so insert order does not change the asserted list.
        try (Cursor c = db().getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY TIMESTAMP", null)) {
            while (c.moveToNext()) {
                // Column 0 is skipped; columns 1 to columns - 1 are joined with |.
                StringBuilder row = new StringBuilder(c.getString(1));
                for (int i = 2; i < columns; i++) {
                    row.append('|').append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** Clicks the list row of a dialog that shows the text. */
    private static void clickRow(Dialog dialog, String text) {
        // If no TextView shows the text, find returns null and the loop below fails with a
        // NullPointerException.
        View row = find(dialog.getWindow().getDecorView(), text);
        // The matching text is often a child of the clickable row, so the walk goes up to the
        // first ancestor with a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    /**
     * Depth-first search in child order; it returns the first TextView whose whole text equals the
     * given text.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
