/*
 * Optional-details page of the entry flow: it collects FOOD5 and FOOD6, which the confirm dialog
 * shows as station name and memo, and offers a spinner of recent records for the current car to
 * fill both fields. "Next" and "skip" both copy whatever is in the fields into the shared bundle
 * and open ConfirmRecordDialogFragment, so skip does not clear values already typed or picked. The
 * neutral cancel button only hides the keyboard and ends the flow there. populateHistorySpinner
 * runs while the dialog is built, so the list reflects the database at that moment.
 */
package app.entry.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class HistoryDialogFragment
        extends DialogFragment
        implements DialogInterface.OnClickListener {

    private Bundle args;

    private String keyId;
    private String timestamp;

    private String food5;
    private String food6;

    private AlertDialog.Builder dialogBuilder;

    private EditText food5Input;

    private EditText food6Input;

    private View rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        args = getArguments();
        if (args != null) {

            timestamp = args.getString("TIMESTAMP");
            food5 = args.getString("FOOD5");
            food6 = args.getString("FOOD6");
            keyId = args.getString("KEY_ID", "999888");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setPositiveButton("次へ", this);

        dialogBuilder.setNegativeButton("スキップ", this);

        // Three buttons: positive and negative both continue to confirmation, while neutral stops
        // the flow.
        dialogBuilder.setNeutralButton("キャンセル", this);

        LayoutInflater factory = LayoutInflater.from(getActivity());
        rootView = factory.inflate(R.layout.q_3_fragment_record_5, null);

        food5Input = rootView.findViewById(R.id.q_3_fragment_record_5_food5);

        food6Input = rootView.findViewById(R.id.q_3_fragment_record_5_food6);

        populateHistorySpinner(rootView);

        dialogBuilder.setView(rootView);

        // Same deferred keyboard request as the required-values page; a NullPointerException from
        // a missing activity is ignored.
        food5Input.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                food5Input.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager)
                                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(food5Input, InputMethodManager.SHOW_IMPLICIT);
                        }
                        catch (NullPointerException e) {


                        }
                    }
                });
            }
        });
        food5Input.requestFocus();

        Dialog dialog = dialogBuilder.create();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            saveAndOpenConfirm();

            hideKeyboard();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {

            // Skipping still saves the current field text, which may be empty or filled from the
            // history spinner.
            saveAndOpenConfirm();

            hideKeyboard();
        }
        else if (which == DialogInterface.BUTTON_NEUTRAL) {

            // Only the keyboard is hidden; the dialog closes and nothing is passed on.
            hideKeyboard();
        }
    }

    /**
     * Field text goes into the bundle before the bundle reaches the confirm dialog, which reads
     * FOOD5 and FOOD6 with "" defaults; empty strings there produce no station or memo row.
     */
    private void saveAndOpenConfirm() {

        String food5 = food5Input.getText().toString();
        String food6 = food6Input.getText().toString();

        if (args != null) {

            args.putString("FOOD5", food5);
            args.putString("FOOD6", food6);
        }

        ConfirmRecordDialogFragment fragment = new ConfirmRecordDialogFragment();
        fragment.setArguments(args);
        // Shown through the same manager that holds this dialog.
        fragment.show(getParentFragmentManager(), "record_4_dicision");
    }

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    private void populateHistorySpinner(View rootView) {

        SettingsStore prefs = new SettingsStore(getActivity());
        int currentId = prefs.getId();

        GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
        // Recent records for the current car, each a Bundle read here through its TIMESTAMP, FOOD5
        // and FOOD6 keys.
        List<Bundle> records = db.getRecentFoodNotes(currentId);

        List<String> favorites = new ArrayList<>();

        for (Bundle b: records) {

            // Each entry shows the first 16 characters of the timestamp (date plus hours and
            // minutes), then the station and the memo, using "" for missing values.
            String s = String.format("[日時]%s \n[SS名]%s \n[備考]%s \n--------------------",
                    b.getString("TIMESTAMP").substring(0, 16),
                    b.getString("FOOD5", ""),
                    b.getString("FOOD6", ""));

            favorites.add(s);
        }

        // The header is inserted after the loop, so spinner position n maps to records index n -
        // 1.
        favorites.add(0, "履歴");

        Spinner spinner = rootView.findViewById(R.id.q_3_fragment_record_5_spinner_favorite);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, favorites);

        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header and maps to no record, so the fields are left
                // untouched; this also covers the initial selection the spinner reports once the
                // adapter is set.
                if (position == 0) {

                }
                else {

                    // For example, picking the third spinner row (position 2) loads
                    // records.get(1).
                    Bundle b = records.get(position - 1);

                    String food5 = b.getString("FOOD5", "");
                    String food6 = b.getString("FOOD6", "");

                    // Overwrites whatever the user had typed in both fields.
                    food5Input.setText(food5);
                    food6Input.setText(food6);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
