/*
 * Draws one month of records as a line chart. onCreateView reads YEAR, MONTH and KEY from the
 * arguments, then setupChart loads rows whose timestamps start with "yyyy-MM-" and picks an entry
 * builder by KEY. FOOD1 and FOOD2 get one point per calendar day and FOOD3 one point per returned
 * row. Both builders fill the shared entries and xLabels lists, which setupChart resets first, so
 * a builder must only run after that reset.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class MonthChartFragment extends Fragment {
	private Bundle arguments;
	private View rootView;
	/**
	 * Filled in step by the loaders: the entry at x index i and the label at position i describe
	 * the same point.
	 */
	private ArrayList xLabels, entries;
	private String[] xLabelArray = null;
	private float firstValue = 0;
	private float xCenter;

	private int month;
	private int year;

	/**
	 * 月の一日ごとの値をエントリーに追加する（同じ日に2件以上の記録がある場合は最初の1件のみ使用）
	 */
	private void loadDailyEntries(List resultSet, String key) {
		// month is stored as 1–12, but GregorianCalendar counts from 0, hence the minus one.
		// getActualMaximum then returns 28–31 and counts leap years, so February of a leap year
		// gives 29 points.
		Calendar cal = new GregorianCalendar(this.year, this.month - 1, 1);
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 1; i <= lastDay; i++) {
			String v = null;
			v = findValueForDay(resultSet, key, i);
			Float d = 0.0f;
			// A day with no row gets "0" from findValueForDay, and a null or empty value also
			// stays 0, so gaps plot as zero. A non-numeric string throws NumberFormatException.
			if (!TextUtils.isEmpty(v)) {
				d = Float.parseFloat(v);
			}
			// The second Entry argument is the x index, so day i is placed at index i-1, matching
			// its label.
			entries.add(new Entry(d, i - 1));

			xLabels.add(i + "日");
		}

		xLabelArray = (String[]) xLabels.toArray(new String[xLabels.size()]);
	}

	/**
	 * Makes one point per row in the order the rows are given, so two rows on the same day give
	 * two points with the same day label.
	 */
	private void loadPerRecordEntries(List targetMonthResultSet, String key) {
		float xMin = 0.0f;// 最小x値
		float xMax = 0.0f;// 最大x値
		for (int i = 0; i < targetMonthResultSet.size(); i++) {
			Bundle b = (Bundle) targetMonthResultSet.get(i);
			String dateAndtime = b.getString("TIMESTAMP");
			// Characters 8–9 of a "yyyy-MM-dd…" timestamp are the day, so "…-07 …" gives 7. A
			// timestamp shorter than 10 characters throws.
			int dateOnly = Integer.parseInt(dateAndtime.substring(8, 10));
			float v = 0.0f;
			String v_str = b.getString(key);
			if (!TextUtils.isEmpty(v_str)) {
				v = Float.parseFloat(v_str);
			}
			entries.add(new Entry(v, i));

			if (i == 0) {
				firstValue = v;
			}

			xLabels.add(dateOnly + "日");

			if (i == 0) {
				xMin = dateOnly;
			} else if (i == (targetMonthResultSet.size() - 1)) {
				xMax = dateOnly;
			}
		}

		xLabelArray = (String[]) xLabels.toArray(new String[xLabels.size()]);

		// Half the span between the first and last day: days 3 and 21 give 9. With a single row
		// xMax stays 0, so day 3 gives -1.5.
		xCenter = (xMax - xMin) / 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Existing views in container are cleared before inflating, so container must be non-null
		// here.
		container.removeAllViews();
		android.util.Log.v("onCreateView", "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_month_chart, container,
				false);

		arguments = getArguments();
		// getInt returns 0 for a missing key, so YEAR and MONTH must be supplied.
		year = arguments.getInt("YEAR");// 年
		month = arguments.getInt("MONTH");// 月
		String key = arguments.getString("KEY");// 集計項目
		// 集計項目によって使用するグラフrと使用するデータの取得ロジックを変更する
		setupChart(rootView, key, R.id.chart_month, R.string.month_chart_title);

		return rootView;
	}

	/**
	 * Scans linearly and returns the first row for targetDay, so later duplicates are ignored. It
	 * returns "0" when no row matches, and returns null if the matching row lacks key.
	 */
	private String findValueForDay(List dailyRecords, String key, int targetDay) {
		for (int i = 0; i < dailyRecords.size(); i++) {
			Bundle b = (Bundle) dailyRecords.get(i);
			String dateAndtime = b.getString("TIMESTAMP");
			int dateOnly = Integer.parseInt(dateAndtime.substring(8, 10));
			if (dateOnly == targetDay) {
				return b.getString(key);
			}
		}
		return "0";
	}

	/**
	 * 描画データがない場合は、年月とメッセージを setNoDataTextDescription で表示する
	 */
	private void setupChart(View v, String key, int chartId, int titleResId) {
		this.xLabels = new ArrayList();

		entries = new ArrayList();
		LineChart chart = v.findViewById(chartId);

		// enable touch gestures
		chart.setTouchEnabled(true);
		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);
		chart.setDrawGridBackground(true);
		// if disabled, scaling can be done on x & y axis separately
		chart.setPinchZoom(true);

		// Gives the eight-character "yyyy-MM-" prefix that the queries use and the FOOD3 day-01
		// check extends.
		String fromDate = String.format("%04d-%02d-", year, month);
		List dailyRecords = null;
		SettingsStore settignsStore = new SettingsStore(getActivity());
		// The stored ID is passed to both queries.
		int id = settignsStore.getId();
		GasolineCostDatabase dbHelper = new GasolineCostDatabase(getActivity());
		// 一日ごとの値
		if (key.equals("FOOD1") || key.equals("FOOD2")) {
			dailyRecords = dbHelper.getDailyFoodTotals(fromDate, id);
		} else if (key.equals("FOOD3")) {
			dailyRecords = dbHelper.getDailyMaxFood3(fromDate, id);
			if (dailyRecords.size() > 0) {
				Bundle bun = (Bundle) dailyRecords.get(0);
				String dateAndtime = bun.getString("TIMESTAMP");
				// If the first row is not the 1st of the month, a synthetic day-01 row carrying
				// the FOOD3 argument is put in front. When that argument is absent its value is
				// null, which the builder plots as 0.
				if (!dateAndtime.contains(fromDate + "01") && arguments != null) {
					// 月初めのレコードがない場合は引数の FOOD3 の値で1日のレコードを先頭に加える
					Bundle zeroRecord = new Bundle();
					zeroRecord.putString("TIMESTAMP", fromDate + "01");
					zeroRecord.putString("FOOD3", arguments.getString("FOOD3"));
					dailyRecords.add(0, zeroRecord);
				}
			}
		}
		// KEY must be FOOD1, FOOD2 or FOOD3. Any other value leaves dailyRecords null here.
		if (dailyRecords.size() == 0) {
			// With no rows no data is set, so the chart shows the no-data text set below on a
			// black background.
			chart.setBackgroundColor(Color.BLACK);
		} else {

			switch (key) {
			case "FOOD1":
			case "FOOD2":
				loadDailyEntries(dailyRecords, key);
				break;
			case "FOOD3":
				loadPerRecordEntries(dailyRecords, key);
				break;
			}

			LineDataSet set = new LineDataSet(entries, "給油量");
			set.setColor(Color.BLUE);
			set.setDrawFilled(true);
			set.setLineWidth(2f);

			set.setFillAlpha(65);

			// xLabelArray supplies one label per x index and must be at least as long as the
			// entries.
			LineData data = new LineData(xLabelArray, set);
			chart.setData(data);

			// 上左右下
			chart.setPadding(10, 10, 10, 10);

			chart.setBackgroundColor(Color.WHITE);
		}
		if (!TextUtils.isEmpty(fromDate)) {
			String[] date = fromDate.split("-");
			chart.setDescription("");
			chart.setTop(100);
			chart.setBottom(100);
			chart.setLeft(50);
			chart.setRight(50);
			String md = getString(R.string.chart_no_data_md);
			// Splitting "yyyy-MM-" gives year and month, so the no-data text reads "yyyy-MM"
			// followed by the resource message.
			chart.setNoDataTextDescription(date[0] + "-" + date[1] + " " + md);
		} else {
			chart.setDescription(getActivity().getString(titleResId));
		}

		chart.animateX(800);
		// modify the legend ...

		chart.getLegend().setTextColor(Color.BLUE);

		YAxis leftAxis = chart.getAxisLeft();// Ｙ軸

		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setAxisLineColor(Color.WHITE);

		chart.getAxisRight().setEnabled(false);

		XAxis xAxis = chart.getXAxis();// X軸
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);

		chart.getLegend().setEnabled(false);

		// 表示数
		chart.setMaxVisibleValueCount(0);
	}
}
