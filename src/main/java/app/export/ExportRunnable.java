/*
 * Gathers fuel, maintenance and settings rows into one list, writes them as a CSV file in the
 * app's external files folder, asks the media scanner to index it and broadcasts completion with
 * the file path. run calls export, which builds the list and then calls createExportFile and
 * writeFile. exportPath is shared between those two: createExportFile sets it and writeFile clears
 * it on failure before putting it in the broadcast, so they must run in that order.
 */
package app.export;

import au.com.bytecode.opencsv.CSVWriter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

// エクスポート（バックアップ・復元）実行ファイル
public class ExportRunnable implements Runnable {

    private String separator = File.separator;
    private Activity_1_top activity; // エクスポートを呼び出すActivityを指定する
    private String fileName; // ファイル名を受け取る変数を準備する
    private String exportPath;

    public ExportRunnable(Activity_1_top activity, String exportFileName) {
        this.activity = activity;
        this.fileName = exportFileName;
    }

    // アプリ用の外部ファイルフォルダ内にエクスポートファイルを用意する（マウントされていなければnull）
    private File createExportFile(String exportFileName) {

        String PATH = separator + exportFileName; // セパレータ

        File file = null;

        String state = Environment.getExternalStorageState();
// SDカードがマウントされているか確認
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            // エクスポートファイルパス取得
            exportPath = activity.getApplicationContext().getExternalFilesDir(null).getPath();
            exportPath = exportPath + PATH;
            file = new File(exportPath);
            // Creates any folders named in exportFileName; the result is not checked, but a
            // failure surfaces as an IOException when writeFile opens the file.
            file.getParentFile().mkdirs();
        }
        return file;
    }

    // CSVファイルの作成を行うメープロセス
    private void writeFile(ArrayList records, File file) {

        CSVWriter csvWriter = null;

        try {

            // No file (storage not mounted), IO and state errors clear exportPath: no media scan
            // runs, and the completion broadcast below carries no path, which shows the error toast.
            if (file == null) throw new IOException("external storage is not mounted");
            csvWriter = new CSVWriter(new FileWriter(file));
            csvWriter.writeAll(records); //recordsはList型
            csvWriter.close();
            // CSVWriter writes through a PrintWriter, which keeps its write errors to itself.
            if (csvWriter.checkError()) throw new IOException("writing " + file + " failed");

        } catch (IOException e) {
            e.printStackTrace();
            exportPath = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            exportPath = null;
        }

        // MediaStoreに新規ファイルを登録する
        Uri fileUri = exportPath == null ? null : Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
        Context myapp = activity.getApplicationContext();
        if (fileUri != null) myapp.sendBroadcast(intent);

        // ファイル作成の完了を通知する
        Intent fileCreated_FromActivit = new Intent();
        // Limits delivery to receivers inside this app's package.
        fileCreated_FromActivit.setPackage("tormetec.tokyo.gasoline_cost_record");
        fileCreated_FromActivit.putExtra("EXPORT_END", "DONE_MAKE_FILE_FOR_MODEL_CHANGE");
        fileCreated_FromActivit.putExtra("EXPORT_FILE_PATH", exportPath);
        fileCreated_FromActivit.setAction("MODEL_CHANGE_Service_Action_gasolin");
        myapp.sendBroadcast(fileCreated_FromActivit);
    }

    // エクスポートファイル実行
    public void export(String exportFileName) {

        final Context myapp = activity.getApplicationContext();

        // DBと設定からエクスポートするデータを取得
        final GasolineCostDatabase db = new GasolineCostDatabase(myapp);
        ArrayList postData = db.getAllFoodRows();
        ArrayList postMente = db.getAllMenteRows();
        SettingsStore settingsStore = new SettingsStore(myapp);
        ArrayList settingsRows = settingsStore.getAllSettings();

        // 全データを含むArrayList
        ArrayList records = postData;

        // データをまとめる
        if (postMente != null && postData != null && settingsRows != null) {
            // Appends into the lists the database and store returned, so records is the fuel list
            // grown in place: 10 fuel, 2 maintenance and 5 settings rows give a 17-row file in
            // that order.
            postData.addAll(postMente);
            postData.addAll(settingsRows);
            records = postData;
        } else if (postMente != null && postData == null && settingsRows != null) {
            // Without fuel rows, the file lists settings rows before maintenance rows.
            settingsRows.addAll(postMente);
            records = settingsRows;
        } else if (postMente == null && postData != null && settingsRows != null) {
            postData.addAll(settingsRows);
            records = postData;
        } else if (postMente == null && postData == null && settingsRows != null) {
            records = settingsRows;
        }

        // When settingsRows is null none of the branches above runs, so records stays the fuel
        // list alone and maintenance rows are not added.
        if (records == null && postMente == null) return;

        // 外部CSVを作成する場合
        writeFile(records, createExportFile(exportFileName));

    }

    /**
     * When submitted through AsyncExecutor.execute, this runs on a pool thread, keeping the
     * database reads and file write off the main thread.
     */
    public void run() {
        export(fileName);
    }
}
