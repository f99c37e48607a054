/*
 * Asks for a month to export, or for all records, and then checks whether anything matches. OK
 * turns the picker's year and month into a period string, and the neutral button clears the period
 * and sets ALL_MEMO. Both write these keys into the shared arguments Bundle before exportStart
 * counts matching records in the database. With no match the user sees a toast and
 * ExportConfirmDialog; otherwise ExportCharsetDialog opens. Either one receives the same Bundle.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;

/*エクスポートするデータの年度・月度を選択するダイアログ*/

public class ExportDatePickerDialog extends DialogFragment implements
        DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {
    private int mode = 1;

    /*メンバー*/
    private Bundle args;
    private DatePicker datePicker;
    private AlertDialog.Builder builder;
    private String selectDate;
    private String timeStr = null;

    /*コンストラクタ*/
    public  ExportDatePickerDialog(){
    }

    /*記録件数を確認して次のダイアログを表示する*/
    private void exportStart(String duration) {
        // TABLE and TYPE come from ExportItemDialog. ALL_MEMO is read after onClick has just
        // written it, so the count follows the mode chosen by the button.
        String table = args.getString("TABLE");
        String type = args.getString("TYPE");
        String all_memo = args.getString("ALL_MEMO");
        GasolineCostDatabase dbHelper = new GasolineCostDatabase(getActivity());
        //レコード件数を調べて、0件なら確認ダイアログを表示する
        //レコードが存在するときは次のアクションのためのダイアログに飛ぶ

        int n = dbHelper.countRecords(duration, table, type, all_memo);
        // On zero, the return keeps the charset dialog from also opening.
        if(n == 0){
            //toastで通知
            Toast.makeText( getActivity(), "記録 0件", Toast.LENGTH_SHORT).show();
            //確認ダイアログを表示する
            ExportConfirmDialog confirmDialog = new ExportConfirmDialog();
            confirmDialog.setArguments(args);
            confirmDialog.show(getFragmentManager(), "error");
            return;
        }
        ExportCharsetDialog charsetDialog = new ExportCharsetDialog();
        charsetDialog.setArguments(args);
        charsetDialog.show(getFragmentManager().beginTransaction(), "m");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    //アラートダイアログがクリックされたときの処理
    @Override
    public void onClick(DialogInterface dialog, int i) {

        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                // A non-empty selectDate is used as it is; otherwise the period is built from the
                // picker.
                if(TextUtils.isEmpty(selectDate) == false){
                    args.putString("TIMESTAMP",selectDate);
                    args.putString("ALL_MEMO","");
                }else{
                    int year = datePicker.getYear();
                    // getMonth is 0-based, so a picker on index 8 gives month 9, and the format
                    // yields year-09.
                    int month = datePicker.getMonth() + 1;
                    selectDate = String.format("%d-%02d",year,month);
                    args.putString("TIMESTAMP",selectDate);
                    // An empty ALL_MEMO marks a month export, so the summary shows the month and
                    // the file name uses the TIMESTAMP part.
                    args.putString("ALL_MEMO","");
                }
                exportStart(selectDate);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // The neutral button asks for every record: ALL_MEMO is set and TIMESTAMP is
                // emptied, the reverse of the OK branch.
                args.putString("ALL_MEMO","all_memo");
                args.putString("TIMESTAMP","");
                exportStart(selectDate);
                break;
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        /*setArguments用のBundleを作成*/
        args = getArguments();

        /*ダイヤログの作成*/
        builder = new AlertDialog.Builder(getActivity());

        /*文字列とコントロールのセット*/
        /*コントロールを作成、保持*/
        builder.setTitle(getResources().getString(R.string.title_exportPickerDialog));
        builder.setPositiveButton(getResources().getString(R.string.button_ok), this);
        builder.setNegativeButton(getResources().getString(R.string.button_cancel), this);
        builder.setNeutralButton(getResources().getString(R.string.btn_neutral_all_memo), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.date_picker,null);
        // DatePickerの初期化表示
        datePicker = v.findViewById(R.id.datePicker);
        //日の選択欄を非表示にする処理
        try {
            Resources r = getResources();
            // Looks up the platform's own id for the day column so that only year and month stay
            // visible. Any exception, such as from a missing view, is caught and printed, so the
            // dialog is still built with the day column shown.
            int dayId = r.getSystem().getIdentifier("day", "id", "android");
            View dayView = datePicker.findViewById(dayId);
            dayView.setVisibility(View.GONE);
        } catch (Exception e){
            e.printStackTrace();
        }

        if( TextUtils.isEmpty(selectDate) == false) {
            // Expects selectDate as yyyy-MM-dd, then a space, then a time part. The time is kept
            // in timeStr so that onDateChanged can append it again.
            String[] dateTime = selectDate.split(" "); // 時刻だけ分ける
            int year = Integer.parseInt(dateTime[0].split("-")[0]);
            int month = Integer.parseInt(dateTime[0].split("-")[1]);
            int day = Integer.parseInt(dateTime[0].split("-")[2]);
            //時刻部分を保持しておく
            timeStr = dateTime[1];
            // init sets the starting date and registers this class as the change listener in one
            // call.
            datePicker.init(year,month - 1,day,this); //初期値を設定してからリスナを設定()
        }

        //ビューをセット
        builder.setView(v);
        return builder.create();
    }

    /**
     * Rebuilds selectDate as yyyy-MM-dd followed by the saved timeStr, adding 1 to the 0-based
     * month.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        //monthOfYearは0ベースであることに注意
        selectDate = String.format("%d-%02d-%02d %s"
                ,year, monthOfYear+1, dayOfMonth,timeStr);
    }
}
