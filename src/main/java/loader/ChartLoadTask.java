package loader;

import android.os.Bundle;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

/**
 * Runs on the ChartLoader pool: reads one month's fuel records of the selected car and turns them
 * into the price per litre (FOOD2 / FOOD1) by day, then asks the view to draw on the main thread.
 */
public class ChartLoadTask implements Runnable {

    private Activity_1_top activity;
    private String yearMonth;
    private int carId;
    private ChartView chartView;

    private int year;
    private int month;

    public ChartLoadTask(Activity_1_top activity, String yearMonth, int year, int month, ChartView chartView) {
        this.activity = activity;
        this.yearMonth = yearMonth;
        this.carId = new SettingsStore(activity).getId();
        this.chartView = chartView;
        this.year = year;
        this.month = month;
    }

    @Override
    public void run() {
        GasolineCostDatabase db = new GasolineCostDatabase(activity);
        List<Bundle> records = db.getFoodMemos(yearMonth, carId);
        db.close();

        // x軸: その月の1日から末日まで
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[days];
        for (int day = 1; day <= days; day++) {
            labels[day - 1] = day + "日";
        }

        // 1リットルあたりの単価 = 支払金額 / 給油量。数値でない記録と給油量0の記録は飛ばす
        List<Entry> entries = new ArrayList<>();
        for (Bundle record : records) {
            try {
                int day = Integer.parseInt(record.getString("TIMESTAMP").substring(8, 10));
                float fuel = Float.parseFloat(record.getString("FOOD1"));
                float cost = Float.parseFloat(record.getString("FOOD2"));
                if (fuel > 0) {
                    entries.add(new Entry(cost / fuel, day - 1));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        chartView.setLabels(labels);
        chartView.setEntries(entries);
        chartView.requestRender();
    }
}
