/*
 * Offers to share a file that has already been exported. The path comes from the PATH argument.
 * The positive button wraps that file in a content URI from FileProvider and starts an ACTION_SEND
 * intent that carries it; the negative button just closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;

/*エクスポートしたファイルを共有するダイアログ*/

public class ShareFileDialog extends DialogFragment implements DialogInterface.OnClickListener{
    private int mode = 1;

    /*メンバー*/
    private String path;
    private Bundle args;

    private AlertDialog.Builder builder;
    /*コンストラクタ*/
    public  ShareFileDialog(){
    }


    //ファイルを共有する
    void shareFile(){
        File logFile = new File(path);
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // in one of its configured paths; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getActivity(), "tormetec.tokyo.gasoline_cost_record", logFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The wildcard type does not limit the receiving apps by file type.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(shareIntent);
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    //アラートダイアログがクリックされたときの処理
    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            // With no PATH argument there is nothing to share, so the click only closes the
            // dialog.
            if( path == null ) return;
            shareFile();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        /*setArguments用のBundleを作成*/
        args = getArguments();

        //Bundleの中身を見る
        if( args != null ) {
            path = args.getString("PATH");
        }

        /*ダイヤログの作成*/
        builder = new AlertDialog.Builder(getActivity());

        /*文字列とコントロールのセット*/
        /*コントロールを作成、保持*/
        builder.setTitle(getResources().getString(R.string.title_shareFileDialog));
        builder.setMessage(getResources().getString(R.string.text_shareFileDialog));
        builder.setPositiveButton(getResources().getString(R.string.button_confirmDialog_1), this);
        builder.setNegativeButton(getResources().getString(R.string.button_confirmDialog_2), this);

        // Not cancelable, so the user must choose one of the two buttons.
        this.setCancelable(false);

        return builder.create();
    }
}
