/*
 * Shows a summary of one record with a list of five actions, and hands the record's arguments to
 * the dialog that performs the chosen action. onCreateDialog reads the timestamp and field values
 * from the arguments to build the summary, then inflates one clickable row per label into the root
 * container. A row click stamps KEY_ID from SettingsStore into the Bundle, opens the matching edit
 * or delete dialog with that Bundle and dismisses this one.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.DeleteRecordDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

public class RecordOptionsDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder alertBuilder;
    private Bundle arguments;

    private String timestamp;

    private String fuelVolume;

    private String paymentAmount;

    private String totalDistance;

    private String stationName;

    private String memo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        alertBuilder = new AlertDialog.Builder(getActivity());

        arguments = getArguments();
        if (arguments != null) {
            timestamp = arguments.getString("TIMESTAMP");

            fuelVolume = arguments.getString("FOOD1");
            paymentAmount = arguments.getString("FOOD2");
            totalDistance = arguments.getString("FOOD3");
            stationName = arguments.getString("FOOD5");
            memo = arguments.getString("FOOD6");
        }

        // These labels are both shown to the user and matched in the row click handler, so a label
        // changed here must be changed in the matching branch too, or that row will do nothing.
        final List<String> list = new ArrayList<>();
        list.add("年月日を変更");
        list.add("時刻を変更");
        list.add("給油量 支払金額 累計走行距離を編集");
        list.add("給油所SS名 備考を編集");
        list.add("削除");

        // Only a back button is set; the actions are the rows, and onClick below does nothing, so
        // the button just closes the dialog.
        alertBuilder.setNegativeButton(getResources().getString(R.string.button_back), this);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_record_options, null);
        final ViewGroup container = view.findViewById(R.id.root_container);


        // The first 16 characters keep the date, hour and minute and drop the seconds; the
        // timestamp must be non-null and at least that long, or this line throws.
        String dateTime = timestamp.substring(0, 16);

        final StringBuilder selectOption = new StringBuilder();
        selectOption.append("以下の項目を編集できます。削除をタップすると記録を削除します。\n");
            // A null field value is printed as the text null by string concatenation.
            selectOption.append("[年月日] " + dateTime + "\n")
                    .append("[給油量/金額] " + fuelVolume + " L " + paymentAmount + " 円 \n")
                    .append("[累計走行距離] " + totalDistance + " km \n")
                    .append("[給油所] " + stationName + "\n[備考] " + memo);

            TextView rc_textView_dateTime = view.findViewById(R.id.rc_textView_dateTime);
            rc_textView_dateTime.setText(selectOption.toString());

        for (int i = 0; i < list.size(); i++) {
            // Each pass inflates a new row, and option is final so the click listener captures
            // this row's own label.
            final View listRow = inflater.inflate(R.layout.cell_text_select_options, null);
            TextView tv = listRow.findViewById(R.id.textView);
            final String  option = list.get(i);
            tv.setText(option);

            listRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int id = new SettingsStore(getActivity()).getId();
                    // The id is read at click time, not when the dialog is built, and written into
                    // the same Bundle that is passed on to the next dialog.
                    arguments.putString("KEY_ID", "" + id);

                        if (option.contains("年月日を変更")) {
                            DateEditDialog nextDialog = new DateEditDialog();
                            nextDialog.setArguments(arguments);
                            nextDialog.show(getParentFragmentManager(), "d");
                            // The next dialog is shown before this one is dismissed; every branch
                            // follows that order.
                            dismiss();

                        } else if (option.equals("時刻を変更")) {
                            TimeEditDialog nextDialog = new TimeEditDialog();
                            nextDialog.setArguments(arguments);
                            nextDialog.show(getParentFragmentManager(), "d");
                            dismiss();

                        } else if (option.equals("給油量 支払金額 累計走行距離を編集")) {
                            FuelEditDialog nextDialog = new FuelEditDialog();
                            nextDialog.setArguments(arguments);
                            nextDialog.show(getParentFragmentManager(), "d");
                            dismiss();

                        } else if (option.equals("給油所SS名 備考を編集")) {
                            StationEditDialog nextDialog = new StationEditDialog();
                            nextDialog.setArguments(arguments);
                            nextDialog.show(getParentFragmentManager(), "d");
                            dismiss();

                        } else if (option.equals("削除")) {
                            DeleteRecordDialog nextDialog = new DeleteRecordDialog();
                            nextDialog.setArguments(arguments);
                            nextDialog.show(getParentFragmentManager(), "Scroling_DialogFragment_Record_0_1_Delete");
                            dismiss();

                        }
                }
            });

            container.addView(listRow);
        }

        alertBuilder.setView(view);

        return alertBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}

}
