/*
 * Lets the user pick a text file in the system picker and restore from it if its display name
 * contains "GasolineModelChange". The path runs from onClick_FileSelect to onActivityResult, then
 * to readFileName, which opens RestoreConfirmDialogFragment or an error dialog. On OK that dialog
 * calls back into restoreFromFile, which uses readRecords to parse the CSV and hands the rows to
 * RestoreTask. The fileName field links these steps: readFileName sets it, and restoreFromFile
 * later passes it to the error dialog or the task.
 */
package tormetec.tokyo.gasoline_cost_record.model_change;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.backup.RestoreErrorDialog;
import app.backup.RestoreTask;
import au.com.bytecode.opencsv.CSVReader;
import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.R;

public class ModelChange_Restore_R2_1_Activity_FileSelect extends BaseActivity {
    /**
     * The code is sent with the picker launch and checked in onActivityResult, so results from any
     * other launch are ignored.
     */
    private int requestCode = 2552;
    /**
     * Empty until readFileName runs; restoreFromFile reads it, so it holds the display name of the
     * last picked file.
     */
    private String fileName = "";
    // ファイル選択後のコールバック
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled picker or a result without data does nothing, so the screen simply stays
        // open.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    readFileName(uri);
                }
            }
        }
    }
    public void onClick_Close(View view) {
        finish();
    }
    // ファイル選択アクティビティの起動
    public void onClick_FileSelect(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent,"Select"), requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modelchange_restore_select_file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void readFileName(Uri uri) {

        ContentResolver resolver = getContentResolver();
        // A null projection returns all columns; only DISPLAY_NAME is read, from the first row. A
        // null or empty cursor shows no dialog at all.
        Cursor cursor = resolver.query(uri, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                // The check is a case-sensitive substring match on the display name:
                // "GasolineModelChange_backup.csv" leads to the confirm dialog, while
                // "records.csv" leads to the error dialog.
                boolean isModelChangeBackup = fileName.contains("GasolineModelChange");
                if(isModelChangeBackup) {
                    RestoreConfirmDialogFragment restoreConfirmDialogFragment = new RestoreConfirmDialogFragment();
                    restoreConfirmDialogFragment.setFileUri(uri);
                    restoreConfirmDialogFragment.setFileName(fileName);
                    restoreConfirmDialogFragment.show(getSupportFragmentManager(), "Scroling_ModelChange_Restore_R2_2_FileDialogFragment");
                } else {
                    // エラーダイアログ表示
                    RestoreErrorDialog restoreErrorDialog = new RestoreErrorDialog();
                    restoreErrorDialog.setFileName(fileName);
                    restoreErrorDialog.show(getSupportFragmentManager(), "error");
                }
            }
        } finally {
            // The finally block closes the cursor even if showing a dialog throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 本来は、メインスレッドで、この処理を呼び出してはいけない。
    protected void restoreFromFile(Uri uri, int id) {
    // CSVファイルの読み込み
        ArrayList<String[]> recArray = readRecords(uri);
        if (recArray == null) { // 読めなかったファイルからは復元しない
            RestoreErrorDialog restoreErrorDialog = new RestoreErrorDialog();
            restoreErrorDialog.setFileName(fileName);
            restoreErrorDialog.show(getSupportFragmentManager(), "error");
            return;
        }

        // 2.登録処理
        ProgressBar progress = findViewById(R.id.progressBar);
        // The progress bar and percent label from this layout are passed to RestoreTask together
        // with the parsed rows and the file name.
        TextView mPercent = findViewById(R.id.percent);
        RestoreTask restoreTask = new RestoreTask(progress, mPercent, recArray, this, fileName);
        // The task runs with an empty Integer array; all its input comes through the constructor.
        restoreTask.execute(new Integer[0]);
    }

    /**
     * Reads the whole file into memory as UTF-8 CSV rows. On a missing file or a read error, the
     * error is logged and null is returned, so that no part of the file is restored.
     */
    ArrayList<String[]> readRecords(Uri uri) {
        // An empty file yields an empty list rather than null, so the error dialog is skipped and
        // RestoreTask still starts, with zero rows.
        ArrayList<String[]> recArray = new ArrayList<String[]>();
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            CSVReader csvReader = new CSVReader(inputStreamReader);

            String[] rec;
            while ((rec = csvReader.readNext()) != null) {
                recArray.add(rec);
            }
            csvReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return recArray;
    }
}
