/*
 * Asks for the shop or payment place of a record and offers previously used names in a spinner.
 * onCreateDialog reads the shared bundle, prefills the field from SHOP, loads names for the
 * current car from GasolineCostDatabase, and puts a placeholder at the top of the list. onClick
 * stores the entered text back as SHOP and shows a new instance when it is empty. Otherwise it
 * either updates the stored shop and refreshes Activity_1_top when UPDATE_DATE is 1, or hands the
 * bundle to FeeDialog.
 */
package recordentry;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class ShopNameDialog extends DialogFragment
implements DialogInterface.OnClickListener {

    private AlertDialog.Builder builder;
    private Bundle arguments;
    private String shop, type, keyId;
    private String timestamp, enteredShop;
    private EditText shopEdit;
    private int updateFlag;
    private View dialogView;
    /**
     * add(0, ...) is called on this list, so the list returned by getShopNames must be modifiable.
     */
    private List shopNames;

    private void showShopNameDialog(Bundle arguments) {

        ShopNameDialog shopNameDialog = new ShopNameDialog();
        shopNameDialog.setArguments(arguments);

        shopNameDialog.show(getParentFragmentManager(), "shop_name");
    }

    @Override
    public Dialog onCreateDialog(Bundle b) {

        arguments = getArguments();

        if (arguments != null) {
            shop = arguments.getString("SHOP");
            type = arguments.getString("TYPE");
            keyId = arguments.getString("KEY_ID");
            updateFlag = arguments.getInt("UPDATE_DATE", 0);
            timestamp = arguments.getString("TIMESTAMP", "");
        }

        String cancel;

        builder = new AlertDialog.Builder(getActivity());

        // An empty SHOP marks a fresh entry and gets the next label; an existing name gets the
        // reset label. Both labels lead to the same onClick.
        if (TextUtils.isEmpty(shop)) {
            builder.setPositiveButton(getResources().getString(R.string.next), this);
        } else {
            builder.setPositiveButton(getResources().getString(R.string.reset), this);
        }

        cancel = getResources().getString(R.string.cancel);

        builder.setNegativeButton(cancel, this);

        dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_shop, null);

        shopEdit = dialogView.findViewById(R.id.shop_edit);

        if (!TextUtils.isEmpty(shop)) {

            shopEdit.setText(shop);

        }

        builder.setView(dialogView);

        // type is dereferenced here, so TYPE must be in the bundle; the two tax types retitle the
        // dialog as a payment place.
        if (type.equals("自動車税") | type.equals("重量税")) {

            builder.setTitle("納付場所");

            TextView labelTextView = dialogView.findViewById(R.id.label);

        }

        shopEdit.requestFocus();

        GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

        SettingsStore settings = new SettingsStore(getActivity());

        int carId = settings.getId();

        shopNames = db.getShopNames(carId, 1000);

        // Index 0 is a placeholder; choosing it leaves the text field unchanged.
        shopNames.add(0, "選択");

        Spinner shopSpinner = dialogView.findViewById(R.id.shop_spinner);

        // A size of 1 means only the placeholder exists and no names are stored, so the spinner is
        // hidden.
        if (shopNames.size() == 1) {
            shopSpinner.setVisibility(View.GONE);
        } else {

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1,
                    shopNames);

            shopSpinner.setAdapter(adapter);

            shopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position, long id) {

                    String selected;

                    // A Spinner reports its initial selection at position 0, so skipping that
                    // position keeps a prefilled shop from being overwritten.
                    if (position != 0) {

                        Spinner spinner = (Spinner) parent;


                        selected = (String) spinner.getSelectedItem();

                        shopEdit.setText(selected);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView parent) {
                }


            });

        }


        // Back presses and touches outside the dialog do not close it; only the buttons do.
        setCancelable(false);

        return builder.create();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            enteredShop = shopEdit.getText().toString();

            if (TextUtils.isEmpty(enteredShop)) {

                enteredShop = "";

            }

            if (arguments != null) {
                arguments.putString("SHOP", enteredShop);
            }

            // Empty input is rejected; the new instance receives SHOP as "", so it opens with an
            // empty field and the next label.
            if (TextUtils.isEmpty(enteredShop)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();

                showShopNameDialog(arguments);

            } else {

                // データ---------------------------------------------------------------------------------
                GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
                if (updateFlag == 1) {
                    // Both the entered shop and the previously stored one are passed, together
                    // with the timestamp and key id.
                    db.updateMenteShop(timestamp, enteredShop, shop, keyId);

                    ((Activity_1_top) getActivity()).refreshContent();

                } else {

                    // The new-entry chain continues with the bundle, which now holds SHOP.
                    FeeDialog feeDialog = new FeeDialog();
                    feeDialog.setArguments(arguments);
                    feeDialog.show(getParentFragmentManager(), "content");

                }
            }

        }

    }

}
