/*
 * Draws a line chart of stored records since a timestamp passed as a fragment argument. Each
 * record's FOOD1 value becomes a point at its list index, and the first ten characters of its
 * TIMESTAMP become the x label. With no records the chart background turns black. A non-empty
 * timestamp split on "-" adds its first two parts to the description, and an empty one uses the
 * past-title string.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class GraphFragment extends Fragment {

    /**
     * Stores the timestamp in the arguments so it survives fragment recreation; onCreateView reads
     * it, so this is the way to create the fragment.
     */
    public static GraphFragment newInstance(String timestamp) {
        GraphFragment fragment = new GraphFragment();
        Bundle args = new Bundle();
        args.putString("TIMESTAMP", timestamp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_line_chart, container, false);
        LineChart mLineChart;

        mLineChart = view.findViewById(R.id.fragment_line);

        Bundle args = getArguments();
        // getArguments is null for a fragment not made by newInstance, and getString would then
        // throw.
        String timestamp = args.getString("TIMESTAMP");

        GasolineCostDatabase database = new GasolineCostDatabase(getActivity());
        List<Bundle> foodMemos;
        // Records come back as Bundles with string values under FOOD1 and TIMESTAMP.
        foodMemos = database.getFoodMemosSince(timestamp);

        ArrayList<Entry> items = new ArrayList<Entry>();
        int count = foodMemos.size();

        if (count == 0) {
            // グラフデータが空の場合は、表示設定を調整する；黒背景
            mLineChart.setBackgroundColor(Color.BLACK);
        } else {
            for (int i = 0; i < foodMemos.size(); i++) {
                Bundle memo = foodMemos.get(i);
                // FOOD1 must parse as a float, and a blank or non-numeric value throws. Points use
                // the list position as x, so the first record sits at index 0.
                float fuelAmount = Float.parseFloat(memo.getString("FOOD1"));
                Entry item = new Entry(fuelAmount, i);
                items.add(item);
            }

            LineDataSet linedataset = new LineDataSet(items, "体重");
            linedataset.setColor(Color.GREEN);
            linedataset.setDrawFilled(true);

            ArrayList<String> timeList = new ArrayList<String>();
            for (int i = 0; i < foodMemos.size(); i++) {
                Bundle memo = foodMemos.get(i);
                String timestamp1 = memo.getString("TIMESTAMP");
                // TIMESTAMP needs at least ten characters, or substring throws.
                String formattedTime = timestamp1.substring(0, 10);
                timeList.add(formattedTime);
                Log.v("timestamp", "timestamps: " + formattedTime);
            }
            // The labels array and the entry list have one element per record, keeping label i
            // under point i.
            String[] timestamps = timeList.toArray(new String[foodMemos.size()]);

            LineData linedata = new LineData(timestamps, linedataset);

            mLineChart.setData(linedata);

            mLineChart.setDescriptionTextSize(30f);
            mLineChart.setBackgroundColor(Color.WHITE);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            String legendTitle = getActivity().getString(R.string.legend_title);
            // Both parts are read, so the timestamp needs at least one "-"; the activity's
            // year-month keys give two parts, and the description ends in "[year-month]".
            String[] timestampSplit = timestamp.split("-");
            mLineChart.setDescription(legendTitle + "[" + timestampSplit[0] + "-" + timestampSplit[1] + "]");

            String legend_no_data_title = getString(R.string.legend_no_data_title);
            // The no-data text is set only here, so an empty timestamp with no records keeps the
            // library's default text.
            mLineChart.setNoDataTextDescription(timestampSplit[0] + "-" + timestampSplit[1] + " " + legend_no_data_title);
        } else {
            mLineChart.setDescription(getActivity().getString(R.string.legend_past_title));
        }

        // Animates the points along the x axis over 800 ms.
        mLineChart.animateX(800);

        // 色の説明
        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextColor(Color.BLUE);
        legend.setTextSize(20f);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(15f);
        leftAxis.setAxisLineColor(Color.WHITE);
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextSize(15f);
        Legend legend1 = mLineChart.getLegend();
        legend1.setEnabled(false);

        return view;
    }
}
