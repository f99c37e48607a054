/*
 * Shows a summary of one record and a list of five actions; tapping a row opens the matching
 * dialog and closes this one. Each tap adds KEY_ID from SettingsStore to the arguments Bundle and
 * passes that Bundle on. The next dialog therefore gets the TIMESTAMP, NO and field values this
 * one received. The rows cover the date, the time, the FOOD1 to FOOD3 editor, the FOOD5 and FOOD6
 * editor, and deletion.
 */
package dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import tormetec.tokyo.gasoline_cost_record.DeleteRecordDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RecordActionsDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;
    private String timestamp;
    private Bundle args;
    private String food1;
    private String food2;
    private String food3;
    private String food5;
    private String food6;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.builder = new AlertDialog.Builder(getActivity());
        this.args = getArguments();
        if (this.args != null) {
            this.timestamp = this.args.getString("TIMESTAMP");
            this.food1 = this.args.getString("FOOD1");
            this.food2 = this.args.getString("FOOD2");
            this.food3 = this.args.getString("FOOD3");
            this.food5 = this.args.getString("FOOD5");
            this.food6 = this.args.getString("FOOD6");
        }
        // These labels are also the keys the click listener compares against, so changing a label
        // here means changing the matching branch below.
        List<String> itemlist = new ArrayList();
        itemlist.add("年月日");
        itemlist.add("時刻");
        itemlist.add("給油量 支払金額 累計走行距離");
        itemlist.add("給油所SS名 備考");
        itemlist.add("削除");
        // Only a title and a negative button are set, with no positive button, so every action is
        // chosen by tapping a row.
        this.builder.setTitle("編集/削除");
        this.builder.setNegativeButton(getResources().getString(R.string.dialog_close_button), this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.select_item_with_list, null);
        LinearLayout selectItemContainer = contentView.findViewById(R.id.selectItemLinearLayout);
        // TIMESTAMP is required: with no arguments or no timestamp, this throws before the dialog
        // is built. substring(0, 16) keeps the date plus hours and minutes.
        String dateTime = this.timestamp.substring(0, 16);
        ((TextView) contentView.findViewById(R.id.selectItemTitle)).setText(new StringBuilder().append("以下の項目を編集できます。削除をタップすると記録を削除します。\n").append("[年月日] " + dateTime + "\n[給油量/金額] " + this.food1 + " L " + this.food2 + " 円 \n[累計走行距離] " + this.food3 + " km \n[給油所] " + this.food5 + "\n[備考] " + this.food6).toString());
        // Inflates one row per label and adds it to the container in list order, each row with its
        // own listener.
        int i = 0;
        while (i < itemlist.size()) {
            final View itemLayout = inflater.inflate(R.layout.select_item_with_list_item, null);
            ((TextView) itemLayout.findViewById(R.id.selectItemTextView)).setText(itemlist.get(i));
            // Kept as a final local so that the anonymous listener can still read this row's label
            // after the loop moves on.
            final String label = itemlist.get(i);
            final View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // KEY_ID is stored as a decimal string, so id 7 becomes "7", matching how the
                    // edit dialogs read it with getString.
                    int key_id = new SettingsStore(RecordActionsDialog.this.getActivity()).getId();
                    RecordActionsDialog.this.args.putString("KEY_ID", "" + key_id);
                    if (label.equals("年月日")) {
                        DialogFragment nextDialog = new DatePickerDialogFragment();
                        nextDialog.setArguments(RecordActionsDialog.this.args);
                        nextDialog.show(RecordActionsDialog.this.getParentFragmentManager(), "d");
                        RecordActionsDialog.this.dismiss();
                    } else if (label.equals("時刻")) {
                        DialogFragment nextDialog = new TimePickerDialogFragment();
                        nextDialog.setArguments(RecordActionsDialog.this.args);
                        nextDialog.show(RecordActionsDialog.this.getParentFragmentManager(), "d");
                        RecordActionsDialog.this.dismiss();
                    } else if (label.equals("給油量 支払金額 累計走行距離")) {
                        DialogFragment nextDialog = new EditFoodDialogFragment();
                        nextDialog.setArguments(RecordActionsDialog.this.args);
                        nextDialog.show(RecordActionsDialog.this.getParentFragmentManager(), "d");
                        RecordActionsDialog.this.dismiss();
                    } else if (label.equals("給油所SS名 備考")) {
                        DialogFragment nextDialog = new HistoryEditDialogFragment();
                        nextDialog.setArguments(RecordActionsDialog.this.args);
                        nextDialog.show(RecordActionsDialog.this.getParentFragmentManager(), "d");
                        RecordActionsDialog.this.dismiss();
                    } else if (label.equals("削除")) {
                        // Deletion goes to DeleteRecordDialog with the same Bundle, under its own
                        // tag instead of the shared tag d.
                        DeleteRecordDialog deleteDialog = new DeleteRecordDialog();
                        deleteDialog.setArguments(RecordActionsDialog.this.args);
                        deleteDialog.show(RecordActionsDialog.this.getParentFragmentManager(), "Scroling_DialogFragment_Record_0_1_Delete");
                        RecordActionsDialog.this.dismiss();
                    }
                }
            };
            itemLayout.setOnClickListener(itemClickListener);
            selectItemContainer.addView(itemLayout);
            i++;
        }
        this.builder.setView(contentView);
        return this.builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button is the only button set, so it is the only case handled, and it just
        // shows a toast.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
