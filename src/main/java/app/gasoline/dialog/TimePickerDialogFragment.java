/*
 * Shows a 24-hour time picker, preset from the time part of the "TIMESTAMP" argument. On OK it
 * replaces only the time, sets the seconds to 00, keeps the date part, and passes the bundle to
 * editor.RecordDecisionDialog. Cancel shows a toast. The timestamp must contain a date and a time
 * separated by a space, as DatePickerDialogFragment writes it, including its "99:99:99"
 * placeholder for a time not yet set.
 */
package app.gasoline.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;

public class TimePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private int style = 1;
    private Bundle arguments;
    private AlertDialog.Builder dialogBuilder;
    private String timestamp;
    private String timePart;
    private String datePart;
    private TimePicker timePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        arguments = getArguments();
        if (arguments != null) {
            timestamp = arguments.getString("TIMESTAMP");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("時刻");
        dialogBuilder.setMessage(getResources().getString(R.string.time_picker_description));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok_message), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_message), this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.timepicker_clock_view, null);

        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);

        // The date text before the space is kept as it is and put back unchanged in onClick.
        datePart = timestamp.split(" ")[0];
        timePart = timestamp.split(" ")[1];

        // "99:99:99" marks a time that has not been set
        if (!timePart.equals("99:99:99")) {
            // Only the hour and minute fields are read; any seconds in the stored time are
            // ignored.
            int hour = Integer.parseInt(timePart.split(":")[0]);
            int minute = Integer.parseInt(timePart.split(":")[1]);
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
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

            int hour = timePicker.getHour();
            int minute = timePicker.getMinute();

            // Hour 9 and minute 5 give "<date> 09:05:00"; this also replaces the unset placeholder
            // with a real time.
            timestamp = String.format("%s %02d:%02d:00", datePart, hour, minute);
            arguments.putString("TIMESTAMP", timestamp);

            editor.RecordDecisionDialog fragment = new editor.RecordDecisionDialog();
            fragment.setArguments(arguments);
            // The same argument bundle, now holding the new timestamp, is handed on, so any other
            // values it carries reach RecordDecisionDialog unchanged.
            fragment.show(getFragmentManager().beginTransaction(), "dicision");
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {

            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
