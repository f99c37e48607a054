/*
 * First step of a date-then-time editor. It shows a DatePicker, preset from an incoming TIMESTAMP
 * argument when one is given. On the positive button it writes the chosen date back into the same
 * argument Bundle and opens TimePickerDialog with it. The time part of the incoming timestamp
 * travels along, or the placeholder 99:99:99 when there is none, so the next dialog can tell a new
 * record from an edit.
 */
package editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;

public class DatePickerDialog  extends androidx.fragment.app.DialogFragment
        implements DialogInterface.OnClickListener {

    private Bundle args;

    private AlertDialog.Builder dialogBuilder  ;

    private int mode=1;
    private DatePicker datePicker;
    /**
     * timestamp holds the incoming value in onCreateDialog and the rebuilt value in onClick. time
     * keeps the part after the first space.
     */
    private String timestamp;
    private String time;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //渡された日付の取得
        args = getArguments();

        if (args== null){//新規入力時時の呼び出し
            // A fresh Bundle is created for new entries so onClick can always put TIMESTAMP into
            // args.
            args= new Bundle();
        }else {       //対称データがある場合の呼び出し
            timestamp = args.getString("TIMESTAMP","");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        //タイトルの設定
        dialogBuilder.setTitle("年月日");

        /**
         *    DialogInterface.OnClickListenerのオブジェクトをセットする
         */

        //ボタンの設定
        //ポジティブボタン：時刻ダイアログへ
        dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_changed),this);
        //ネガティブボタン
        dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_next),this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.fragment_1_datepicker, null);
        datePicker = view.findViewById(R.id.datePicker);

        //変更データの場合の日付のセット
        if (!TextUtils.isEmpty(timestamp)){
            // データを渡されている場合データを処理
            String[]dateParts=timestamp.substring(0, 10).split("-");
            // TIMESTAMP must start with yyyy-MM-dd and contain a space. Its first ten characters,
            // split on '-', give the year, month and day.
            int year =  Integer.parseInt(dateParts[0]);     //年
            int month = Integer.parseInt(dateParts[1]) - 1; //月（0オリジン）
            int day =  Integer.parseInt(dateParts[2]);      //日

            //データでカレンダーの年月日をアップデートする
            ((DatePicker) view.findViewById(R.id.datePicker)).updateDate(year, month, day);

            //次のダイアログへの時刻データの受け渡しのため
            time=timestamp.split(" ")[1];
        }

        //ダイアログのビュー設定
        dialogBuilder.setView(view);

        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // 日付の取得
                int year = datePicker.getYear();
                // DatePicker months run 0 to 11, so 1 is added back and %02d pads the result; for
                // example, month index 3 becomes 4 and prints as 04.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();

                // 時刻が未設定なら仮の時刻 99:99:99 を付ける
                if ( TextUtils.isEmpty(time)){
                    timestamp= String.format("%d-%02d-%02d %s", year, month, day,"99:99:99");
                }else {
                    timestamp= String.format("%d-%02d-%02d %s", year, month, day,time);
                }

                Log.v("timestamp_edit", ""+timestamp);

                //データの受け渡し
                args.putString("TIMESTAMP",timestamp);

                //次の時刻ダイアログ呼び出し
                TimePickerDialog dialogTimeSelect = new TimePickerDialog();
                dialogTimeSelect.setArguments(args);
                // The time dialog is shown before this one dismisses. It gets the same args
                // Bundle, so any other keys passed in travel on with it.
                dialogTimeSelect.show(getParentFragmentManager().beginTransaction(), "time");
                dismiss();

                break;
            default:
                break;
        }
    }
}
