/*
 * Edits the FOOD5 and FOOD6 fields of one record and offers a spinner of recent entries to copy
 * from. onCreateDialog prefills two text boxes from the arguments and calls populateHistory.
 * populateHistory loads recent rows for the id kept in SettingsStore and builds one display line
 * per row behind a header entry. Picking a spinner row copies that row's FOOD5 and FOOD6 into the
 * boxes. The positive button writes both boxes to the database and refreshes the top activity's
 * current week page.
 */
package dialog2;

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
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class HistoryEditDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;
    private View contentView;
    private String timestamp;
    private String food5;
    private String food6;
    private EditText editTextFood5;
    private EditText editTextFood6;
    private Bundle args;
    private int recordNo;
    private String keyId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.args = this.getArguments();
        if (this.args != null) {
            this.timestamp = this.args.getString("TIMESTAMP");
            this.food5 = this.args.getString("FOOD5");
            this.food6 = this.args.getString("FOOD6");
            this.keyId = this.args.getString("KEY_ID", "999888");
            // A missing NO gives record number -1, and any non-numeric text throws
            // NumberFormatException.
            this.recordNo = Integer.parseInt(this.args.getString("NO", "-1"));
        }
        this.builder = new AlertDialog.Builder(this.getActivity());
        this.builder.setPositiveButton(this.getResources().getString(R.string.food_update_positive_button), this);
        this.builder.setNegativeButton(this.getResources().getString(R.string.dialog_close_button), this);
        final LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        this.contentView = inflater.inflate(R.layout.edit_food_history, null);
        this.editTextFood5 = this.contentView.findViewById(R.id.editTextFood5);
        this.editTextFood6 = this.contentView.findViewById(R.id.editTextFood6);
        if (!TextUtils.isEmpty(this.food5)) {
            this.editTextFood5.setText(this.food5);
        }
        if (!TextUtils.isEmpty(this.food6)) {
            this.editTextFood6.setText(this.food6);
        }

        this.populateHistory(this.contentView);
        this.builder.setView(this.contentView);
        this.editTextFood5.requestFocus();
        return this.builder.create();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final String strfood5 = this.editTextFood5.getText().toString();
            final String strfood6 = this.editTextFood6.getText().toString();
            final GasolineCostDatabase gasolineCostDb = new GasolineCostDatabase(this.getActivity());
            // Text is written as typed, empty or not; unlike the FOOD1 to FOOD3 dialog, there is
            // no emptiness check here.
            gasolineCostDb.updateFoodField(this.recordNo, "FOOD5", strfood5);
            gasolineCostDb.updateFoodField(this.recordNo, "FOOD6", strfood6);
            gasolineCostDb.close();
            ((Activity_1_top) this.getActivity()).refreshCurrentWeekPage();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(this.getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

    private void populateHistory(View contentView) {
        final SettingsStore settings = new SettingsStore(getActivity());
        // History rows are looked up by the id stored in SettingsStore, not by the KEY_ID
        // argument.
        final int key_id = settings.getId();
        final GasolineCostDatabase gasolineCostDb = new GasolineCostDatabase(getActivity());
        final List<Bundle> gasStations = gasolineCostDb.getRecentFoodNotes(key_id);
        final List<String> listforSelection = new ArrayList<>();
        final Iterator<Bundle> iterator = gasStations.iterator();
        while (iterator.hasNext()) {
            final Bundle station = iterator.next();
            // Keeps the first 16 characters of the timestamp, the date plus hours and minutes in
            // yyyy-MM-dd HH:mm form. A missing timestamp or one shorter than 16 characters throws.
            final String time = station.getString("TIMESTAMP").substring(0, 16);
            final String gasStationName = station.getString("FOOD5", "");
            final String bikou = station.getString("FOOD6", "");
            // Each entry is a four-line text: the time, FOOD5, FOOD6 and a dashed separator.
            // Missing values show as empty.
            listforSelection.add(String.format("[日時]%s \n[SS名]%s \n[備考]%s \n--------------------", time, gasStationName, bikou));
        }

        // The header is inserted at index 0 after the loop. A spinner reports its first entry as
        // selected once it is laid out, and the listener skips position 0, so that first report
        // does not overwrite the prefilled text.
        listforSelection.add(0, "履歴");

        final Spinner spinnerSelectHistory = contentView.findViewById(R.id.spinnerSelectHistory);
        spinnerSelectHistory.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, listforSelection));
        spinnerSelectHistory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // position 0 is the header entry
                if (position != 0) {
                    // Spinner position p maps to gasStations row p - 1 because the header shifts
                    // the list by one; for example, position 1 reads gasStations.get(0).
                    final Bundle station = gasStations.get(position - 1);
                    final String gasStationName = station.getString("FOOD5", "");
                    final String bikou = station.getString("FOOD6", "");
                    editTextFood5.setText(gasStationName);
                    editTextFood6.setText(bikou);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }
}
