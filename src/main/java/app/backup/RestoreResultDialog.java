/*
 * Shows the restore-complete alert with the restored row count read from the fragment arguments;
 * its close button hands control back to the hosting restore file-select activity.
 */
package app.backup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.model_change.ModelChange_Restore_R2_1_Activity_FileSelect;

// インポート（バックアップ・復元）完了のダイアログ
public class RestoreResultDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder builder;
    private Bundle args;
    private int importCount;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        args = getArguments();
        if (args != null) {
            // A missing arguments bundle or a missing COUNT_IMPORT key leaves the count at 0.
            importCount = args.getInt("COUNT_IMPORT", 0);
        }

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("復元を完了しました");
        builder.setMessage("[復元できたデータ件数] " + importCount);
        builder.setPositiveButton("閉じる", this);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The cast assumes the host is ModelChange_Restore_R2_1_Activity_FileSelect, which holds
        // when RestoreTask shows this dialog through that activity's fragment manager.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((ModelChange_Restore_R2_1_Activity_FileSelect) getActivity()).onClick_Close(null);
        }
    }
}
