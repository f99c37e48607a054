/*
 * Offers to pick the period again. The positive button opens a fresh ExportDatePickerDialog with
 * the same arguments Bundle, so the menu, table and type already chosen carry over. The negative
 * button only closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;

/*記録が0件のときに表示するダイアログ。肯定ボタンで期間選択ダイアログを再表示する*/

public class ExportConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener{
    private int mode = 1;

    /*メンバー*/
    private Bundle args;
    private AlertDialog.Builder builder;

    /*コンストラクタ*/
    public  ExportConfirmDialog(){
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    //アラートダイアログがクリックされたときの処理
    @Override
    public void onClick(DialogInterface dialog, int i) {

        // Any other button matches no case, so the dialog closes with no further step.
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                ExportDatePickerDialog dateDialog = new ExportDatePickerDialog();
                dateDialog.setArguments(args);
                dateDialog.show(getFragmentManager(),"date");
                break;
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /*setArguments用のBundleを作成*/
        args = getArguments();

        /*ダイヤログの作成*/
        builder = new AlertDialog.Builder(getActivity());

        /*コントロールを作成、保持*/
        builder.setTitle(getResources().getString(R.string.title_exportDialog));
        builder.setMessage(getResources().getString(R.string.text_exportDialog));
        builder.setPositiveButton(getResources().getString(R.string.button_exportDialog_1), this);
        builder.setNegativeButton(getResources().getString(R.string.button_exportDialog_2), this);


        // Back presses and outside taps cannot close it, so the user must answer with one of the
        // two buttons.
        this.setCancelable(false);

        return builder.create();
    }
}
