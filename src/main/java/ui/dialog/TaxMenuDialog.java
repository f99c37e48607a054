/*
 * Shows a menu of tax types and opens DateEditDialog for the tapped one. onCreateDialog fills the
 * list from a fixed three-label array. The click listener builds a Bundle that holds a
 * NEW_DATA_FROM_TABLE flag of 1 and the chosen TYPE, shows the date dialog in the parent fragment
 * manager, and then dismisses this menu. onClick handles only the Cancel button, which shows a
 * short toast.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import recordentry.DateEditDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * Lists the tax types. A tap opens DateEditDialog with TYPE and a NEW_DATA_FROM_TABLE flag, then
 * dismiss() is called on this menu.
 */
public class TaxMenuDialog extends androidx.fragment.app.DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder dialogBuilder;
    private Bundle menuArgs;
    private SettingsStore settings;
    private ArrayList menuItems;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        settings = new SettingsStore(getActivity());

        dialogBuilder = new AlertDialog.Builder(getActivity());
        // getMenuNames must return a non-empty list, since get(0) below throws otherwise.
        menuItems = settings.getMenuNames();
        menuArgs = new Bundle();

        menuArgs.putInt("MENU_ID" , 0);
        menuArgs.putString("MENU_NAME" , (String) menuItems.get(0));

        // Labels at index 0, 1 and 2 are handled by cases 0, 1 and 2 of the switch in onItemClick.
        String[] menuNameArray = {"自動車税", "重量税", "消費税"};
        dialogBuilder.setTitle( getResources().getString(R.string.expensemenudialogtext));
        dialogBuilder.setNegativeButton(getResources().getString(R.string.txt_cancel), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.menudialoglayout, null);

        final ListView lv = dialogView.findViewById(R.id.listmenu_dialog);
        lv.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
                menuNameArray));

        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle menuArgs = new Bundle();
                // Put before the switch, so the flag reaches every tax type. The expense and
                // insurance menus do not set this flag.
                menuArgs.putInt("NEW_DATA_FROM_TABLE", 1);
                switch (position){
                    case 0:
                        menuArgs.putString("TYPE","自動車税");
                        DateEditDialog carTaxDateDialog = new DateEditDialog();
                        carTaxDateDialog.setArguments(menuArgs);
                        // Case 0 uses the tag "date", while cases 1 and 2 both use "date2".
                        carTaxDateDialog.show(getParentFragmentManager(), "date");
                        TaxMenuDialog.this.dismiss();
                        break;
                    case 1:
                        menuArgs.putString("TYPE","重量税");
                        DateEditDialog weightTaxDateDialog = new DateEditDialog();
                        weightTaxDateDialog.setArguments(menuArgs);
                        // Shares its tag with case 2, so a lookup by "date2" cannot tell the two
                        // tax types apart.
                        weightTaxDateDialog.show(getParentFragmentManager(), "date2");
                        TaxMenuDialog.this.dismiss();
                        break;
                    case 2:
                        // This TYPE is the same string as ExpenseMenuDialog's last entry, but here
                        // it comes with NEW_DATA_FROM_TABLE set to 1.
                        menuArgs.putString("TYPE","消費税");
                        DateEditDialog consumptionTaxDateDialog = new DateEditDialog();
                        consumptionTaxDateDialog.setArguments(menuArgs);
                        consumptionTaxDateDialog.show(getParentFragmentManager(), "date2");
                        TaxMenuDialog.this.dismiss();
                        break;
                }

            }
        });

        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the negative button is registered with this listener. The toast is shown, and
        // AlertDialog closes the dialog on its own.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
