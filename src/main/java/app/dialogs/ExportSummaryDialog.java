/*
 * Last step before exporting: shows what will be exported and under which file name, then hands
 * the request to Export_IntentService. onCreateDialog reads the keys gathered by the earlier
 * dialogs from the arguments Bundle. It builds a summary text and a file name from the non-empty
 * ones and stores the file name back into that Bundle as FILE_NAME. The export button sends the
 * whole Bundle to the service; cancel only shows a toast.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.export_file.Export_IntentService;

/*エクスポート内容とファイル名を表示し、エクスポートを実行するダイアログ*/

public class ExportSummaryDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private int mode = 1;

    /*メンバー*/
    private Bundle args;
    private View v;
    private String ADD_NAME, TIMESTAMP, OS;
    private String ALL_MEMO, MENU_NAME, TABLE, TYPE;
    private int MENU_ID;

    private AlertDialog.Builder builder;

    //ファイル名用の現在時刻文字列を返す
    public static String nowLocalTime() {
        long timeInMillis;

        timeInMillis = System.currentTimeMillis();

        // The pattern starts with an underscore so the result joins straight onto the encoding
        // name. The time uses the device's default time zone.
        SimpleDateFormat f = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        String result = "";
        /*現在時刻を取得する*/
        Date date = new Date(timeInMillis);
        result = f.format(date);

        return result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    //アラートダイアログがクリックされたときの処理
    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            /*エクスポートを実行する*/
            Intent intent = new Intent(getActivity(), Export_IntentService.class);
            // The service receives the full Bundle under the extra name Bundle, including the
            // FILE_NAME set in onCreateDialog.
            intent.putExtra("Bundle", args);
            getActivity().startService(intent);
        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        /*setArguments用のBundleを作成*/
        args = getArguments();

        //Bundleの中身を見る
        if (args != null) {
            // When args is null, all these fields stay null and MENU_ID stays 0, so every optional
            // line and every optional file name part below is skipped.
            TIMESTAMP = args.getString("TIMESTAMP");
            OS = args.getString("OS");
            ADD_NAME = args.getString("ADD_NAME");
            ALL_MEMO = args.getString("ALL_MEMO");
            MENU_NAME = args.getString("MENU_NAME");
            MENU_ID = args.getInt("MENU_ID");
            TYPE = args.getString("TYPE");
            TABLE = args.getString("TABLE");
        }

        /*ダイヤログの作成*/
        builder = new AlertDialog.Builder(getActivity());

        /*コントロールを作成、保持*/
        builder.setTitle(getResources().getString(R.string.title_summaryDialog));
        //アイテムを設定する
        builder.setPositiveButton(getResources().getString(R.string.dialog_export), this);
        builder.setNegativeButton(getResources().getString(R.string.button_summaryDialog_cancel), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        //概要表示用のビューを作る
        v = inflater.inflate(R.layout.export_summary, null);
        final TextView summary = v.findViewById(R.id.summary);

        /*フォルダーとファイル名を設定する*/
        StringBuilder title = new StringBuilder();

        // Both paths through the date picker leave one of TIMESTAMP and ALL_MEMO empty, so only
        // one period line appears.
        if (TextUtils.isEmpty(TIMESTAMP) == false) {
            title.append("[期間] ").append(TIMESTAMP).append("\n");
        }
        if (TextUtils.isEmpty(ALL_MEMO) == false) {
            title.append("[期間] すべて").append("\n");
        }

        if (TextUtils.isEmpty(TYPE) == false) {
            title.append("[項目] ").append(TYPE).append("\n");
        }
        if (TextUtils.isEmpty(ADD_NAME) == false) {
            title.append("[追加文字] ").append(ADD_NAME).append("\n");

        }
        if (TextUtils.isEmpty(OS) == false) {
            title.append("[文字コード]").append(OS).append("").append("\n");
        }

        title.append("[格納先フォルダ] ").append("\n").append(getActivity().getApplicationContext().getExternalFilesDir(null).getPath()).append("\n");
        StringBuilder file_name = new StringBuilder();
        // Each part is added only when its value is non-empty, and each ends with an underscore.
        // For example, ALL_MEMO set, MENU_NAME A, TYPE 工賃 and OS UTF-8 give
        // ALL_GasolineMemo_A_工賃_UTF-8, then the time from nowLocalTime, then .txt.
        if (TextUtils.isEmpty(ADD_NAME) == false) {
            file_name.append(ADD_NAME).append("_");
        }
        if (TextUtils.isEmpty(TIMESTAMP) == false) {
            file_name.append(TIMESTAMP).append("_GasolineMemo_");
        }
        if (TextUtils.isEmpty(ALL_MEMO) == false) {
            file_name.append("ALL_GasolineMemo_");
        }
        if (TextUtils.isEmpty(MENU_NAME) == false) {
            file_name.append(MENU_NAME + "_");
        }
        if (TextUtils.isEmpty(TYPE) == false) {
            // Slashes become underscores so that a label such as 高速道路料金/有料道路料金 does not put a path
            // separator into the name.
            file_name.append(TYPE.replace("/", "_") + "_");
        }
        if (TextUtils.isEmpty(OS) == false) {
            // The time stamp and .txt are added only inside this branch, so without OS the name
            // has neither.
            file_name.append(OS).append(nowLocalTime()).append(".txt");
        }

        title.append("[ファイル名] ").append("\n").append(file_name.toString()).append("\n");

        // Writing FILE_NAME into args here is what lets the export button pass it on to the
        // service.
        if (args != null) args.putString("FILE_NAME", file_name.toString());
        summary.setText(title.toString());
        builder.setView(v);


        return builder.create();
    }
}
