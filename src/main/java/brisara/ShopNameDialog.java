/*
 * Asks for the shop or dealer name of a maintenance record and offers previously saved names in a
 * spinner that copies the chosen name into the text field. onClick stores the entered name in the
 * arguments Bundle as SHOP. An empty name shows a toast and reopens a new instance. With
 * UPDATE_DATE at 1 the stored record's shop is updated; otherwise the Bundle goes on to
 * RecordEditDialog for the part details.
 */
package brisara;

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

import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * ダイアログを初期化・表示する。
 * */
public class ShopNameDialog extends DialogFragment implements DialogInterface.OnClickListener{

    // オプションのダイアログ
    private AlertDialog.Builder builder;
    private Bundle args;
    private View contentView;
    private EditText shopInput;

    private String type;
    /**
     * shop is the name received in the arguments and is kept as the old value for the update;
     * selectedShop is the name the user confirmed.
     */
    private String shop, selectedShop ;
    /**
     * Read from TIMESTAMP and passed to updateMenteShop on the update path.
     */
    private String timestamp;// 店名記録の際、最終的に決まった部品表編集日データが入る
    private String keyId;
    private int updateFlag;

    private List shopList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        args = getArguments();
        if (args != null) {
            shop = args.getString("SHOP");
            type = args.getString("TYPE");
            keyId = args.getString("KEY_ID");
            updateFlag = args.getInt("UPDATE_DATE", 0);
            timestamp = args.getString("TIMESTAMP", "");
        }

        builder = new AlertDialog.Builder(getActivity());

        // A preset shop means editing, so the button reads OK; with no shop it reads next_step.
        if (TextUtils.isEmpty(shop)) {
            builder.setPositiveButton(getResources().getString(R.string.next_step), ShopNameDialog.this);
        } else {
            builder.setPositiveButton(getResources().getString(R.string.ok), ShopNameDialog.this);
        }
        builder.setNegativeButton(getResources().getString(R.string.cancel), ShopNameDialog.this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        contentView = inflater.inflate(R.layout.dialog_shopname, null);

        shopInput = contentView.findViewById(R.id.shopInput);

        if (!TextUtils.isEmpty(shop)) {
            shopInput.setText(shop);
        }

        builder.setView(contentView);
        shopInput.requestFocus();


        // 店名のスピナーの設定
        GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

        SettingsStore settingsStore = new SettingsStore(getActivity());
        int id = settingsStore.getId();

        // Up to 1000 saved names are requested for the current SettingsStore id.
        int limit = 1000;// 店名の上限
        shopList = db.getShopNames(id, limit);
        // Index 0 is the 選択 placeholder, so a list size of 1 means there are no saved names and
        // the spinner is hidden.
        shopList.add(0, "選択");
        Spinner shopSpinner = contentView.findViewById(R.id.shopSpinnerSave);


        if (shopList.size() == 1) {
            shopSpinner.setVisibility(View.GONE);
        } else {
            ArrayAdapter adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_1, shopList);
            shopSpinner.setAdapter(adapter);

            shopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                @Override
                public void onItemSelected(AdapterView adapterView, View view, int position, long id){

                    // Selecting the placeholder at position 0 leaves the text field unchanged.
                    if (position != 0) {
                        Spinner spinner = (Spinner)adapterView;
                        String item = (String)spinner.getSelectedItem();

                        shopInput.setText(item);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView adapterView){
                }
            });
        }

        // The back button and outside taps do not close this dialog; only its buttons do.
        setCancelable(false);
        return builder.create();
    }

    /**
     * Buttons close the AlertDialog, so a rejected entry is shown again as a new instance using
     * the Bundle, which now holds SHOP as empty.
     */
    private void reopen(Bundle args) {
        ShopNameDialog dialog = new ShopNameDialog();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "shop_name");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OKの場合
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 店名を決定する

            selectedShop = shopInput.getText().toString();

            if (TextUtils.isEmpty(selectedShop)) {
                selectedShop = "";
            }

            if (args != null) {
                args.putString("SHOP", selectedShop);
            }

            if (TextUtils.isEmpty(selectedShop)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                reopen(args);
                return;
            }

            GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

            // 既存の記録の店名を更新する
            if (updateFlag == 1) {
                // Passes the new name and the original shop along with the timestamp and keyId,
                // then reloads the Activity_1_top list.
                db.updateMenteShop(timestamp, selectedShop, shop, keyId);
                ((Activity_1_top)getActivity()).refreshContent();
            }
            // 部品入力へ進む
            else {
                // The Bundle handed on holds the new SHOP together with whatever the earlier
                // dialogs stored.
                RecordEditDialog recordEditDialog = new RecordEditDialog();
                recordEditDialog.setArguments(args);
                recordEditDialog.show(getParentFragmentManager(), "content");
            }
        }
    }

}
