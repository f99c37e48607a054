/*
 * Edits the FOOD1, FOOD2 and FOOD3 fields of one record. onCreateDialog fills three text boxes
 * from the arguments Bundle. On the positive button, onClick copies the typed text back into that
 * Bundle before checking it. If all three boxes have text, it saves them to the database and
 * refreshes the top activity's current week page. If any box is empty, it shows a toast and opens
 * a fresh copy of this dialog with the same Bundle, so the typed text reappears.
 */
package dialog2;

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

public class EditFoodDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;
    private View contentView;
    private String timestamp;
    private String food1;
    private String food2;
    private String food3;
    private EditText editTextFood1;
    private EditText editTextFood2;
    private EditText editTextFood3;
    private Bundle args;
    private int recordNo;
    private String keyId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.args = getArguments();
        if (this.args != null) {
            this.timestamp = this.args.getString("TIMESTAMP");
            this.food1 = this.args.getString("FOOD1");
            this.food2 = this.args.getString("FOOD2");
            this.food3 = this.args.getString("FOOD3");
            // KEY_ID falls back to 999888 when absent; RecordActionsDialog sets it before opening
            // this dialog.
            this.keyId = this.args.getString("KEY_ID", "999888");
            this.recordNo = Integer.parseInt(this.args.getString("NO", "-1"));
        }

        this.builder = new AlertDialog.Builder(getActivity());
        this.builder.setPositiveButton(getResources().getString(R.string.food_update_positive_button), this);
        this.builder.setNegativeButton(getResources().getString(R.string.dialog_close_button), this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        this.contentView = inflater.inflate(R.layout.edit_food, null);
        this.editTextFood1 = this.contentView.findViewById(R.id.editTextFood1);
        this.editTextFood2 = this.contentView.findViewById(R.id.editTextFood2);
        this.editTextFood3 = this.contentView.findViewById(R.id.editTextFood3);

        // A box is prefilled only when its value is present, so a null or empty field leaves the
        // layout's own text.
        if (!TextUtils.isEmpty(this.food1)) {
            this.editTextFood1.setText(this.food1);
        }
        if (!TextUtils.isEmpty(this.food2)) {
            this.editTextFood2.setText(this.food2);
        }
        if (!TextUtils.isEmpty(this.food3)) {
            this.editTextFood3.setText(this.food3);
        }

        this.builder.setView(this.contentView);

        this.editTextFood1.requestFocus();

        return this.builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String strfood1 = this.editTextFood1.getText().toString();
            String strfood2 = this.editTextFood2.getText().toString();
            String strfood3 = this.editTextFood3.getText().toString();
            // Storing the typed text in args before the checks is what lets reopen show the user's
            // input again instead of the old values.
            if (this.args != null) {
                this.args.putString("FOOD1", strfood1);
                this.args.putString("FOOD2", strfood2);
                this.args.putString("FOOD3", strfood3);
            }
            // Only emptiness is checked; the text is stored as typed.
            if (TextUtils.isEmpty(strfood1)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                // Pressing a dialog button closes the AlertDialog, so a new instance is shown
                // rather than keeping this one open.
                reopen(this.args);
            } else if (TextUtils.isEmpty(strfood2)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                reopen(this.args);
            } else if (TextUtils.isEmpty(strfood3)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                reopen(this.args);
            } else {
                // All three updates share one database object, which is closed afterwards. Each
                // update targets recordNo, which is -1 when NO was missing.
                GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
                db.updateFoodField(this.recordNo, "FOOD1", strfood1);
                db.updateFoodField(this.recordNo, "FOOD2", strfood2);
                db.updateFoodField(this.recordNo, "FOOD3", strfood3);
                db.close();

                ((Activity_1_top) getActivity()).refreshCurrentWeekPage();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a new EditFoodDialogFragment on the parent fragment manager under the tag edit. Its
     * onCreateDialog then reads the saved typed text from the given Bundle.
     */
    private void reopen(Bundle bundle) {
        DialogFragment editDialog = new EditFoodDialogFragment();
        editDialog.setArguments(bundle);
        editDialog.show(getParentFragmentManager(), "edit");
    }
}
