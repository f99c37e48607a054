/*
 * Second step after DatePickerDialog. It splits the TIMESTAMP argument at the space into date and
 * time, and presets a 24-hour TimePicker unless the time is the 99:99:99 placeholder. On the
 * positive button it rebuilds the timestamp with the picked hour and minute and opens
 * FuelRecordEditDialog with the same Bundle.
 */
package editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;

public class TimePickerDialog   extends androidx.fragment.app.DialogFragment
        implements DialogInterface.OnClickListener{

    // タイムピッカー
    private  TimePicker timePicker;

    private int mode=1;

    private String timestamp;
    private String time;
    private String date;
    private Bundle args;
    private AlertDialog.Builder dialogBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //渡された日付の取得
        args = getArguments();


        if (args!= null)
            timestamp = args.getString("TIMESTAMP");//呼び出し


        dialogBuilder = new AlertDialog.Builder(getActivity());

        //タイトルの設定
        dialogBuilder.setTitle("時刻");

        /**
         *    DialogInterface.OnClickListenerのオブジェクトをセットする
         */

        //ボタンの設定
        //ポジティブボタン：入力ダイアログへ
        dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_changed),this);
        //ネガティブボタン
        dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_next),this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.fragment_2_timepicker, null);
        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView( true );//24時間表示

        // TIMESTAMP must be present and contain a space. The date half is kept unchanged for
        // onClick.
        date=timestamp.split(" ")[0];
        time=timestamp.split(" ")[1];

        if(!time.equals("99:99:99")){// ２回目以降の修正時

            // A real time here is HH:mm:ss, three colon-separated numbers, and its hour and minute
            // go into the picker.
            int hour = Integer.parseInt(time.split(":")[0]);

            int min = Integer.parseInt(time.split(":")[1]);

            int sec = Integer.parseInt(time.split(":")[2]);

            timePicker.setHour(hour);
            timePicker.setMinute(min);
        }

        //ダイアログのビュー設定
        dialogBuilder.setView(view);

        return dialogBuilder.create();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                //TimePickerから時刻読み取り
                int hour = timePicker.getHour();
                int minute = timePicker.getMinute();

                // Seconds are always written as 00; for example, hour 7 and minute 5 give the date
                // followed by " 07:05:00".
                timestamp=String.format("%s %02d:%02d:00", date, hour, minute);
                args.putString("TIMESTAMP",timestamp);//年月日時分

                FuelRecordEditDialog dialogFuelRecordEdit
                        = new FuelRecordEditDialog();
                dialogFuelRecordEdit.setArguments(args);
                // args is the Bundle received from DatePickerDialog, so TIMESTAMP now carries both
                // halves into the edit form together with any other keys.
                dialogFuelRecordEdit.show(getParentFragmentManager(), "edit");
                break;
            default:
                break;
        }
    }
}
