/*
 * Asks whether to share a file, using the framework DialogFragment rather than the androidx one.
 * The file path comes from the "PATH" argument read in onCreateDialog. On the positive button,
 * onClick turns that path into a content URI through FileProvider and starts an ACTION_SEND
 * intent. The negative button gets no action in onClick, so it only closes the dialog.
 */
package app.backup;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import tormetec.tokyo.gasoline_cost_record.R;

public class ShareFileDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder alertBuilder;
    private Bundle args;
    private String filePath;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // filePath is null when no arguments were set, and new File(null) throws
            // NullPointerException.
            File src = new File(filePath);
            // 事前設定したファイルプロバイダーで　content:// 形式に変換
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "tormetec.tokyo.gasoline_cost_record", src);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The wildcard type lets any app that accepts a shared stream be offered.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(intent);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        args = getArguments();
        if (args != null) {
            filePath = args.getString("PATH");
            Log.v("path", "[path]" + filePath);
        }
        alertBuilder = new AlertDialog.Builder(getActivity());
        // アラートダイアログのタイトルを設定します
        alertBuilder.setTitle(getResources().getString(R.string.recordsync_share));
        alertBuilder.setMessage(getResources().getString(R.string.recordsync_share_data_check_ninety_nine_character));
        alertBuilder.setPositiveButton(getResources().getString(R.string.recordsync_share_check), this);
        alertBuilder.setNegativeButton(getResources().getString(R.string.recordsync_save_check), this);
        return alertBuilder.create();
    }
}
