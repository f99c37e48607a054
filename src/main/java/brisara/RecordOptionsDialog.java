/*
 * Shows the details of a stored part record and offers delete, edit or cancel. onCreateDialog
 * reads the arguments Bundle, formats the price and builds the message. onClick passes that same
 * Bundle unchanged to DeleteRecordDialog for delete or to RecordEditDialog for edit, so those
 * dialogs receive the record's NO, TIMESTAMP and other values. Cancel does nothing beyond closing.
 */
package brisara;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import ui.dialog.DeleteRecordDialog;
import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * 部品表の部品単価・名称を編集する時に使うダイアログ。
 * ダイアログを初期化・表示する。
 * */
public class RecordOptionsDialog extends DialogFragment implements DialogInterface.OnClickListener{

    // オプションのダイアログ
    private AlertDialog.Builder builder;
    private String date;
    private String type;

    private String content;
    private String number;
    private String price;
    private int id;
    private int koumokuId;
    private int no;

    private Bundle args;
    private String shop;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingsStore settingsStore = new SettingsStore(getActivity());

        this.args = getArguments();
        // Arguments are required here. TIMESTAMP must be present and at least 10 characters long,
        // since only its yyyy-MM-dd prefix is shown.
        date = this.args.getString("TIMESTAMP");

        date = date.substring(0,10);

        content = this.args.getString("CONTENT");
        number = this.args.getString("NUMBER", "");
        price = this.args.getString("PRICE", "");
        shop = this.args.getString("SHOP");

        type = this.args.getString("TYPE", "部品代");

        id = settingsStore.getId();
        koumokuId = this.args.getInt("FREE_KOUMOKU_ID");

        int commaPrice;
        String formattedPrice = "";

        // The price text is cut to whole yen and grouped with the default locale's separators, so
        // 1234.5 becomes 1,234 円. If it does not parse, the price line is left empty.
        try {
            Float priceFloat = Float.parseFloat(price);
            commaPrice = priceFloat.intValue();
            formattedPrice = String.format("%,d 円", commaPrice);
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }

        StringBuilder message = new StringBuilder();
        // Two leading newlines separate the details from the confirm_delete text they are appended
        // to.
        message
                .append("\n")
                .append("\n")
                .append("[年月日] ")
                .append(date)
                .append("\n")
                .append("[店名 業者名] ")
                .append(shop)
                .append("\n")
                .append("[部品名] ")
                .append(content)
                .append("\n")
                .append("[部品単価] ")
                .append(formattedPrice)
                .append("\n")
                .append("[個数] ")
                .append(number)
                .append("\n");

        if (this.args != null) {
            // RecordEditDialog reads the same NO key from the Bundle handed to it.
            no = this.args.getInt("NO");
        }

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_operation));
        builder.setMessage(getResources().getString(R.string.confirm_delete)+message.toString());

        // Positive is delete, negative is the delete_ng label that only closes the dialog, and
        // neutral opens the editor.
        builder.setPositiveButton(getResources().getString(R.string.delete), RecordOptionsDialog.this);
        builder.setNegativeButton(getResources().getString(R.string.delete_ng), RecordOptionsDialog.this);
        builder.setNeutralButton("編集", RecordOptionsDialog.this);

        return builder.create();
    }

    // ダイアログ外が選択(押下)された場合
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * ダイアログのボタンが押下された際のハンドラ*/
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 削除
            DeleteRecordDialog deleteRecordDialog = new DeleteRecordDialog();
            deleteRecordDialog.setArguments(args);
            deleteRecordDialog.show(getParentFragmentManager(), "delete");

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancelの場合何も処理しない
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // 編集
            Toast.makeText(getActivity(), "編集", Toast.LENGTH_SHORT).show();

            // RecordEditDialog updates in place only if the Bundle's UPDATE value is 1 or 2;
            // otherwise it continues to RecordConfirmDialog.
            RecordEditDialog recordEditDialog = new RecordEditDialog();
            recordEditDialog.setArguments(args);
            recordEditDialog.show(getParentFragmentManager(), "techFee3Content");

        }
    }
}
