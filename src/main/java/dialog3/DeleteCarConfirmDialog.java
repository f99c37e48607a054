/*
 * Asks the user to confirm erasing all data of the car named in the NAME argument. On OK it
 * deletes the database rows for the POSITION argument and tells the host activity to refresh. The
 * host must be Activity_1_top, because the OK path casts getActivity() to that class.
 */
package dialog3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class DeleteCarConfirmDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    private Bundle args;
    private AlertDialog.Builder dialogBuilder;
    private String carName;
    private int position;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // ダイアログに渡された名前を取得
        args = getArguments();
        if (args!=null){
            carName = args.getString("NAME", "");
            // A missing POSITION falls back to 999. With no arguments at all, position stays 0 and
            // carName stays null, so the message shows the text null.
            position = args.getInt("POSITION", 999);
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        // Set the title
        dialogBuilder.setTitle("データ消去");

        // Set the message
        dialogBuilder.setMessage("以下の車のデータをすべて消去します。\n[車の名前] " + carName);


        // Add "positive" dialog button
        dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_ok),this);

        // Add "negative" dialog button
        dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_cancel), this);

        // Prevent outer taps
        setCancelable(false);

        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Toast.makeText(getActivity(),"delete",Toast.LENGTH_SHORT).show();
                GasolineCostDatabase  dbHelper = new GasolineCostDatabase(getActivity());
                // position is used directly as the car id, so the delete targets the same slot
                // index the picker row came from. The activity refresh runs afterwards so the
                // screen reflects the delete.
                dbHelper.deleteAllById(position);
                ((Activity_1_top) getActivity()).refreshContent();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                Toast.makeText(getActivity(),"Cancel",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
