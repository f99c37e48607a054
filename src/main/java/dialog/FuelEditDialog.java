/*
 * Edits the fuel volume, payment amount and total distance of one record, held under FOOD1, FOOD2
 * and FOOD3. onCreateDialog fills three text fields from the arguments. On the accept button,
 * onClick copies the entered text back into that same Bundle; if any field is empty it shows a
 * toast and opens a fresh FuelEditDialog with the Bundle, so the user sees what was typed. Only
 * when all three are filled are they written to the database one column at a time and the host
 * Activity_1_top refreshed.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class FuelEditDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder alertBuilder;
    private Bundle arguments;

    private View dialogView;

    private String timestamp;

    private String fuelVolume;

    private String paymentAmount;

    private String totalDistance;

    private String keyId;
    private int recordNo;

    private EditText fuelVolumeEdit, paymentEdit, distanceEdit;

    /**
     * Builds a new instance rather than reusing this one, because the current dialog closes once a
     * button is pressed; the Bundle passed in carries the values to show.
     */
    private void showEditDialog(Bundle bundle) {
        FuelEditDialog editDialog = new FuelEditDialog();
        editDialog.setArguments(bundle);
        editDialog.show(getParentFragmentManager(), "edit");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        arguments = getArguments();

        if (arguments != null) {
            timestamp = arguments.getString("TIMESTAMP");

            fuelVolume = arguments.getString("FOOD1");
            paymentAmount = arguments.getString("FOOD2");
            totalDistance = arguments.getString("FOOD3");
            keyId = arguments.getString("KEY_ID", "999888");

            // A missing NO gives -1; a value that is not an integer makes parseInt throw.
            recordNo = Integer.parseInt(arguments.getString("NO", "-1"));
        }

        alertBuilder = new AlertDialog.Builder(getActivity());

        alertBuilder.setPositiveButton(getResources().getString(R.string.button_accept), this);
        alertBuilder.setNegativeButton(getResources().getString(R.string.button_back), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        dialogView = inflater.inflate(R.layout.dialog_edit_fuel, null);

        fuelVolumeEdit = dialogView.findViewById(R.id.ff_edittext_fuel_volume_et1);
        paymentEdit = dialogView.findViewById(R.id.ff_edittext_fuel_payment_et2);
        distanceEdit = dialogView.findViewById(R.id.ff_edittext_fuel_distance_et3);

        // A null or empty argument leaves the matching field as the layout inflated it.
        if (!TextUtils.isEmpty(fuelVolume)) fuelVolumeEdit.setText(fuelVolume);
        if (!TextUtils.isEmpty(paymentAmount)) paymentEdit.setText(paymentAmount);
        if (!TextUtils.isEmpty(totalDistance)) distanceEdit.setText(totalDistance);

        alertBuilder.setView(dialogView);

        fuelVolumeEdit.requestFocus();

        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            String fuelText = fuelVolumeEdit.getText().toString();
            String paymentText = paymentEdit.getText().toString();
            String distanceText = distanceEdit.getText().toString();

            if (arguments != null) {
                // The entered text is saved into the arguments before the checks, so a reopened
                // dialog starts from it, including any fields the user already filled.
                arguments.putString("FOOD1", fuelText);
                arguments.putString("FOOD2", paymentText);
                arguments.putString("FOOD3", distanceText);
            }

            // Reopen the dialog with the entered values when a field is empty
            if (TextUtils.isEmpty(fuelText)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                showEditDialog(arguments);
                return;

            } else if (TextUtils.isEmpty(paymentText)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                showEditDialog(arguments);
                return;

            } else if (TextUtils.isEmpty(distanceText)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                showEditDialog(arguments);
                return;
            }
            final GasolineCostDatabase database = new GasolineCostDatabase(getActivity());

            // Each column goes through its own updateFoodField call with the same record number,
            // and the database object is closed only after all three.
            database.updateFoodField(recordNo, "FOOD1", fuelText);
            database.updateFoodField(recordNo, "FOOD2", paymentText);
            database.updateFoodField(recordNo, "FOOD3", distanceText);
            database.close();

            ((Activity_1_top) getActivity()).refreshContent();

        }

    }

}
