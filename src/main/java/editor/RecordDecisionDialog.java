package editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 * Last step of the toll editor. It shows what was entered and, on the positive button, stores the
 * toll in T_MENTE: a new row, or the row given by NO when the arguments carry one.
 */
public class RecordDecisionDialog extends androidx.fragment.app.DialogFragment
        implements DialogInterface.OnClickListener {

    private Bundle args;
    private AlertDialog.Builder dialogBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //渡された引数の取得
        args = getArguments();

        dialogBuilder = new AlertDialog.Builder(getActivity());

        //タイトルの設定
        dialogBuilder.setTitle("入力内容の確認");

        //ボタンの設定
        //ポジティブボタン：記録する
        dialogBuilder.setPositiveButton(getResources().getString(R.string.decision_write), this);
        //ネガティブボタン
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel_message), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.fragment_4_decision, null);

        //入力内容の表示
        String message = "[日時] " + args.getString("TIMESTAMP") + "\n"
                + "[道路名] " + args.getString("NAME") + "\n"
                + "[料金] " + args.getString("FEE") + "円\n"
                + "[出発地] " + args.getString("SOURCE") + "\n"
                + "[到着地] " + args.getString("DISTINATION") + "\n"
                + "[備考] " + args.getString("REMARKS");
        ((TextView) view.findViewById(R.id.decision_detail)).setText(message);

        //ダイアログのビュー設定
        dialogBuilder.setView(view);

        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
            if (args.containsKey("NO")) {// 記録の修正
                db.updateMenteRecord(args.getString("TIMESTAMP"), args.getString("NAME"),
                        args.getString("FEE"), args.getString("SOURCE"),
                        args.getString("DISTINATION"), args.getString("REMARKS"), args.getInt("NO"));
            } else {// 新規記録: the 7th argument goes to TYPE and the 8th to RESERVE1 (remarks)
                db.insertMenteRecord(args.getString("TIMESTAMP"), args.getString("KEY_ID"),
                        args.getString("NAME"), args.getString("FEE"), args.getString("SOURCE"),
                        args.getString("DISTINATION"), "高速道路料金/有料道路料金",
                        args.getString("REMARKS"), "", "");
            }

            //一覧の更新
            ((Activity_1_top) getActivity()).refreshContent();
        }
    }
}
