/*
 * Collects a station name and a memo, stored under FOOD5 and FOOD6, as the step after
 * FuelEntryFragment, adding them to the same arguments Bundle. A spinner lists the user's recent
 * records from GasolineCostDatabase; choosing one copies its station name and memo into the two
 * fields. Either record button writes both fields into the Bundle, opens
 * ConfirmRecordDialogFragment with it, and dismisses this dialog. Cancel only dismisses this
 * dialog and leaves FOOD5 and FOOD6 unwritten.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RecordListDialogFragment extends DialogFragment {

    private EditText stationField;
    private EditText memoField;
    private View rootView;

    private String stationValue;
    private String memoValue;
    /**
     * The shared Bundle received from the previous step; the values written here are added to it
     * before it is handed on.
     */
    private Bundle arguments;

    /**
     * Loads the records for the user id held in SettingsStore. Each record becomes one three-line
     * entry that shows the first 16 characters of TIMESTAMP, and a heading row is placed at
     * position 0.
     */
    private void populateHistory(View view) {
        int userId = new SettingsStore(getActivity()).getId();
        final List<Bundle> history = new GasolineCostDatabase(getActivity()).getRecentFoodNotes(userId);

        List<String> historyList = new ArrayList<>();
        for (Bundle bundle : history) {
            historyList.add(String.format(
                    "[\u65e5\u6642]%s \n[SS\u540d]%s \n[\u5099\u8003]%s \n--------------------",
                    bundle.getString("TIMESTAMP").substring(0, 16),
                    bundle.getString("FOOD5", ""),
                    bundle.getString("FOOD6", "")));
        }
        // Inserting the heading after the loop moves every record down by one row; for example, 3
        // records produce 4 spinner rows.
        historyList.add(0, "\u5c65\u6b74");

        Spinner spinner = view.findViewById(R.id.q_3_spinner_history);
        spinner.setAdapter(new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_1, historyList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // 先頭は見出しのため、履歴は1つずらして参照する
                if (position != 0) {
                    Bundle selected = history.get(position - 1);
                    String station = selected.getString("FOOD5", "");
                    String memo = selected.getString("FOOD6", "");
                    stationField.setText(station);
                    memoField.setText(memo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Both fields are stored with no validation, so empty text is passed on as "".
     */
    private void saveAndConfirm() {
        stationValue = stationField.getText().toString();
        memoValue = memoField.getText().toString();

        if (arguments != null) {
            arguments.putString("FOOD5", stationValue);
            arguments.putString("FOOD6", memoValue);
        }

        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        ConfirmRecordDialogFragment confirmDialog = new ConfirmRecordDialogFragment();
        confirmDialog.setArguments(arguments);
        // The confirm dialog is shown through the parent fragment manager before this dialog
        // dismisses itself, so the flow moves on without a gap.
        confirmDialog.show(getParentFragmentManager(), "record_4_dicision");
        dismiss();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.q_3_fragment_record_list, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        arguments = getArguments();
        String message = arguments != null ? arguments.getString("message", "") : "";
        if (arguments != null) {
            // These are non-null only when an earlier pass through this step has already written
            // them into the shared Bundle.
            stationValue = arguments.getString("FOOD5");
            memoValue = arguments.getString("FOOD6");
        }
        if (!message.equals("")) {
            TextView messageView = view.findViewById(R.id.message);
            messageView.setText(message);
        }
        stationField = view.findViewById(R.id.q_3_edittext_1);
        memoField = view.findViewById(R.id.q_3_edittext_2);
        // As in the previous step, only non-empty saved values replace what the layout shows.
        if (!TextUtils.isEmpty(stationValue)) {
            stationField.setText(stationValue);
        }
        if (!TextUtils.isEmpty(memoValue)) {
            memoField.setText(memoValue);
        }

        // 記録ボタンクリック時の処理
        Button recordBtn = view.findViewById(R.id.q_3_button_next);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndConfirm();
            }
        });

        // もう一つの記録ボタンクリック時の処理 - 上と同じ動作
        Button recordBtn2 = view.findViewById(R.id.q_3_button_next2);
        // The second record button runs exactly the same save path as the first.
        recordBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndConfirm();
            }
        });

        // キャンセルボタンクリック時の処理
        Button cancelBtn = view.findViewById(R.id.q_3_button_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Unlike the previous step's cancel, this one leaves the activity running.
                dismiss();
            }
        });

        // Called last because its selection listener writes into stationField and memoField, which
        // must already be assigned.
        populateHistory(view);
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // The feature is requested on the fresh dialog, before any content is set, as the
        // framework requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
