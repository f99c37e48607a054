/*
 * Builds one month's page: the host activity supplies theme colours, fragment arguments give the
 * year, month and pager position, and refresh() fills the view. refresh() looks up the latest
 * record in a window of roughly three months ending at this month and stores it in monthRecord.
 * That Bundle is shared by the click handler that opens SpreadGraphActivity and by the
 * DailyGasChart that draws the bar. The table and chart bodies are filled by loader tasks handed
 * to BackgroundExecutor and ChartLoader.
 */
package app.ui.graph;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import loader.ChartLoader;
import loader.ChartLoadTask;
import loader.ChartView;
import dialog2.BackgroundExecutor;
import dialog2.RecordLoader;
import dialog2.RecordPanel;
import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.DailyGasChart;
import tormetec.tokyo.gasoline_cost_record.NumberFormatter;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.SpreadGraphActivity;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class MonthSummaryFragment extends Fragment {
    private String yearMonthPrefix;
    private int year;
    private int month;
    private int pagerPosition;
    private View rootView;
    private Bundle monthRecord;
    private int themeColor;
    private int themeBackgroundColor;
    private NumberFormatter numberFormatter;

    /**
     * Parses ymd as "yyyy/MM/dd hh:mm:ss", moves it by dayDifference days and returns the first
     * day of the resulting month as "yyyy-MM-01". For example "2024/05/01 00:00:00" with -90 lands
     * on 2024-02-01 and yields "2024-02-01". A string that fails to parse yields "".
     */
    private String shiftMonth(String ymd, int dayDifference) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        Date date = null;
        Calendar calendar = null;
        int year = 0;
        int month = 0;

        try {
            date = sdf.parse(ymd);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, dayDifference);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return String.format("%04d-%02d-%02d", year, month, 1);
    }

    /**
     * date is the "yyyy-MM-" prefix; "2024-05-" becomes "2024/05/01 00:00:00", then the window
     * start "2024-02-01" after the 90-day shift.
     */
    private Bundle findLastMonthRecord(String date, int item_id) {

        // First day of the month that lies 90 days before this month's first day
        String fromDate = date + "01 00:00:00";
        fromDate = fromDate.replace("-", "/");
        fromDate = this.shiftMonth(fromDate, -90);
        GasolineCostDatabase gasolineCostDatabase = new GasolineCostDatabase(getActivity());
        // The query gets this month's first day first and the earlier bound second; the last
        // element of the list is returned, or null when the list is empty.
        List records = gasolineCostDatabase.getDailyMaxFood3Between(date + "01", fromDate, item_id);
        return records.size() > 0 ? (Bundle) records.get(records.size() - 1) : null;
    }


    /**
     * The panel is bound to table_layout and filled later by RecordLoader on the background
     * executor.
     */
    private void addTableView() {

        LinearLayout graphFrame = rootView.findViewById(R.id.table_layout);
        RecordPanel panel = new RecordPanel((Activity_1_top)getActivity(), pagerPosition, graphFrame);
        BackgroundExecutor.execute(new RecordLoader((Activity_1_top)getActivity(), yearMonthPrefix, year, month, panel));
    }

    private void addChartView() {
        FrameLayout graphFrame = rootView.findViewById(R.id.graph_canvas);
        // refresh() can run again on the same rootView, so old chart views are dropped before a
        // new ChartView is attached.
        graphFrame.removeAllViews();
        ChartView chart = new ChartView((Activity_1_top)getActivity(), pagerPosition, graphFrame);
        ChartLoader.execute(new ChartLoadTask((Activity_1_top)getActivity(), yearMonthPrefix, year, month, chart));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.numberFormatter = new NumberFormatter();

        // The instance is kept across configuration changes, so fields such as year and month
        // survive while the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an Activity_1_top, or this cast throws.
        final BaseActivity hostActivity = (Activity_1_top)getActivity();
        themeColor = hostActivity.getOverlayColor();
        themeBackgroundColor = hostActivity.getThemeBackgroundColor();

        Bundle arguments = getArguments();
        // Without arguments, year, month and pagerPosition stay 0.
        if (arguments != null) {
            year = arguments.getInt("KEY_YEAR");
            month = arguments.getInt("KEY_MONTH");
            pagerPosition = arguments.getInt("PAGER_POSITION");
        }

        rootView = inflater.inflate(R.layout.activity_month_summary_fragment, container, false);
        // For 2024 and 5 the prefix is "2024-05-". It must be set, and rootView inflated, before
        // refresh() runs.
        yearMonthPrefix = String.format("%04d-%02d-", year, month);
        refresh();

        return rootView;
    }

    public void refresh() {

        int item_id = new SettingsStore(getActivity()).getId();
        monthRecord = findLastMonthRecord(yearMonthPrefix, item_id);

        // When no record is found, monthRecord stays null here and is built lazily on click.
        if (monthRecord != null) {
            monthRecord.putInt("YEAR", year);
            monthRecord.putInt("MONTH", month);
        }

        TextView displayLabelView = rootView.findViewById(R.id.food3Label);
        final int capturedYear = year;
        final int capturedMonth = month;
        // The listener reads the monthRecord field when clicked, so it sees the Bundle from the
        // most recent refresh().
        displayLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SpreadGraphActivity.class);
                if (monthRecord != null) {
                    monthRecord.putString("KEY", "FOOD3");
                } else {
                    // The fallback Bundle carries only YEAR, MONTH and KEY. It is stored in the
                    // field, so later clicks reuse it.
                    if (monthRecord == null) {
                        monthRecord = new Bundle();
                        monthRecord.putInt("YEAR", capturedYear);
                        monthRecord.putInt("MONTH", capturedMonth);
                        monthRecord.putString("KEY", "FOOD3");
                    }
                }
                intent.putExtras(monthRecord);
                startActivity(intent);
            }
        });

        addTableView();
        addChartView();

        // monthRecord may be null here when the window held no record.
        DailyGasChart food3Chart = new DailyGasChart(getActivity(), rootView, monthRecord, year, month, themeColor, themeBackgroundColor);
        food3Chart.drawChart("FOOD3", R.id.food3Bar, R.string.title_food3_graph, R.id.food3Data);
        // For 2024 and 5 the header reads "2024.05".
        String currentMonthLabel = String.format("%04d.%02d", year, month);
        TextView currentMonth = rootView.findViewById(R.id.current_month);
        currentMonth.setText(currentMonthLabel);
    }
}
