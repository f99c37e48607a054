/*
 * Lets the user change the time of day in one record's timestamp while keeping its date.
 * onCreateDialog splits TIMESTAMP at the space into date and time, and presets a 24-hour picker
 * unless the time is the 99:99:99 marker. On the positive button, onClick rebuilds the timestamp
 * from the kept date and the picked hour and minute. It then saves the timestamp and refreshes the
 * top activity's current week page.
 */
package dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class TimePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;
    private TimePicker timePicker;
    private String date;
    private String time;
    private String timestamp;
    private Bundle args;
    private int recordNo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.args = this.getArguments();
        if (this.args != null) {
            this.timestamp = this.args.getString("TIMESTAMP");
            this.recordNo = Integer.parseInt(this.args.getString("NO", "-1"));
        }

        this.builder = new AlertDialog.Builder(this.getActivity());
        this.builder.setTitle(this.getResources().getString(R.string.select_time_title));
        this.builder.setPositiveButton(this.getResources().getString(R.string.time_picker_positive_button), this);
        this.builder.setNegativeButton(this.getResources().getString(R.string.dialog_close_button), this);
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View contentView = inflater.inflate(R.layout.time_picker_dialog, null);
        this.timePicker = contentView.findViewById(R.id.timePickerDialog);
        this.timePicker.setIs24HourView(true);
        // TIMESTAMP must contain a space between date and time. Without arguments or without the
        // space, this line or the next one throws.
        this.date = this.timestamp.split(" ")[0];
        this.time = this.timestamp.split(" ")[1];
        // 99:99:99 marks an unset time, so the picker keeps its default. Otherwise hour and minute
        // come from HH:mm:ss, and seconds are not applied to the picker.
        if (!this.time.equals("99:99:99")) {
            int hour = Integer.parseInt(this.time.split(":")[0]);
            int minute = Integer.parseInt(this.time.split(":")[1]);
            int second = Integer.parseInt(this.time.split(":")[2]);
            this.timePicker.setHour(hour);
            this.timePicker.setMinute(minute);
        }

        this.builder.setView(contentView);
        return this.builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int hour = this.timePicker.getHour();
            int minute = this.timePicker.getMinute();
            // Seconds are always written as 00. For example, hour 9 and minute 5 give the time
            // part 09:05:00 after the kept date, replacing any earlier seconds or the 99:99:99
            // marker.
            this.timestamp = String.format("%s %02d:%02d:00", this.date, hour, minute);
            new GasolineCostDatabase(this.getActivity()).updateFoodField(this.recordNo, "TIMESTAMP", this.timestamp);

            ((Activity_1_top) this.getActivity()).refreshCurrentWeekPage();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
