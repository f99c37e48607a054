/*
 * Picks a record's date, either to start a chain of dialogs for a new record or to change the date
 * of an existing one. In new-entry mode it writes the chosen date into the argument Bundle as
 * TIMESTAMP and opens ShopNameDialogFragment. That dialog leads on to RecordEditDialogFragment and
 * ConfirmDialogFragment, so the same Bundle carries TIMESTAMP, SHOP, CONTENT and PRICE through the
 * chain. With UPDATE_DATE set to 1 or 2, it rewrites the stored timestamp directly and refreshes
 * the screen the flag selects.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.MonthlyActivity;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 *  DatePickerで日時を編集する。
 */
public class DatePickerFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder builder;
    private DatePicker datePicker;
    private String dateStr,shop,type,keyId;
    private int updateFlag;
    private Bundle extra;
    private String timestamp;


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState){

        // Without a bundle, an empty one is made so the later putString works. updateFlag then stays
        // 0, which means new-entry mode.
        extra = getArguments();
        if(null == extra){
            extra = new Bundle();
        } else {
            type = extra.getString("TYPE");
            keyId = extra.getString("KEY_ID");
            updateFlag = extra.getInt("UPDATE_DATE",0);
            shop = extra.getString("SHOP","");
            timestamp = extra.getString("TIMESTAMP","");
        }

        builder = new AlertDialog.Builder(getActivity());
        String title = getResources().getString(R.string.monthly_mente_title)+" "+type;
        builder.setTitle(title);

        // A passed-in timestamp means an existing date is being changed, so the positive button
        // gets the change label instead of the new-entry one.
        if(TextUtils.isEmpty(timestamp)){
            builder.setPositiveButton(getResources().getString(R.string.do_routine),this);
        } else {
            builder.setPositiveButton(getResources().getString(R.string.do_change), this);
        }

        //キャンセルによるfragmentの削除
        builder.setNegativeButton(getResources().getString(R.string.do_cancel), this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker, null);

        datePicker = view.findViewById(R.id.datePicker);

        if(!TextUtils.isEmpty(timestamp)) {

            // Prefills the picker from the yyyy-MM-dd prefix. The month is reduced by one because
            // DatePicker months run 0 to 11, so 06 becomes 5.
            String dateParts[] = timestamp.substring(0, 10).split("-");
            datePicker.updateDate(Integer.parseInt(dateParts[0])
                    , Integer.parseInt(dateParts[1]) - 1
                    , Integer.parseInt(dateParts[2]));
        }

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog){

        super.onCancel(dialog);
    }


    @Override
    public void onClick(DialogInterface dialog,int button){

        if(button == DialogInterface.BUTTON_POSITIVE){

            int year = datePicker.getYear();
            int month = datePicker.getMonth() + 1;//DatePickerの月は0始まり
            int day = datePicker.getDayOfMonth();

            // Zero-pads month and day and fixes the time at midnight, so month 3 becomes 03. This
            // gives the yyyy-MM-dd HH:mm:ss shape that the other dialogs slice with substring(0,
            // 10).
            dateStr = String.format("%d-%02d-%02d %s", year, month, day,"00:00:00");

            if (extra == null) {
                new Bundle();
            }
            // extra is the fragment's own argument Bundle, so this value travels with it to the
            // next dialog.
            extra.putString("TIMESTAMP", dateStr);

            // In update mode, updateMenteTimestamp gets the old timestamp, the new one, the shop
            // and KEY_ID. Flag 1 then refreshes Activity_1_top and flag 2 rebuilds
            // MonthlyActivity's pager, so the host must be of the matching type.
            GasolineCostDatabase dbAdapter = new GasolineCostDatabase(getActivity());


            //更新モード(1,2)ならDBを直接更新する
            if ((updateFlag == 1) | (updateFlag == 2)) {

                //ここでUpdate
                dbAdapter.updateMenteTimestamp(timestamp, dateStr, shop, keyId);

                if(updateFlag == 1 ) {
                    ((Activity_1_top)getActivity()).refreshContent();
                } else if(updateFlag == 2){
                    ((MonthlyActivity)getActivity()).setupViewPager();

                }
            } else {
                //店名入力へ進む
                ShopNameDialogFragment shopNameDialog = new ShopNameDialogFragment();

                //起動に必要な条件の構築
                shopNameDialog.setArguments(extra);

                //Fragmentを起動
                shopNameDialog.show(getParentFragmentManager().beginTransaction(), "edit");
            }

            // Dismisses on both paths; in new-entry mode the next dialog has already been shown
            // with the shared bundle.
            dismiss();
        }
    }
}
