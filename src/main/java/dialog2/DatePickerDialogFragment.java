/*
 * Lets the user pick a new date for one record, starting from the record's stored timestamp. On OK
 * it writes the new timestamp to the database, moves the top activity's year and month pages to
 * that date and refreshes the activity. onCreateDialog reads TIMESTAMP and NO from the arguments
 * and must run before onClick, which uses the picker, the record number and the time of day kept
 * from the old timestamp.
 */
package dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class DatePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;
    private String timestamp;
    private Bundle args;
    private int recordNo;
    private DatePicker picker;
    // "99:99:99" marks a time not set yet; it stays when no timestamp is given.
    private String time = "99:99:99";
    private int year;
    private int month;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.args = this.getArguments();
        if (this.args != null) {
            this.timestamp = this.args.getString("TIMESTAMP", "");
            // NO arrives as a string, so a missing key gives record number -1 and non-numeric text
            // throws NumberFormatException.
            this.recordNo = Integer.parseInt(this.args.getString("NO", "-1"));
        }
        this.builder = new AlertDialog.Builder(this.getActivity());
        this.builder.setTitle(getResources().getString(R.string.select_date_title));
        this.builder.setPositiveButton("OK", this);
        this.builder.setNegativeButton(getResources().getString(R.string.dialog_close_button), this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.date_picker_dialog_title, null);
        this.picker = contentView.findViewById(R.id.datePickerDialog);
        if (!TextUtils.isEmpty(this.timestamp)) {
            // Expects a timestamp shaped like yyyy-MM-dd HH:mm:ss. The first ten characters give
            // year, month and day, and the text after the first space is kept as the time.
            // DatePicker months are zero-based, so month 4 is set as 3.
            String[] dateparts = this.timestamp.substring(0, 10).split("-");
            this.year = Integer.parseInt(dateparts[0]);
            this.month = Integer.parseInt(dateparts[1]);
            int day = Integer.parseInt(dateparts[2]);
            this.picker.updateDate(this.year, this.month -1, day);
            this.time = this.timestamp.split(" ")[1];
        }
        this.builder.setView(contentView);
        return this.builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {   //OK
            int year = this.picker.getYear();
            // getMonth is zero-based, so 1 is added back before formatting: month index 0 becomes
            // 01. With no timestamp given, the time part stays 99:99:99.
            int month = this.picker.getMonth() + 1;
            int day = this.picker.getDayOfMonth();
            this.timestamp = String.format("%d-%02d-%02d %s", year, month, day, this.time);
            // Also writes the new timestamp into the arguments Bundle, which RecordActionsDialog
            // passed on, so that Bundle holds the saved value.
            this.args.putString("TIMESTAMP", this.timestamp);

            new GasolineCostDatabase(this.getActivity()).updateFoodField(this.recordNo, "TIMESTAMP", this.timestamp);
            Activity_1_top topActivity = (Activity_1_top) this.getActivity();
            SettingsStore settings = new SettingsStore(topActivity);
            settings.setYearPager(year);
            settings.setMonthPager(month);
            topActivity.refreshContent();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {   //Cancel
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
