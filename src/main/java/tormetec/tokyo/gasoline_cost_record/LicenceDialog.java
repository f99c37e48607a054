/*
 * Shows a non-cancelable alert with a title and a message from string resources and a single OK
 * button. The OK handler is empty, so pressing it only closes the dialog through the AlertDialog's
 * normal button handling.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class LicenceDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private AlertDialog.Builder dialogBuilder ;
    private int categoryId ;
    private int count = 1 ;
    private String categoryName ;

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The arguments are optional. When present, their values are only stored in fields.
        Bundle bundle = getArguments() ;
        if( bundle != null ){
            categoryId = bundle.getInt("CATEGORYID") ;
            categoryName = bundle.getString("CATEGORYNAME") ;
        }

        // ダイアログを作成します。

        dialogBuilder = new AlertDialog.Builder(getActivity());

        // ダイアログタイトルを指定します。

        dialogBuilder.setTitle(getResources().getString(R.string.menu_delete_confirm));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes_ok), this);

        LayoutInflater factory = LayoutInflater.from(getActivity());
        View dialogView = factory.inflate(R.layout.dialog_delete_categories , null ) ;

        // The layout's editCategory text view is used to show the fixed message string.
        TextView category = dialogView.findViewById(R.id.editCategory);
        category.setText( getString(R.string.delete_item_dialog_message)) ;

        dialogBuilder.setView( dialogView  );

        setCancelable(false);

        return (dialogBuilder.create());

    }

    /**
     * No action is taken here; the dialog closes after the click.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
