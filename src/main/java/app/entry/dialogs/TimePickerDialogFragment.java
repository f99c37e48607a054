/*
 * Second page of the entry flow: a 24-hour time picker embedded in the shared container that
 * replaces the time part of the bundle's timestamp and then adds FuelEntryFragment in the same
 * container. onViewCreated reads the bundle before setupViews splits the timestamp into its date
 * and time parts. The date part is kept as it is, and only hours and minutes come from the picker.
 * Cancel finishes the host activity and so ends the flow.
 */
package app.entry.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class TimePickerDialogFragment extends DialogFragment {

    private Bundle args;

    private SettingsStore prefs;
    private int currentId;

    private String timestamp;

    /**
     * Date and time halves of the incoming timestamp, split on its single space.
     */
    private String timeText;
    private String dateText;

    private View rootView;
    private TimePicker timePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.q_3_fragment_time_picker, container, false);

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
        else if (args != null) {
            // Needs a TIMESTAMP with a space-separated time part, which DatePickerDialogFragment
            // always writes.
            timestamp = args.getString("TIMESTAMP");
        }

        setupViews();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    void setupViews() {

        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        timePicker = rootView.findViewById(R.id.q_3_fragment_timePicker);

        // 24-hour mode keeps hour values in the 0–23 range, matching the HH field written back.
        timePicker.setIs24HourView(true);

        dateText = timestamp.split(" ")[0];

        timeText = timestamp.split(" ")[1];

        // "99:99:99" は時刻未設定の印
        if (!timeText.equals("99:99:99")) {

            // For example, a time part of "14:30:00" sets hour 14 and minute 30; the seconds are
            // ignored.
            int hour = Integer.parseInt(timeText.split(":")[0]);
            int minute = Integer.parseInt(timeText.split(":")[1]);
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }

        // The time page looks up its buttons by the date page's button ids.
        Button buttonOk = rootView.findViewById(R.id.q_3_fragment_date_buttonOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = timePicker.getHour();
                int minute = timePicker.getMinute();
                // Seconds are always written as 00; for example, hour 7 and minute 5 give "<date>
                // 07:05:00", which also replaces the unset marker.
                timestamp = String.format("%s %02d:%02d:00", dateText, hour, minute);

                // Stored before the next page is created, because that page shares this Bundle
                // object.
                args.putString("TIMESTAMP", timestamp);

                // 次のページ
                openFuelEntryPage();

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
    private void openFuelEntryPage() {

        // 入力ダイアログへデータを渡す
        showFuelEntryPage();
    }

    // 次のページ
    private void showFuelEntryPage() {

        // The parent fragment manager is the one that added this page, so the next page joins the
        // same container and dismiss then removes this one.
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        FuelEntryFragment fragmentInsert = new FuelEntryFragment();
        fragmentInsert.setArguments(args);
        ft.add(R.id.q_3_fragmentContainer, fragmentInsert).commit();
    }
}
