package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;

/*ユーザに文字コードを選択させるダイアログ*/

public class ExportCharsetDialog extends DialogFragment implements DialogInterface.OnClickListener{
    private int mode = 1;

    /*メンバー*/
    private Bundle args;

    private AlertDialog.Builder builder;
    /*コンストラクタ*/
    public  ExportCharsetDialog(){
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    //アラートダイアログがクリックされたときの処理
    @Override
    public void onClick(DialogInterface dialog, int i) {

    }


    /**
     * These are display labels. The value written to OS differs for Shift JIS ("Shift_JIS"), and
     * that value, not the label, goes into args and the file name.
     */
    final String shiftJis = "SHIFT_JIS";
    final String utf8 = "UTF-8";
    final String eucJp = "EUC-JP";
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        /*setArguments用のBundleを作成*/
        args = getArguments();

        /*ダイヤログの作成*/
        builder = new AlertDialog.Builder(getActivity());

        /*文字列をセット*/
        builder.setTitle(getResources().getString(R.string.title_charsetDialog));
        // No buttons are set. Every choice goes through a row's click listener below, so the
        // dialog's onClick receives nothing.
        builder.setMessage("以下から文字コードを選択してください。");

        //選択肢のビューを作る
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.charset_list,null);

        final LinearLayout linearLayout0 = v.findViewById(R.id.dialog_list1);
        // List order is the row order on screen. The label checks below rely on each entry
        // matching one of the three constants.
        List<String> These = new ArrayList<String>();
        These.add(shiftJis);
        These.add(utf8);
        These.add(eucJp);

        for(int j=0; j < These.size(); j++){
            View v0 = inflater.inflate(R.layout.export_charset_sub,null);
            TextView child0 = (TextView) v0.findViewById(R.id.dialog_item_trunk);
            final String item = These.get(j);
            child0.setText(item);
            TextView child_sub = (TextView) v0.findViewById(R.id.charset_sub);

            // Each row gets a hint naming where that encoding is meant to be opened.
            if (item.equals(shiftJis)) {
                child_sub.setText("Windowsのエクセルで開く場合はこちらをタップしてください");
            } else if (item.equals(utf8)) {
                child_sub.setText("Androidで開く場合はこちらをタップしてください。");
            } else if (item.equals(eucJp)) {
                child_sub.setText("UNIXで開く場合はこちらをタップしてください。");
            }

            v0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.equals(shiftJis)) {
                        args.putString("OS", "Shift_JIS");
                    } else if (item.equals(utf8)) {
                        args.putString("OS", "UTF-8");
                    } else if (item.equals(eucJp)) {
                        args.putString("OS", "EUC-JP");
                    }

                    /*次のダイヤログを表示する*/
                    ExportSummaryDialog sse_doEx = new ExportSummaryDialog();
                    sse_doEx.setArguments(args);
                    // Uses a fresh transaction. show(transaction, tag) adds the fragment and
                    // commits it.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    sse_doEx.show(transaction, "n");
                    // Dismissed after the summary is shown so only one dialog stays on screen. The
                    // summary receives this same args object with OS added.
                    ExportCharsetDialog.this.dismiss();
                }
            });
            linearLayout0.addView(v0);
        }

        builder.setView(v);

        return builder.create();
    }
}
