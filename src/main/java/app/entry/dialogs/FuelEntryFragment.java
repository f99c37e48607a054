/*
 * Collects three numeric entries, stored under the keys FOOD1, FOOD2 and FOOD3, as the first step
 * of a record flow. Submitting validates the raw text, writes it into the fragment's own arguments
 * Bundle, and adds a RecordListDialogFragment carrying that same Bundle object. It then hides the
 * keyboard and dismisses itself. When the dialog is built with earlier values in its arguments,
 * those values pre-fill the fields, so the step can be reopened with its previous input. Cancel
 * closes the whole hosting activity.
 */
package app.entry.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import tormetec.tokyo.gasoline_cost_record.R;

public class FuelEntryFragment extends DialogFragment {

    private EditText fuelField;
    private EditText costField;
    private EditText mileageField;
    private View rootView;

    /**
     * Holds the latest error text; each validation failure sets it before showing the same text on
     * screen.
     */
    private String errorMessage;
    /**
     * These three hold the values restored from arguments at view creation and are overwritten
     * with the raw field text on each submit.
     */
    private String fuelValue;
    private String costValue;
    private String mileageValue;
    /**
     * The Bundle from getArguments(); it is edited in place and passed on, so later steps see the
     * keys written here.
     */
    private Bundle arguments;

    /**
     * Looks the error view up in rootView on each call, so it only works after onViewCreated has
     * stored rootView.
     */
    private void showError(String message) {
        TextView errorView = rootView.findViewById(R.id.q_3_error_message);
        errorView.setText(message);
        errorView.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Uses the activity's fragment manager and add(), not replace(), so the next step is placed in
     * an activity container instead of being shown as a separate dialog window.
     */
    private void showRecordList(Bundle bundle) {
        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
        tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        RecordListDialogFragment dialogFragment = new RecordListDialogFragment();
        dialogFragment.setArguments(bundle);
        tx.add(R.id.q_3_fragmentContainer, dialogFragment).commit();
    }

    /**
     * The keyboard is requested only when focus is actually granted; SHOW_IMPLICIT lets the system
     * decline to show it.
     */
    private void focusAndShowKeyboard(View v) {
        if (v.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Checks run in a fixed order: empty fields in field order, then a lone ".", then negative
     * numbers. The first failure shows its message and returns before arguments is touched.
     */
    private void submitEntry() {
        fuelValue = fuelField.getText().toString();
        costValue = costField.getText().toString();
        mileageValue = mileageField.getText().toString();

        // バリデーション
        if (TextUtils.isEmpty(fuelValue)) {
            errorMessage = "\u7d66\u6cb9\u91cf\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
            showError("\u7d66\u6cb9\u91cf\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
            return;
        }
        if (TextUtils.isEmpty(costValue)) {
            errorMessage = "\u652f\u6255\u3044\u91d1\u984d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
            showError("\u652f\u6255\u3044\u91d1\u984d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
            return;
        }
        if (TextUtils.isEmpty(mileageValue)) {
            errorMessage = "\u7d2f\u8a08\u8d70\u884c\u8ddd\u96e2\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
            showError("\u7d2f\u8a08\u8d70\u884c\u8ddd\u96e2\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
            return;
        }

        // A lone "." passes the empty check, but Double.parseDouble(".") throws
        // NumberFormatException, so it is rejected before parsing.
        if ((fuelValue.equals(".") | costValue.equals(".")) | mileageValue.equals(".")) {
            errorMessage = "\u30a8\u30e9\u30fc\u6b63\u3057\u3044\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044";
            showError("\u30a8\u30e9\u30fc\u6b63\u3057\u3044\u5024\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
            return;
        }

        double quantity = Double.parseDouble(fuelValue);
        double price = Double.parseDouble(costValue);
        double distance = Double.parseDouble(mileageValue);

        // Zero is accepted: "0" parses to 0.0, which is not below 0, while "-1.5" parses to -1.5
        // and is rejected.
        if (quantity < 0) {
            errorMessage = "\u7d66\u6cb9\u91cf\u306e\u5024\u304c\u5c0f\u3055\u3044\u3067\u3059\u3002";
            showError("\u7d66\u6cb9\u91cf\u306e\u5024\u304c\u5c0f\u3055\u3044\u3067\u3059\u3002");
            return;
        }
        if (price < 0) {
            errorMessage = "\u652f\u6255\u3044\u91d1\u984d\u304c\u5c0f\u3055\u3044\u3067\u3059\u3002";
            showError("\u652f\u6255\u3044\u91d1\u984d\u304c\u5c0f\u3055\u3044\u3067\u3059\u3002");
            return;
        }
        if (distance < 0) {
            errorMessage = "\u7d2f\u8a08\u8d70\u884c\u8ddd\u96e2\u304c\u5c0f\u3055\u3044\u3067\u3059\u3002";
            showError("\u7d2f\u8a08\u8d70\u884c\u8ddd\u96e2\u304c\u5c0f\u3055\u3044\u3067\u3059\u3002");
            return;
        }

        // The typed strings are stored, not the parsed doubles, so "012.50" is forwarded exactly
        // as entered.
        if (arguments != null) {
            arguments.putString("FOOD1", fuelValue);
            arguments.putString("FOOD2", costValue);
            arguments.putString("FOOD3", mileageValue);
        }

        // The next step is opened before dismiss(), while this fragment is still attached and
        // getActivity() is non-null.
        showRecordList(arguments);

        // The keyboard is closed through the window token of whichever view currently has focus;
        // if nothing has focus, this step is skipped.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.q_3_fragment_fuel_entry, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this dialog puts the cursor back in the fuel
        // field.
        fuelField.requestFocus();
        focusAndShowKeyboard(fuelField);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Kept so that showError can find the error view later.
        rootView = view;
        arguments = getArguments();
        // An empty default keeps the equals check below from meeting a null string.
        String message = arguments != null ? arguments.getString("message", "") : "";
        if (arguments != null) {
            fuelValue = arguments.getString("FOOD1");
            costValue = arguments.getString("FOOD2");
            mileageValue = arguments.getString("FOOD3");
        }
        if (!message.equals("")) {
            TextView messageView = view.findViewById(R.id.message);
            messageView.setText(message);
        }
        fuelField = view.findViewById(R.id.q_3_edittext_1);
        costField = view.findViewById(R.id.q_3_edittext_2);
        mileageField = view.findViewById(R.id.q_3_edittext_3);

        // Only non-empty saved values overwrite a field; a null or "" value leaves the field with
        // its layout default.
        if (!TextUtils.isEmpty(fuelValue)) {
            fuelField.setText(fuelValue);
        }
        if (!TextUtils.isEmpty(costValue)) {
            costField.setText(costValue);
        }
        if (!TextUtils.isEmpty(mileageValue)) {
            mileageField.setText(mileageValue);
        }

        // 次へボタンクリック時の処理
        Button confirmBtn = view.findViewById(R.id.q_3_button_next);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEntry();
            }
        });

        // キャンセルボタンクリック時の処理
        Button cancelBtn = view.findViewById(R.id.q_3_button_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Cancel finishes the host activity, which ends the whole flow, not just this
                // dialog.
                FuelEntryFragment.this.getActivity().finish();
                FuelEntryFragment.this.dismiss();
            }
        });
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done here on the freshly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
