/*
 * Shows one month's fuel charts and record sections for the vehicle chosen in settings.
 * onCreateView reads year, month and pager position from the arguments, inflates the layout and
 * calls reloadData. reloadData looks up the latest record from the window that starts about 90
 * days before the month, wires the spread button to SpreadGraphActivity with that record, starts
 * the list and chart loaders, draws FOOD1 and FOOD2 through drawChart and hands FOOD3 to
 * DailyGasChart. The host activity must be Activity_1_top, since onCreateView and both loaders
 * cast getActivity() to it.
 */
package app.ui.graph;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import tormetec.tokyo.gasoline_cost_record.BaseActivity;
import tormetec.tokyo.gasoline_cost_record.DailyGasChart;
import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.NumberFormatter;
import tormetec.tokyo.gasoline_cost_record.R;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.SpreadGraphActivity;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

import ui.section.ChartDataTask;
import ui.section.RecordListView;
import ui.section.TaskExecutor;

import loader.ChartLoadTask;
import loader.ChartLoader;
import loader.ChartView;

public class ExpenseGraphFragment extends Fragment {

   private View mView;
   /**
    * Month prefix in yyyy-MM- form, for example ending in -03- for month 3; queries append day
    * numbers such as 01 to it.
    */
   private String mYearMonth;
   private int mYear, mMonth;
   private NumberFormatter helper;
   private int mThemeColor;
   private int mThemeBackgroundColor;
   /**
    * Latest record before the month, or null. reloadData adds YEAR and MONTH to it, and it is
    * shared with DailyGasChart and the spread button, which also writes KEY into it.
    */
   private Bundle mRecord;
   private int position;

   /**
    * 指定日時に日数を加算し、その月の1日を yyyy-MM-dd 形式で返す。
    * 解析に失敗した場合は空文字を返す。
    */
   private String addDays(String timestamp, int day) {
      // The input must match this pattern, and getDateOfLastRecord turns a yyyy-MM- prefix into
      // yyyy/MM/01 00:00:00 for it. Going back 90 days from the 1st of month 3 lands in month 12
      // of the previous year, so the result is that month with day 01.
      SimpleDateFormat dtf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
      Date date;
      String returnVal = "";
      try {
         date = dtf.parse(timestamp);
         Calendar pca = Calendar.getInstance();
         pca.setTime(date);
         pca.add(Calendar.DATE, day);
         int year = pca.get(Calendar.YEAR);
         int month = pca.get(Calendar.MONTH) + 1;
         int date2 = pca.get(Calendar.DATE);
         returnVal = String.format("%04d-%02d-%02d", year, month, 1);
      } catch (ParseException e1) {
         e1.printStackTrace();
      }
      return returnVal;
   }

   private Bundle getDateOfLastRecord(String timestamp, int vehicleId) {

      // Builds the month's first day in the slash form addDays parses, then queries records
      // between day 01 of this month and the start of the month about 90 days earlier.
      String day = timestamp + "01 00:00:00";
      day = day.replace("-", "/");
      String from = addDays(day, -90);
      List<Bundle> records = new GasolineCostDatabase(getActivity())
              .getDailyMaxFood3Between(timestamp + "01", from, vehicleId);

      Bundle ret = null;
      // Takes the last record the query returns, or null when the window has none.
      if (records.size() > 0) {
         ret = records.get(records.size() - 1);
      }
      return ret;
   }

   /**
    * Scans linearly and takes the day from characters 8-9 of TIMESTAMP, so timestamps must start
    * with yyyy-MM-dd. The first record of that day wins, and a day with no record gives "0".
    */
   private String getFillValue(List<Bundle> records, String key, int day) {
      for (int i = 0; i < records.size(); ++i) {
         String timestamp = records.get(i).getString("TIMESTAMP");
         int parseDay = Integer.parseInt(timestamp.substring(8, 10));
         if (parseDay == day) {
            return records.get(i).getString(key);
         }
      }
      return "0";
   }

   private void drawChart(View rootView, String key, int chartId, int strId,
                          int layoutId) {

      LineChart chart;
      String timestamp = String.format("%04d-%02d-", mYear, mMonth);
      SettingsStore settings = new SettingsStore(getActivity());
      int vehicleId = settings.getId();
      GasolineCostDatabase db = new GasolineCostDatabase(getActivity());
      List<Bundle> records = null;
      // Only these three keys load records: FOOD1 and FOOD2 use daily totals, and FOOD3 uses the
      // daily maximum.
      if (key.equals("FOOD1") || key.equals("FOOD2")) {
         records = db.getDailyFoodTotals(timestamp, vehicleId);
      } else if (key.equals("FOOD3")) {
         records = db.getDailyMaxFood3(timestamp, vehicleId);
         // 月初の記録がなければ、前回の記録の値を1日の値として補う
         if (records.size() > 0) {
            String date = records.get(0).getString("TIMESTAMP");
            // Only the first returned record is checked. The padding row carries just TIMESTAMP
            // and FOOD3, which is all getFillValue reads.
            if (!date.contains(timestamp + "01")) {
               if (mRecord != null) {
                  Bundle fill = new Bundle();
                  fill.putString("TIMESTAMP", timestamp + "01");
                  fill.putString("FOOD3", mRecord.getString("FOOD3"));
                  records.add(0, fill);
               }
            }
         }
      }
      chart = rootView.findViewById(chartId);
      List<Entry> entries = new ArrayList<>();
      chart.removeAllViews();
      chart.setTouchEnabled(true);
      chart.setDragEnabled(true);
      chart.setScaleEnabled(true);
      chart.setDrawGridBackground(true);
      chart.setPinchZoom(true);

      // An empty month hides the whole section named by layoutId, while the chart below is still
      // set up.
      if (records.size() == 0) {
         LinearLayout linearLayout = rootView
                 .findViewById(layoutId);
         linearLayout.setVisibility(View.GONE);
      }
      // Calendar months start at 0, hence mMonth - 1; getActualMaximum then gives the number of
      // days in that month, such as 29 for month 2 of a leap year.
      GregorianCalendar cal = new GregorianCalendar(mYear, mMonth - 1, 1);
      int dates = cal.getActualMaximum(Calendar.DATE);

      if (records.size() != 0) {
         List<String> xVals = new ArrayList<>();
         float maxValue = 0;
         // Plots one point per calendar day at index i - 1, labelled with the day number and 日.
         // Days with no record or an empty value plot as 0.
         for (int i = 1; i <= dates; ++i) {
            String value = getFillValue(records, key, i);
            Float fillValue = 0f;
            if (!TextUtils.isEmpty(value)) {
               fillValue = Float.valueOf(Float.parseFloat(value));
            }
            // For daily values 5, 3 and 8 this plots 5, 5 and 8, because each point takes the
            // running maximum.
            if (key.equals("FOOD3")) {
               // それまでの最大値を下回らないように描く
               if (fillValue > maxValue) {
                  maxValue = fillValue;
                  entries.add(new Entry(maxValue, i - 1));
               } else {
                  entries.add(new Entry(maxValue, i - 1));
               }
            } else {
               entries.add(new Entry(fillValue, i - 1));
            }
            xVals.add(i + "日");
         }
         LineDataSet dataSet = new LineDataSet(entries, "給油量");

         dataSet.setColor(Color.GREEN);
         dataSet.setDrawFilled(true);
         dataSet.setLineWidth(2f);
         dataSet.setFillAlpha(65);
         String[] xValArray = xVals.toArray(new String[xVals.size()]);
         // This chart API pairs the day labels with the data set, and each Entry above holds the
         // value first and the x index second.
         LineData data = new LineData(xValArray, dataSet);
         chart.setData(data);
         chart.setPadding(10, 10, 10, 10);
         chart.setBackgroundColor(Color.WHITE);
      } else {
         chart.setBackgroundColor(Color.BLACK);
      }
      // timestamp is yyyy-MM-, so split gives year and month, and the no-data text reads yyyy-MM
      // followed by the localized message.
      if (!TextUtils.isEmpty(timestamp)) {
         String label = getActivity().getString(strId);
         String[] ym = timestamp.split("-");
         chart.setDescription("");
         chart.setTop(100);
         chart.setBottom(100);
         chart.setLeft(50);
         chart.setRight(50);
         String noData = getString(R.string.no_data_available);
         chart.setNoDataTextDescription(ym[0] + "-"
                 + ym[1] + " " + noData);
      } else {
         chart.setDescription(getActivity().getString(strId));
      }
      chart.animateX(800);
      Legend l = chart.getLegend();
      YAxis leftAxis = chart.getAxisLeft();
      leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
      leftAxis.setAxisMinValue(0f);
      YAxis rightAxis = chart.getAxisRight();
      rightAxis.setEnabled(false);
      XAxis xAxis = chart.getXAxis();
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawAxisLine(true);
      xAxis.setDrawGridLines(true);

      l.setTextColor(mThemeColor);
      xAxis.setTextColor(mThemeColor);
      leftAxis.setTextColor(mThemeColor);
      // Set after the white or black background chosen above, so the theme background is the one
      // that shows.
      chart.setBackgroundColor(mThemeBackgroundColor);
      chart.setGridBackgroundColor(mThemeBackgroundColor);
      chart.getLegend().setEnabled(false);
      // With a maximum of 0, the chart never draws value labels on its points.
      chart.setMaxVisibleValueCount(0);
   }

   private void loadTopGraph() {
      LinearLayout dataSection = mView.findViewById(R.id.data_section);
      RecordListView recordList = new RecordListView((Activity_1_top) getActivity(),
              position, dataSection);
      TaskExecutor.execute(new ChartDataTask((Activity_1_top) getActivity(),
              mYearMonth, mYear, mMonth, recordList));
   }

   private void loadBottomGraph() {
      // Clears chart_area so the views from an earlier load are removed before a new ChartView is
      // built over the area.
      FrameLayout chart_area = mView.findViewById(R.id.chart_area);
      chart_area.removeAllViews();
      ChartView chartView = new ChartView((Activity_1_top) getActivity(), position, chart_area);
      ChartLoader.execute(new ChartLoadTask((Activity_1_top) getActivity(),
              mYearMonth, mYear, mMonth, chartView));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      helper = new NumberFormatter();
      // Keeps this instance and its fields across configuration changes, so onCreateView may run
      // again on the same object.
      setRetainInstance(true);
      setHasOptionsMenu(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
      BaseActivity activity = (Activity_1_top) getActivity();
      mThemeColor = activity.getOverlayColor();
      mThemeBackgroundColor = activity.getThemeBackgroundColor();

      Bundle bundle = getArguments();
      // Without arguments the year, month and position keep their earlier values, which are 0 on
      // first creation.
      if (bundle != null) {
         mYear = bundle.getInt("KEY_YEAR");
         mMonth = bundle.getInt("KEY_MONTH");
         position = bundle.getInt("PAGER_POSITION");
      }
      mView = inflater.inflate(R.layout.fragment_graph, container, false);
      mYearMonth = String.format("%04d-%02d-", mYear, mMonth);
      reloadData();
      return mView;
   }

   public void reloadData() {
      SettingsStore settings = new SettingsStore(getActivity());
      int vehicleId = settings.getId();
      // Must run before the charts are drawn, since DailyGasChart receives mRecord when it is
      // built.
      mRecord = getDateOfLastRecord(mYearMonth, vehicleId);
      if (mRecord != null) {
         mRecord.putInt("YEAR", mYear);
         mRecord.putInt("MONTH", mMonth);
      }
      final int currentYear = mYear;
      final int currentMonth = mMonth;
      TextView spread = mView.findViewById(R.id.tv_spread);
      // mRecord is read at click time. When no earlier record exists, a new bundle with only YEAR,
      // MONTH and KEY is created and kept, so later clicks reuse it.
      spread.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(getActivity(),
                    SpreadGraphActivity.class);
            if (mRecord != null) {
               mRecord.putString("KEY", "FOOD3");
            } else {
               if (mRecord == null) {
                  mRecord = new Bundle();
                  mRecord.putInt("YEAR", currentYear);
                  mRecord.putInt("MONTH", currentMonth);
                  mRecord.putString("KEY", "FOOD3");
               }
            }
            intent.putExtras(mRecord);
            startActivity(intent);
         }
      });

      loadTopGraph();
      loadBottomGraph();

      // FOOD1 and FOOD2 go through drawChart, while FOOD3 is drawn by DailyGasChart with the
      // looked-up record.
      drawChart(mView, "FOOD1", R.id.chart_a, R.string.title_food1_graph, R.id.no_dialog1);
      drawChart(mView, "FOOD2", R.id.chart_b, R.string.title_food2_graph, R.id.no_dialog2);
      DailyGasChart chart3 = new DailyGasChart
              (getActivity(), mView, mRecord, mYear, mMonth, mThemeColor, mThemeBackgroundColor);
      chart3.drawChart("FOOD3", R.id.chart_c, R.string.title_food3_graph, R.id.no_dialog3);

      // All three titles show the month as yyyy.MM.
      String ymd = String.format("%04d.%02d", mYear, mMonth);
      TextView title = mView.findViewById(R.id.graph_title);
      title.setText(ymd);
      TextView title2 = mView.findViewById(R.id.graph_title2);
      title2.setText(ymd);
      TextView title3 = mView.findViewById(R.id.graph_title3);
      title3.setText(ymd);
   }

}
