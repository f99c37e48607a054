package dialog3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import O1.b_2;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 * Last confirmation before all data for one car slot is removed. It reads NAME and POSITION from
 * its arguments.
 */
public class DeleteCarConfirmDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    private Bundle args;
    private b_2 dialogBuilder;
    private String carName;
    private int position;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // ダイアログに渡された名前を取得
        args = C();
        // Without arguments both fields keep their defaults: carName is null, which the message
        // shows as "null", and position is 0.
        if (args!=null){
            carName = args.getString("NAME", "");
            position = args.getInt("POSITION", 999);
        }

        dialogBuilder = new b_2(x());

        // Set the title
        dialogBuilder.m("データ消去");

        // Set the message
        dialogBuilder.u("以下の車のデータをすべて消去します。\n[車の名前] " + carName);


        // Add "positive" dialog button
        dialogBuilder.y(Y().getString(R.string.dialog_ok),this);

        // Add "negative" dialog button
        dialogBuilder.v(Y().getString(R.string.dialog_cancel), this);

        // Prevent outer taps
        n2(false);

        return dialogBuilder.a();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Toast.makeText(x(),"delete",Toast.LENGTH_SHORT).show();
                GasolineCostDatabase  DbHelper = new GasolineCostDatabase(x());
                // position is the list index from CarPickerDialog, used here as the id to delete.
                // The host activity is refreshed afterwards.
                DbHelper.deleteAllById(position);
                ((Activity_1_top) x()).refreshContent();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                Toast.makeText(x(),"Cancel",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
