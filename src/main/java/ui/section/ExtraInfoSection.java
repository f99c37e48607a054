/*
 * Builds the third block of the month view: one tappable row for each entry of the list it is
 * given, which RecordListView fills from the fuel query. Each row shows month/day and time from
 * TIMESTAMP, FOOD1 formatted as a number, and FOOD5 and FOOD6 together in one text cell. build
 * returns the section even when there are no rows, only hidden, so the caller can always add it.
 */
package ui.section;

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

public class ExtraInfoSection
{
    private List records; 
    private Activity_1_top activity;
    private boolean temperatureEnabled;
    private SettingsStore setting;
    private Bundle summary; 
    private int position;
    
    public ExtraInfoSection(List records, Activity_1_top activity, int position, Bundle summary)
    {
        this.records = records;
        this.activity = activity;
        this.position = position;
        this.summary = summary;
        temperatureEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("temperature", true);
        setting = new SettingsStore(activity);
    }

    private void addRows(View view, LinearLayout layout)
    {
        for(int i = 0; i < records.size(); i++)
        {
            final Bundle record = (Bundle)records.get(i);
            Bundle previousRecord = null;
            
            
            if(i > 0)
            {
                previousRecord = (Bundle)records.get(i-1);
            }
            
            // A fresh row view is inflated for each record and appended in list order, so the rows
            // follow the order of records.
            final LinearLayout root = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.list_record04, null);
            // The click opens RecordOptionsDialog with this row's own Bundle as its arguments.
            // Because record is final and declared inside the loop, each listener keeps its own
            // record.
            root.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        RecordOptionsDialog dialog = new RecordOptionsDialog();
                        dialog.setArguments(record);
                        dialog.show(activity.getSupportFragmentManager(), "selectEditOrDelete");
                    }
                });
            
            String yearMonthDate = record.getString("TIMESTAMP", "");
            TextView tvDate = root.findViewById(R.id.recordTVDate);
            
            // TIMESTAMP is read as a dash-separated date, a space, then hh:mm. Once spaces become
            // dashes, pieces 1 and 2 are month and day and characters 11 to 16 are hh:mm, so the
            // cell reads MM/DD over hh:mm. A shorter value, including the empty default, throws.
            String[] splited = yearMonthDate.replaceAll(" ", "-").split("-");
            StringBuilder sb = new StringBuilder();
            sb.append(splited[1]);
            sb.append("/");
            sb.append(splited[2]);
            
            tvDate.setText(sb.toString() + "\n" + yearMonthDate.replaceAll(" ", "-").substring(11, 16));
            
            // A FOOD1 that does not parse is shown as it is stored, rather than throwing out of
            // render.
            String price = record.getString("FOOD1");
            try
            {
                // Grouping and two decimals follow the default locale: "1234.5" becomes "1,234.50"
                // where the comma is the grouping mark.
                price = String.format("%,.2f", Float.parseFloat(price));
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }
            TextView tvPrice = root.findViewById(R.id.recordTVPrice);
            tvPrice.setText(price);
            
            TextView recordTVPerUnit = root.findViewById(R.id.recordTVReason);
            String amount = record.getString("FOOD5", "");
            String year_info = record.getString("FOOD6", "");
            
            // When both values are present they go on two lines, when only one is present it is
            // shown alone, and when both are empty the cell keeps the text from the layout.
            if(!amount.equals("") && !year_info.equals(""))
            {
                recordTVPerUnit.setText(amount + "\n" + year_info);
            }
            else if(amount.equals("") && !year_info.equals(""))
            {
                recordTVPerUnit.setText(year_info);
            }
            else if(!amount.equals("") && year_info.equals(""))
            {
                recordTVPerUnit.setText(amount);
            }
            layout.addView(root);
        }
    }

    LinearLayout build()
    {
        LinearLayout sectionLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.section_0_record_list04, null);
        LinearLayout linesLayout = sectionLayout.findViewById(R.id.tableBuffer04);
        linesLayout.removeAllViews();
        
        // A null list throws here, while an empty one only hides the section.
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
