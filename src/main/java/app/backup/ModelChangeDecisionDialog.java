/*
 * Shows a menu dialog of three tappable rows: create a backup file, restore, and a guide to the
 * transfer steps. Each row is inflated from a row layout, filled with a label and description, and
 * added to a container view. A row tap opens BackupFileDialog through showBackupChoice, starts the
 * restore file-selection activity, or opens a web page with ACTION_VIEW, and then dismisses this
 * dialog. The negative button has an empty handler, so it only closes the dialog.
 */
package app.backup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import tormetec.tokyo.gasoline_cost_record.DateUtil;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.model_change.ModelChange_Restore_R2_1_Activity_FileSelect;

public class ModelChangeDecisionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder alertBuilder;

    private GasolineCostDatabase dbHelper;
    /**
     * The argument travels under the key "STORAGE", which BackupFileDialog reads in its
     * onCreateDialog. The dialog is shown through the parent fragment manager rather than this
     * fragment's own, so it is not owned by this dialog, which is dismissed right after.
     */
    private void showBackupChoice(String string) {
        BackupFileDialog backupFileDialog = new BackupFileDialog();
        Bundle args = new Bundle();
        args.putString("STORAGE", string);
        backupFileDialog.setArguments(args);
        backupFileDialog.show(getParentFragmentManager(), "change3Dicision");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        alertBuilder = new AlertDialog.Builder(getActivity());
        dbHelper = new GasolineCostDatabase(getActivity());
        final List<String> datalist = new ArrayList<>();
        datalist.add("ファイル作成");
        datalist.add("復元");
        datalist.add("手順");
        alertBuilder.setTitle(getResources().getString(R.string.tab_backup));
        String str = "今までのスマホと新しいスマホ2つのスマホで最新のアプリバージョンを使用してください。" + DateUtil.getDayOfMonth();
        alertBuilder.setMessage(str);

        alertBuilder.setNegativeButton(getResources().getString(R.string.cancel), this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View add_ExportLinearLayout = inflater.inflate(R.layout.backup_mm_1_add_export_layout, null);
        LinearLayout radioGroup = add_ExportLinearLayout.findViewById(R.id.backup_mm_1_add_export_layout);
        // One row per label, in list order, so the rows appear in the order the labels are added
        // above.
        for (int i = 0; i < datalist.size(); i++) {
            View radioButtonRow = inflater.inflate(R.layout.backup_mm_1_add_export_item, null);
            TextView radioButton = radioButtonRow.findViewById(R.id.text1);
            // The label is captured by the click listener, and the same text selects both the
            // description and the action. A label change must be matched in the description checks
            // and in the click checks.
            final String string = datalist.get(i);
            radioButton.setText(string);
            TextView descriptionTextView = radioButtonRow.findViewById(R.id.text3);
            if (string.equals("ファイル作成")) {
                descriptionTextView.setText("機種変更用のバックアップファイルを作成します。");
            } else if (string.equals("復元")) {
                descriptionTextView.setText("バックアップファイルからデータを復元します。");
            } else if (string.equals("手順")) {
                descriptionTextView.setText("データ引き継ぎ手順");
            }

            radioButtonRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v("ModelChange_3_dialog_dicision", "setOnClickListener:" + string);
                    // This branch matches with contains and the other two with equals. Each label
                    // differs from the others, so each row still reaches exactly one branch.
                    if (string.contains("ファイル作成")) {
                        // Passes the storage key string to BackupFileDialog's arguments.
                        showBackupChoice("EXTERNAL_STORAGE");
                        // Dismissing after show leaves the newly shown BackupFileDialog as the
                        // only visible dialog.
                        dismiss();
                    }  else if (string.equals("復元")) {
                        Intent intent = new Intent(getActivity(), ModelChange_Restore_R2_1_Activity_FileSelect.class);
                        startActivity(intent);
                        dismiss();
                    } else if (string.equals("手順")) {
                        Uri uri = Uri.parse("https://guide.example/model-change/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        dismiss();
                    }
                }
            });
            // Adds the row to the container so it sits inside the view set on the dialog below.
            radioGroup.addView(radioButtonRow);
        }

        alertBuilder.setView(add_ExportLinearLayout);
        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
