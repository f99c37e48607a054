package ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import O1.b_2;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.MonthlyActivity;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 * Confirms deletion of the record given by the "NO" argument, then refreshes the hosting screen.
 */
public class DeleteRecordDialog extends androidx.fragment.app.c_2 implements DialogInterface.OnClickListener  {
    private GasolineCostDatabase recordDao;
    private b_2 dialogBuilder;
    private int originalRowDataId;
    private int updateFlag;

    @Override
    public Dialog i2(Bundle savedInstanceState) {

        recordDao = new GasolineCostDatabase(x());

        Bundle dialogArgs = C();
        // Without arguments, originalRowDataId and updateFlag keep their field default of 0.
        if (dialogArgs != null) {
            originalRowDataId = dialogArgs.getInt("NO");
            updateFlag = dialogArgs.getInt("UPDATE", 0);
        }

        dialogBuilder = new b_2(x());
        dialogBuilder.m(Y().getString(R.string.deletedialog));
        dialogBuilder.u(Y().getString(R.string.deletedialogmessage));
        dialogBuilder.y(Y().getString(R.string.ok_text), this);
        dialogBuilder.v(Y().getString(R.string.cancel), this);
        return dialogBuilder.a();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            Toast.makeText(x(), "delete", Toast.LENGTH_SHORT).show();

            // The record is deleted before the refresh, so the reloaded views no longer show it.
            recordDao.deleteMente(originalRowDataId);

            // refresh the hosting screen
            String className = x().getLocalClassName();
            // The host is matched by a substring of its local class name. The cast throws
            // ClassCastException if the matching host is not of that type, and any other host is
            // not refreshed.
            if (className.contains("ScrollingActivity"))
                ((Activity_1_top)x()).refreshContent();
            else if (className.contains("MonthlyActivity"))
                ((MonthlyActivity)x()).setupViewPager();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(x(), "Cancel", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

}
