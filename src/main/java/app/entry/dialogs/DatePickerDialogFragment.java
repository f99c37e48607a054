/*
 * First page of the entry flow: a date picker embedded in a container that writes the chosen date
 * into the shared argument bundle and then adds TimePickerDialogFragment in the same container.
 * onViewCreated loads the bundle and timestamp before setupViews wires up the picker and buttons.
 * The same Bundle object is passed on, so later pages see and extend the values set here. Cancel
 * ends the whole flow by finishing the host activity.
 */
package app.entry.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class DatePickerDialogFragment extends DialogFragment {

    /**
     * Shared argument bundle; an empty one is created when none was given, so OK still has
     * somewhere to write the timestamp.
     */
    private Bundle args;

    private SettingsStore prefs;
    private int currentId;

    private String timestamp;
    /**
     * Time part of an existing timestamp, kept so that editing the date does not lose a time
     * already entered.
     */
    private String timeText;

    private View rootView;
    private DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.q_3_fragment_date_picker, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        prefs = new SettingsStore(getActivity());
        currentId = prefs.getId();

        args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // May be null for a new record; setupViews then leaves the picker on its default date.
        timestamp = args.getString("TIMESTAMP");

        setupViews();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applies only when the fragment is shown as a dialog; it removes the window's title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    void setupViews() {

        // Hides any keyboard left open by the previous screen before the picker is used.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        datePicker = rootView.findViewById(R.id.q_3_fragment_datePicker);

        if (!TextUtils.isEmpty(timestamp)) {
            // DatePicker months are zero-based, so the stored month is reduced by one; a month
            // field of 03 sets picker month 2.
            String[] yyyymmdd = timestamp.substring(0,10).split("-");
            datePicker.updateDate(Integer.parseInt(yyyymmdd[0]),
                    Integer.parseInt(yyyymmdd[1]) - 1,
                    Integer.parseInt(yyyymmdd[2]));

            // Expects a single space between the date and the time, as the pickers write it.
            timeText = timestamp.split(" ")[1];
        }

        Button buttonOk = rootView.findViewById(R.id.q_3_fragment_date_buttonOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int year = datePicker.getYear();
                // Converts back from zero-based, so picker month 2 is written as 03 by the %02d
                // format.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();

                // With no earlier time, the marker is written so the time page keeps its default
                // hour and minute instead of parsing a value.
                if (TextUtils.isEmpty(timeText)) {

                    // "99:99:99" は時刻未設定の印
                    timestamp = String.format("%d-%02d-%02d %s", year, month, day, "99:99:99");
                }
                else {

                    timestamp = String.format("%d-%02d-%02d %s", year, month, day, timeText);
                }

                // Written into the bundle before the next page is created, because that page reads
                // TIMESTAMP from this same object.
                args.putString("TIMESTAMP", timestamp);

                // 次のページ
                openTimePage();

                dismiss();
            }
        });

        Button buttonCancel = rootView.findViewById(R.id.q_3_fragment_date_buttonCancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Finishes the host activity, ending the whole entry flow rather than just this
                // page.
                getActivity().finish();

                dismiss();
            }
        });
    }

    // 次のページ
    private void openTimePage() {

        // 入力ダイアログへデータを渡す
        showTimePage();
    }

    // 次のページ
    private void showTimePage() {

        // Uses the activity's fragment manager and the shared container, so the time page is added
        // in place of this one, which dismiss then removes.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        TimePickerDialogFragment fragmentTimePicker = new TimePickerDialogFragment();
        fragmentTimePicker.setArguments(args);
        ft.add(R.id.q_3_fragmentContainer, fragmentTimePicker).commit();
    }
}
