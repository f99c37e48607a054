package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;
import ui.dialog.DeleteRecordDialog;

/**
 * Edit/delete menu of one labour-fee (工賃) row of the year sheet.
 * Positive deletes (DeleteRecordDialog), neutral edits (RecordEditDialogFragment), both with the
 * row's Bundle (NO, KEY_ID, CONTENT, PRICE, UPDATE).
 */
public class LaborEditorFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder builder;
    private Bundle args;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // args must carry TIMESTAMP of at least 10 characters, as the sheet's rows do.
        args = getArguments();
        String date = args.getString("TIMESTAMP").substring(0, 10);
        String shop = args.getString("SHOP");
        String content = args.getString("CONTENT");
        String price = args.getString("PRICE", "");

        String formattedPrice = "";
        try {
            formattedPrice = String.format("%,d 円", (int) Float.parseFloat(price));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String message = "\n\n[年月日] " + date + "\n" + "[店名 業者名] " + shop + "\n"
                + "[作業内容] " + content + "\n" + "[工賃] " + formattedPrice + "\n";

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_operation));
        builder.setMessage(getResources().getString(R.string.confirm_delete) + message);

        builder.setPositiveButton(getResources().getString(R.string.delete), this);
        builder.setNegativeButton(getResources().getString(R.string.delete_ng), this);
        builder.setNeutralButton("編集", this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 削除
            DeleteRecordDialog deleteRecordDialog = new DeleteRecordDialog();
            deleteRecordDialog.setArguments(args);
            deleteRecordDialog.show(getParentFragmentManager(), "delete");

        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // 編集: UPDATE 1 makes RecordEditDialogFragment update the row given by NO
            RecordEditDialogFragment recordEditDialogFragment = new RecordEditDialogFragment();
            recordEditDialogFragment.setArguments(args);
            recordEditDialogFragment.show(getParentFragmentManager(), "techFee3Content");
        }
    }
}
