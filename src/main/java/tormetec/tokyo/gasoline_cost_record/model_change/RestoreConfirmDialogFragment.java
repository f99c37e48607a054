/*
 * Confirmation dialog that shows the chosen backup file name and, on OK, calls the host activity's
 * restoreFromFile with the file URI and an id read from SettingsStore. setFileName and setFileUri
 * must be called before show. Both values are saved in the instance state, so a dialog recreated
 * by the framework still has them.
 */
package tormetec.tokyo.gasoline_cost_record.model_change;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RestoreConfirmDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {
    private int id;
    private String name, fileName;
    private AlertDialog.Builder dialog;
    private Uri uri;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) { // recreated, e.g. after a rotation
            fileName = savedInstanceState.getString("FILE_NAME");
            uri = savedInstanceState.getParcelable("FILE_URI");
        }
        // The id is read again from SettingsStore each time the dialog is built, and it is the
        // value later passed to restoreFromFile.
        SettingsStore dataStore = new SettingsStore(getActivity());
        id = dataStore.getId();
        name = dataStore.getMenuName(id);
        dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("確認");
        dialog.setMessage("以下のバックアップファイルから復元するにはOKをタップしてください。\n\n[ファイル名]\n" + fileName);
        dialog.setPositiveButton("OK", this);
        dialog.setNegativeButton("キャンセル", this);
        return dialog.create();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The framework recreates the fragment without calling the setters again, so these keys
        // are what onCreateDialog reads back.
        outState.putString("FILE_NAME", fileName);
        outState.putParcelable("FILE_URI", uri);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the positive button is handled; Cancel just dismisses the dialog.
        switch(which){
            case DialogInterface.BUTTON_POSITIVE:
                // The cast requires the host to be ModelChange_Restore_R2_1_Activity_FileSelect;
                // any other host throws ClassCastException.
                ModelChange_Restore_R2_1_Activity_FileSelect act = (ModelChange_Restore_R2_1_Activity_FileSelect)getActivity();
                act.restoreFromFile(uri, id);
                break;
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUri(Uri uri) {
        this.uri = uri;
    }
}
