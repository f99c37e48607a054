/*
 * Alert dialog that collects the three required values, FOOD1 to FOOD3, which the confirm dialog
 * later shows as fuel amount, price and cumulative distance. Values found in the bundle pre-fill
 * the fields. On "next", the typed text is written back into the same bundle. If any field is
 * empty, a new instance is shown with that bundle, so the user stays on this page with their input
 * kept. Once all three are filled, the bundle moves on to HistoryDialogFragment.
 */
package app.entry.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.R;

public class FoodInputDialogFragment
        extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Argument bundle shared with the previous and next pages; if it is null, typed values are not
     * passed on.
     */
    private Bundle args;

    private String keyId;
    private String timestamp;
    private String food1;
    private String food2;
    private String food3;

    private AlertDialog.Builder dialogBuilder;

    private EditText food1Input;

    private EditText food2Input;

    private EditText food3Input;

    private View rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        args = getArguments();
        if (args != null) {

            timestamp = args.getString("TIMESTAMP");
            food1 = args.getString("FOOD1");
            food2 = args.getString("FOOD2");
            food3 = args.getString("FOOD3");
            keyId = args.getString("KEY_ID", "999888");
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setPositiveButton("次へ", this);

        dialogBuilder.setNegativeButton(getResources().getString(R.string.button_cancel), this);

        LayoutInflater factory = LayoutInflater.from(getActivity());
        rootView = factory.inflate(R.layout.q_3_fragment_record_3, null);

        food1Input = rootView.findViewById(R.id.q_3_fragment_record_3_food1);

        food2Input = rootView.findViewById(R.id.q_3_fragment_record_3_food2);

        food3Input = rootView.findViewById(R.id.q_3_fragment_record_3_food3);

        // Only non-empty values are copied in, so a new record shows the layout's default field
        // contents.
        if (!TextUtils.isEmpty(food1)) {
            food1Input.setText(food1);
        }

        if (!TextUtils.isEmpty(food2)) {
            food2Input.setText(food2);
        }

        if (!TextUtils.isEmpty(food3)) {
            food3Input.setText(food3);
        }

        dialogBuilder.setView(rootView);

        // Each focus change posts a request to show the keyboard; posting defers the request until
        // the view is attached and can take input.
        food1Input.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                food1Input.post(new Runnable() {
                    @Override
                    public void run() {
                        // A NullPointerException, such as when getActivity() returns null after
                        // the dialog is detached, is swallowed and no keyboard is shown.
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager)
                                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(food1Input, InputMethodManager.SHOW_IMPLICIT);
                        }
                        catch (NullPointerException e) {


                        }
                    }
                });
            }
        });
        // Requested after the listener is set, so this first focus triggers the keyboard request.
        food1Input.requestFocus();

        Dialog dialog = dialogBuilder.create();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            String food1 = food1Input.getText().toString();
            String food2 = food2Input.getText().toString();
            String food3 = food3Input.getText().toString();

            // Values are stored before validation so a reopened dialog shows what was already
            // typed; for example, if only the first field is empty, the other two are restored.
            if (args != null) {

                args.putString("FOOD1", food1);
                args.putString("FOOD2", food2);
                args.putString("FOOD3", food3);
            }

            // The alert dialog closes on any button press, so a failed check shows a new instance;
            // checks run in field order and stop at the first empty field.
            if (TextUtils.isEmpty(food1)) {

                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();

                reopenWithArgs(args);

                return;
            }
            if (TextUtils.isEmpty(food2)) {

                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();

                reopenWithArgs(args);

                return;
            }
            if (TextUtils.isEmpty(food3)) {

                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();

                reopenWithArgs(args);

                return;
            }

            // 次のページを開く
            HistoryDialogFragment fragment = new HistoryDialogFragment();
            // The same bundle, now holding FOOD1 to FOOD3, is passed to the optional-details page.
            fragment.setArguments(args);
            fragment.show(getFragmentManager(), "dss");

            hideKeyboard();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {

            // Cancel only shows a toast and hides the keyboard; the dialog closes and nothing is
            // passed on.
            Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();

            hideKeyboard();
        }
    }

    /**
     * Shows a fresh copy of this dialog with the given bundle, which pre-fills its fields from
     * FOOD1 to FOOD3.
     */
    private void reopenWithArgs(Bundle args) {

        FoodInputDialogFragment fragment = new FoodInputDialogFragment();
        fragment.setArguments(args);
        fragment.show(getFragmentManager(),"scroling_dialogFragment_record_3_edit");
    }

    /**
     * Uses the dialog's own root view token, so it works even when no view in the activity has
     * focus.
     */
    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
}
