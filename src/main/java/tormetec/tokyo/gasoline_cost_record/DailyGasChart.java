/*
 * Builds a one-month line chart of fuel records for the current car and draws it into a LineChart
 * found inside the given root view. drawChart picks a database query from the key, resets the
 * shared entries and label fields, then fills them through one of two populate methods. FOOD1 and
 * FOOD2 get one point per calendar day, with 0 on days lacking a record. FOOD3 gets one point per
 * returned record, led by the previous record's value on the 1st when the month's first record
 * falls later.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DailyGasChart {
    /**
     * Chart points, one per x index; rebuilt on every drawChart call and filled only by a populate
     * method.
     */
    private ArrayList<Entry> entries;
    /**
     * Day labels kept parallel to entries; labelValues is their array copy, which is handed to
     * LineData.
     */
    private ArrayList labelList;
    private String[] labelValues = null;
    private float xOffset, firstValue = 0;
    private Activity activity;
    private View rootView;
    private int year, month, textColor, backgroundColor;
    /**
     * Earlier record whose FOOD3 value can seed the FOOD3 line on day 1; when null, nothing is
     * prepended.
     */
    private Bundle previousRecord;

    /**
     * year is the calendar year and month is the month, 1-based. backgroundColor goes straight to
     * setBackgroundColor, so it must be a colour value, not a resource id.
     */
    public DailyGasChart(Activity activity, View rootView, Bundle previousRecord, int year, int month, int textColor, int backgroundColor) {
        this.rootView         = rootView;
        this.previousRecord   = previousRecord;
        this.activity         = activity;
        this.year             = year;
        this.month            = month;
        this.textColor        = textColor;
        this.backgroundColor  = backgroundColor;
    }

    //Gets a value contained on a certain day of a date bundle.  If no record exists for that day, then it returns 0.
    private String getValueOnDay(List<Bundle> list, String key, int day) {
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i).getString("TIMESTAMP");
            // Characters 8-9 of a TIMESTAMP laid out as year-month-day are the day digits. The
            // first matching record wins, and a missing key yields null, which the caller charts
            // as 0.
            int chart_day = Integer.parseInt(s.substring(8, 10));
            if(chart_day ==day)
                return list.get(i).getString(key);
        }
        return "0";
    }

    //Populates the x axis with evenly incrementing days, and the y axis with values, after searching for them. Days without a value get 0.
    private void populateDailyValues(List<Bundle> record_list, String key) {
        // Calendar months are 0-based, hence month-1; the month's real length sets the point
        // count, e.g. 29 points for February in a leap year.
        Calendar c = new GregorianCalendar(year,month-1,1);
        int maximum_day_of_month = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int day = 1; day <= maximum_day_of_month; day++) {
            String return_value = getValueOnDay(record_list,key,day);
            Float value = 0f;
            if(!TextUtils.isEmpty(return_value)) {
                value = Float.parseFloat(return_value);
            }
            // x index is day-1, so day 1 sits at index 0 and entries line up one-to-one with
            // labelList.
            entries.add(new Entry(value, day-1));

            labelList.add(day + "日");
        }
        labelValues = (String[]) labelList.toArray(new String[labelList.size()]);
    }

    //Populates the x axis of the line chart with dates where records have been found, and the y axis with corresponding values,
    private void populateRecordValues(List<Bundle> record_list, String key) {
        float firstDay = 0f, lastDay = 0f;
        for(int counter = 0 ; counter<record_list.size(); counter++) {
            Bundle b = record_list.get(counter);
            String s = b.getString("TIMESTAMP");
            int chart_day = Integer.parseInt(s.substring(8, 10));
            String return_value = b.getString(key);
            Float value = 0f;
            if (!TextUtils.isEmpty(return_value)) {
                value = Float.parseFloat(return_value);
            }
            // x index is the record's position, not its day, so points are evenly spaced even when
            // days are skipped; the label keeps the real day.
            entries.add(new Entry(value, counter));

            if (counter == 0) {
                firstValue = value;
            }
            labelList.add(chart_day + "日");

            // lastDay is only set for the final record when there are at least two, so a single
            // record leaves it at 0.
            if (counter == 0) {
                firstDay = chart_day;
            } else if (counter == record_list.size() - 1) {
                lastDay = chart_day;
            }
        }
        labelValues = (String[]) labelList.toArray(new String[labelList.size()]);
        // Half the day span between first and last record, e.g. days 3 and 21 give 9; one record
        // on day 5 gives -2.5.
        xOffset = (lastDay-firstDay)/2f;
    }

    public void drawChart(String key, int view, int title, int empty_view) {
        // Reset so a repeated drawChart call on this object does not append to the earlier points.
        labelList=new ArrayList<>();
        entries=new ArrayList<>();
        LineChart mChart = rootView.findViewById(view);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(true);
        mChart.setPinchZoom(true);
        // Prefix shared by every TIMESTAMP in the month: four-digit year, dash, two-digit month,
        // dash. It filters the query and builds the day-1 stamp below.
        String date = String.format("%04d-%02d-", year, month);
        // Records are read for the car id held in SettingsStore.
        int carid = new SettingsStore(activity).getId();
        List<Bundle> record_list = null;
        GasolineCostDatabase db = new GasolineCostDatabase(activity);
        if(key.equals("FOOD1")||key.equals("FOOD2"))
            record_list = db.getDailyFoodTotals(date, carid);
        else if(key.equals("FOOD3")) {
            record_list = db.getDailyMaxFood3(date, carid);
            //start the line on the 1st with the previous record's value when the month has no record for that day
            if(record_list.size() > 0 && !record_list.get(0).getString("TIMESTAMP").contains(date+"01")&& previousRecord!=null) {
                Bundle b = new Bundle();
                b.putString("TIMESTAMP", date+"01");
                // A FOOD3 missing from previousRecord stores null, which populateRecordValues
                // charts as 0.
                b.putString("FOOD3",previousRecord.getString("FOOD3"));
                record_list.add(0, b);
            }
        }

        if(record_list.size() ==0) {
            LinearLayout emptyLayout = rootView.findViewById(empty_view);
            emptyLayout.setVisibility(View.GONE);
        }
        int record_list_size = record_list.size();
        if (record_list_size != 0) {
            switch(key) {
                case "FOOD1":
                case "FOOD2":
                    //fill Y axis with a value for every day of the month, 0 where no record exists
                    populateDailyValues(record_list, key);
                    break;

                case "FOOD3":
                    //fill Y axis with any values available
                    populateRecordValues(record_list, key);
                    break;
            }

            LineDataSet set1;
            set1 = new LineDataSet(entries, "給油量");
            set1.setColor(Color.GREEN);
            set1.setDrawFilled(true);
            set1.setLineWidth(2f);
            set1.setFillAlpha(65);

            // Labels and entries come from the same populate pass, so each label matches the entry
            // at the same index.
            LineData data = new LineData(labelValues, set1);

            mChart.setData(data);
            mChart.setPadding(10, 10, 10, 10);
            mChart.setBackgroundColor(Color.WHITE);
        } else {
            mChart.setBackgroundColor(Color.BLACK);
        }

        if(!TextUtils.isEmpty(date)) {
            // Splitting drops the trailing empty piece, leaving tmp[0] as the year and tmp[1] as
            // the month for the no-data text.
            String[] tmp = date.split("-");
            mChart.setDescription("");
            mChart.setTop(100);
            mChart.setBottom(100);
            mChart.setLeft(50);
            mChart.setRight(50);
            String noDataText = activity.getString(R.string.nodata_month_desc);
            mChart.setNoDataTextDescription(tmp[0] + "-" + tmp[1] + " " + noDataText);
        } else {
            mChart.setDescription(activity.getString(title));
        }


        // Animates along the x direction over 800 milliseconds.
        mChart.animateX(800);


        Legend legend = mChart.getLegend();
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.WHITE);
        YAxis rightAxis =mChart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);

        mChart.getLegend().setEnabled(false);
        legend.setTextColor(textColor);

        xAxis.setTextColor(textColor);
        leftAxis.setTextColor(textColor);
        // Runs after the data branch above, so backgroundColor replaces the white or black set
        // there.
        mChart.setBackgroundColor(backgroundColor);
        mChart.setGridBackgroundColor(backgroundColor);
        // A limit of 0 keeps the library from drawing value labels on the points.
        mChart.setMaxVisibleValueCount(0);
    }
}
