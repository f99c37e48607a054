package recordentry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.c_2;

import alertdialog.AlertDialogBuilder;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 * Date step of the record entry flow. With UPDATE_DATE 1 it rewrites the date of an existing
 * record; otherwise it stores the picked date under TIMESTAMP and hands the same bundle on to
 * ShopNameDialog.
 */
public class DateEditDialog extends c_2
		implements DialogInterface.OnClickListener {

    private DatePicker datePicker;

    private AlertDialogBuilder builder;
    private String selectedDate, timestamp, type, recordId, shop;
    private int updateFlag;
    private Bundle arguments;

    @Override
    public Dialog i2(Bundle b) {

        arguments = C();

        // With an empty bundle, timestamp stays null, so the picker keeps its default date and the
        // positive button gets the next label.
        if (arguments == null) {
            arguments = new Bundle();
        } else {
            type = arguments.getString("TYPE");
            recordId = arguments.getString("KEY_ID");
            updateFlag = arguments.getInt("UPDATE_DATE", 0);
            shop = arguments.getString("SHOP", "");
            timestamp = arguments.getString("TIMESTAMP", "");
        }

        builder = new AlertDialogBuilder(x());

        String title = Y().getString(R.string.edit) + " " + type;
        builder.m(title);
        // 次画面・リセット
        if (TextUtils.isEmpty(timestamp)) {
            builder.y(Y().getString(R.string.to_next), this);
        } else {
            builder.y(Y().getString(R.string.reset), this);
        }
        String cancel = Y().getString(R.string.cancel);

        builder.v(cancel, this);

        View view = LayoutInflater.from(x())
                .inflate(R.layout.dialog_date_edit, null);

        datePicker = view.findViewById(R.id.datePicker);

        if (!TextUtils.isEmpty(timestamp)) {
            // TIMESTAMP must start with the yyyy-MM-dd form written below. DatePicker months are
            // zero-based, so a stored month of 04 becomes 3.
            String dateString = timestamp.substring(0, 10);

            String[] splits = dateString.split("-");

            datePicker.updateDate(Integer.parseInt(splits[0]), Integer.parseInt(splits[1])-1, Integer.parseInt(splits[2]));

        }

        builder.C(view);

        return builder.a();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            String format;

            format = "%d-%02d-%02d %s";

            // Writes the same yyyy-MM-dd 00:00:00 shape that is parsed above. %02d pads month and
            // day so the ten-character date slice stays aligned, and month index 0 becomes "01".
            selectedDate = String.format(format,
                    datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    "00:00:00");

                if (arguments == null) {
                    new Bundle();
                }

                arguments.putString("TIMESTAMP", selectedDate);

                // データ更新 -----------------------------------------------
                GasolineCostDatabase g = new GasolineCostDatabase(x());

                // The timestamp field still holds the old value here, because only the bundle was
                // updated, so the update receives both the old and the new date.
                if (updateFlag == 1) {
                    g.updateMenteTimestamp(timestamp, selectedDate, shop, recordId);

                    ((Activity_1_top) x()).refreshContent();
                } else {
                    ShopNameDialog shopNameDialog = new ShopNameDialog();
                    shopNameDialog.K1(arguments);

                    shopNameDialog.q2(S().m(), "edit");
                }

                this.e2();
            }

    }
}
