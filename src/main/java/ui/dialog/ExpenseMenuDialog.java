/*
 * Shows a list of expense types and opens a date-entry dialog for the tapped one. onCreateDialog
 * inflates the list layout, fills it from a fixed label array and attaches a click listener. Each
 * tap builds a new Bundle with a TYPE string, shows the matching date dialog in the parent
 * fragment manager under its own tag, and then dismisses this menu. The Cancel button's listener
 * does nothing itself, so closing on Cancel is left to AlertDialog.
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

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import dialogs.DatePickerFragment;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * Lists expense types. A tap opens a date dialog that receives the chosen TYPE, then dismiss() is
 * called on this menu.
 */
public class ExpenseMenuDialog extends androidx.fragment.app.DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder dialogBuilder;
    private Bundle menuArgs;
    private SettingsStore settings;
    private ArrayList menuItems;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        settings = new SettingsStore(getActivity());

        dialogBuilder = new AlertDialog.Builder(getActivity());
        // getMenuNames must return at least one entry, because get(0) below throws on an empty
        // list.
        menuItems = settings.getMenuNames();
        menuArgs = new Bundle();

        menuArgs.putInt("MENU_ID" , 0);
        menuArgs.putString("MENU_NAME" , (String) menuItems.get(0));

        // The array order fixes the switch cases in onItemClick: the label at index i is handled
        // by case i. Reordering or adding labels therefore needs a matching change to the switch.
        String[] menuNameArray = {"工賃/修理代", "部品代/消耗品代", "車検代", "駐車場代", "駐輪場代","消費税"};
        dialogBuilder.setTitle( getResources().getString(R.string.expensemenudialogtext));
        dialogBuilder.setNegativeButton(getResources().getString(R.string.txt_cancel), this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null root and then handed to the builder through setView, which makes it
        // the dialog's content.
        View dialogView = inflater.inflate(R.layout.menudialoglayout, null);
        final ListView lv = dialogView.findViewById(R.id.listmenu_dialog);
        lv.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
                menuNameArray));

        lv.setOnItemClickListener(new ListView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {

                // A new local Bundle is built on every tap and holds only TYPE, so the field of
                // the same name is not what the date dialogs receive.
                Bundle menuArgs = new Bundle();
                switch (position){
                    case 0:
                        menuArgs.putString("TYPE", "工賃");
                        // Position 0 opens DatePickerFragment, position 1 opens
                        // brisara.DateEditDialog, and the rest open
                        // recordentry.DateEditDialog, each under its own tag.
                        DatePickerFragment datePickerFragment = new DatePickerFragment();
                        datePickerFragment.setArguments(menuArgs);
                        // The dialog is shown through the manager that hosts this menu, so it
                        // stays open after this menu is dismissed.
                        datePickerFragment.show(getParentFragmentManager(), "techFee1Date");
                        // dismiss() on this menu runs only after the next dialog has been shown.
                        dismiss();
                        break;

                    case 1:
                        menuArgs.putString("TYPE", "部品代");
                        brisara.DateEditDialog partsDateDialog = new brisara.DateEditDialog();
                        partsDateDialog.setArguments(menuArgs);
                        partsDateDialog.show(getParentFragmentManager(), "partsFee1Date");
                        dismiss();
                        break;
                    case 2:
                        menuArgs.putString("TYPE", "車検代");
                        recordentry.DateEditDialog inspectionDateDialog = new recordentry.DateEditDialog();
                        inspectionDateDialog.setArguments(menuArgs);
                        inspectionDateDialog.show(getParentFragmentManager(), "carCheckDate");
                        // Equivalent to the plain dismiss() used in cases 0 and 1. The qualified
                        // form names the outer fragment from inside the anonymous listener.
                        ExpenseMenuDialog.this.dismiss();
                        break;
                    case 3:
                        menuArgs.putString("TYPE", "駐車場代");
                        recordentry.DateEditDialog parkingDateDialog = new recordentry.DateEditDialog();
                        parkingDateDialog.setArguments(menuArgs);
                        parkingDateDialog.show(getParentFragmentManager(), "carParkingDate");
                        ExpenseMenuDialog.this.dismiss();
                        break;
                    case 4:
                        menuArgs.putString("TYPE", "駐輪場代");
                        recordentry.DateEditDialog bikeParkingDateDialog = new recordentry.DateEditDialog();
                        bikeParkingDateDialog.setArguments(menuArgs);
                        bikeParkingDateDialog.show(getParentFragmentManager(), "bikeParkingDate");
                        ExpenseMenuDialog.this.dismiss();
                        break;
                    case 5:
                        // This TYPE matches TaxMenuDialog's third entry. Unlike that menu, no
                        // NEW_DATA_FROM_TABLE flag is added here.
                        menuArgs.putString("TYPE", "消費税");
                        recordentry.DateEditDialog taxDateDialog = new recordentry.DateEditDialog();
                        taxDateDialog.setArguments(menuArgs);
                        taxDateDialog.show(getParentFragmentManager(), "tax1Date");
                        ExpenseMenuDialog.this.dismiss();
                        break;
                }
            }
        });

        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }

    /**
     * Receives only the Cancel button. It adds no behavior, and AlertDialog closes the dialog
     * itself after the click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
