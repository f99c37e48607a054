/*
 * Shows a confirmation dialog that cannot be dismissed by back press or an outside touch. It names
 * the backup file about to be written and the app's external files directory. onCreateDialog
 * builds the file name once and keeps it in the fileName field, and onClick reads that same field.
 * On confirm, the name and the host activity go to an ExportRunnable run through AsyncExecutor. On
 * cancel, a short toast appears.
 */
package app.backup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.export.AsyncExecutor;
import app.export.ExportRunnable;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class BackupFileDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder alertBuilder;
    private Bundle args;
    private StringBuilder fileName;
    private String storage;
    private View detailView;
    private SharedPreferences prefs;

    private Bundle dataBuilder = new Bundle();

    /**
     * Formats the current time with the default locale and time zone as eight digits, an
     * underscore and four digits. Minute resolution means two dialogs opened within the same
     * minute get the same file name.
     */
    public static String createTimestamp() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
        long now = System.currentTimeMillis();
        return sdf.format(new Date(now));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Log.v("ModelChange_3_dialog_dicision", "ModelChange_3_dialog_dicision");

        args = getArguments();
        if (args != null) {
            storage = args.getString("STORAGE");
        }

        alertBuilder = new AlertDialog.Builder(getActivity());
        // アラートダイアログのタイトルを設定します
        alertBuilder.setTitle(getResources().getString(R.string.backup_exec_title));
        alertBuilder.setPositiveButton(getResources().getString(R.string.backup_file_button_save), this);
        alertBuilder.setNegativeButton(getResources().getString(R.string.backup_file_button_cancel), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        detailView = inflater.inflate(R.layout.backup_easy_0_exec, null);
        TextView selectStorage = detailView.findViewById(R.id.message);

        StringBuilder content = new StringBuilder();

        // The name is the fixed prefix, then the timestamp, then ".txt", for example prefix +
        // "yyyyMMdd_HHmm" digits + ".txt".
        fileName = new StringBuilder();
        fileName.append("GasolineModelChange");
        fileName.append(createTimestamp());
        fileName.append(".txt");

        content.append("[ファイル名] " + "\n");
        content.append(fileName.toString());
        content.append("\n");
        content.append("\n");
        content.append("[保存先 内部ストレージ ] ");
        content.append("\n");

        String filepath;
        Context context = getActivity().getApplicationContext();
        File fileDir = context.getExternalFilesDir(null);

        // getExternalFilesDir(null) is the app-specific directory on shared storage, and the text
        // shown to the user ends with this path.
        String fileStorage = fileDir.getPath();
        content.append(fileStorage);
        content.append("\n");

        // StringBuilder concatenates through toString, so this is the directory, a separator and
        // the generated name.
        filepath = fileStorage + File.separator + fileName;

        if (dataBuilder != null) {
            dataBuilder.putString("FILE_NAME", fileName.toString());
            dataBuilder.putString("PATH", filepath);
        }

        selectStorage.setText(content.toString());

        alertBuilder.setView(detailView);
        // With cancel disabled, the dialog closes only through one of its two buttons, which
        // always routes the choice through onClick.
        setCancelable(false);
        // alert boxを作成して返します
        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The host activity must be Activity_1_top, or this cast throws ClassCastException.
            Activity_1_top parent = (Activity_1_top) getActivity();
            // Only the generated name is passed, not the full path built in onCreateDialog.
            AsyncExecutor.execute(new ExportRunnable(parent, fileName.toString()));
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
