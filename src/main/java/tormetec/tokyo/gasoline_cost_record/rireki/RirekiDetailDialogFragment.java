package tormetec.tokyo.gasoline_cost_record.rireki;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;

/**
 * Shows one record's timestamp, fuel amount, price and cumulative distance, read from the fragment
 * arguments, in an inflated text view. The positive button writes those values back under the
 * record number and reloads that day's list in RirekiActivity. The negative button shows a toast.
 */
public class RirekiDetailDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder dialog;

    private String timestamp, fuelAmount, price, distance;

    private int mDisplayMode = 1;

    private String recordNo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 引数を取得してメンバに格納
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The keys FOOD1, FOOD2 and FOOD3 hold the fuel amount, price and distance, in that
            // order.
            timestamp = arguments.getString("TIMESTAMP");
            fuelAmount = arguments.getString("FOOD1");
            price = arguments.getString("FOOD2");
            distance = arguments.getString("FOOD3");
            recordNo = arguments.getString("NO");
        }
        dialog = new AlertDialog.Builder(getActivity());
        dialog.setPositiveButton(getResources().getString(R.string.dialog_detail_button_edit), this);
        dialog.setNegativeButton(getResources().getString(R.string.editdialog_cancel), this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The dialog body comes from menu_view, whose dialog_txt_detail view receives the
        // formatted text.
        View dialog_layout = inflater.inflate(R.layout.menu_view, null);

        TextView fldDetail = dialog_layout.findViewById(R.id.dialog_txt_detail);
        // Only the first 16 characters of the timestamp are shown, so it must be at least that
        // long or substring throws. The other values are printed as received, with the L, 円 and km
        // units added.
        String detail = "[年月日] " + timestamp.substring(0, 16)
                + "\n" + "[給油量] " + fuelAmount + " L "
                + "\n" + "[価　格] " + price + " 円 "
                + "\n" + "[累計走行距離] " + distance + " km "
                + "\n";

        fldDetail.setText(detail);

        dialog.setView(dialog_layout);
        // Back and outside taps do not dismiss the dialog, so it closes only through its two
        // buttons.
        setCancelable(false);
        return dialog.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch(which){
            case DialogInterface.BUTTON_POSITIVE:
                GasolineCostDatabase dbHelper = new GasolineCostDatabase(getActivity());
                // Writes back the values received as arguments, keyed by the record number, then
                // reloads the list for the day (first 10 characters). The host must be RirekiActivity.
                dbHelper.updateFoodMemo(timestamp, fuelAmount, price, distance, recordNo);
                RirekiActivity act = (RirekiActivity)getActivity();
                act.showRirekiList(timestamp.substring(0, 10));
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
