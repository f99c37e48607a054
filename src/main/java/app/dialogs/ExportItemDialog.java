/*
 * Lists the cost categories that can be exported and records which one the user taps. Each label
 * becomes an inflated row. A tap stores TABLE and TYPE in the arguments Bundle received from
 * ExportMenuDialog, opens ExportDatePickerDialog with that Bundle and dismisses this dialog. The
 * first category maps to its own table with an empty TYPE; every other category shares T_MENTE and
 * passes its label as TYPE. Cancel is the only dialog button.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

//エクスポート対象を選ぶダイアログ
/*エクスポートすべき項目をArrayListで定義して設置する*/
public class ExportItemDialog extends DialogFragment implements DialogInterface.OnClickListener{
    /*メンバー*/
    private Bundle args;
    private AlertDialog.Builder builder;
    private SettingsStore settings;
    private ArrayList menuList;
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    //アラートダイアログがクリックされたときの処理
    @Override
    public void onClick(DialogInterface dialog, int i) {
        Log.v("which", "which:" + i);
        if( i >= 0 ) {
            args.putInt("MENU_ID",i);
            args.putString("MENU_NAME",(String)menuList.get(i));
        }
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                ExportDatePickerDialog dateDialog = new ExportDatePickerDialog();
                dateDialog.setArguments(args);
                dateDialog.show(getFragmentManager(),"export_dialogFragment_record_1_date");
                break;
        }

    }

    /**
     * Kept in a field because the row handler compares against it by equals to choose the table.
     */
    private final String firstItem = "ガソリン代/給油量/累計走行距離";
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        settings = new SettingsStore(getActivity());
        /*ダイヤログの作成*/
        builder = new AlertDialog.Builder(getActivity());

        /*setArguments用のBundleを作成*/
        args = getArguments();
        /*リストを作成*/
        List<String> itemList = new ArrayList<>();
        // The order here is the order of rows on screen. Labels after the first are passed on as
        // TYPE text, so they appear in the summary and in the file name.
        itemList.add(firstItem);
        // The summary turns the slash in this label into an underscore when it builds the file
        // name.
        itemList.add("高速道路料金/有料道路料金");
        itemList.add("工賃");
        itemList.add("部品代");
        itemList.add("車検代");
        itemList.add("駐車場代");
        itemList.add("駐輪場代");
        itemList.add("自賠責保険料");
        itemList.add("任意保険料");
        itemList.add("自動車税");
        itemList.add("重量税");
        itemList.add("消費税");

        /*コントロールを作成、保持*/
        builder.setTitle("エクスポート 項目の選択");
        //アイテムを設定する
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        //項目リストのレイアウトを作る
        View v = inflater.inflate(R.layout.export_item_select,null);
        //説明を追加する
        final TextView annotation = v.findViewById(R.id.dialog_annotation);
        annotation.setText("エクスポートする項目をタップしてください。中止するにはキャンセルをタップしてください。");

        //タップされた項目に応じて次のダイアログを表示する項目ビューを作成
        final LinearLayout listContainer = v.findViewById(R.id.dialog_list1); //:linerLayoutコントロールを入れるためのコントロール
        // One row per label, added to the container in list order.
        for(int index=0; index<itemList.size(); index++){
            View rowView = inflater.inflate(R.layout.export_item_select_sub, null);
            TextView itemView = rowView.findViewById(R.id.dialog_item_trunk); //:項目テキスト
            // Final so that the click handler keeps this row's label.
            final String item = itemList.get(index);
            itemView.setText(item);


            //各項目にクリックイベントを設定する
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.equals(firstItem)) {
                        args.putString("TABLE", "T_FOOD_MEMO"); //食事メモのテーブルを指す
                        // An empty TYPE makes the summary skip both the item line and the TYPE
                        // part of the file name.
                        args.putString("TYPE", "");
                    } else {
                        args.putString("TABLE", "T_MENTE");  //部品・修理など
                        args.putString("TYPE", item);
                    }

                    ExportDatePickerDialog dateDialog = new ExportDatePickerDialog();
                    dateDialog.setArguments(args);
                    dateDialog.show(getFragmentManager(), "d");
                    // Dismissed after the date picker is shown, so only the date picker remains.
                    ExportItemDialog.this.dismiss();
                }
            });
            listContainer.addView(rowView);
        }

        //リストViewをセット
        builder.setView(v);

        return builder.create();
    }
}
