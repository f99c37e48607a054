/*
 * Asks for a new menu name in a non-cancelable dialog and stores it in the first empty slot among
 * 1 to 6 in SettingsStore; when all six are filled it overwrites slot 1. The text field takes
 * focus as the dialog is built, and each focus change requests the soft keyboard. A successful
 * save and a cancel both hide the keyboard again. After a save the host activity, which must be an
 * Activity_1_top, rebuilds its drawer.
 */
package menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class NewMenuDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private AlertDialog.Builder dialogBuilder;
    private EditText nameInput;
    private View dialogView;

    private SettingsStore menuDatabase;

    /**
     * Applied to the field in onCreateDialog only when non-empty; null and an empty string both
     * leave the field blank.
     */
    private String initialText;

    /**
     * dialogView must already be inflated, so this works only after onCreateDialog has built the dialog.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dialog view's window token identifies the window whose keyboard is closed.
        inputMethodManager.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        menuDatabase = new SettingsStore(getActivity());

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getResources().getString(R.string.set_car_new));
        dialogBuilder.setMessage(getResources().getString(R.string.set_car_new_message));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_new_button_ok),
                this);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_new_button_cancel),
                this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogView = inflater.inflate(R.layout.dialog_new_menu, null);
        nameInput = dialogView.findViewById(R.id.edit_name);
        nameInput.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(initialText)) {
            nameInput.setText(initialText);
        }

        dialogBuilder.setView(dialogView);

        // Back presses and outside touches no longer dismiss the dialog, so it closes only through
        // its buttons.
        setCancelable(false);
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                // Posting runs the keyboard request on a later pass of the UI thread, after the
                // current focus change has finished.
                nameInput.post(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() returns null once the fragment is detached; the
                        // NullPointerException is swallowed so a late post simply does nothing.
                        try {
                            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
                        } catch (NullPointerException e) {

                        }
                    }
                });
            }
        });
        // Called after the listener is set, so a focus change caused by this call goes through it.
        nameInput.requestFocus();

        Dialog d = dialogBuilder.create();
        return d;
    }

    /**
     * Returns the first of slots 1 to 6 whose name is null or empty. For example, with slots 1 and
     * 2 named and slot 3 empty it returns 3.
     */
    private int findFirstBlankSlot() {
        String menu_1 = menuDatabase.getMenuName(1);
        String menu_2 = menuDatabase.getMenuName(2);
        String menu_3 = menuDatabase.getMenuName(3);
        String menu_4 = menuDatabase.getMenuName(4);
        String menu_5 = menuDatabase.getMenuName(5);
        String menu_6 = menuDatabase.getMenuName(6);

        int ret;
        //頭から空きを探す
        if (TextUtils.isEmpty(menu_1)) {
            ret = 1;
        } else if (TextUtils.isEmpty(menu_2)) {
            ret = 2;
        } else if (TextUtils.isEmpty(menu_3)) {
            ret = 3;
        } else if (TextUtils.isEmpty(menu_4)) {
            ret = 4;
        } else if (TextUtils.isEmpty(menu_5)) {
            ret = 5;
        } else if (TextUtils.isEmpty(menu_6)) {
            ret = 6;
        } else {
            //ここまで来たときは全部が埋まっているので最初を返す
            ret = 1;
        }

        return ret;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String newName = nameInput.getText().toString();

            // Empty input only shows a toast; the dialog still closes because AlertDialog buttons
            // dismiss it.
            if (TextUtils.isEmpty(newName)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
            } else {
                Log.v("getBlankNumber()", "getBlankNumber():" + findFirstBlankSlot());
                // The name goes into the slot found, e.g. slot 3 when slots 1 and 2 already hold
                // names.
                menuDatabase.setMenuName(findFirstBlankSlot(), newName);
                ((Activity_1_top)getActivity()).setupDrawer();
                // Reached only after a save; the empty-input branch leaves the keyboard as it is.
                hideKeyboard();
            }
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
            hideKeyboard();
        }
    }
}
