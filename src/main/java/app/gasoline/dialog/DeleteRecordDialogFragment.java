/*
 * Asks the user to confirm deleting one record, identified by the "NO" argument. On the positive
 * button it deletes that record through GasolineCostDatabase.deleteMente. It then refreshes the
 * hosting activity, picked by matching its class name. The negative button only shows a toast.
 */
package app.gasoline.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.MonthlyActivity;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class DeleteRecordDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder dialogBuilder;
    private GasolineCostDatabase database;
    private int recordNo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The database helper is created along with the dialog so that onClick can use it after
        // the button press.
        database = new GasolineCostDatabase(getActivity());

        Bundle bundle = getArguments();

        if (bundle != null) {
            // A bundle without "NO" gives 999; with no bundle at all, recordNo keeps the int
            // default 0.
            recordNo = bundle.getInt("NO", 999);
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.delete_record_title));
        dialogBuilder.setMessage(getResources().getString(R.string.delete_record_content));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.delete_message), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.delete_cancel_message), this);
        
        return dialogBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
        
            Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
            // The delete runs before the refresh below, so the reloaded screen no longer lists the
            // record.
            database.deleteMente(recordNo);
            
            // getLocalClassName gives the activity's class name relative to the app package, and
            // the checks below match on substrings of it; a host whose name matches none of them
            // is not refreshed.
            String className = getActivity().getLocalClassName();
            
            // refresh whichever screen opened this dialog
            if (className.contains("Activity_1_top")) {
                    ((Activity_1_top) getActivity()).refreshContent();
            } else
            if (className.contains("MonthlyActivity")) {
                    ((MonthlyActivity) getActivity()).setupViewPager() ;
            } else
            if (className.contains("ScrollingActivity")) {
                    ((Activity_1_top) getActivity()).refreshContent();
            }
            
        } else if (which == Dialog.BUTTON_NEGATIVE) {
             Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
