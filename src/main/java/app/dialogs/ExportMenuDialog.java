/*
 * First step of the export flow: lets the user choose one of the stored menus and starts a new
 * arguments Bundle that the later dialogs share. Menu names from SettingsStore are shown as a
 * single-choice list. Each selection stores that menu's KEY_ID and name, and Next opens
 * ExportItemDialog with the Bundle.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

//エクスポート対象のメニューを選ぶダイアログ
public class ExportMenuDialog extends DialogFragment implements DialogInterface.OnClickListener{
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
            // List taps arrive with i as the row index (0 or more), and button taps arrive with
            // negative constants, so only a list tap changes the menu. The same index i is used
            // for both getMenuItems and menuList.
            args.putInt("MENU_ID",settings.getMenuItems().get(i).getInt("KEY_ID"));
            args.putString("MENU_NAME",(String)menuList.get(i));
        }
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                ExportItemDialog itemDialog = new ExportItemDialog();
                itemDialog.setArguments(args);
                itemDialog.show(getFragmentManager(),"k");
                break;
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        settings = new SettingsStore(getActivity());
        /*ダイヤログの作成*/
        builder = new AlertDialog.Builder(getActivity());

        //メニューデータを取得
        menuList = settings.getMenuNames();

        /*setArguments用のBundleを作成*/
        args = new Bundle();
        // Row 0 is pre-checked below, so its values are stored up front, and Next without any tap
        // exports the first menu. Element 0 is read directly, so at least one menu must exist.
        args.putInt("MENU_ID",settings.getMenuItems().get(0).getInt("KEY_ID"));
        args.putString("MENU_NAME",(String)menuList.get(0));

        final String[] summaryArray = (String[])menuList.toArray(new String[]{});


        /*コントロールを作成、保持*/
        builder.setTitle(getResources().getString(R.string.title_exportMenuDialog));
        //アイテムを設定する
        builder.setPositiveButton(getResources().getString(R.string.dialog_next), this);
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), this);

        builder.setSingleChoiceItems(summaryArray, 0, this);
        return builder.create();
    }
}
