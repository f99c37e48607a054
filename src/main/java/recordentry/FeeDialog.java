/*
 * Collects and checks the price for a record, then either updates an existing record or moves on
 * to the tax confirmation step. onCreateDialog reads the shared bundle and prefills the field with
 * PRICE. onClick writes the entered text back as PRICE, with CONTENT set to the TYPE value, and
 * shows a fresh FeeDialog when the input is rejected. A valid price goes to updateMentePrice and
 * refreshes Activity_1_top when UPDATE is 1 or 2; otherwise it opens TaxDecisionDialog with the
 * bundle. The keyboard is shown when the field gains focus and hidden after a button press.
 */
package recordentry;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class FeeDialog extends DialogFragment
implements DialogInterface.OnClickListener {

    private AlertDialog.Builder builder;
    private String type, keyId, price, content;
    private EditText feeEdit;
    private Bundle arguments;
    private int recordNumber, updateFlag, newDataFromTable;
    private View dialogView;

    /**
     * Uses dialogView's window token, so it can only run after onCreateDialog has inflated the
     * view.
     */
    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

    }

    /**
     * An AlertDialog closes when one of its buttons is pressed, so rejected input is handled by
     * showing a new instance; the bundle passed in already carries the updated PRICE and CONTENT.
     */
    private void showFeeDialog(Bundle arguments) {

        FeeDialog feeDialog = new FeeDialog();
        feeDialog.setArguments(arguments);

        feeDialog.show(getFragmentManager(), "scroling_dialogFragment_record_3_edit");
    }

    /**
     * Waits 500 ms off the main thread, then forces the soft keyboard open when
     * NEW_DATA_FROM_TABLE is 1 or 2.
     */
    AsyncTask keyboardTask = new AsyncTask<Integer, Void, Integer>() {

        @Override
        protected Integer doInBackground(Integer... integers) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer param) {
            super.onPostExecute(param);

            // The single | evaluates both comparisons; for these plain int tests, the result is
            // the same as with ||.
            if (newDataFromTable == 1 | newDataFromTable == 2) {

//                         キーボードを表示
                InputMethodManager inputMethodManager;
                inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle b) {

        arguments = getArguments();

        if (arguments != null) {
            type = arguments.getString("TYPE");
            keyId = arguments.getString("KEY_ID");
            content = arguments.getString("CONTENT", "");
            price = arguments.getString("PRICE", "");
            // Reads TYPE again with an empty-string default, replacing the earlier read, so type
            // is not null whenever a bundle exists.
            type = arguments.getString("TYPE", "");
            recordNumber = arguments.getInt("NO", 0);
            updateFlag = arguments.getInt("UPDATE", 0);
            newDataFromTable = arguments.getInt("NEW_DATA_FROM_TABLE", 0);
        }

        builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(getResources().getString(R.string.next), this);

        String cancel = getResources().getString(R.string.cancel);

        builder.setNegativeButton(cancel, this);

        builder.setTitle(type);

        dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_edit, null);

        TextView moneyLabel = dialogView.findViewById(R.id.money2);

        feeEdit = dialogView.findViewById(R.id.fee_edit);

        // With the default "", the field starts empty for a new entry.
        feeEdit.setText(price);

        feeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Posting delays showSoftInput until the field has been laid out. A
                // NullPointerException, for example once getActivity() returns null after the
                // fragment is detached, is caught and ignored.
                feeEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // キーボードを表示
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);

                            imm.showSoftInput(feeEdit, InputMethodManager.SHOW_IMPLICIT);
                        } catch (NullPointerException e) {
                            e.getStackTrace();
                        }
                    }
                });
            }
        });

        // Requesting focus triggers the listener above, which brings up the keyboard.
        feeEdit.requestFocus();

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            String changedFee;

            changedFee = feeEdit.getText().toString();

            // Empty input becomes "0", so it hits the same rejection as a typed zero.
            if (TextUtils.isEmpty(changedFee)) {

                changedFee = "0";

            }

            if (arguments != null) {
                arguments.putString("PRICE", changedFee);
                // CONTENT is set to the type name, so TaxDecisionDialog later inserts the type as
                // the content.
                arguments.putString("CONTENT", type);
            }
            // Only the exact text "0" is caught here; inputs such as "00" or "0.5" reach the parse
            // check below, where values under 1 are rejected.
            if (changedFee.equals("0")) {

                Toast.makeText(getActivity(), "1円以上を入力してください。", Toast.LENGTH_SHORT).show();

                showFeeDialog(arguments);

            } else {

                // 数値として読めるか確認
                try {
                    // This tests for a number of one yen or more. Decimals such as "12.5" pass, and the
                    // raw text, not the parsed number, is what gets stored.
                    if (Float.parseFloat(changedFee) < 1) {
                        throw new NumberFormatException(changedFee);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                    // The bundle already carries PRICE and CONTENT, so the re-shown dialog keeps
                    // them.
                    showFeeDialog(arguments);

                    Toast.makeText(getActivity(), "正しい価格を入力してください。", Toast.LENGTH_SHORT).show();
                    return;
                }

                GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

                // UPDATE of 1 or 2 edits an existing record, identified by recordNumber from NO
                // and by keyId; any other value continues the new-entry chain.
                if (updateFlag == 1 | updateFlag == 2) {
                    db.updateMentePrice(recordNumber, changedFee, keyId);

                    getActivity().getLocalClassName();

                    ((Activity_1_top) getActivity()).refreshContent();

                    hideKeyboard();

                } else {

                    // For a new entry, the bundle now holds TIMESTAMP, SHOP, PRICE and CONTENT for
                    // the confirmation step.
                    TaxDecisionDialog taxDecisionDialog = new TaxDecisionDialog();
                    taxDecisionDialog.setArguments(arguments);

                    taxDecisionDialog.show(getFragmentManager(), "tax4Dicision");
                }

                hideKeyboard();
            }

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {

            // Cancel only hides the keyboard; the bundle and the database are left untouched.
            hideKeyboard();

        }

    }
}
