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

import O1.b_2;
import dialogs.DatePickerFragment;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 * Lists expense types. A tap opens a date dialog that receives the chosen TYPE, then e2() is
 * called on this menu.
 */
public class ExpenseMenuDialog extends androidx.fragment.app.c_2 implements DialogInterface.OnClickListener {

    private b_2 dialogBuilder;
    private Bundle menuArgs;
    private SettingsStore expenseDb;
    private ArrayList menuItems;

    @Override
    public Dialog i2(Bundle savedInstanceState) {

        expenseDb = new SettingsStore(x());

        dialogBuilder = new b_2(x());
        menuItems = expenseDb.getMenuNames();
        menuArgs = new Bundle();

        menuArgs.putInt("MENU_ID" , 0);
        // getMenuNames() must return at least one entry, because get(0) throws
        // IndexOutOfBoundsException on an empty list.
        menuArgs.putString("MENU_NAME" , (String) menuItems.get(0));

        // The order must match switch cases 0 to 5 in the click handler.
        String[] menuNameArray = {"工賃/修理代", "部品代/消耗品代", "車検代", "駐車場代", "駐輪場代","消費税"};
        dialogBuilder.m( Y().getString(R.string.expensemenudialogtext));
        // The cancel callback is this.onClick, which does nothing.
        dialogBuilder.v(Y().getString(R.string.txt_cancel), this);

        LayoutInflater inflater = LayoutInflater.from(x());
        View dialogView = inflater.inflate(R.layout.menudialoglayout, null);
        final ListView lv = dialogView.findViewById(R.id.listmenu_dialog);
        lv.setAdapter(new ArrayAdapter(x(), android.R.layout.simple_list_item_1,
                menuNameArray));

        lv.setOnItemClickListener(new ListView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {

                // Each tap builds a new Bundle that carries only TYPE.
                Bundle menuArgs = new Bundle();
                switch (position){
                    case 0:
                        menuArgs.putString("TYPE", "工賃");
                        // Position 0 opens DatePickerFragment, position 1 opens
                        // brisara.DateEditDialog, and the rest open
                        // entrydialogs.DateEditDialog, each under its own tag.
                        DatePickerFragment datePickerFragment = new DatePickerFragment();
                        datePickerFragment.K1(menuArgs);
                        datePickerFragment.r2(S(), "techFee1Date");
                        // e2() on this menu runs only after the next dialog has been shown.
                        e2();
                        break;

                    case 1:
                        menuArgs.putString("TYPE", "部品代");
                        brisara.DateEditDialog newDateEditDialog = new brisara.DateEditDialog();
                        newDateEditDialog.K1(menuArgs);
                        newDateEditDialog.r2(S(), "partsFee1Date");
                        e2();
                        break;
                    case 2:
                        menuArgs.putString("TYPE", "車検代");
                        entrydialogs.DateEditDialog dateEditDialog2 = new entrydialogs.DateEditDialog();
                        dateEditDialog2.K1(menuArgs);
                        dateEditDialog2.r2(S(), "carCheckDate");
                        ExpenseMenuDialog.this.e2();
                        break;
                    case 3:
                        menuArgs.putString("TYPE", "駐車場代");
                        entrydialogs.DateEditDialog dateEditDialog = new entrydialogs.DateEditDialog();
                        dateEditDialog.K1(menuArgs);
                        dateEditDialog.r2(S(), "carParkingDate");
                        ExpenseMenuDialog.this.e2();
                        break;
                    case 4:
                        menuArgs.putString("TYPE", "駐輪場代");
                        entrydialogs.DateEditDialog dateEditDialog3 = new entrydialogs.DateEditDialog();
                        dateEditDialog3.K1(menuArgs);
                        dateEditDialog3.r2(S(), "bikeParkingDate");
                        ExpenseMenuDialog.this.e2();
                        break;
                    case 5:
                        menuArgs.putString("TYPE", "消費税");
                        entrydialogs.DateEditDialog dateEditDialog4 = new entrydialogs.DateEditDialog();
                        dateEditDialog4.K1(menuArgs);
                        dateEditDialog4.r2(S(), "tax1Date");
                        ExpenseMenuDialog.this.e2();
                        break;
                }
            }
        });

        dialogBuilder.C(dialogView);

        return dialogBuilder.a();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
