/*
 * Builds the month's record list: one tappable row per record, showing the date, time, amount and
 * the rise in amount since the previous record. buildView inflates the outer layout and calls
 * addRows, which reads each record Bundle and fills a row, using formatAmount both for the shown
 * amount and to decide whether a difference can be computed. Each row's click listener opens
 * RecordActionsDialog with that row's Bundle.
 */
package dialog2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.List;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordListBuilder {

    private Activity_1_top activity;
    private List records;
    private int year;
    private boolean showTemperature;

    private SettingsStore settings;

    public RecordListBuilder(List records, Activity_1_top activity, int year) {
        this.records = records;
        this.activity = activity;
        this.year = year;

        // 気温を表示するかどうか
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The "temperature" preference defaults to true when it has never been saved.
        showTemperature = preferences.getBoolean("temperature", true);

        settings = new SettingsStore(activity);
    }

    private String formatAmount(final Bundle record) {
        // A missing "FOOD3" key gives "-", so an absent amount and a stored dash both return the
        // dash below.
        String v = record.getString("FOOD3", "-");

        if(v.equals("-")){
            return "-";
        }

        if (TextUtils.isEmpty(v)) {
            return "-";
        }

        // 小数点2桁に丸める
        if(!TextUtils.isEmpty(v)) {
            try {
                // Formats with grouping separators and two decimals in the default locale; for
                // example "1234.5" becomes "1,234.50" where the comma groups thousands. Text that
                // is not a number returns "-" instead of being shown raw.
                v = String.format("%,.2f", Float.parseFloat(v));
            } catch (NumberFormatException nfe){
                return "-";
            }
        }

        return v;
    }

    // リスト行を組み立てる
    private void addRows(View view, LinearLayout rowContainer) {
        // Rows are added in list order, so "previous" below means the record at index i - 1, and
        // the first row never has one.
        for (int i =0 ; i < records.size(); i++) {
            Bundle record = (Bundle) records.get(i);

            Bundle prevRecord = null;
            if(i > 0){
                prevRecord = (Bundle) records.get(i-1);
            }
            LinearLayout recordRow = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.listview_record, null);
            recordRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 行をタッチしたらメニューを出す
                    RecordActionsDialog dialog = new RecordActionsDialog();
                    // Passes this row's own record Bundle, captured per iteration, as the dialog's
                    // arguments.
                    dialog.setArguments(record);
                    dialog.show(activity.getSupportFragmentManager(), "selectEditOrDelete");
                }
            });

            // 日付
            String date = record.getString("TIMESTAMP", "");
            TextView dateCol = recordRow.findViewById(R.id.number);
            // Spaces become dashes so one split yields year, month, day and the time part; the
            // timestamp must have at least three dash-separated pieces and at least 16 characters,
            // or the indexing and substring below throw.
            String timestamp = date.replaceAll(" ", "-");
            String[] dates = timestamp.split("-");
            date = dates[1] + "/" + dates[2];

            // 時刻
            String time = timestamp.substring(11, 16);
            dateCol.setText(date);

            TextView timeView = recordRow.findViewById(R.id.date_time);
            timeView.setText(time);

            // Amount
            String amount = formatAmount(record);
            TextView amountView = recordRow.findViewById(R.id.amount);
            amountView.setText(amount);

            // 前の記録との差
            TextView costField = recordRow.findViewById(R.id.cost_per_km);
            String currentAmountStr = record.getString("FOOD3", "0");
            String priorAmountStr = "0";
            if(prevRecord != null) {
                priorAmountStr = prevRecord.getString("FOOD3", "0");
            }
            // An amount that formatAmount shows as "-" (a dash, empty or not a number), on this row
            // or the one before, leaves no difference, so the field shows "-" too.
            if (formatAmount(record).equals("-") || (prevRecord != null && formatAmount(prevRecord).equals("-"))) {
                currentAmountStr = "0";
                priorAmountStr = "0";
            }
            // Both strings are parseable here, because formatAmount succeeded on each or both were
            // reset to "0".
            float currentAmount = Float.parseFloat(currentAmountStr);
            float priorCost = Float.parseFloat(priorAmountStr);

            // The first row has priorCost 0, so it shows "-". Otherwise only a rise is written:
            // prior 10.5 and current 12 show "1.5", while an equal or lower amount leaves the
            // field as inflated.
            if(priorCost == 0){
                costField.setText("-");
            } else {
                if (currentAmount > priorCost) {
                    float cost = currentAmount - priorCost;
                    costField.setText("" + cost);
                }
            }

            // 記録を設定
            rowContainer.addView(recordRow);
        }
    }

    // 記録リストのビューを組み立てる
    LinearLayout buildView() {
        // 全体
        LinearLayout listLayout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.record_list, null);
        // リストのコンテナ
        LinearLayout recordList = listLayout.findViewById(R.id.container_food_memo_rows);
        // Clears any children the layout file placed in the container before rows are added.
        recordList.removeAllViews();

        if (records.size() != 0) {
            addRows(listLayout, recordList);
        } else {
            // An empty list hides the whole layout, but it is still returned so the caller can add
            // it.
            listLayout.setVisibility(View.GONE);
        }

        return listLayout;
    }
}
