package menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.c_2;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;

public class DeleteMenuDialogFragment extends c_2 implements DialogInterface.OnClickListener {

    private GasolineCostDatabase db;

    private String menuNo;
    private String food1Name;

    private O1.b_2 mBuilder;

    @Override
    public Dialog i2(Bundle savedInstanceState) {
        db = new GasolineCostDatabase(x());

        Bundle args = C();
        if (args != null) {
            // Without arguments, menuNo and food1Name stay null.
            menuNo = args.getString("NO");
            food1Name = args.getString("FOOD1");
        }

        mBuilder = new O1.b_2(x());
        mBuilder.m(Y().getString(R.string.dialog_title_delete));
        mBuilder.u(Y().getString(R.string.dialog_message_delete));

        // This fragment listens to both buttons, and onClick tells them apart by which.
        mBuilder.y(Y().getString(R.string.dialog_button_delete),
                this);
        mBuilder.v(Y().getString(R.string.dialog_button_cancel),
                this);

        Dialog d = mBuilder.a();
        return d;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The positive button only shows a toast here; no row is removed from db in this
            // method.
            Toast.makeText(x(), "delete", Toast.LENGTH_SHORT).show();
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Other values of which, such as the neutral button, do nothing.
            Toast.makeText(x(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
