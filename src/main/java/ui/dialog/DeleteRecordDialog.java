/*
 * Asks the user to confirm deleting one record and deletes it on OK. onCreateDialog reads the
 * record number from the arguments, opens the database helper and builds an OK/Cancel alert that
 * uses this fragment as its button listener. On OK, onClick deletes the record and then refreshes
 * the hosting screen, which it picks by the activity's class name.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.MonthlyActivity;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class DeleteRecordDialog extends androidx.fragment.app.DialogFragment implements DialogInterface.OnClickListener  {
    /**
     * Created in onCreateDialog and used in onClick. Both buttons belong to the dialog that method
     * builds, so it is always set before a click arrives.
     */
    private GasolineCostDatabase recordDao;
    private AlertDialog.Builder dialogBuilder;
    private int recordNo;
    private int updateFlag;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        recordDao = new GasolineCostDatabase(getActivity());

        Bundle dialogArgs = getArguments();
        // Without arguments, recordNo and updateFlag keep their field default of 0.
        if (dialogArgs != null) {
            // getInt returns 0 when the NO key is absent.
            recordNo = dialogArgs.getInt("NO");
            updateFlag = dialogArgs.getInt("UPDATE", 0);
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.deletedialog));
        dialogBuilder.setMessage(getResources().getString(R.string.deletedialogmessage));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok_text), this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), this);
        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();

            // Runs before the host refresh below, so the refreshed screen no longer shows the
            // record.
            recordDao.deleteMente(recordNo);

            // refresh the hosting screen
            String className = getActivity().getLocalClassName();
            // getLocalClassName is matched by substring. The casts rely on that match, and a host
            // of any other class gets no refresh after the delete.
            if (className.contains("Activity_1_top"))
                ((Activity_1_top)getActivity()).refreshContent();
            else if (className.contains("MonthlyActivity"))
                ((MonthlyActivity)getActivity()).setupViewPager();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

}
