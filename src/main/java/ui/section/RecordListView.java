/*
 * Holds the data for one month view and redraws it. ChartDataTask sets records, summaryRecords and
 * summary from a pool thread, then requestRefresh posts to TaskExecutor, whose main-thread handler
 * calls render. render clears the container and adds three sections in a fixed order: the record
 * list, then mileage, then the block built from summaryRecords.
 */
package ui.section;

import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.List;

import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordListView
{
    private Activity_1_top activity;
    private LinearLayout container;
    private List records;
    private List summaryRecords;
    private Bundle summary;
    private int position;
    
    public RecordListView(Activity_1_top activity, int position, LinearLayout viewContainer)
    {
        this.activity = activity;
        this.position = position;
        this.container = viewContainer;
    }
    
    public void requestRefresh(int type)
    {
        // The argument is not passed on; 0 is the only value TaskExecutor.deliverResult sends to
        // its handler.
        postRefresh(0);
        
    }
    
   void postRefresh(int type)
    {
        TaskExecutor.deliverResult(this, type);
    }
    
    public void render()
    {
        // This must run on the main thread and after the three setters, since every section calls
        // size() on its list.
        container.removeAllViews();
        
        RecordListSection section = new RecordListSection(records, activity, position);
        LinearLayout layout = section.build(); 
        container.addView(layout);
        
        MileageSection mileageSection = new MileageSection(records, activity, position, summary);
        LinearLayout mileageLayout = mileageSection.build(); 
        container.addView(mileageLayout);
                
        ExtraInfoSection extraSection = new ExtraInfoSection(summaryRecords, activity, position, summary);
        LinearLayout extraLayout = extraSection.build(); 
        container.addView(extraLayout);
        
    }
    
    
    public void setSummary(Bundle summary)
    {
        this.summary = summary;
    }
    
    public void setRecords(List records)
    {
        this.records = records;
    }
    
    public void setSummaryRecords(List summaryRecords)
    {
        this.summaryRecords = summaryRecords;
    }
    
    
}
