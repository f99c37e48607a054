/*
 * Lets the user change the date part of a record's "date time" timestamp while the time part stays
 * as it was. The picker starts at the stored date. onDateChanged rebuilds the timestamp field on
 * each change. OK writes it into the shared argument Bundle and opens RecordTimePickerDialog with
 * that Bundle.
 */
package fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;

public class RecordDatePickerDialog extends DialogFragment implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private AlertDialog.Builder dialogBuilder;
    private Bundle arguments;
    private String timestamp;
    private String timePart;
    private int mode = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();
        if (arguments != null) {
            // The timestamp must have the form "yyyy-MM-dd time", a date and a time split by one
            // space, because the parsing below depends on it.
            timestamp = arguments.getString("TIMESTAMP");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.record_date_picker_title));
        dialogBuilder.setMessage(getResources().getString(R.string.record_date_picker_message));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.record_date_picker_ok), this); // -1
        dialogBuilder.setNegativeButton(getResources().getString(R.string.calculator_dialog_delete), this); // -2

        /**
         * date pickerをダイアログに組み込む
         * */
        LayoutInflater inflater = LayoutInflater.from(getActivity()); // View設定
        View view = inflater.inflate(R.layout.dialog_record_date, null);
        DatePicker picker = view.findViewById(R.id.record_date_pick);

        // ============================
        // 初期表示する日時
        // ============================

        // 年
        int year = Integer.parseInt(timestamp.split(" ")[0].split("-")[0]);

        // 月
        int monthOfYear  = Integer.parseInt(timestamp.split(" ")[0].split("-")[1]);

        // 日
        int dayOfMonth = Integer.parseInt(timestamp.split(" ")[0].split("-")[2]);

        // 時間
        timePart = timestamp.split(" ")[1];

        // DatePicker months run 0 to 11, so a stored month of 03 starts the picker at index 2;
        // onDateChanged adds the 1 back.
        picker.init(year, monthOfYear - 1, dayOfMonth, this); // 月は０ベースなのでー１

        dialogBuilder.setView(view);

        // With cancelling off, back or an outside touch doesn't close the dialog; only the two
        // buttons do.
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
        if (which == DialogInterface.BUTTON_POSITIVE) { // -1: ok
            Log.v("timestamp_edit", "" + timestamp);
            // If the date was never changed, the original timestamp is written back as it was.
            // putString changes the Bundle the caller also holds.
            arguments.putString("TIMESTAMP", timestamp);

            RecordTimePickerDialog timeDialog = new RecordTimePickerDialog();
            timeDialog.setArguments(arguments);
            timeDialog.show(getFragmentManager().beginTransaction(), "rireki_dialogFragment_record_2_time");
            // The time dialog is shown first and this one is dismissed afterwards, so the Bundle
            // travels on to the next step.
            dismiss();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) { // -2: cancel
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Log.v("onDateChanged", "" + year + " " + (month + 1) + " " + dayOfMonth);

        // 日付だけ変更し、時刻はそのまま残す
        timestamp = String.format("%d-%02d-%02d %s", year, (month + 1), dayOfMonth, timePart);
    }
}
