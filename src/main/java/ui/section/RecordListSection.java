/*
 * Builds the first block of the month view: one tappable row per record with date and time, FOOD1,
 * a cell with cost and per-unit price from FOOD2 and FOOD1, and FOOD3 as a distance. Cell text
 * comes from two helpers that turn bad input into "-" where they can. A FOOD2 that does not parse
 * is the one case that throws out of addRows. As in the other sections, an empty list gives a
 * hidden layout that is still returned.
 */
package ui.section;

import android.os.Bundle;
import android.text.TextUtils;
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

public class RecordListSection
{
    private List records; 
    private Activity_1_top activity;
    private SettingsStore settings; 
    private boolean temperatureEnabled;
    private int position;
    
    public RecordListSection(List records, Activity_1_top activity, int position)
    {
        this.records = records;
        this.activity = activity;
        this.position = position;
        this.temperatureEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("temperature", true);
        settings = new SettingsStore(activity);
    }
    
    private String formatPerUnitCell(final Bundle record)
    {
       // Cost is FOOD2 truncated, and the per-unit price is cost over FOOD1, truncated again.
       // FOOD2 "1500.7" and FOOD1 "10" give "1500円\n(150円)". A FOOD1 of 0 makes the float division
       // Infinity, which the cast turns into Integer.MAX_VALUE. A FOOD1 that does not parse gives
       // "-" for the per-unit price; a missing or non-numeric FOOD2 throws.
       int cost = (int)Float.parseFloat(record.getString("FOOD2"));
        float unit;
        try
        {
            unit = Float.parseFloat(record.getString("FOOD1"));
        }
        catch(NumberFormatException e)
        {
            // Only FOOD1 failing to parse lands here, and the cost part is still shown.
            return String.format("%d円\n(-)", cost);
        }
        int price = 0; 
        price = (int)(cost/unit);
        return String.format("%d円\n(%d円)", cost, price);
    }
    
     private String formatAmountCell(final Bundle record)
    {
        // The "-" default makes a missing FOOD3 and a stored "-" take the same early return. An
        // empty string or an unparsable value also ends in "-", so the cell never shows raw input.
        String distance = record.getString("FOOD3", "-");
        
        if(distance.equals("-"))
        {
            return "-";
        }
        if(TextUtils.isEmpty(distance))
        {
            return "-";
        }
        
        if(!TextUtils.isEmpty(distance))
        {
            try
            {
                float amount = Float.parseFloat(distance);
                // For example, "12345.6" gives "12,345.60" under a default locale that groups with
                // commas.
                return String.format("%,.2f", amount);
                
            }
            catch(NumberFormatException e)
            {
                return "-";
            }
        }
        
        return "-";
    }
    
    private void addRows(View view , LinearLayout layout)
    {
        for(int i = 0; i < records.size(); i++)
        {
            //****read 
            final Bundle record = (Bundle)records.get(i);
            Bundle previousRecord = null;
            if(i > 0)
            {
                previousRecord = (Bundle)records.get(i - 1);
            }
            
            //*****copy view 
            final LinearLayout layoutRecord = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.list_record, null);
            // Tapping a row opens RecordOptionsDialog with this record's Bundle as arguments,
            // under the tag selectEditOrDelete. The final record gives each listener its own row.
            layoutRecord.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        RecordOptionsDialog dialogFragment = new RecordOptionsDialog();
                        dialogFragment.setArguments(record);
                        dialogFragment.show(activity.getSupportFragmentManager(), "selectEditOrDelete");
                    }
                });
            
            //*********** date((month/day)
            String date = record.getString("TIMESTAMP", "");
            TextView textViewDate = layoutRecord.findViewById(tormetec.tokyo.gasoline_cost_record.R.id.recordTVDate);
            // TIMESTAMP is read as a dash-separated date, a space and hh:mm: pieces 1 and 2 give
            // MM/DD, and characters 11 to 16 give the time. A value shorter than that, including
            // the empty default, throws.
            String[] split_ndate = date.replaceAll(" ", "-").split("-");
            StringBuilder sb = new StringBuilder();
            sb.append(split_ndate[1]);
            sb.append("/");
            sb.append(split_ndate[2]);
            textViewDate.setText(sb.toString() + "\n" + date.replaceAll(" ", "-").substring(11, 16));
            
            //**********price
            String price = record.getString("FOOD1");
            try
            {
                // A FOOD1 that does not parse is shown as it is stored.
                price = String.format("%,.2f", Float.parseFloat(price));
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }
            ((TextView)layoutRecord.findViewById(tormetec.tokyo.gasoline_cost_record.R.id.recordTVPrice)).setText(price);
            
            //************ per unit 
            TextView view_per_unit = layoutRecord.findViewById(tormetec.tokyo.gasoline_cost_record.R.id.recordTVPerUnit);
            // This throws on a missing or non-numeric FOOD2.
            String calculated = formatPerUnitCell(record);
            view_per_unit.setText(calculated);
            
            //*********distance, "-" when empty or not a number
            String distance = formatAmountCell(record);
            ((TextView)layoutRecord.findViewById(tormetec.tokyo.gasoline_cost_record.R.id.recordTVDistance)).setText(distance);
            
            
            
            
            // Rows are added in list order, so the table follows the order of records.
            layout.addView(layoutRecord);
        }
    }
    
    LinearLayout build()
    {
        LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(tormetec.tokyo.gasoline_cost_record.R.layout.section_0_record_list, null);
        LinearLayout linearLayoutTableBuffer = root.findViewById(tormetec.tokyo.gasoline_cost_record.R.id.tableBuffer);
        linearLayoutTableBuffer.removeAllViews();
        
        if(records.size() != 0)
        {
            addRows(root, linearLayoutTableBuffer);
        }
        else
        {
            // A null list throws at records.size(), while an empty one hides the section, which
            // RecordListView still adds.
            root.setVisibility(View.GONE);
        }
        return root;
    }
    
}
