/*
 * Edits the station name and memo of one record, held under FOOD5 and FOOD6. onCreateDialog fills
 * two text fields from the arguments and builds a spinner of the user's recent entries; picking an
 * entry copies its station name and memo into the fields. On the accept button, onClick writes
 * both fields to the database and refreshes the host Activity_1_top.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class StationEditDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder alertBuilder;
    private Bundle arguments;

    private View dialogView;

    private String timestamp;

    private String stationName;

    private String memo;

    private String keyId;
    private int recordNo;

    private EditText stationEdit, memoEdit;

    /**
     * Loads recent rows for the id from SettingsStore and lists each as a label of its timestamp
     * to the minute, station and memo. The rows list stays captured by the listener, which maps a
     * spinner position back to its row.
     */
    private void populateHistorySpinner(View view) {
        int userId = new SettingsStore(getActivity()).getId();
        final List<Bundle> rows = new GasolineCostDatabase(getActivity()).getRecentFoodNotes(userId);
        List<String> list = new ArrayList<>();
        for (Bundle bundle : rows) {
            // Each row's TIMESTAMP must be present and at least 16 characters long, or substring
            // throws; a missing FOOD5 or FOOD6 shows as empty.
            list.add(String.format("[日時]%s \n[SS名]%s \n[備考]%s \n--------------------",
                    bundle.getString("TIMESTAMP").substring(0, 16),
                    bundle.getString("FOOD5", ""),
                    bundle.getString("FOOD6", "")));
        }
        // first entry is a header, so history rows start at position 1
        list.add(0, "履歴");
        Spinner spinner = view.findViewById(R.id.ff_spinner);
        spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so landing on it leaves the fields untouched; position
                // 3 reads rows index 2.
                if (position != 0) {
                    Bundle bundle = rows.get(position - 1);
                    String stationText = bundle.getString("FOOD5", "");
                    String memoText = bundle.getString("FOOD6", "");
                    stationEdit.setText(stationText);
                    memoEdit.setText(memoText);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        arguments = getArguments();

        if (arguments != null) {
            timestamp   = arguments.getString("TIMESTAMP");
            stationName = arguments.getString("FOOD5");
            memo        = arguments.getString("FOOD6");
            keyId       = arguments.getString("KEY_ID", "999888");

            // A missing NO gives -1; non-integer text makes parseInt throw.
            recordNo = Integer.parseInt(arguments.getString("NO", "-1"));
        }

        alertBuilder = new AlertDialog.Builder(getActivity());

        alertBuilder.setPositiveButton(getResources().getString(R.string.button_accept), this);
        alertBuilder.setNegativeButton(getResources().getString(R.string.button_back), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogView = inflater.inflate(R.layout.dialog_edit_station, null);

        stationEdit = dialogView.findViewById(R.id.ff_edittext_station_s5);
        memoEdit = dialogView.findViewById(R.id.ff_edittext_memo_s6);

        if (!TextUtils.isEmpty(stationName)) stationEdit.setText(stationName);
        if (!TextUtils.isEmpty(memo))        memoEdit.setText(memo);

        // Runs after stationEdit and memoEdit are assigned, since the spinner listener writes into
        // them.
        populateHistorySpinner(dialogView);

        alertBuilder.setView(dialogView);

        stationEdit.requestFocus();

        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            // No emptiness check here: blank text is passed on to the database as is.
            String stationText = stationEdit.getText().toString();
            String memoText = memoEdit.getText().toString();

            final GasolineCostDatabase database = new GasolineCostDatabase(getActivity());
            // Both columns use the same record number, and the database is closed after the second
            // write.
            database.updateFoodField(recordNo, "FOOD5", stationText);
            database.updateFoodField(recordNo, "FOOD6", memoText);
            database.close();

            ((Activity_1_top) getActivity()).refreshContent();
        }
    }
}
