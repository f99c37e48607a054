/*
 * Lets the user change the time of day of one stored record while keeping its date. onCreateDialog
 * splits the timestamp at its space, keeps the date part and, unless the time is the unset marker,
 * sets the 24-hour TimePicker to the stored hour and minute. onClick rebuilds the timestamp from
 * the kept date and the picked time, saves it under TIMESTAMP and refreshes the host
 * Activity_1_top.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class TimeEditDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder alertBuilder;

    private TimePicker timePicker;

    private Bundle arguments;

    private String timestamp;

    private String dateText;

    private String timeText;

    private int recordNo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();

        if (arguments != null) {
            timestamp = arguments.getString("TIMESTAMP");
            // A missing NO gives -1; non-integer text makes parseInt throw.
            recordNo = Integer.parseInt(arguments.getString("NO", "-1"));
        }

        alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setPositiveButton("OK", this);
        alertBuilder.setNegativeButton(getResources().getString(R.string.button_back), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_edit_time, null);

        timePicker = view.findViewById(R.id.ec_timePicker);
        timePicker.setIs24HourView(true);

        // The timestamp must be non-null and contain a space, or these lines throw; the date part
        // is reused unchanged in onClick.
        dateText = timestamp.split(" ")[0];
        timeText = timestamp.split(" ")[1];

        // "99:99:99" leaves the picker at its default time
        if(!timeText.equals("99:99:99")){
            int h = Integer.parseInt(timeText.split(":")[0]);
            int m = Integer.parseInt(timeText.split(":")[1]);
            int s = Integer.parseInt(timeText.split(":")[2]);
            timePicker.setHour(h);
            timePicker.setMinute(m);
        }

        alertBuilder.setView(view);
        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            int h = timePicker.getHour();
            int m = timePicker.getMinute();

            //reset timestamp
            timestamp = String.format("%s %02d:%02d:00", dateText, h, m);

            //update database
            new GasolineCostDatabase(getActivity())
                    .updateFoodField(recordNo, "TIMESTAMP", timestamp);

            ((Activity_1_top) getActivity()).refreshContent();
        }
    }
}
