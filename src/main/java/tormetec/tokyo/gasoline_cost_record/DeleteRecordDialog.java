/*
 * Asks the user to confirm a delete with OK and Cancel buttons. On OK it deletes the record whose
 * number arrived in the "NO" argument, then tells the host Activity_1_top to redraw.
 * onCreateDialog must run before onClick, because it creates the database helper and reads the
 * record number.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class DeleteRecordDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private AlertDialog.Builder dialogBuilder;
	/**
	 * Record number taken from the "NO" argument. It stays null when no arguments were set and is
	 * passed on unchanged to the delete.
	 */
	private String no;

	private GasolineCostDatabase dbHelper;

	// 削除確認ダイアログを生成する
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dbHelper = new GasolineCostDatabase(getActivity());
		Bundle b = getArguments();
		if (b != null) {
			no = b.getString("NO");
		}
		dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(getResources().getString(R.string.btn_delete));
		dialogBuilder.setMessage(getResources().getString(R.string.msg_delete));
		// This fragment is the listener for both buttons, so each tap reaches onClick with that
		// button's constant in which.
		dialogBuilder.setPositiveButton(getResources()
				.getString(R.string.btn_ok), DeleteRecordDialog.this);
		dialogBuilder.setNegativeButton(getResources().getString(
				R.string.btn_cancel), DeleteRecordDialog.this);
		return dialogBuilder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	// ボタンをタップ
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT)
					.show();
			dbHelper.deleteFoodMemo(this.no);

			// 画面リフレッシュ
			Activity_1_top activity = (Activity_1_top) getActivity();
			activity.refreshContent();

			break;
		case DialogInterface.BUTTON_NEGATIVE:
			Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;

		}
	}
}
