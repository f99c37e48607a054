/*
 * Restores parsed backup rows on a background thread and reports progress to a progress bar and
 * status text. onPreExecute sizes the bar to the row count. doInBackground passes the rows to
 * importRecords, which writes each row to the database or preferences and publishes a running
 * count. onPostExecute shows RestoreResultDialog with the final count. The processed counter is
 * written on the worker thread and read afterwards in onPostExecute, and every UI change happens
 * in the AsyncTask callbacks on the main thread.
 */
package app.backup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.model_change.ModelChange_Restore_R2_1_Activity_FileSelect;

// インポート（バックアップ・復元）処理

public class RestoreTask extends AsyncTask {

    private ModelChange_Restore_R2_1_Activity_FileSelect activity;

    /**
     * Each element must be a String[] whose first entry is a type tag; settings rows also need a
     * key at index 1 and a value at index 2.
     */
    private ArrayList rows;
    private int total;
    private int processed = 0;
    private int handled = 0;

    private String label;

    private ProgressBar progressBar;
    private TextView statusView;

    public RestoreTask(ProgressBar progressBar, TextView statusView,
                       ArrayList rows,
                       ModelChange_Restore_R2_1_Activity_FileSelect activity, String label) {

        this.progressBar = progressBar;
        this.statusView = statusView;
        this.rows = rows;
        this.activity = activity;
        this.label = label;
    }

    // 読み込んだ行を種類ごとにDBまたは設定へ書き戻す
    protected Integer importRecords(Integer[] params) {

        // final gasoline DB connection
        GasolineCostDatabase db = new GasolineCostDatabase(activity);

        for (Object record : rows) {

            String[] dbRow = (String[]) record;

            // Rows with an unknown tag, and settings rows matching no branch below, are skipped
            // without counting, so the count can fall short of the bar's maximum: 3 Gasoline rows
            // plus one settings row keyed foo give a maximum of 4 but a count of 3.
            if (dbRow[0].equals("Gasoline")){

                db.insertFromArray(dbRow, "T_FOOD_MEMO");

                int myProgress = ++processed;
                // Passing an Integer[] makes it the varargs array itself, so onProgressUpdate
                // receives an Integer[] and its cast holds.
                publishProgress(new Integer[]{myProgress});

            } else if (dbRow[0].equals("Maintenance_costs")) {

                db.insertMenteFromArray(dbRow, "T_MENTE");

                int myProgress = ++processed;
                publishProgress(new Integer[]{myProgress});

            } else if (dbRow[0].equals("settings")) {


                SettingsStore settingsStore = new SettingsStore(activity);

                // Only these four spellings count as booleans; a value such as True falls through
                // to the string checks below, and parseBoolean maps either listed case of true to
                // true.
                if (dbRow[2].equals("TRUE") || dbRow[2].equals("FALSE") || dbRow[2].equals("true") || dbRow[2].equals("false")) {
                    boolean bool = Boolean.parseBoolean(dbRow[2]);
                    settingsStore.setBooleanPreference(dbRow[1], bool);

                    int myProgress = ++processed;
                    publishProgress(new Integer[]{myProgress});

                } else if (dbRow[1].contains("MEMU_NAME_")) {
                    settingsStore.setStringPreference(dbRow[1], dbRow[2]);
                    Log.v("MEMU_NAME_", "[MEMU_NAME_][key]" + dbRow[1] + "[value]" + dbRow[2]);

                    int myProgress = ++processed;
                    publishProgress(new Integer[]{myProgress});

                } else if (dbRow[1].matches("free.*_name")) {
                    settingsStore.setStringPreference(dbRow[1], dbRow[2]);

                    int myProgress = ++processed;
                    publishProgress(new Integer[]{myProgress});
                }
            }
        }

        return null;
    }

    // doInBackgroundの後処理
    protected void finishImport(Integer result) {

        super.onPostExecute(result);

        RestoreResultDialog dialog = new RestoreResultDialog();
        Bundle args = new Bundle();
        // The dialog gets the number of rows actually restored, not the number of rows read.
        args.putInt("COUNT_IMPORT", processed);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "complete");
    }

    // 繰り返し処理の回数をviewに表示させる
    protected void updateProgress(Integer... progress) {

        super.onProgressUpdate(progress);

        // プログレスバーの更新
        progressBar.setProgress(progress[0]);

        statusView.setText(label + "\n" +
                "[復元した件数] " + progress[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return importRecords((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishImport((Integer) result);
    }

    @Override
    // doInBackgroundの前処理(プログレスバー指定)
    protected void onPreExecute() {

        super.onPreExecute();

        total = rows.size();

        // プログレスバーの表示
        progressBar.setVisibility(View.VISIBLE);
        // プログレスバーのステップ数を設定
        progressBar.setMax(total);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(label + "\n" +
                "[復元した件数] 0");
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        updateProgress((Integer[]) progress);
    }
}
