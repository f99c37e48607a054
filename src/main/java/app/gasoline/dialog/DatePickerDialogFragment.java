/*
 * Shows a date picker inside an alert dialog, preset from the "TIMESTAMP" argument when one is
 * given. On OK it rebuilds the timestamp from the picked date and the time of day it kept from the
 * input. It then hands the whole argument bundle on to editor.RecordDecisionDialog. The time part
 * is carried through unchanged, so a given timestamp must have the form "yyyy-MM-dd HH:mm:ss",
 * with a space before the time.
 */
package app.gasoline.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;

public class DatePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private int style = 1;
    private Bundle arguments;
    private AlertDialog.Builder dialogBuilder;
    private DatePicker datePicker;
    private String timestamp;
    // "99:99:99" marks a time not set yet; it stays when no timestamp is given.
    private String time = "99:99:99";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A missing argument bundle is replaced by an empty one, so onClick always has a bundle to
        // write into; timestamp then stays null, and TextUtils.isEmpty treats null as empty, so
        // the picker keeps its own default date.
        arguments = getArguments();
        
        if (arguments == null) {
            arguments = new Bundle();
        } else {
            timestamp = arguments.getString("TIMESTAMP", "");
        }
     

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("年月日");
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok_message), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_message), this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker_calendar_view, null);
        
        datePicker = view.findViewById(R.id.datePicker);
        
        if(!TextUtils.isEmpty(timestamp)){
            // timestamp is "yyyy-MM-dd HH:mm:ss"
            String parts[] = timestamp.substring(0,10).split("-");
            // DatePicker months are zero-based, so a month part of "07" becomes 6 here.
            datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        
            // The text after the space is stored so that onClick writes back the same time with
            // only the date changed.
            time =  timestamp.split(" ")[1];
        }
        dialogBuilder.setView(view);
        
        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            // The month is turned back to one-based and zero-padded: getMonth() 6 with day 5 gives
            // "-07-05", followed by the kept time.
            timestamp = String.format("%d-%02d-%02d %s", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), time);
            arguments.putString("TIMESTAMP", timestamp);
            
            editor.RecordDecisionDialog fragment = new editor.RecordDecisionDialog();
            fragment.setArguments(arguments);
            fragment.show(getParentFragmentManager().beginTransaction(), "dicision");
        }
    }
}
