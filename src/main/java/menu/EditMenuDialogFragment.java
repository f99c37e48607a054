/*
 * Lets the user rename one menu entry in a dialog whose text field starts with the current name.
 * The arguments supply the entry's id, name and a preference key. Pressing OK stores the new name
 * in SettingsStore. If the name equals the theme setting, it also becomes the stored title. The
 * hosting MenuEditActivity is then asked to refresh.
 */
package menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.menu_car.MenuEditActivity;

public class EditMenuDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private EditText mText;

    private int id;
    private String menuName;
    private String keyMenuName;

    private SettingsStore menuDatabase;

    private AlertDialog.Builder mBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        menuDatabase = new SettingsStore(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments id stays 0 and menuName null, so the message would read "[null]"
            // followed by the edit text.
            id = args.getInt("KEY_ID");
            menuName = args.getString("KEY_MENU_NEME");
            keyMenuName = args.getString("KEY_PREFERENCE_KEY");
        }

        mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(getResources().getString(R.string.dialog_title_edit));
        mBuilder.setMessage("["+menuName+"]を"+getResources().getString(R.string.dialog_message_edit));

        mBuilder.setPositiveButton(getResources().getString(R.string.dialog_button_ok),
                this);
        mBuilder.setNegativeButton(getResources().getString(R.string.dialog_edit_button_cancel),
                this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because setView attaches it to the dialog.
        View view = inflater.inflate(R.layout.menu_edit_dialog, null);
        mText = view.findViewById(R.id.edit_text);
        // Prefilled so that pressing OK without edits stores the same name again.
        mText.setText(menuName);
        mBuilder.setView(view);

        Dialog d = mBuilder.create();
        return d;
    }

    /**
     * Persists the edited name, then refreshes the host; the casts require the hosting activity to
     * be a MenuEditActivity.
     */
    private void updateMenuName(String editTitle) {
        Toast.makeText(getActivity(), "edit id" + id + " name:" + menuName + " text:" + editTitle , Toast.LENGTH_SHORT).show();
        // The name is saved under the entry's id before the title check.
        menuDatabase.setMenuName(id, editTitle);
        // equals is called on getThemeSetting's result, so that must not be null; e.g. a theme
        // setting that equals the new name makes that name the title as well.
        if(menuDatabase.getThemeSetting().equals(editTitle)) {
            menuDatabase.setTitle(editTitle);
        }
        ((MenuEditActivity)getActivity()).notifyFragmentUpdate(); // the main screen rebuilds its title on return
        ((MenuEditActivity)getActivity()).refreshCarFragment();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only OK saves; the negative button does nothing beyond the dialog closing itself.
            updateMenuName(mText.getText().toString());
        }
    }
}
