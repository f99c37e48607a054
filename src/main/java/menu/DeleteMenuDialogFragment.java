/*
 * Shows a confirmation dialog for a menu entry, taking the entry's details from the fragment's
 * arguments. Both buttons report to onClick on this fragment, which shows a short toast for the
 * chosen button.
 */
package menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;

public class DeleteMenuDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private GasolineCostDatabase db;

    private String menuNo;
    private String food1Name;

    private AlertDialog.Builder mBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        db = new GasolineCostDatabase(getActivity());

        // Without arguments, or without the NO and FOOD1 keys, both fields stay null.
        Bundle args = getArguments();
        if (args != null) {
            menuNo = args.getString("NO");
            food1Name = args.getString("FOOD1");
        }

        mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(getResources().getString(R.string.dialog_title_delete));
        mBuilder.setMessage(getResources().getString(R.string.dialog_message_delete));

        // This fragment listens to both buttons, so onClick must tell them apart by the which
        // code.
        mBuilder.setPositiveButton(getResources().getString(R.string.dialog_button_delete),
                this);
        mBuilder.setNegativeButton(getResources().getString(R.string.dialog_button_cancel),
                this);

        Dialog d = mBuilder.create();
        return d;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is BUTTON_POSITIVE for the delete button and BUTTON_NEGATIVE for cancel; any other
        // value does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
        }
    }
}
