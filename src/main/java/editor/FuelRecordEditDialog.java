/*
 * Form for a highway or toll-road fee record, prefilled from the argument Bundle, with a spinner
 * of past records of that type for the current car id. Picking a spinner row copies that record
 * into the fields. On the positive button the field texts are written back into the same Bundle.
 * An empty fee or exactly "0" shows a toast and reopens the form with that Bundle; any other fee
 * opens RecordDecisionDialog with it.
 */
package editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;

/**
 *    アラートダイアログのFragment
 */

public class FuelRecordEditDialog extends androidx.fragment.app.DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * These five fields first hold the argument values, then setupHistorySpinner and the spinner
     * listener reuse them as scratch. onClick reads the EditTexts, not these fields.
     */
    private String fee;
    private String vehicle;
    private String source;
    private String destination;
    private String remarks;
    private String name;
    private String onClickKey;

    private EditText feeEditText;
    private EditText nameEditText;
    private EditText from;
    private EditText toEditText;
    private EditText remarksEditText;

    /**
     * args is the received Bundle, which onClick updates in place and hands to the next dialog. It
     * is null when no arguments were set, and then nothing is written back.
     */
    private Bundle args;
    private AlertDialog.Builder dialogBuilder;
    private int vehicleId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {


        //渡された引数の取得
        args=getArguments();

        if (args!=null){
            fee=args.getString("FEE", "");
            name=args.getString("NAME");
            source= args.getString("SOURCE", "");
            // The key is spelled DISTINATION here, in onClick and in the history records, so
            // callers must use that exact key.
            destination= args.getString("DISTINATION", "");
            remarks= args.getString("REMARKS", "");
            onClickKey=args.getString("KEY_ONCLICK_DIALOG");
            vehicleId=new SettingsStore(getActivity()).getId();
            vehicle=args.getString("VEHICLE","電車");

        }

        dialogBuilder = new AlertDialog.Builder(getActivity());

        //ボタンの設定
        //ポジティブボタン：入力内容の確認へ
        dialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_enter),this);
        //ネガティブボタン
        dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_next),this);


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.fragment_3_inputter, null);

        feeEditText = view.findViewById(R.id.fee);
        feeEditText.setText(fee);

        nameEditText = view.findViewById(R.id.VehicleName);
        from = view.findViewById(R.id.sourceStre);
        toEditText = view.findViewById(R.id.distination);
        remarksEditText = view.findViewById(R.id.remarks);

        // Prefill runs before setupHistorySpinner, which overwrites the same fields while building
        // rows, so the EditTexts still show the passed-in values.
        if (!TextUtils.isEmpty(name))
            nameEditText.setText(name);
        if (!TextUtils.isEmpty(source))
            from.setText(source);
        if (!TextUtils.isEmpty(destination))
            toEditText.setText(destination);
        if (!TextUtils.isEmpty(remarks))
            remarksEditText.setText(remarks);

        GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
        // Only records of this type for the current car id feed the spinner. Each record is a
        // Bundle read by its FEE, NAME, SOURCE, DISTINATION, REMARKS and TIMESTAMP keys.
        List<Bundle> records = db.getMenteRecordsByType(vehicleId, "高速道路料金/有料道路料金");

        setupHistorySpinner(view, records);

        dialogBuilder.setView(view);

        setCancelable(true);

        //フォーカス時にソフトキーボードを表示する
        feeEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The keyboard request is posted so it runs after the focus change is handled. It
                // fires on both gaining and losing focus, and the catch absorbs a null activity
                // after detach.
                feeEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(feeEditText, InputMethodManager.SHOW_IMPLICIT);

                        } catch (NullPointerException e){}

                    }
                });
            }
        });

        // Focus is requested after the listener is attached so that the first focus goes through
        // the listener.
        feeEditText.requestFocus();

        return dialogBuilder.create();
    }

    /**
     * Shows a new instance with the given Bundle, so the form reopens with the values just written
     * into it.
     */
    private void reopenWithBundle(Bundle args) {
        FuelRecordEditDialog dialog = new FuelRecordEditDialog();
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "dicision");
    }

    @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:

                String feeText =feeEditText.getText().toString();

                // Writes go into the received Bundle itself, so the reopened form or the decision
                // dialog sees the typed values.
                if (args!= null)
                    args.putString("FEE", feeText);

                String nameText =nameEditText.getText().toString();
                String sourceText =from.getText().toString();
                String destinationText =toEditText.getText().toString();
                String remarksText =remarksEditText.getText().toString();

                if (args!=null){
                    args.putString("NAME",nameText);
                    args.putString("SOURCE",sourceText);
                    args.putString("DISTINATION",destinationText);
                    args.putString("REMARKS",remarksText);
                }


                // Empty input and "0" show a toast and reopen this form with the entries kept. Only
                // the exact text "0" is caught, so "00" goes to the last
                // branch.
                if(TextUtils.isEmpty(""+feeText)) {// 未入力が選択された場合
                    Toast.makeText(getActivity(),"未入力があります。",Toast.LENGTH_SHORT).show();
                    reopenWithBundle(args);

                }else if (feeText.equals("0")) {// 0が入力された場合
                    Toast.makeText(getActivity(),"1円以上を入力してください。",Toast.LENGTH_SHORT).show();
                    reopenWithBundle(args);

                }else {

                    // RecordDecisionDialog receives the Bundle holding the five field texts plus
                    // any keys passed in earlier, such as TIMESTAMP from TimePickerDialog.
                    RecordDecisionDialog decisionDialog = new RecordDecisionDialog();
                    decisionDialog.setArguments(args);
                    decisionDialog.show(getFragmentManager(), "record_4_dicision");

                }
        }
    }

    private void setupHistorySpinner(View view, List<Bundle> records) {
        // スピナーの初期化
        List<String> spinnerItem = new ArrayList<String>();
        for (Bundle record : records) {
            // The loop uses the instance fields as scratch, so after it finishes they hold the
            // last record's values.
            fee = record.getString("FEE", "");
            vehicle = record.getString("NAME", "");
            this.source = record.getString("SOURCE", "");
            this.destination = record.getString("DISTINATION", "");
            this.remarks = record.getString("REMARKS", "");

            // Each row shows the first ten characters of TIMESTAMP, the fee with a yen suffix, the
            // name, source-destination and remarks, then a separator line.
            spinnerItem.add(String.format("%s %s円 \n%s %s-%s \n[備考]%s \n--------------------",
                    record.getString("TIMESTAMP").substring(0,10), //タイムスタンプの年月日部分
                    fee, vehicle, source, this.destination, remarks  ));
        }

        // A header row is inserted at index 0 after the loop, which shifts every record row down
        // by one.
        spinnerItem.add(0,"高速道路料金 履歴");
        Spinner spinner = view.findViewById(R.id.history_spinner);
        ArrayAdapter adapter = new ArrayAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                spinnerItem
        );

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and also the spinner's starting selection, so nothing
                // is copied for it. Any other position p maps back to records.get(p - 1); for
                // example, row 1 is the first record.
                if (position != 0) {// 初項目以外の場合の処理
                    Bundle result = records.get(position-1);// 0避け
                    // スピナーで選択した履歴を反映
                    fee = result.getString("FEE", "");
                    vehicle = result.getString("NAME", "");
                    source = result.getString("SOURCE","" );
                    destination = result.getString("DISTINATION","" );
                    remarks = result.getString("REMARKS","" );

                    // Picking a row overwrites all five fields, including text the user has
                    // already typed.
                    feeEditText.setText(fee);
                    nameEditText.setText(vehicle);
                    from.setText(source);
                    toEditText.setText(destination);
                    remarksEditText.setText(remarks);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


}
