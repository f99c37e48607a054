/*
 * Lets the user change the calendar date of one stored record while keeping its time of day.
 * onCreateDialog reads the record number and timestamp from the arguments, splits the timestamp
 * into date parts for the DatePicker and keeps the time part aside. onClick joins the picked date
 * with that kept time, saves it under TIMESTAMP, stores the picked year and month in SettingsStore
 * and asks the host Activity_1_top to refresh.
 */
package dialog;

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
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class DateEditDialog  extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder alertBuilder;

    private DatePicker datePicker;

    private Bundle arguments;

    private String timestamp;

    // "99:99:99" marks a time not set yet; it stays when no timestamp is given.
    private String timeText = "99:99:99";

    private int recordNo;

    private int year;

    private int month;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();

        if (arguments != null) {
            timestamp = arguments.getString("TIMESTAMP", "");
            // NO arrives as a string; a missing key gives -1, and text that is not an integer
            // makes parseInt throw.
            recordNo = Integer.parseInt(arguments.getString("NO", "-1"));
        }

        alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setPositiveButton("OK", this);
        alertBuilder.setNegativeButton(getResources().getString(R.string.button_back), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_edit_date, null);

        datePicker = view.findViewById(R.id.ec_datePicker);

        if (!TextUtils.isEmpty(timestamp)) {
            //後半はtimeを分離
            String[] ym = timestamp.substring(0, 10).split("-");
            year = Integer.parseInt(ym[0]);
            month = Integer.parseInt(ym[1]);
            // DatePicker months start at 0, so month 4 read from the text is passed to the picker
            // as 3.
            datePicker.updateDate(year, month - 1, Integer.parseInt(ym[2]));

            // Everything after the first space is kept so that onClick can reattach it unchanged
            // to the new date.
            timeText = timestamp.split(" ")[1];
        }

        alertBuilder.setView(view);
        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            int y = datePicker.getYear();
            int m = datePicker.getMonth() + 1;
            int d = datePicker.getDayOfMonth();
            //reset timestamp
            timestamp = String.format("%d-%02d-%02d %s", y, m, d, timeText);
            //update arguments timestamp
            arguments.putString("TIMESTAMP", timestamp);
            //update database
            new GasolineCostDatabase(getActivity())
                    .updateFoodField(recordNo, "TIMESTAMP", timestamp);

            Activity_1_top activity = (Activity_1_top) getActivity();
            SettingsStore settingsStore = new SettingsStore(activity);
            // The picked year and month are stored before refreshContent runs, so they are in
            // place when the activity refreshes.
            settingsStore.setYearPager(y);
            settingsStore.setMonthPager(m);
            activity.refreshContent();
        }
    }
}
