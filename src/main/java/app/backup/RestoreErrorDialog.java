package app.backup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * Tells the user the selected file cannot be restored and shows its name.
 */
public class RestoreErrorDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder alertBuilder;

    private String fileName;
    private int selectedId;
    private String selectedMenuName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingsStore settingsStore = new SettingsStore(getActivity());
        selectedId = settingsStore.getId();
        selectedMenuName = settingsStore.getMenuName(selectedId);
        alertBuilder = new AlertDialog.Builder(getActivity());
        //アラートダイアログのタイトルを設定します
        alertBuilder.setTitle("エラー");
        String message ="この" +
                "ファイルでは復元できません。正しいバックアップファイルを選択してください。" + "\n" + "\n" + "[ファイル名]" + "\n" + fileName;

        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("OK", this);

        return alertBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * The name is kept only in a field, not in the arguments, so it is null again after the
     * fragment is recreated.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
