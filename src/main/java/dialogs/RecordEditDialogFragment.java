/*
 * Collects the content text and price of a record, either to change an existing record or as the
 * step before confirming a new one. onCreateDialog copies the argument bundle into fields and
 * fills the two EditTexts, and focusing the content field asks for the soft keyboard. On the
 * positive button the typed values are written back into the same bundle and checked. They are
 * then saved directly with updateMenteContentPrice when UPDATE is 1 or 2, or passed on to
 * ConfirmDialogFragment otherwise. A failed check shows a toast and reopens a fresh copy of this
 * dialog with the bundle, so the entered text is kept.
 */
package dialogs;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordEditDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private View dialogView;
    private int updateFlag,newDataFromTable;
    private Bundle arguments;
    private String price, content, type, keyId;
    private int recordNo;
    private AlertDialog.Builder builder;
    private EditText contentEdit, priceEdit;

    private void hideKeyboard(){

        // Uses dialogView's window token, so it only works after onCreateDialog has inflated the
        // layout.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

    }

    //500ms待ってからソフトキーボードを切り替える
    AsyncTask keyboardTask = new AsyncTask<Integer, Void, Integer>() {
        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                Thread.sleep(500);
            }catch (InterruptedException e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        }

    };

    private void reopenDialog(final Bundle args){

        // A new instance is shown because an AlertDialog button closes its dialog after the click
        // handler runs. The bundle passed in carries the values just typed.
        final RecordEditDialogFragment editDialog = new RecordEditDialogFragment();

        editDialog.setArguments(args);

        editDialog.show(getFragmentManager(), "scroling_dialogFragment_record_3_edit");
    }

    @Override
    public void onStart(){
        super.onStart();
        Log.v("FlowCheck", "[onStart]");
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        Bundle extras = getArguments();

        if (null != extras) {

            arguments = extras;

            type = arguments.getString("TYPE");
            keyId = arguments.getString("KEY_ID");
            content = arguments.getString("CONTENT", "");
            price = arguments.getString("PRICE", "");
            // Reading TYPE again with a default leaves it as an empty string rather than null when
            // the key is absent; the title below uses it.
            type = arguments.getString("TYPE", "");
            recordNo = arguments.getInt("NO", 0);
            // The mode comes from UPDATE here, not from UPDATE_DATE as in the date and shop
            // dialogs. A value of 1 or 2 means update, and anything else means new entry.
            updateFlag = arguments.getInt("UPDATE", 0);
            newDataFromTable = arguments.getInt("NEW_DATA_FROM_TABLE", 0);

        }

        builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(getResources().getString(R.string.program_routine), this);
        builder.setNegativeButton(getResources().getString(R.string.do_cancel), this);

        builder.setTitle("作業内容 "+ type);

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.contents, null);
        contentEdit = dialogView.findViewById(R.id.contentEdit);
        contentEdit.setText(content);
        priceEdit = dialogView.findViewById(R.id.price);
        priceEdit.setText(price);

        //フォーカスが変わったらソフトキーボードを表示する
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {

                // The keyboard request is posted so it runs on the UI thread after the focus
                // change. A NullPointerException, such as a null activity after the fragment
                // detaches, is caught here.
                contentEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);

                            } catch(NullPointerException e){

                                e.getStackTrace();

                        }

                    }
                });

            }
        });

        // Requesting focus fires the listener above, so the keyboard is asked for while the dialog
        // is being created.
        contentEdit.requestFocus();

        builder.setView(dialogView);

        return builder.create();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {

        //ボタンの種類を判定

        if (button == DialogInterface.BUTTON_POSITIVE) {

            //入力された値を取得します
            String contentStr = contentEdit.getText().toString();
            String priceStr = priceEdit.getText().toString();
            // A blank price becomes "0", so it passes the number check below and is saved as 0.
            if(TextUtils.isEmpty(priceStr)){
                priceStr = "0";
            }

            if(arguments !=null){

                // The price is saved under PRICE, the key read above and by ConfirmDialogFragment.
                // CONTENT is saved too, so a reopened dialog shows the typed content.
                arguments.putString("PRICE", priceStr);
                arguments.putString("CONTENT", contentStr);

            }

            // Content is required, while price is not, given the default above.
            if (TextUtils.isEmpty(contentStr)) {
                Toast.makeText(getActivity(), "未入力があります。", Toast.LENGTH_SHORT).show();
                reopenDialog(arguments);
                return;
            }

            try {
                // Only validates the price, which is stored as the typed string: "1.5" is kept
                // unchanged, while "abc" reopens the dialog.
                Float.parseFloat(priceStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();

                reopenDialog(arguments);
                Toast.makeText(getActivity(), "正しい価格を入力してください。", Toast.LENGTH_SHORT).show();
                return;

            }

            GasolineCostDatabase dbAdapter = new GasolineCostDatabase(getActivity());

            // The non-short-circuit | on two booleans gives the same result as || here.
            // updateMenteContentPrice gets recordNo (from NO, default 0) and KEY_ID with the new
            // values, and the host must be Activity_1_top for the refresh cast.
            if ((updateFlag == 1) | (updateFlag == 2)) {

                //ここでUpdate
                dbAdapter.updateMenteContentPrice(recordNo, contentStr, priceStr,keyId);

                ((Activity_1_top)getActivity()).refreshContent();
                hideKeyboard();

            } else {

                //新規入力の確認へ進む
                ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();

                //起動に必要な条件の構築
                confirmDialog.setArguments(arguments);

                //Fragmentを起動
                confirmDialog.show(getFragmentManager(), "dicision");


                hideKeyboard();


            }

            // Hides the keyboard on every positive path that reaches here, whichever branch ran.
            hideKeyboard();


        } else if (button == DialogInterface.BUTTON_NEGATIVE) {
            //ソフトキーボードを隠す


            hideKeyboard();

        }

    }

}
