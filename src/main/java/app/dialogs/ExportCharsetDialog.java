/*
 * Lets the user pick the text encoding for an export, between the date picker and the summary. One
 * row is inflated for each of the three encodings, with a hint line under each. Tapping a row
 * writes the chosen encoding to the OS key of the shared arguments Bundle, opens
 * ExportSummaryDialog with that same Bundle and dismisses this dialog. The builder sets no
 * buttons, so a row tap is the only way forward.
 */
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
     * charsets are display labels. The value written to OS differs for Shift JIS ("Shift_JIS"), and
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
        builder.setMessage("以下から文字コードを選択してください。");

        //選択肢のビューを作る
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.charset_list,null);

        final LinearLayout listContainer = v.findViewById(R.id.dialog_list1);
        // List order decides row order. Each entry must equal one of the three fields above,
        // because both the hint text and the click handler choose their branch by equals against
        // those same fields.
        List<String> charsets = new ArrayList<String>();
        charsets.add(shiftJis);
        charsets.add(utf8);
        charsets.add(eucJp);

        for(int j=0; j < charsets.size(); j++){
            View rowView = inflater.inflate(R.layout.export_charset_sub,null);
            TextView labelView = rowView.findViewById(R.id.dialog_item_trunk);
            // Final so that each row's click handler keeps its own label rather than depending on
            // the loop index.
            final String item = charsets.get(j);
            labelView.setText(item);
            TextView hintView = rowView.findViewById(R.id.charset_sub);

            if (item.equals(shiftJis)) {
                hintView.setText("Windowsのエクセルで開く場合はこちらをタップしてください");
            } else if (item.equals(utf8)) {
                hintView.setText("Androidで開く場合はこちらをタップしてください。");
            } else if (item.equals(eucJp)) {
                hintView.setText("UNIXで開く場合はこちらをタップしてください。");
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the SHIFT_JIS row therefore stores OS = Shift_JIS, and the
                    // summary's file name then ends in Shift_JIS_yyyyMMdd_HHmmss.txt.
                    if (item.equals(shiftJis)) {
                        args.putString("OS", "Shift_JIS");
                    } else if (item.equals(utf8)) {
                        args.putString("OS", "UTF-8");
                    } else if (item.equals(eucJp)) {
                        args.putString("OS", "EUC-JP");
                    }

                    /*次のダイヤログを表示する*/
                    ExportSummaryDialog summaryDialog = new ExportSummaryDialog();
                    summaryDialog.setArguments(args);
                    // show(transaction, tag) commits the transaction itself. The summary receives
                    // args with OS added on top of the keys set by the earlier dialogs.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    summaryDialog.show(transaction, "n");
                    // Dismissed after the summary is shown, so only the summary remains on screen.
                    ExportCharsetDialog.this.dismiss();
                }
            });
            listContainer.addView(rowView);
        }

        builder.setView(v);

        return builder.create();
    }
}
