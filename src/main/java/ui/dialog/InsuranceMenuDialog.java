/*
 * Shows a two-item menu of insurance types and opens DateEditDialog for the tapped one.
 * onCreateDialog reads the menu names from SettingsStore, inflates the shared menu layout and
 * fills the list from a fixed label array. A tap builds a Bundle with that label as TYPE, shows
 * the date dialog in the parent fragment manager under a tag for each type, and then dismisses
 * this menu.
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
import recordentry.DateEditDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * Lists the insurance types. A tap opens DateEditDialog with the chosen TYPE, then dismiss() is called
 * on this menu.
 */
public class InsuranceMenuDialog extends androidx.fragment.app.DialogFragment implements DialogInterface.OnClickListener{

    private AlertDialog.Builder dialogBuilder;
    private Bundle menuArgs;
    private SettingsStore settings;
    private ArrayList menuItems;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        settings = new SettingsStore(getActivity());

        dialogBuilder = new AlertDialog.Builder(getActivity());
        // get(0) below requires at least one stored menu name, or it throws.
        menuItems = settings.getMenuNames();
        menuArgs = new Bundle();

        menuArgs.putInt("MENU_ID" , 0);
        menuArgs.putString("MENU_NAME" , (String) menuItems.get(0));

        // Index 0 and 1 of this array line up with cases 0 and 1 in the click listener.
        String[] menuNameArray = {"自賠責保険料", "任意保険料"};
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
                // This local Bundle hides the field of the same name and carries only TYPE into
                // the date dialog.
                Bundle menuArgs = new Bundle();
                switch (position){
                    case 0:
                        menuArgs.putString("TYPE","自賠責保険料");
                        DateEditDialog compulsoryDateDialog = new DateEditDialog();
                        compulsoryDateDialog.setArguments(menuArgs);
                        // Each type has its own tag, so the two date dialogs can be told apart by
                        // tag in the fragment manager.
                        compulsoryDateDialog.show(getParentFragmentManager(), "AutomobileInsuranceDate");
                        InsuranceMenuDialog.this.dismiss();
                        break;
                    case 1:
                        menuArgs.putString("TYPE","任意保険料");
                        DateEditDialog optionalDateDialog = new DateEditDialog();
                        optionalDateDialog.setArguments(menuArgs);
                        optionalDateDialog.show(getParentFragmentManager(), "optionalInsuranceDate");
                        // Case 1 is the last case, so control leaves the switch after this call
                        // without a break.
                        InsuranceMenuDialog.this.dismiss();
                }
            }
        });

        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Only delegates to the superclass. The Cancel button's onClick is empty, so backing out of
     * this menu triggers no extra work.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
