/*
 * Shows a confirmation summary of a new record put together by the earlier dialogs. On the write
 * button, it inserts the record and refreshes Activity_1_top. onCreateDialog reads TIMESTAMP,
 * PRICE, CONTENT, SHOP and TYPE from the arguments and formats the date with year, month and day
 * labels. onClick passes the same fields to insertMenteRecord. Nothing is written when the
 * negative button is pressed.
 */
package recordentry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class TaxDecisionDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    private String timestamp, fee, content, shop, type;
    private int carId, freeKoumokuId, newDataFromTable;
    private AlertDialog.Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle b) {

        SettingsStore settingsStore = new SettingsStore(getActivity());

        Bundle args = getArguments();

        if (args != null) {

            timestamp = args.getString("TIMESTAMP");
            // When the keys are absent, PRICE defaults to "1" and TYPE to "消費税".
            fee = args.getString("PRICE", "1");
            content = args.getString("CONTENT");
            shop = args.getString("SHOP");
            type = args.getString("TYPE", "消費税");
            // The car id comes from the settings id, not from the NO argument. It is
            // written as the second insert column.
            carId = settingsStore.getId();
            freeKoumokuId = args.getInt("FREE_KOUMOKU_ID");
            newDataFromTable = args.getInt("NEW_DATA_FROM_TABLE", 0);

            Log.v("new_data_from_table", "[new_data_from_table]" + newDataFromTable);
        }

        builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.confirm) + " " + type);
        //書き込み
        builder.setPositiveButton(getResources().getString(R.string.write), this);

        String cancel = getResources().getString(R.string.cancel);

        builder.setNegativeButton(cancel, this);

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_confirm_techfee, null);

        TextView techfeeDetail = view.findViewById(R.id.techfee_detail);

        StringBuilder s = new StringBuilder();

        // timestamp must be non-null with at least ten characters; the three parts keep their zero
        // padding, so month "03" is shown as "03月".
        String[] splits = timestamp.substring(0, 10).split("-");

        s.append("[年月日] ");

        String y = splits[0] + "年";
        String m = splits[1] + "月";
        String d = splits[2] + "日";

        s.append(y + m + d);
        s.append("\n");

        if (type.equals("自動車税") | type.equals("重量税")) {

            s.append("[納付場所] ");

        } else {

            s.append("[店名 業者名] ");

        }

        s.append(shop).append("\n");

        // The fee is shown as the raw entered text, so "12.5" appears as is, whereas
        // RecordMenuDialog truncates it.
        s.append("[" + type + "] ").append(fee).append(" 円").append(" ").append("\n");

        techfeeDetail.setText(s.toString());

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
            // The car id is turned into a string by concatenation; the fixed "1" and the three
            // empty strings fill the remaining insert arguments.
            db.insertMenteRecord(timestamp, carId + "", content, fee, "1", shop, type, "", "", "");
            ((Activity_1_top) getActivity()).refreshContent();

        }

    }

}
