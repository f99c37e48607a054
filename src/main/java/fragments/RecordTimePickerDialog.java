/*
 * Lets the user change the hour and minute of a record's timestamp in a 24-hour TimePicker,
 * keeping the date part. The stored "date HH:mm:ss" is split in onCreateDialog to set the picker.
 * onTimeChanged rebuilds the timestamp with seconds set to 00. OK writes it into the shared Bundle
 * and opens RecordEditDialog.
 */
package fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;

public class RecordTimePickerDialog extends DialogFragment implements DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {
    private AlertDialog.Builder dialogBuilder;
    private Bundle arguments;
    private String timestamp;
    private String fuelLiters, fuelCost, distance, food4, food5, key;
    private String time, date;

    private int mode = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();

        if (arguments != null) {
            timestamp = arguments.getString("TIMESTAMP");
            fuelLiters = arguments.getString("FOOD1");
            fuelCost = arguments.getString("FOOD2");
            distance = arguments.getString("FOOD3");
            food4 = arguments.getString("FOOD4");
            food5 = arguments.getString("FOOD5");
            key = arguments.getString("KEY");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.record_time_picker_title));
        dialogBuilder.setMessage(getResources().getString(R.string.record_time_picker_message));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.record_date_picker_ok), this); // -1
        dialogBuilder.setNegativeButton(getResources().getString(R.string.calculator_dialog_delete), this); // -2

        /**
         * time pickerをダイアログに組み込む
         */
        LayoutInflater inflater = LayoutInflater.from(getActivity()); // View設定
        View view = inflater.inflate(R.layout.dialog_record_time, null);
        TimePicker picker = view.findViewById(R.id.record_time_pick);
        // The 24-hour view makes the hour value 0 to 23, the same range setHour and the HH field
        // use.
        picker.setIs24HourView(true);
        // The listener is set before setHour and setMinute, so any change events those calls raise
        // go through onTimeChanged as well.
        picker.setOnTimeChangedListener(this);

        /**
         * 初期表示する日時 */
        time = timestamp.split(" ")[1];
        date = timestamp.split(" ")[0];

        // The time must have three colon-separated parts: hour and minute go to the picker, and
        // seconds are parsed but not used. A time such as "HH:mm" makes the index [2] lookup
        // throw.
        int hour = Integer.parseInt(time.split(":")[0]);
        int minute  = Integer.parseInt(time.split(":")[1]);
        int second = Integer.parseInt(time.split(":")[2]);

        picker.setHour(hour);
        picker.setMinute(minute);

        dialogBuilder.setView(view);

        setCancelable(false);

        return dialogBuilder.create();
    }

    /**
     * Dialogで選択されたボタンにより処理を分ける
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) { // -1: ok
            Log.v("timestamp_edit", "" + timestamp);
            // If the time wasn't changed, the timestamp goes back unchanged with its original
            // seconds; otherwise it has seconds 00.
            arguments.putString("TIMESTAMP", timestamp);

            RecordEditDialog editDialog = new RecordEditDialog();
            editDialog.setArguments(arguments);
            // There is no explicit dismiss here; a click on an AlertDialog button closes the
            // dialog anyway.
            editDialog.show(getFragmentManager(), "rireki_dialogFragment_record_3_edit");
        } else if (which == DialogInterface.BUTTON_NEGATIVE) { // -2: cancel
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        // The date is the part taken at creation, and seconds are always 00; for example, hour 7
        // and minute 5 give "<date> 07:05:00".
        timestamp = String.format("%s %02d:%02d:00", date, hour, minute);
    }
}
