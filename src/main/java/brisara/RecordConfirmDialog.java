/*
 * Shows a summary of a part entry collected by the earlier dialogs and, on the positive button,
 * inserts it as a new maintenance record. onCreateDialog copies the Bundle values into fields and
 * builds the summary text. onClick reuses those fields, adds the record id from SettingsStore and
 * asks Activity_1_top to reload its list.
 */
package brisara;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * 部品表・工賃などを記録する時に使うダイアログ。
 * ダイアログを初期化・表示する。
 * ダイアログ上のボタンを押下すると
 * データベースへ部品を記録し、部品表画面に戻る。
 *
 */
public class RecordConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener{

    // オプションのダイアログ
    private AlertDialog.Builder builder;
    private String timestamp;
    private String shop;
    private String type;

    private String content;
    private String price;
    private String number;
    private int id;
    private int koumokuId;
    private int newDataFromTable;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SettingsStore settingsStore = new SettingsStore(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            timestamp = args.getString("TIMESTAMP");
            content = args.getString("CONTENT");
            // A missing price or count shows as empty text in the summary.
            number = args.getString("NUMBER", "");
            price = args.getString("PRICE", "");
            shop = args.getString("SHOP");
            // TYPE defaults to 部品代 and is shown in the title.
            type = args.getString("TYPE", "部品代");
            // The record id comes from SettingsStore, not from the arguments, and is stored as a
            // string in the insert.
            id = settingsStore.getId();
            koumokuId = args.getInt("FREE_KOUMOKU_ID");
            newDataFromTable = args.getInt("NEW_DATA_FROM_TABLE", 0);
        }

        builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.confirm_input)+" " + type);

        builder.setPositiveButton(getResources().getString(R.string.okay_ichiran), RecordConfirmDialog.this);
        builder.setNegativeButton(getResources().getString(R.string.cancel), RecordConfirmDialog.this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_record_confirm, null);

        // Needs a timestamp with a yyyy-MM-dd prefix. The three parts are rejoined with 年, 月 and 日
        // and keep any leading zeros, so month 04 stays 04月.
        String[] dateParts = timestamp.substring(0,10).split("-");
        String date = dateParts[0] + "年" + dateParts[1] + "月" + dateParts[2] + "日";
        ((TextView) contentView.findViewById(R.id.shop)).setText(
                "[年月日] " + date +
                "\n[店名 業者名] " + shop + "\n"  +
                "[部品名] " + content + "\n[部品の単価] " + price + " 円 \n" + "[個数] " + number + " \n");

        builder.setView(contentView);

        return builder.create();


    }

    // 受け取ったダイアログのボタンが押下された時、ポップアップさせるハンドラ
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the positive button writes. Cancel and outside taps do nothing beyond the dialog's
        // own dismissal.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
            // Positional arguments to insertMenteRecord; the last three are always empty strings.
            db.insertMenteRecord(timestamp,"" + id,content,price, number, shop, type, "", "", "");

            //update, insertがあったときはリストをリロード
            ((Activity_1_top)getActivity()).refreshContent();
        }
    }



}
