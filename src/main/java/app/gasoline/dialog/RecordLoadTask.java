/*
 * Runnable that loads one account's toll records for a list section on a pool thread. The
 * constructor reads the account id from settings on the calling thread. run opens the database,
 * fetches records for the filter, the account and a fixed category string, closes the database,
 * then hands the list to the section and signals completion.
 */
package app.gasoline.dialog;

import java.util.List;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordLoadTask implements Runnable {
    private Activity_1_top activity;
    private int accountId;
    private String filter;
    private RecordListSection callback;

    public RecordLoadTask(Activity_1_top activity, String filter, RecordListSection recordListSection) {
        this.activity = activity;
        this.filter = filter;
        SettingsStore settingsStore = new SettingsStore(activity);
        this.accountId = settingsStore.getId();
        this.callback = recordListSection;
    }

    @Override
    public void run() {
        GasolineCostDatabase dbHelper = new GasolineCostDatabase(this.activity);
        // The category string is passed as written, so only records stored under exactly this text
        // are returned.
        List menteRecords = dbHelper.getMenteRecords(this.filter, this.accountId, "高速道路料金/有料道路料金");
        dbHelper.close();
        // The records must be set before onTaskFinished, because that call queues the render that
        // reads them.
        this.callback.setRecords(menteRecords);
        this.callback.onTaskFinished(9);
    }
}
