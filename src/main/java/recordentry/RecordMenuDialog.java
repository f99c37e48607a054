/*
 * Shows a summary of one stored record and offers three actions on it. onCreateDialog builds the
 * message from TIMESTAMP, SHOP, TYPE and PRICE in the arguments bundle. onClick passes that same
 * bundle unchanged to DeleteRecordDialog for the positive button or to FeeDialog for the neutral
 * one; the negative button only closes the menu. The bundle must be present and its TIMESTAMP must
 * have at least ten characters.
 */
package recordentry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import ui.dialog.DeleteRecordDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RecordMenuDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    private AlertDialog.Builder builder;
    private String date, price, content ,shop, type;
    private int carId, recordNumber, freeKoumokuId;
    private Bundle arguments;

    @Override
    public Dialog onCreateDialog(Bundle b) {

        // The bundle is used below without a null check, so the caller must set arguments before
        // showing this dialog.
        arguments = getArguments();

        date = arguments.getString("TIMESTAMP");

        // Keeps only the year-month-day part for display.
        date = date.substring(0, 10);

        price = arguments.getString("PRICE", "0");
        content = arguments.getString("CONTENT");
        shop = arguments.getString("SHOP");
        type = arguments.getString("TYPE", "消費税");


        SettingsStore settings = new SettingsStore(getActivity());

        carId = settings.getId();

        freeKoumokuId = arguments.getInt("FREE_KOUMOKU_ID");

        String formattedPrice;

        try {

            // The price is parsed as a float and truncated, so "1234.9" becomes 1234 and is shown
            // as "1,234 円". Unparsable text leaves the amount empty.
            int intPrice = (int) Float.parseFloat(price);
            formattedPrice = String.format("%,d 円", intPrice);

        } catch (NumberFormatException e) {
            e.printStackTrace();

            formattedPrice = "";
        }

        StringBuilder s = new StringBuilder();

        s.append("\n");
        s.append("\n");

        s.append("[年月日] ").append(date).append("\n");

        // The two tax types use a payment-place label instead of the shop label; ShopNameDialog
        // and TaxDecisionDialog make the same choice.
        if (type.equals("自動車税") | type.equals("重量税")) {

            s.append("[納付場所] ");

        } else {

            s.append("[店名 業者名] ");

        }

        s.append(shop).append("\n");
        s.append("[" + type + "] ").append(formattedPrice).append("\n");

        if (arguments != null) {
            recordNumber = arguments.getInt("NO");
        }

        builder = new AlertDialog.Builder(getActivity());

        String title = getResources().getString(R.string.actions);
        builder.setTitle(title);

        String message = getResources().getString(R.string.action_message) + s.toString();

        builder.setMessage(message);

        // Only the positive and neutral buttons have branches in onClick; the negative button just
        // dismisses.
        builder.setPositiveButton(getResources().getString(R.string.snack_no), this);
        builder.setNegativeButton(getResources().getString(R.string.yes), this);
        //neutralButtonを押してから編集ダイアログが現れる
        builder.setNeutralButton("編集", this);

        return builder.create();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            DeleteRecordDialog deleteRecordDialog = new DeleteRecordDialog();
            deleteRecordDialog.setArguments(arguments);

            deleteRecordDialog.show(getParentFragmentManager(), "delete");

        } else if (which == DialogInterface.BUTTON_NEUTRAL) {

            // FeeDialog updates the stored price only when UPDATE in this bundle is 1 or 2;
            // otherwise it continues to TaxDecisionDialog.
            FeeDialog feeDialog = new FeeDialog();

            feeDialog.setArguments(arguments);

            feeDialog.show(getParentFragmentManager(), "techFee3Content");
        }
    }

}
