/*
 * Builds a one-year line chart of fuel records for the current car in a LineChart found inside the
 * given root view, with text and background colours taken from the MonthlyActivity. drawChart
 * chooses a monthly database query from the key and resets the shared entries and labels; then one
 * populate method fills them. FOOD1 and FOOD2 get twelve points, one per month, with 0 for months
 * lacking a record, while FOOD3 gets one point per returned record. The filled entries and label
 * array become one green, filled LineDataSet.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class YearlyGasChart {
    /**
     * Chart points for the current drawChart call; cleared at its start.
     */
    private ArrayList<Entry> entries;
    /**
     * Month labels parallel to entries; labelArray is their array copy passed to LineData.
     */
    private ArrayList labels;
    private String[] labelArray = null;
    private MonthlyActivity activity;
    private float xOffset, firstValue = 0;
    private int textColor, backgroundColor, year, month;
    private View rootView;

    /**
     * Colours are read from the activity once, here, and reused by every drawChart call.
     */
    public YearlyGasChart(MonthlyActivity activity, View rootView, int year) {
        this.rootView = rootView;
        this.activity = activity;
        this.year       = year;
        this.textColor        = activity.getOverlayColor();
        this.backgroundColor = activity.getThemeBackgroundColor();
    }

    //Gets a value contained on a certain month of a date bundle.  If no record exists for that month, then it returns 0.
    private String getValueInMonth(List<Bundle> list, String name, int month) {
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i).getString("TIMESTAMP");
            // The first record whose TIMESTAMP characters 5-6 equal month is returned. A missing
            // key returns null, which the caller charts as 0.
            int chart_month = Integer.parseInt(s.substring(5, 7));
            if(chart_month ==month) {
                return list.get(i).getString(name);
            }
        }
        return "0";
    }

    //Populates the x axis with evenly incrementing months, and the y axis with values, after searching for them. Months without a value get 0.
    private void populateMonthlyValues(List<Bundle> records_in_month, String food) {
        // Always twelve points with x index month-1, so January is index 0 and December index 11.
        for(int month = 1; month <= 12; month++) {
            String return_value = getValueInMonth(records_in_month,food, month);
            float value = 0f;
            if(!TextUtils.isEmpty(return_value)) {
                value = Float.parseFloat(return_value);
            }
            entries.add(new Entry(value, month-1));

            labels.add(month + "月");
        }
        labelArray = (String[]) labels.toArray(new String[labels.size()]);
    }

    //Populates the x axis of the line chart with months where records have been found, and the y axis with corresponding values,
    private void populateRecordValues(List<Bundle> month_records, String food) {
        float firstMonth = 0f, lastMonth = 0f;
        for(int c = 0 ; c<month_records.size(); c++) {
            Bundle b = month_records.get(c);
            String s = b.getString("TIMESTAMP");
            // Characters 5-6 of the TIMESTAMP are the month digits.
            int chart_month = Integer.parseInt(s.substring(5,7));
            String return_value = b.getString(food);
            float value = 0f;
            if (!TextUtils.isEmpty(return_value)) {
                value = Float.parseFloat(return_value);
            }
            // x index is the record's position, so records only in months 2, 5 and 9 give indexes
            // 0, 1 and 2, labelled 2月, 5月 and 9月.
            entries.add(new Entry(value, c));

            if (c == 0) {
                firstValue = value;
            }
            labels.add(chart_month + "月");

            if (c == 0) {
                firstMonth = chart_month;
            } else if (c == month_records.size() - 1) {
                lastMonth = chart_month;
            }
        }
        labelArray = (String[]) labels.toArray(new String[labels.size()]);
        // Half the month span, e.g. first month 2 and last month 9 give 3.5; a single record in
        // month 4 gives -2.
        xOffset = (lastMonth-firstMonth)/2f;
    }

    void drawChart(String key, int view, int title) {
        // Reset so repeated calls do not append to the earlier year's points.
        labels =new ArrayList<>();
        entries =new ArrayList<>();
        LineChart mChart = rootView.findViewById(view);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(true);
        mChart.setPinchZoom(true);
        // Year prefix of four digits and a dash, e.g. year 7 gives 0007-; it filters both monthly
        // queries.
        String date = String.format("%04d-", year);
        int carid = new SettingsStore(activity).getId();
        List<Bundle> record_list = null;
        GasolineCostDatabase db = new GasolineCostDatabase(activity);
        if(key.equals("FOOD1")||key.equals("FOOD2"))
            record_list = db.getMonthlyFoodFuelTotals(date, carid);
        else if(key.equals("FOOD3")) {
            // One record per month, holding that month's largest FOOD3 value.
            record_list = db.getMonthlyMaxFood3(date, carid);
        }

        int record_list_size = record_list.size();
        if (record_list_size != 0) {
            switch(key) {
                case "FOOD1":
                case "FOOD2":
                    //fill Y axis with any values available by searching for them
                    populateMonthlyValues(record_list, key);
                    break;

                case "FOOD3":
                    //fill Y axis with any values available
                    populateRecordValues(record_list, key);
                    break;
            }

            LineDataSet set1 = new LineDataSet(entries, "給油量");
            set1.setColor(Color.GREEN);
            set1.setDrawFilled(true);
            set1.setLineWidth(2f);
            set1.setFillAlpha(65);

            // Labels and entries come from the same populate pass, so index i of each refers to
            // the same month.
            LineData data = new LineData(labelArray, set1);

            mChart.setData(data);
            mChart.setPadding(10, 10, 10, 10);
            mChart.setBackgroundColor(Color.WHITE);
        } else {
            mChart.setBackgroundColor(Color.BLACK);
        }

        if(!TextUtils.isEmpty(date)) {
            // The prefix splits to just the year, so the no-data text is the year, a dash and the
            // string resource.
            String[] tmp = date.split("-");
            mChart.setDescription("");
            mChart.setTop(100);
            mChart.setBottom(100);
            mChart.setLeft(50);
            mChart.setRight(50);
            String noDataText = activity.getString(R.string.nodata_month_desc);
            mChart.setNoDataTextDescription(tmp[0] + "-" + noDataText);
        } else {
            mChart.setDescription(activity.getString(title));
        }


        mChart.animateX(800);


        Legend legend = mChart.getLegend();
        // This blue legend text and the black x-axis text below are replaced by textColor further
        // down.
        legend.setTextColor(Color.BLUE);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.WHITE);
        YAxis rightAxis =mChart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);

        mChart.getLegend().setEnabled(false);
        legend.setTextColor(textColor);

        xAxis.setTextColor(textColor);
        leftAxis.setTextColor(textColor);
        // Runs after the data branch, so backgroundColor replaces the white or black set there.
        mChart.setBackgroundColor(backgroundColor);
        mChart.setGridBackgroundColor(backgroundColor);
        // A limit of 0 keeps value labels off the points.
        mChart.setMaxVisibleValueCount(0);
    }
}
