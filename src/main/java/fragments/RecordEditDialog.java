/*
 * Edits the litres, cost and distance of a record in three text boxes. The Bundle it gets comes
 * through the date and time pickers. On Done it writes all three values into that Bundle. If any
 * value is empty, it shows a toast and opens a fresh copy of itself with the same Bundle.
 * Otherwise it passes the Bundle to RirekiDetailDialogFragment.
 */
package fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.rireki.RirekiDetailDialogFragment;

public class RecordEditDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private Bundle arguments;
    private AlertDialog.Builder dialogBuilder;
    private String timestamp, fuelLiters, fuelCost, distance;
    private EditText litersInput, costInput, distanceInput;
    private int mode = 1;

    /**
     * Relaunch The Dialog
     */
    private void relaunch(Bundle arguments) {
        // A new instance is needed because a click on an AlertDialog button closes the current
        // dialog. Its Bundle already holds what the user typed, so the new boxes show that input
        // again.
        RecordEditDialog dialog = new RecordEditDialog();
        dialog.setArguments(arguments);
        dialog.show(getFragmentManager(), "rireki_dialogFragment_record_3_edit");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();

        if (arguments != null) {
            // TIMESTAMP is read but not shown in this dialog; it stays in the Bundle for the
            // dialogs that follow.
            timestamp = arguments.getString("TIMESTAMP");
            fuelLiters = arguments.getString("FOOD1");
            fuelCost = arguments.getString("FOOD2");
            distance = arguments.getString("FOOD3");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setPositiveButton(getResources().getString(R.string.calculator_dialog_done), this); // -1
        dialogBuilder.setNegativeButton(getResources().getString(R.string.calculator_dialog_delete), this); // -2

        /**
         * 引数編集用テキストボックスをダイアログに組み込む
         */
        LayoutInflater inflater = LayoutInflater.from(getActivity()); // View設定
        View view = inflater.inflate(R.layout.dialog_edittext, null);
        litersInput = view.findViewById(R.id.memo_textbox);
        costInput = view.findViewById(R.id.cost_input);
        distanceInput = view.findViewById(R.id.distance_input);

        // A box is filled only when there is a value, so a null or empty entry keeps the layout's
        // own initial text.
        if (!TextUtils.isEmpty(fuelLiters)) litersInput.setText(fuelLiters);
        if (!TextUtils.isEmpty(fuelCost)) costInput.setText(fuelCost);
        if (!TextUtils.isEmpty(distance)) distanceInput.setText(distance);

        dialogBuilder.setView(view);

        // With cancelling off, the dialog closes only through its buttons, so the edit flow isn't
        // left half done by a back press.
        setCancelable(false);

        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Dialogで選択されたボタンにより処理を分ける
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) { // -1: done
            // These locals hide the fields of the same names, so the fields keep the values from
            // creation.
            String fuelLiters = litersInput.getText().toString();
            String fuelCost = costInput.getText().toString();
            String distance = distanceInput.getText().toString();

            if (arguments != null) {
                // The values are stored before they are checked, so a relaunch after a failed
                // check still shows the user's partial input.
                arguments.putString("FOOD1", fuelLiters);
                arguments.putString("FOOD2", fuelCost);
                arguments.putString("FOOD3", distance);
            }

            // The fields are checked in order: litres, then cost, then distance. The first empty
            // one shows a toast and relaunches; the text is not checked to be a number.
            if (TextUtils.isEmpty(fuelLiters)) {
                // 給油量
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                this.relaunch(arguments); /** recall the dialog box */
            } else if (TextUtils.isEmpty(fuelCost)) {
                // 金額
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                this.relaunch(arguments); /** recall the dialog box */
            } else if (TextUtils.isEmpty(distance)) {
                // 走行距離
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                this.relaunch(arguments); /** recall the dialog box */
            } else {
                // 引数付きのダイアログ起動
                RirekiDetailDialogFragment detailDialog = new RirekiDetailDialogFragment();
                // The detail dialog gets the whole Bundle, including the timestamp set by the
                // pickers.
                detailDialog.setArguments(arguments);
                detailDialog.show(getFragmentManager(), "rirekiDialogFragmentRecord4Dicision");
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) { // -2: cancel
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
