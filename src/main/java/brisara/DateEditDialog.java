/*
 * Lets the user pick the date of a maintenance record. onCreateDialog reads the arguments Bundle
 * and presets the DatePicker from any existing timestamp, and onClick writes the picked date back
 * into that Bundle as TIMESTAMP. With UPDATE_DATE set to 1 the stored record is updated and the
 * host list refreshed. Otherwise the Bundle goes on to ShopNameDialog, so the later dialogs carry
 * the new date.
 */
package brisara;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 * 部品表を編集する時に使うダイアログ。
 * ダイアログを初期化・表示する。
 * */
public class DateEditDialog extends DialogFragment implements DialogInterface.OnClickListener{

    // オプションのダイアログ
    private AlertDialog.Builder builder;
    private Bundle args;
    private DatePicker datePicker;

    private String selectedDate;// 編集後の日付
    private String timestamp;
    private String type;
    private String keyId;
    private String shop;
    /**
     * Read from UPDATE_DATE. A value of 1 selects the update path in onClick; any other value,
     * including the default 0, continues to ShopNameDialog.
     */
    private int updateFlag;

    // ダイアログ生成時、編集する日付をセットする
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        args = getArguments();
        // Without arguments an empty Bundle is kept, so onClick can still store TIMESTAMP in it.
        if (args == null) {
            args = new Bundle();
        } else {
            type = args.getString("TYPE");
            keyId = args.getString("KEY_ID");
            updateFlag = args.getInt("UPDATE_DATE", 0);
            shop = args.getString("SHOP", "");
            timestamp = args.getString("TIMESTAMP", "");
        }

        builder = new AlertDialog.Builder(getActivity());
        String date = getResources().getString(R.string.date);
        builder.setTitle(date + " " + type);

        // An empty timestamp means a new entry, so the button reads next instead of OK.
        if (TextUtils.isEmpty(timestamp)) {
            builder.setPositiveButton(getResources().getString(R.string.next), DateEditDialog.this);
        } else {
            builder.setPositiveButton(getResources().getString(R.string.ok), DateEditDialog.this);
        }
        builder.setNegativeButton(getResources().getString(R.string.cancel), DateEditDialog.this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_date_picker, null);
        datePicker = contentView.findViewById(R.id.dateEdit);

        if (!(TextUtils.isEmpty(timestamp))) {
            // Uses only the yyyy-MM-dd prefix. DatePicker months count from 0, so a month part of
            // 04 is passed as 3.
            String dateParts[] = timestamp.substring(0,10).split("-");
            datePicker.updateDate(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1])-1, Integer.parseInt(dateParts[2]));
        }
        builder.setView(contentView);
        return builder.create();
    }

    // ダイアログ外が選択(押下)された場合
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Only the positive button acts. The month is shifted back by 1, so index 3 is written as 04,
     * and the time is fixed to midnight.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OKの場合
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 編集後の日付
            selectedDate = String.format("%d-%02d-%02d %s",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(), "00:00:00");
            //timestampに編集後の日付を正式に上書きする
            args.putString("TIMESTAMP", selectedDate);
            GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

            // 既存の記録の日付を更新する
            if (updateFlag == 1) {
                // Both the old and the new timestamps are passed. The host must be Activity_1_top
                // for the refresh cast to work.
                db.updateMenteTimestamp(timestamp, selectedDate, shop, keyId);
                ((Activity_1_top)getActivity()).refreshContent();
            }
            // 店名入力へ進む
            else {
                ShopNameDialog shopNameDialog = new ShopNameDialog();
                shopNameDialog.setArguments(args);
                shopNameDialog.show(getFragmentManager().beginTransaction(), "edit");
            }
            dismiss();
        }
    }

}
