/*
 * Lets the user pick a date for a record and then either writes it to the stored record or passes
 * it on to the shop-name step. onCreateDialog reads the arguments bundle, presets the DatePicker
 * from TIMESTAMP when one is present, and routes both buttons to onClick. On the positive button,
 * onClick formats the picked date as a midnight timestamp and stores it in the same bundle under
 * TIMESTAMP. Then, depending on UPDATE_DATE, it either updates the record and refreshes
 * Activity_1_top, or opens ShopNameDialog with that bundle.
 */
package recordentry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class DateEditDialog extends DialogFragment
		implements DialogInterface.OnClickListener {

    /**
     * Assigned in onCreateDialog and read in onClick, so the click handling depends on the dialog
     * having been built first.
     */
    private DatePicker datePicker;

    private AlertDialog.Builder builder;
    /**
     * timestamp keeps the value that arrived in the arguments, while selectedDate holds the newly
     * picked one; onClick hands both to updateMenteTimestamp.
     */
    private String selectedDate, timestamp, type, keyId, shop;
    /**
     * A value of 1 takes the direct-update path; any other value, including the default 0,
     * continues the new-entry chain.
     */
    private int updateFlag;
    private Bundle arguments;

    @Override
    public Dialog onCreateDialog(Bundle b) {

        arguments = getArguments();

        // Without a bundle, an empty one is created so that onClick can still put TIMESTAMP into
        // it; the fields read below stay null.
        if (arguments == null) {
            arguments = new Bundle();
        } else {
            type = arguments.getString("TYPE");
            keyId = arguments.getString("KEY_ID");
            updateFlag = arguments.getInt("UPDATE_DATE", 0);
            shop = arguments.getString("SHOP", "");
            timestamp = arguments.getString("TIMESTAMP", "");
        }

        builder = new AlertDialog.Builder(getActivity());

        String title = getResources().getString(R.string.edit) + " " + type;
        builder.setTitle(title);
        // 次画面・リセット
        if (TextUtils.isEmpty(timestamp)) {
            builder.setPositiveButton(getResources().getString(R.string.to_next), this);
        } else {
            builder.setPositiveButton(getResources().getString(R.string.reset), this);
        }
        String cancel = getResources().getString(R.string.cancel);

        builder.setNegativeButton(cancel, this);

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_date_edit, null);

        datePicker = view.findViewById(R.id.datePicker);

        if (!TextUtils.isEmpty(timestamp)) {
            // Only the first ten characters, the year-month-day part, are used; splitting them on
            // dashes gives three numeric strings.
            String dateString = timestamp.substring(0, 10);

            String[] splits = dateString.split("-");

            // DatePicker months are zero-based, so the stored month is lowered by one here and
            // raised again in onClick; for example, "03" becomes index 2.
            datePicker.updateDate(Integer.parseInt(splits[0]), Integer.parseInt(splits[1])-1, Integer.parseInt(splits[2]));

        }

        builder.setView(view);

        return builder.create();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            String format;

            format = "%d-%02d-%02d %s";

            // Zero-pads month and day so the result has the same ten-character prefix that
            // onCreateDialog parses; for example, month index 2 and day 7 become "03" and "07",
            // and the time part is always 00:00:00.
            selectedDate = String.format(format,
                    datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    "00:00:00");

                if (arguments == null) {
                    new Bundle();
                }

                // Putting the date into the shared bundle is what carries it to ShopNameDialog and
                // the later steps.
                arguments.putString("TIMESTAMP", selectedDate);

                // データ更新 -----------------------------------------------
                GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

                if (updateFlag == 1) {
                    db.updateMenteTimestamp(timestamp, selectedDate, shop, keyId);

                    ((Activity_1_top) getActivity()).refreshContent();
                } else {
                    // The new-entry chain continues with the same bundle, now holding the picked
                    // TIMESTAMP.
                    ShopNameDialog shopNameDialog = new ShopNameDialog();
                    shopNameDialog.setArguments(arguments);

                    shopNameDialog.show(getParentFragmentManager().beginTransaction(), "edit");
                }

                this.dismiss();
            }

    }
}
