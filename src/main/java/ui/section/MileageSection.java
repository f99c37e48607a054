/*
 * Builds the second block of the month view: one tappable row per record showing the date, FOOD1,
 * the distance since the record before it and, when that distance is positive, distance per FOOD1.
 * Distance is the difference of FOOD3 readings, so the first row is compared with summary, the
 * record ChartDataTask found before the month. bindDifference both fills the distance cells and
 * returns the distance, and that return decides whether bindPerUnit runs.
 */
package ui.section;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.List;

import dialog.RecordOptionsDialog;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class MileageSection
{
    private Activity_1_top activity;
    private SettingsStore settings;
    private Bundle summary;
    private boolean temperatureEnabled;
    private int position;
    private List records;
    
    public MileageSection(List records, Activity_1_top activity, int position, Bundle summary)
    {
        this.records = records;
        this.activity = activity;
        this.position = position;
        this.summary = summary;
        temperatureEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("temperature", true);
        settings = new SettingsStore(activity);
    }
    
    private void addRows(View view, LinearLayout layout)
    {
        for(int i = 0; i < records.size() ; i++)
        {
            final Bundle record = (Bundle)records.get(i);
            Bundle previousRecord = null;
            
            if(i > 0)
            {
               previousRecord = (Bundle)records.get(i - 1);
            }
            
            final LinearLayout viewRecord = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.list_record03, null);
            viewRecord.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        RecordOptionsDialog dialog = new RecordOptionsDialog();
                        dialog.setArguments(record);
                        dialog.show(activity.getSupportFragmentManager(), "selectEditOrDelete");
                    }
                });
                
            // bindAmount shows a FOOD1 that does not parse as stored, rather than throwing out
            // of render.
            bindDate(record, viewRecord);
            bindAmount(record, viewRecord);

            float d;
            // The list order decides which reading each row is compared with. When summary is null
            // or has no FOOD3, the first row gets a distance of 0.
            if(previousRecord != null)
            {
                d = bindDifference(record, previousRecord, viewRecord);
            }
            else
            {
                d = bindDifference(record, summary, viewRecord);
            }
            
            // A distance of 0 or less, including one left at 0 by a failed parse, leaves the
            // per-unit cell as inflated.
            if(d > 0)
            {
                bindPerUnit(record, viewRecord, d);
            }
            layout.addView(viewRecord);
        }
    }

    private void bindDate(Bundle record, LinearLayout viewRecord)
    {
        String yearMonthDate = record.getString("TIMESTAMP", "");
        TextView tvDate = viewRecord.findViewById(R.id.recordTVDate); 
        // This uses the same TIMESTAMP layout as the other sections: a dash-separated date, a
        // space, then hh:mm. The result is MM/DD over hh:mm, and shorter values throw.
        String[] splited = yearMonthDate.replaceAll(" ", "-").split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(splited[1]);
        sb.append("/");
        sb.append(splited[2]);
        tvDate.setText(sb.toString() + "\n" + yearMonthDate.replaceAll(" ", "-").substring(11, 16));
        
        
    }
    
    private void bindAmount(Bundle record, LinearLayout viewRecord)
    {
        String amount = record.getString("FOOD1");
        try
        {
            amount = String.format("%,.2f", Float.parseFloat(amount));
        }
        catch(NumberFormatException e)
        {
            // Kept as stored, e.g. full-width digits, which bindPerUnit then explains.
            e.printStackTrace();
        }
        ((TextView)viewRecord.findViewById(R.id.recordTVPrice)).setText(amount);
    }
    
    private void bindPerUnit(Bundle record, LinearLayout viewRecord, float difference)
    {
        TextView perUnit = viewRecord.findViewById(R.id.recordTVFuelEfficiency);
        String price = record.getString("FOOD1");
        try
        {
             float price2 = Float.parseFloat(price);
             // This is distance over FOOD1: a difference of 300 with FOOD1 "25" shows "12.00".
             // FOOD1 "0" makes the division Infinity, which the format prints as Infinity rather
             // than throwing.
             perUnit.setText(String.format("%,.2f", (difference/price2)));
        }
        catch(NumberFormatException e)
        {
            
            // This is reached when FOOD1 is not a plain half-width number, and the cell shows this
            // message in place of a value.
            perUnit.setText("NumberFormatException　文字と全角の数値は非対応です。半角の数値を使用してください。");
        }
    }
    
    private float bindDifference(Bundle record, Bundle previousRecord, LinearLayout viewRecord)
    {
        if(previousRecord == null){ return 0; }
        // An empty summary, with no record found before the month, is the same.
        if(!previousRecord.containsKey("FOOD3")){ return 0; }
        
        float distance = 0;
        // A missing FOOD3 on either side falls back to a fixed numeric default, so the subtraction
        // still runs and does not go to the catch.
        String mileage = record.getString("FOOD3", "99999999");
        String previousMileage = previousRecord.getString("FOOD3", "88888888");
        String date1 = record.getString("TIMESTAMP", ""); 
        String date0 = previousRecord.getString("TIMESTAMP", "");
        TextView tvDifference = viewRecord.findViewById(R.id.recordTVMileage);
        TextView tvReason1 = viewRecord.findViewById(R.id.recordTVReason1);
        TextView tvReason2 = viewRecord.findViewById(R.id.recordTVReason2);
        
        
        try
        {
            // Both readings must parse before distance is assigned, so on any failure distance
            // stays 0 and the caller skips the per-unit cell. For example, a reading of 10300
            // after a previous 10000 gives 300, shown as "300.00".
            distance = Float.parseFloat(mileage) - Float.parseFloat(previousMileage);
            if(distance > 0)
            {
                tvDifference.setText(String.format("%,.2f", distance));
                tvReason1.setVisibility(View.GONE);
                tvReason2.setVisibility(View.GONE);
            }
            else
            {
                // A zero or negative distance is shown as a red message, with each side's
                // timestamp and reading in the two reason cells. Here their visibility is left as
                // the layout sets it, while the catch branch sets them visible.
                tvDifference.setText("前回の累計走行距離より小さいため" 
                + "走行距離がマイナスになっています。正しい累計走行距離を入力してください。");
                tvReason1.setText(date1 + "  " + mileage);
                tvReason2.setText(date0 + "  " + previousMileage);
                tvDifference.setTextColor(Color.RED);
            }
        }
        catch(NumberFormatException e)
        {
            tvDifference.setText("NumberFormatException 文字と全角の数値は非対応です。半角の数値を使用してください。");
            tvReason1.setText(date1 + "  " + mileage);
            tvReason2.setText(date0 + "  " + previousMileage);
            tvDifference.setTextColor(Color.RED);
            tvReason1.setVisibility(View.VISIBLE);
            tvReason2.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
        // Returns the raw difference, possibly negative, which is why the caller tests d > 0.
        return distance;
    }
    
    LinearLayout build()
    {
        LinearLayout sectionLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.section_0_record_list03, null);
        LinearLayout linesLayout = sectionLayout.findViewById(R.id.tableBuffer03);
        linesLayout.removeAllViews();
        
        // An empty list hides the section, but the section is still returned and added by the
        // caller.
        if(records.size() != 0)
        {
            addRows(sectionLayout, linesLayout);
            
        }
        else
        {
            sectionLayout.setVisibility(View.GONE);
        }
        return sectionLayout;
    }
    
    
}
