/*
 * Shows a form dialog for adding one cost record and saves it when OK is pressed. onCreateDialog
 * builds an AlertDialog around the inflated form, keeps references to its input fields, and sends
 * both buttons to this object's onClick. On OK, onClick requires category, price and volume to be
 * non-empty. It then stamps the current local time, inserts the values through
 * GasolineCostDatabase.insertFoodMemo under the current SettingsStore id, and asks the hosting
 * MonthlyActivity to rebuild its pages. The field references are set only in onCreateDialog, so
 * onClick depends on the dialog having been created first.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

public class AddRecordDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Holds the builder only while onCreateDialog assembles the dialog; nothing else reads it.
     */
    private AlertDialog.Builder dialogBuilder ;
    /**
     * Filled from the optional CATEGORYID argument; it stays 0 when no arguments were supplied.
     */
    private int categoryId ;
    private int mode = 1 ;
    private String categoryName ;
    private EditText categoryInput ;
    private EditText parkingInput ;
    private EditText tollInput ;
    private EditText priceInput ;
    private EditText volumeInput ;
    private EditText repairInput ;
    private EditText taxInput ;
    private EditText odometerInput ;
    private EditText insuranceInput ;

    /**
     * Only delegates to the superclass. Because setCancelable(false) is set below, back presses
     * and outside touches do not dismiss this dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }

    /**
     * Builds a "yyyy-MM-dd HH:mm:ss" string from the device's default time zone, using a 24-hour
     * clock with zero-padded fields. It is used as the record's TIMESTAMP.
     */
    private String currentTimestamp(){

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January (0) becomes 1 and is printed as "01".
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The trailing space separates the date part from the time part when the two are joined on
        // return.
        String ymd = String.format("%04d-%02d-%02d " , year ,month ,date ) ;

        String hms = String.format("%02d:%02d:%02d" , hour ,minute ,second ) ;

        return ymd + hms ;
    }


    @Override
    public void onClick(DialogInterface dialog, int id) {

        // Both buttons arrive here and are told apart by id; only the positive button writes to
        // the database.
        if( id == DialogInterface.BUTTON_POSITIVE ) {

            // 共通項目の取得

            String category = categoryInput.getText().toString();
            String price = priceInput.getText().toString();
            String volume = volumeInput.getText().toString();

            // Each required field is checked in turn. The first empty one shows the toast and
            // returns before any insert or page rebuild.
            if (TextUtils.isEmpty(category)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                return ;
            }

            if (TextUtils.isEmpty(price)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                return ;
            }

            if (TextUtils.isEmpty(volume)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                return ;
            }



            // These values are read again for the insert. Unlike the three checked above, the
            // remaining fields may be empty.
            String priceStr = priceInput.getText().toString();
            String volumeStr = volumeInput.getText().toString();
            String odometerStr = odometerInput.getText().toString();


            String parkingFeeStr = parkingInput.getText().toString();
            String tollFeeStr = tollInput.getText().toString();

            String repairFeeStr = repairInput.getText().toString();
            String taxFeeStr = taxInput.getText().toString();
            String insuranceFeeStr = insuranceInput.getText().toString();


            if (TextUtils.isEmpty(priceStr))
                priceStr = "";
            if (TextUtils.isEmpty(volumeStr))
                volumeStr = "";
            if (TextUtils.isEmpty(odometerStr))
                odometerStr = "";
            if (TextUtils.isEmpty(parkingFeeStr))
                parkingFeeStr = "";
            if (TextUtils.isEmpty(tollFeeStr))
                tollFeeStr = "";
            if (TextUtils.isEmpty(repairFeeStr))
                repairFeeStr = "";
            if (TextUtils.isEmpty(taxFeeStr))
                taxFeeStr = "";
            if (TextUtils.isEmpty(insuranceFeeStr))
                insuranceFeeStr = "";


            // The timestamp is taken at the moment OK is pressed, not when the dialog was opened.
            String timestamp = currentTimestamp();

            GasolineCostDatabase database = new GasolineCostDatabase(getActivity());

            // Argument order is timestamp, volume, price, odometer, settings id as a string,
            // category, an empty string, tax, parking and toll. Volume comes before price here, so
            // reordering either side will swap stored columns.
            database.insertFoodMemo(timestamp, volumeStr, priceStr, odometerStr, "" + new SettingsStore(getActivity()).getId(), category
                    , "", taxFeeStr, parkingFeeStr, tollFeeStr);

            // The host is MonthlyActivity; its pages are rebuilt only after the insert has been made.
            MonthlyActivity activity = (MonthlyActivity) getActivity();
            activity.setupViewPager();

        } else if( id == DialogInterface.BUTTON_NEGATIVE ) {

            // Cancel only shows a toast and writes nothing.
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the optional arguments, builds the dialog with title, message, OK and Cancel, and
     * attaches the inflated form.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without arguments, categoryId stays 0 and categoryName stays null.
        Bundle bundle = getArguments() ;
        if( bundle != null ){
            categoryId = bundle.getInt("CATEGORYID") ;
            categoryName = bundle.getString("CATEGORYNAME") ;
        }

        // ダイアログを作成します。

        dialogBuilder = new AlertDialog.Builder(getActivity());

        // ダイアログタイトルを指定します。

        dialogBuilder.setTitle( getResources().getString(R.string.shop_memo) ) ;


        dialogBuilder.setMessage( getResources().getString(R.string.title_memo_entry)  ) ;

        // Passing this for both buttons routes their clicks to onClick above.
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes_ok), this);

        dialogBuilder.setNegativeButton(getResources().getString(R.string.yes_cancel), this);

        LayoutInflater factory = LayoutInflater.from(getActivity());
        // The view is inflated with no parent because the AlertDialog provides the container once
        // setView is called.
        View dialogView = factory.inflate(R.layout.dialog_add_memo , null ) ;

        // The category text comes from the view with id shopInput. These references must be set
        // before onClick can read them.
        categoryInput = dialogView.findViewById(R.id.shopInput);
        priceInput = dialogView.findViewById(R.id.priceInput);
        volumeInput = dialogView.findViewById(R.id.volumeInput);
        odometerInput = dialogView.findViewById(R.id.odometerInput);
        parkingInput = dialogView.findViewById(R.id.parkingInput);
        tollInput = dialogView.findViewById(R.id.tollInput);
        repairInput = dialogView.findViewById(R.id.repairInput);
        taxInput = dialogView.findViewById(R.id.taxInput);
        insuranceInput = dialogView.findViewById(R.id.insuranceInput);

        // 未使用の要素はGoneに変更する

        insuranceInput.setVisibility(View.GONE);

        dialogBuilder.setView( dialogView  );

        // The dialog can be closed only through its buttons.
        setCancelable(false);

        return (dialogBuilder.create());
    }
}
