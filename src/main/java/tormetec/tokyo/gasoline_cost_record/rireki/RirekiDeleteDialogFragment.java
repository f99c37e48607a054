/*
 * Confirms deletion of one history record. The record number and timestamp come from the "NO" and
 * "TIMESTAMP" arguments. On OK it deletes the row by number and makes the host RirekiActivity
 * reload the list for the record's day; on Cancel it only shows a toast.
 */
package tormetec.tokyo.gasoline_cost_record.rireki;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;

public class RirekiDeleteDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder dialog;
    private GasolineCostDatabase dbHelper;
    private String no, timestamp;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dbHelper = new GasolineCostDatabase(getActivity());
        // 引数を取得してメンバに格納
        Bundle arguments = getArguments();
        // Without arguments, no and timestamp stay null.
        if (arguments != null) {
            this.no = arguments.getString("NO");
            this.timestamp = arguments.getString("TIMESTAMP");
        }
        dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getResources().getString(R.string.delete_dialog_title));
        dialog.setMessage(getResources().getString(R.string.delete_dialog_message));
        dialog.setPositiveButton(getResources().getString(R.string.delete_ok), this);
        dialog.setNegativeButton(getResources().getString(R.string.delete_ng), this);
        return dialog.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch(which){
            case DialogInterface.BUTTON_POSITIVE:
                Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
                // The row is deleted by its number, and no is passed as it is.
                dbHelper.deleteFoodMemo(no);
                // The timestamp must have at least 10 characters or substring throws; its first 10
                // characters become the day passed to showRirekiList.
                timestamp = timestamp.substring(0, 10);
                ((RirekiActivity)getActivity()).showRirekiList(timestamp);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
