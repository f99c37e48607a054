/*
 * Gathers one month's data for one car on a pool thread and hands it to a RecordListView. run
 * reads the month's records, the month's records with fuel and one record from before the month.
 * It tags that earlier record with the year and month and stores all three on the view through its
 * setters. Only then does it ask for a refresh, so the later render sees the complete set.
 */
package ui.section;

import android.os.Bundle;

import java.util.List;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class ChartDataTask implements Runnable
{
   
    private Activity_1_top activity; 
    private int carId;
    private String yearMonth;
    private RecordListView callback;
    private int year;
    private int month;
    
    public ChartDataTask(Activity_1_top activity, String yearMonth, int year, int month, RecordListView callback)
    {
        this.activity = activity;
        this.yearMonth = yearMonth;
        // The car id is read once here; a setting changed after construction doesn't reach this
        // task.
        SettingsStore settingsStore = new SettingsStore(activity); 
        carId = settingsStore.getId();
        this.callback = callback;
        this.year = year;
        this.month = month;
    }
    
    //月の積算走行距離をつくるための 前月のレコードを選定
    private Bundle pickRecordOutsideMonth(List records, String yearMonth)
    {
        // Only called with exactly two records. Returns the first of them, in list order, whose
        // TIMESTAMP does not contain yearMonth. When both lie inside the month it returns an empty
        // Bundle, which MileageSection treats as having no earlier reading because it holds no
        // FOOD3.
        Bundle bundle0 = (Bundle)records.get(0);
        String yearMonth0 = bundle0.getString("TIMESTAMP");
        Bundle bundle1 = (Bundle)records.get(1);
        String yearMonth1 = bundle1.getString("TIMESTAMP");

        if(!yearMonth0.contains(yearMonth))
        {
            return bundle0;
        }
        else if(!yearMonth1.contains(yearMonth))
        {
            return bundle1;
        }
        else
        {
            return new Bundle();
        }
    }
    private Bundle loadRecordForMonth(String yearMonth, int carId)
    {
        GasolineCostDatabase database =  new GasolineCostDatabase(activity);
        // The query gets the month prefix with day 01 and a time appended, so yearMonth must be
        // written so that appending "01" completes a timestamp. A single result is used as it is,
        // without the month check. Zero results, or more than two, leave the result null.
        List records = database.getRecentFood3Before(yearMonth + "01 00:01:00", carId);
        Bundle outsideMonth = null;

        if(records.size() == 2)
        {
            outsideMonth = pickRecordOutsideMonth(records, yearMonth);
        }
        else if(records.size() == 1)
        {
            outsideMonth = (Bundle)records.get(0);
        }
        return outsideMonth;
    }
    
    @Override
    public void run()
    {
        GasolineCostDatabase database = new GasolineCostDatabase(activity);
        List records = database.getFoodMemos(yearMonth, carId);
        List summaryRecords = database.getFoodMemosWithFuel(yearMonth, carId);
        Bundle summary = loadRecordForMonth(yearMonth, carId);
        if (summary != null)
        {
            // Only a non-null summary gets YEAR and MONTH, and the empty Bundle from
            // pickRecordOutsideMonth is tagged too.
            summary.putInt("YEAR", year); 
            summary.putInt("MONTH", month);
        }   
        
        callback.setSummary(summary);
        callback.setRecords(records);
        callback.setSummaryRecords(summaryRecords);
        // The 9 has no effect: requestRefresh always posts 0, the only value TaskExecutor renders.
        callback.requestRefresh(9);
        
    }
}
