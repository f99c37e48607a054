/*
 * Edits a toll-road fee entry, with its fields preset from the argument bundle. A spinner lists
 * earlier entries of the same type for the vehicle id from SettingsStore; picking one copies its
 * values into the fields. On OK the field texts are written back into the same bundle. An empty or
 * "0" fee shows a toast and opens a new copy of this dialog with that bundle, so the typed values
 * come back. Otherwise the bundle goes to RecordDecisionDialog.
 */
package app.gasoline.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import editor.RecordDecisionDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class FuelCostDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private Bundle arguments;
    private AlertDialog.Builder dialogBuilder;
    private EditText feeField;
    private String fee;

    private String name;
    private EditText nameField;

    private String source;
    private String destination;
    private String remarks;
    private String onClickKey;

    private EditText sourceField;
    private EditText destinationField;
    private EditText remarksField;

    private int vehicleId;
    private String vehicle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();
        // Values are read only when arguments exist; without them, vehicleId stays 0 and the field
        // values stay null. The key "DISTINATION" is used with this spelling both for reading and
        // for writing.
        if (arguments != null) {

            fee = arguments.getString("FEE", "");
            name = arguments.getString("NAME");
            source = arguments.getString("SOURCE", "");
            destination = arguments.getString("DISTINATION", "");
            remarks = arguments.getString("REMARKS", "");
            onClickKey = arguments.getString("KEY_ONCLICK_DIALOG");

            //車両ID
            SettingsStore store = new SettingsStore(getActivity());
            // The vehicle id comes from stored settings, not from the arguments, and it limits the
            // history query below to that vehicle.
            vehicleId = store.getId();
            //車両の種を取得する。
            vehicle = arguments.getString("VEHICLE", "電車");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setPositiveButton(getResources().getString(R.string.okay_message), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_message), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogBuilder.setTitle("高速/有料道路料金");
        View view = inflater.inflate(R.layout.dialog_layout_fuel_costs, null);

        feeField = view.findViewById(R.id.fuel_costs);
        feeField.setText(fee);

        nameField = view.findViewById(R.id.name);
        sourceField = view.findViewById(R.id.start);
        destinationField = view.findViewById(R.id.end);
        remarksField = view.findViewById(R.id.remarks);

        if (!TextUtils.isEmpty(name)) {
            nameField.setText(name);
        }

        if (!TextUtils.isEmpty(source)) {
            sourceField.setText(source);
        }
        if (!TextUtils.isEmpty(destination)) {
            destinationField.setText(destination);
        }
        if (!TextUtils.isEmpty(remarks)) {
            remarksField.setText(remarks);
        }

        String mente = "高速道路料金/有料道路料金";
        GasolineCostDatabase database = new GasolineCostDatabase(getActivity());
        // Loads the saved records of the toll-road type for this vehicle; the spinner labels and
        // the selection handler both index into this same list.
        List<Bundle> items = database.getMenteRecordsByType(vehicleId, mente);

        showSpinnerSelections(view, items);

        // The keyboard request is posted to the field's message queue instead of being made
        // directly, so it runs after the current focus change finishes; a NullPointerException,
        // such as when no activity is attached any more, is caught and ignored.
        feeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                feeField.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager manager = (InputMethodManager) (getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE));
                            manager.showSoftInput(feeField, InputMethodManager.SHOW_IMPLICIT);
                        } catch (NullPointerException exp) {

                        }
                    }
                });
            }
        });

        // Requesting focus here fires the listener above, so the fee field gets the keyboard when
        // the dialog opens.
        feeField.requestFocus();

        dialogBuilder.setView(view);
        // Back presses and outside touches do not close the dialog, so it ends only through one of
        // its two buttons.
        setCancelable(false);
        return dialogBuilder.create();
    }

    private void showSpinnerSelections(View view, final List<Bundle> items) {

        List<String> historyLabels = new ArrayList<String>();

        for (Bundle b : items) {

            // Keeps the first 16 characters of the stored "yyyy-MM-dd HH:mm:ss" timestamp,
            // dropping the seconds.
            String timestamp = b.getString("TIMESTAMP").substring(0, 16);
            String fee = b.getString("FEE", "");
            String name = b.getString("NAME", "999道路");
            String source = b.getString("SOURCE", "");
            String remarks = b.getString("REMARKS", "");
            String destination = b.getString("DISTINATION", "");

            String d = String.format("%s %s円 \n%s %s-%s \n[備考]%s \n--------------------",
                    timestamp, fee, name, source, destination, remarks);
            historyLabels.add(d);
        }

        // The header is inserted after the loop, so label i+1 belongs to items[i]; the handler
        // undoes this shift, e.g. position 3 reads items.get(2).
        historyLabels.add(0, "履歴");

        Spinner spinner5 = view.findViewById(R.id.spinner5);

        ArrayAdapter<String> historyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, historyLabels);
        spinner5.setAdapter(historyAdapter);

        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the "履歴" header
                if (position != 0) {
                    Bundle item = items.get(position - 1);

                    String f = item.getString("FEE", "");
                    String n = item.getString("NAME", "");
                    String s = item.getString("SOURCE", "");
                    String d = item.getString("DISTINATION", "");
                    String r = item.getString("REMARKS", "");

                    feeField.setText(f);
                    nameField.setText(n);
                    sourceField.setText(s);
                    destinationField.setText(d);
                    remarksField.setText(r);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == Dialog.BUTTON_POSITIVE) {

            String fee = feeField.getText().toString();
            
            if ( arguments != null) {
              // The field values go into the same bundle the dialog was opened with, so both the
              // reopened copy and RecordDecisionDialog read the edited values.
              arguments.putString("FEE", fee) ;
                    
              String name = nameField.getText().toString();
              String source = sourceField.getText().toString();
              String destination = destinationField.getText().toString();
              String remarks = remarksField.getText().toString();
                    
              arguments.putString("NAME", name) ;
              arguments.putString("SOURCE", source) ;
              arguments.putString("DISTINATION", destination) ;
              arguments.putString("REMARKS", remarks) ;            
            }
            
            // The fee is checked as text: empty text and exactly "0" are refused.
            if (TextUtils.isEmpty(fee)) {
                
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                // The alert dialog closes on any button press, so a fresh instance is shown to let
                // the user correct the fee.
                reopenWithBundle(arguments);
                
            } else if (fee.equals("0")) {
                
                Toast.makeText(getActivity(), "1円以上を入力してください。", Toast.LENGTH_SHORT).show();
                reopenWithBundle(arguments);
                
            } else {
            
                RecordDecisionDialog fragment = new RecordDecisionDialog();
                fragment.setArguments(arguments);
                fragment.show(getFragmentManager(), "record_4_dicision");
            }
        }
    }

    /**
     * Shows a new FuelCostDialogFragment that reads the given bundle in its own onCreateDialog.
     */
    private void reopenWithBundle(Bundle arguments) {
        FuelCostDialogFragment fragment = new FuelCostDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(getFragmentManager(), "dicision");
    } 
       
}
