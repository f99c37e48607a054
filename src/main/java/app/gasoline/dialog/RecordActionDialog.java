/*
 * Shows the action menu for one toll record, built from the fragment arguments. It summarises the
 * record's fields in a message and lists four actions: date, time, the fee and text fields, and
 * delete. Tapping an action adds the current account id to the same arguments Bundle under
 * "KEY_ID", gives that Bundle to the matching dialog fragment, shows it and dismisses this menu.
 * The argument keys, including "DISTINATION", must match the ones RecordRowBuilder's record
 * Bundles carry.
 */
package app.gasoline.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RecordActionDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private String fee;
    private String timestamp;
    private Bundle args;
    private String destination;
    private String remarks;
    private String name;
    private String source;
    private AlertDialog.Builder builder;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }

/**
 * Assumes a TIMESTAMP argument is present; without arguments the fields stay null before the
 * timestamp is reformatted below.
 */
@Override
public Dialog onCreateDialog(Bundle bundle) {
    builder = new AlertDialog.Builder(getActivity());
    args = this.getArguments();
    if (args != null) {
        timestamp = args.getString("TIMESTAMP");
        fee = args.getString("FEE");
        name = args.getString("NAME");
        source = args.getString("SOURCE");
        destination = args.getString("DISTINATION");
        remarks = args.getString("REMARKS");
    }

    // Dashes become slashes, then characters 5 to 15 are kept, so the timestamp needs at least 16
    // characters; a value laid out as yyyy-MM-dd HH:mm:ss turns into MM/dd HH:mm, dropping the
    // year and the seconds.
    timestamp = timestamp.replace("-", "/");
    final String title = timestamp.substring(5, 16);

    String message = "編集する項目を選択してください。削除をタップすると記録を削除します。\n"
            + "[日時] " + title + "\n"
            + "[道路名] " + name + "\n"
            + "[料金] " + fee + "円 " + "\n"
            + "[出発地] " + source + " \n"
            + "[到着地] " + destination + "\n"
            + "[備考] " + remarks;

    // The labels set the row order and also serve as the keys the click handler compares, so
    // renaming a label means changing its equals branch too.
    final List<String> items = new java.util.ArrayList<>();
    items.add("年月日");
    items.add("時刻");
    items.add("料金/道路名/出発地/到着地/備考");
    items.add("削除");

    builder.setTitle("編集/削除");
    // The close button uses this fragment as its listener, whose onClick does nothing, so pressing
    // it only dismisses the dialog.
    builder.setNegativeButton(this.getResources().getString(R.string.action_close), this);

    LayoutInflater inflater = LayoutInflater.from(this.getActivity());
    View view = inflater.inflate(R.layout.dialog_record_action, null);

    ((TextView)view.findViewById(R.id.message)).setText(message);

    LinearLayout listContainer = view.findViewById(R.id.action_item_list);

    for (int i = 0; i < items.size(); i++) {
        View row = inflater.inflate(R.layout.dialog_record_action_row, null);
        TextView item = row.findViewById(R.id.action_item_text);

        final String itemText = items.get(i);
        item.setText(itemText);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account id is read when a row is tapped, not when the dialog is created.
                int userId = new SettingsStore(RecordActionDialog.this.getActivity()).getId();
                // This writes into the Bundle that is also this fragment's arguments, so the next
                // dialog receives every record field plus KEY_ID.
                args.putString("KEY_ID", "" + userId);

                if (itemText.equals("年月日")) {
                    DatePickerDialogFragment dialog = new DatePickerDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(RecordActionDialog.this.getFragmentManager(), "date");
                    // The next dialog is shown before this one is dismissed, using the fragment
                    // manager reached through this fragment.
                    RecordActionDialog.this.dismiss();
                } else if (itemText.equals("時刻")) {
                    TimePickerDialogFragment dialog = new TimePickerDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(RecordActionDialog.this.getFragmentManager(), "time");
                    RecordActionDialog.this.dismiss();
                } else if (itemText.equals("料金/道路名/出発地/到着地/備考")) {
                    FuelCostDialogFragment dialog = new FuelCostDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(RecordActionDialog.this.getFragmentManager(), "edit");
                    RecordActionDialog.this.dismiss();
                } else if (itemText.equals("削除")) {
                    DeleteRecordDialogFragment dialog = new DeleteRecordDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(RecordActionDialog.this.getFragmentManager(), "delete");
                    RecordActionDialog.this.dismiss();
                }
            }
        });

        listContainer.addView(row);
    }

    builder.setView(view);
    return builder.create();
}

}
