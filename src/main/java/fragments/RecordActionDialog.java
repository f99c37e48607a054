/*
 * Shows one stored fuel record (date, time, litres, cost, cumulative distance) in an alert dialog
 * with delete, cancel and edit buttons. The record arrives as the argument Bundle, the same map
 * the list row holds. Delete hands that Bundle to RirekiDeleteDialogFragment. Edit starts a chain
 * of dialogs that all share the Bundle: date picker, then time picker, then RecordEditDialog. Each
 * step writes its changes into the Bundle before passing it on.
 */
package fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.rireki.RirekiDeleteDialogFragment;

public class RecordActionDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private Bundle arguments;
    private AlertDialog.Builder dialogBuilder;
    private String recordNo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments is used without a null check here, because the substring calls below need
        // the TIMESTAMP value at once.
        arguments = getArguments();
        // timestamp needs at least 16 characters. Positions 0-10 give the date and 11-16 the HH:mm
        // time, and the empty default throws.
        String timestamp = arguments.getString("TIMESTAMP", "");
        String yearMonthDay = timestamp.substring(0, 10);
        String time = timestamp.substring(11, 16);
        // FOOD1 to FOOD3 hold litres, cost and distance as text, as the labels below show;
        // RecordEditDialog and the list rows use the same keys.
        String fuelText = arguments.getString("FOOD1", "");
        String costText = arguments.getString("FOOD2", "");
        String distanceText = arguments.getString("FOOD3", "");
        String id = arguments.getString("KEY_ID", "999999");

        /**
         * Format the result. */

        String fuel = "", cost = "", distance = "", summary = "";

        // 給油量 小数点以下は表示しない
        try {
            // The value is parsed as a float and cast to int, which truncates toward zero, so
            // "12.7" shows as "12 L" and "1234" as "1,234 L". Text that isn't a number is logged
            // and leaves the field empty.
            float fuelFloat = Float.parseFloat(fuelText);
            int fuelInt = (int) fuelFloat;
            fuel = String.format("%,d L", fuelInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 金額
        try {
            float costFloat = Float.parseFloat(costText);
            int costInt = (int) costFloat;
            cost = String.format("%,d 円", costInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 走行距離
        try {
            float distFloat = Float.parseFloat(distanceText);
            int distInt = (int) distFloat;
            distance = String.format("%,d km", distInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The two leading newlines set the record lines apart from the string-resource text they
        // are appended to in setMessage.
        summary += "\n" + "\n";
        summary += "[年月日] " + yearMonthDay + "\n";
        summary += "[時　刻] " + time + "\n";
        summary += "[給油量] " + fuel + "\n";
        summary += "[金　額] " + cost + "\n";
        summary += "[累計走行距離] " + distance + "\n";

        if (arguments != null) {
            // recordNo is read only when arguments exist, and it is null if the Bundle has no NO
            // key.
            recordNo = arguments.getString("NO");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(getResources().getString(R.string.record_2_dialog_title));
        dialogBuilder.setMessage(getResources().getString(R.string.tutorial_dialog_summary) + summary);

        dialogBuilder.setPositiveButton(getResources().getString(R.string.delete_ok), this); // -1
        dialogBuilder.setNegativeButton(getResources().getString(R.string.delete_ng), this); // -2
        dialogBuilder.setNeutralButton("編集", this); // -3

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
        // The comparison constants match the button ids noted above: -1 positive, -2 negative, -3
        // neutral.
        if (which == DialogInterface.BUTTON_POSITIVE) { // -1: delete
            RirekiDeleteDialogFragment dlg = new RirekiDeleteDialogFragment();
            // The same Bundle object is passed on, not a copy, so any later step that writes to it
            // also changes the record map the list holds.
            dlg.setArguments(arguments);
            dlg.show(getParentFragmentManager(), "delete");
        } else if (which == DialogInterface.BUTTON_NEGATIVE) { // -2: cancel
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        } else if (which == DialogInterface.BUTTON_NEUTRAL) { // -3 edit
            Toast.makeText(getActivity(), "編集", Toast.LENGTH_SHORT).show();
            // Editing begins with the date; the date picker passes the Bundle on to the time
            // picker after OK.
            RecordDatePickerDialog dateDialog = new RecordDatePickerDialog();
            dateDialog.setArguments(arguments);
            dateDialog.show(getParentFragmentManager(), "record_1_date");
        }
    }
}
