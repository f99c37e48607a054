/*
 * Shows an error dialog saying the selected file cannot be used for restoring, followed by the
 * file name. The caller sets the name with setFileName before showing the dialog.
 * onSaveInstanceState writes the name out, and onCreateDialog reads it back when the dialog is
 * rebuilt. The OK button's handler is empty, so it only closes the dialog.
 */
package app.backup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RestoreErrorDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder alertBuilder;

    private String fileName;
    private int selectedId;
    private String selectedMenuName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) { // recreated, e.g. after a rotation
            fileName = savedInstanceState.getString("FILE_NAME");
        }
        // Reads the stored id and looks up the matching menu name into fields when the dialog is
        // built.
        SettingsStore settingsStore = new SettingsStore(getActivity());
        selectedId = settingsStore.getId();
        selectedMenuName = settingsStore.getMenuName(selectedId);
        alertBuilder = new AlertDialog.Builder(getActivity());
        //アラートダイアログのタイトルを設定します
        alertBuilder.setTitle("エラー");
        // If setFileName was never called and there is no saved state, string concatenation prints
        // "null" as the file name.
        String message ="この" +
                "ファイルでは復元できません。正しいバックアップファイルを選択してください。" + "\n" + "\n" + "[ファイル名]" + "\n" + fileName;

        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("OK", this);

        return alertBuilder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read at the top of onCreateDialog under the same "FILE_NAME" key.
        outState.putString("FILE_NAME", fileName);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * The name is kept in a field and in the saved state, so a recreated dialog shows it
     * again.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
