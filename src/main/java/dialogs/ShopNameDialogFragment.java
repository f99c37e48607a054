/*
 * Asks for the shop name of a record, either to rename it on an existing record or as the step
 * after the date for a new one. The name is written back into the shared argument bundle as SHOP.
 * With UPDATE_DATE set to 1 or 2, it is saved at once through updateMenteShop; otherwise the
 * bundle goes on to RecordEditDialogFragment. An empty name shows a toast and reopens a fresh copy
 * of this dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class ShopNameDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;
    private EditText editText;
    private String shopName;
    private String shop, type, keyId;
    private int updateFlag;
    private Bundle extra;
    private String timestamp;
    private View dialogView;

    private void hiddenKeyboard(){
        // Relies on dialogView, so it only works after onCreateDialog has inflated the layout.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        extra = getArguments();

        if (null != extra) {
            shop = extra.getString("SHOP");
            type = extra.getString("TYPE");
            keyId = extra.getString("KEY_ID");
            // Reads the same UPDATE_DATE key as DatePickerFragment, so a bundle flagged there also
            // puts this dialog in update mode.
            updateFlag = extra.getInt("UPDATE_DATE", 0);
            timestamp = extra.getString("TIMESTAMP", "");
        }

        builder = new AlertDialog.Builder(getActivity());

        // A SHOP value in the arguments means an existing name is being changed. That picks the
        // change label here and prefills the field below.
        if (TextUtils.isEmpty(shop)) {
            builder.setPositiveButton(getResources().getString(R.string.program_routine), this);
        } else {
            builder.setPositiveButton(getResources().getString(R.string.do_change), this);
        }

        builder.setNegativeButton(getResources().getString(R.string.do_cancel), this);

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_frame, null);
        editText = dialogView.findViewById(R.id.EditText);


        if (!TextUtils.isEmpty(shop)) {
            editText.setText(shop);
        }

        builder.setView(dialogView);


        //ソフトキーボードを表示する
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED makes the keyboard appear as the dialog opens, and the negative button hides
        // it again.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        return builder.create();
    }



    private void reopenDialog(final Bundle args) {

        // A new instance is shown because the AlertDialog closes after this click. The bundle
        // still holds the SHOP value just written.
        final ShopNameDialogFragment shopDialog = new ShopNameDialogFragment();
        //起動に必要な条件の構築
        shopDialog.setArguments(args);

        shopDialog.show(getFragmentManager(), "shop_name");


    }

    @Override
    public void onClick(DialogInterface dialog, int button) {

        //ボタンの種類を判定します

        switch (button) {

            case DialogInterface.BUTTON_POSITIVE:

                //入力された値を取得します
                shopName = editText.getText().toString();

                if (TextUtils.isEmpty(shopName)) {
                    shopName = "";
                }

                //入力された値を保存します
                if (extra != null) {
                    // Overwrites SHOP in the bundle but not the shop field, which keeps the old
                    // name for updateMenteShop below.
                    extra.putString("SHOP", shopName);
                }

                //入力チェック
                if (TextUtils.isEmpty(shopName)) {
                    Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                    reopenDialog(extra);
                    break;
                }

                GasolineCostDatabase dbAdapter = new GasolineCostDatabase(getActivity());

                // updateMenteShop gets the timestamp, the new name, the old name and KEY_ID. The
                // host must be Activity_1_top for either flag, or the refresh cast throws.
                if ((updateFlag == 2) | (updateFlag == 1)) {

                    //ここでUpdate
                    dbAdapter.updateMenteShop(timestamp, shopName, shop, keyId);

                    ((Activity_1_top) getActivity()).refreshContent();

                } else {
                    //作業内容入力へ進む
                    RecordEditDialogFragment recordEditDialog = new RecordEditDialogFragment();


                    //起動に必要な条件の構築
                    recordEditDialog.setArguments(extra);

                    //Fragmentを起動
                    recordEditDialog.show(getFragmentManager(), "content");
                }
                // Ends the positive case so it does not fall through into hiding the keyboard.
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                hiddenKeyboard();

        }

    }

}
