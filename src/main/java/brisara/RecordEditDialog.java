/*
 * Edits the part name, unit price and count of a maintenance record in three text fields and
 * checks them when the positive button is pressed. Invalid input shows a toast and opens a fresh
 * copy of the dialog. That copy is built from the same arguments Bundle, which already holds the
 * typed values, so they are not lost. Valid input either updates an existing row by NO and KEY_ID,
 * when the UPDATE flag is 1 or 2, or passes the Bundle on to RecordConfirmDialog for a new record.
 * The keyboard is shown when the name field gains focus and hidden after the update, the hand-off
 * or cancel.
 */
package brisara;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

// ダイアログを初期化・表示する。
public class RecordEditDialog extends DialogFragment implements DialogInterface.OnClickListener{

    /**
     * Kept so hideKeyboard can take the window token from it after the dialog is built.
     */
    private View contentView;

    // オプションのダイアログ
    private AlertDialog.Builder builder;
    private Bundle args;

    private int no;
    private String type; // 部品、工賃など
    private String keyId;
    /**
     * Read from the UPDATE key. A value of 1 or 2 selects the in-place update; anything else,
     * including a missing key, goes to confirmation.
     */
    private int updateFlag;
    private int newDataFromTable;

    private EditText contentInput;
    private EditText priceInput;
    private EditText numberInput;
    private String content;
    private String price;
    private String number;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        args = getArguments();

        if (args != null) {
            type = args.getString("TYPE");
            keyId = args.getString("KEY_ID");
            content = args.getString("CONTENT", "");
            price = args.getString("PRICE", "");
            // This second read of TYPE wins, so a missing TYPE ends up as an empty string instead
            // of null.
            type = args.getString("TYPE", "");
            number = args.getString("NUMBER", "");
            no = args.getInt("NO", 0);
            updateFlag = args.getInt("UPDATE", 0);
            newDataFromTable = args.getInt("NEW_DATA_FROM_TABLE", 0);
        }

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("部品名 部品単価 部品個数 ");

        builder.setPositiveButton(getResources().getString(R.string.next_step), RecordEditDialog.this);
        builder.setNegativeButton(getResources().getString(R.string.cancel), RecordEditDialog.this);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        contentView = inflater.inflate(R.layout.dialog_content_of_record, null);

        // 品名を編集する場合
        contentInput = contentView.findViewById(R.id.content);
        contentInput.setText(content);

        // 部品単価を編集する場合
        priceInput = contentView.findViewById(R.id.price);
        priceInput.setText(price);

        // 部品個数を編集する場合
        numberInput = contentView.findViewById(R.id.number);
        numberInput.setText(number);

        // Each focus change posts the keyboard request to the field's queue, so it runs after the
        // view is attached. A NullPointerException, such as when the fragment no longer has an
        // activity, is caught and the request dropped.
        contentInput.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // UIスレッドでキーボードを表示する
                contentInput.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                            getActivity();

                            imm.showSoftInput(contentInput, InputMethodManager.SHOW_IMPLICIT);
                        } catch (NullPointerException e) {
                            e.getStackTrace();
                        }
                    }
                });
            }
        });

        // Requesting focus here fires the listener above, so the keyboard comes up as the dialog
        // opens.
        contentInput.requestFocus();

        builder.setView(contentView);

        Log.v("FlowCheck", "[onCreateDialog]");
        return builder.create();

    }

    /**
     * Uses the content view's window token, so it acts on the window that holds this dialog's
     * fields.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    /**
     * Sleeps 500 ms off the main thread, then forces the soft keyboard visible through
     * toggleSoftInput on the main thread.
     */
    AsyncTask focusDelayTask = new AsyncTask<Integer, Void, Integer>() {
        // メインスレッド以外で500ミリ秒待つ
        @Override
        protected Integer doInBackground(Integer... arg0) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }

            return null;
        }

        // バックグラウンドのタスクが終了した後に呼ばれ、メインスレッドで呼出されます
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    };

    /**
     * An AlertDialog closes when one of its buttons is pressed. Failed validation therefore shows
     * a new instance built from the updated Bundle instead of keeping this one open.
     */
    private void reopen(Bundle args) {
        RecordEditDialog dialog = new RecordEditDialog();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "scroling_dialogFragment_record_3_edit");
    }

    /**
     * ダイアログのボタンが押下された際のハンドラ*/
    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            String inputPrice = priceInput.getText().toString();
            String inputContent = contentInput.getText().toString();
            String inputNumber = numberInput.getText().toString();
            // An empty price becomes 0 and is then rejected by the 1円以上 check below.
            if (TextUtils.isEmpty(inputPrice)) {
                inputPrice = "0";
            }
            
            if (args != null) {
                args.putString("PRICE", inputPrice);
                args.putString("CONTENT", inputContent);
                args.putString("NUMBER", inputNumber);
            }
            //입력 부품명이 비어 있는 경우
            if (TextUtils.isEmpty(inputContent)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                reopen(args);
                return;
            } else if (inputPrice.equals("0")) {
                Toast.makeText(getActivity(), "1円以上を入力してください。", Toast.LENGTH_SHORT).show();
                reopen(args);
                return;
            } else if (inputNumber.equals("0")) {
                Toast.makeText(getActivity(), "個数は1以上を入力してください。", Toast.LENGTH_SHORT).show();
                reopen(args);
                return;
            } else {
                // Parsing only validates; the stored values stay strings. An empty count is not
                // equal to 0, so it fails here with the 正しい個数 toast.
                try {
                    Float.parseFloat(inputPrice);
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                    reopen(args);
                    Toast.makeText(getActivity(), "正しい価格を入力してください。", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Float.parseFloat(inputNumber);
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                    reopen(args);
                    Toast.makeText(getActivity(), "正しい個数を入力してください。", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            GasolineCostDatabase db = new GasolineCostDatabase(getActivity());

            // 입력한 단가와 내용물로 기존 기록을 업데이트
            if (updateFlag == 1 || updateFlag == 2) {
                // Updates the row identified by NO and KEY_ID, then reloads the host list. The
                // host must be Activity_1_top.
                db.updateMenteContent(no, inputContent, inputPrice, inputNumber, keyId);
                //update, insertがあったときはリストをリロード
                ((Activity_1_top)getActivity()).refreshContent();
                hideKeyboard();
            } else {
            //　확인 다이얼로그를 연다
                RecordConfirmDialog recordConfirmDialog = new RecordConfirmDialog();
                // The Bundle now carries the typed values under PRICE, CONTENT and NUMBER, which
                // RecordConfirmDialog reads alongside TIMESTAMP and SHOP.
                recordConfirmDialog.setArguments(args);
                recordConfirmDialog.show(getParentFragmentManager(), "dicision");
                hideKeyboard();
            }
            hideKeyboard();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            hideKeyboard();
        }
    }

}
