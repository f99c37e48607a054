package loader;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 * Holds the values set by ChartLoadTask and draws them as a line chart into the container when
 * render runs.
 */
public class ChartView {

    private Activity_1_top activity;
    private FrameLayout container;

    private String[] labels;
    private List<Entry> entries;

    public ChartView(Activity_1_top activity, int position, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    void requestRender() {
        ChartLoader.postCallback(this);
    }

    /**
     * Existing children are removed first, so a new render replaces the chart.
     */
    void render() {
        container.removeAllViews();

        LineChart chart = new LineChart(activity);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(true);
        chart.setPinchZoom(true);
        chart.setDescription("");
        chart.setNoDataTextDescription(activity.getString(R.string.no_data_available));

        if (entries.size() != 0) {
            LineDataSet dataSet = new LineDataSet(entries, activity.getString(R.string.title_price_per_litre_graph));
            dataSet.setColor(Color.BLUE);
            dataSet.setLineWidth(2f);
            chart.setData(new LineData(labels, dataSet));
        }

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(activity.getOverlayColor());
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(activity.getOverlayColor());
        chart.getLegend().setTextColor(activity.getOverlayColor());
        chart.setBackgroundColor(activity.getThemeBackgroundColor());
        chart.setGridBackgroundColor(activity.getThemeBackgroundColor());

        container.addView(chart, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setLabels(String[] labels) {
        this.labels = labels;
    }

    void setEntries(List<Entry> entries) {
        this.entries = entries;
    }
}
