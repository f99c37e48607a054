/*
 * Loads one month's records for the car id from SettingsStore and hands them to a RecordPanel. run
 * makes two month queries, then looks up the last record in a window from about three months
 * before the month start up to that start, tags it with year and month, sets all three results on
 * the panel and then signals it to render.
 */
package dialog2;

import android.os.Bundle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tormetec.tokyo.gasoline_cost_record.GasolineCostDatabase;
import tormetec.tokyo.gasoline_cost_record.SettingsStore;
import tormetec.tokyo.gasoline_cost_record.activity_1.Activity_1_top;

public class RecordLoader implements Runnable {

    private Activity_1_top activity;
    private String yearMonth;
    private int carId;
    private RecordPanel panel;

    private int year;
    private int month;

    public RecordLoader(Activity_1_top activity, String yearMonth, int year, int month, RecordPanel panel) {
        this.activity = activity;
        this.yearMonth = yearMonth;
        // 月報リストの記録数
        SettingsStore settingsStore = new SettingsStore(activity);
        // SettingsStore.getId() is used as the carId argument for every query in this loader.
        this.carId = settingsStore.getId();
        this.panel = panel;
        this.year = year;
        this.month = month;
    }

    /** days分前か、days分後の月1日付を返します。
     paramDate: yyyy/MM/dd hh:mm:ss のString型
     days: その日付からの日数
     解析できない場合は空文字を返します。
     */
    private String formatShiftedDate(String paramDate, int days) {
        // hh is a 1–12 hour field; the caller always passes "00 00:00:00", which the default
        // lenient parsing accepts.
        String format = "yyyy/MM/dd hh:mm:ss";

        DateFormat df = new SimpleDateFormat( format );
        Date newDt = null;
        try {
            newDt = df.parse(paramDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(newDt);

            // A negative days moves backwards; the result keeps only year and month and forces the
            // day to 01, so stepping back 90 days from a month's first day lands on the first of
            // the month about three months earlier.
            calendar.add(Calendar.DAY_OF_MONTH, days);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            // The result uses dashes, unlike the slashed input; a parse failure returns ""
            // instead.
            String newDateStr = String.format("%04d-%02d-%02d", year, month, 1);
            return newDateStr;

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** searchDate + "01" の日付と、その90日前の月の1日を条件に取得したレコードのうち最後のものを返します。
    * 無ければ null を返します。
    */
    private Bundle findLastRecord(String searchDate, int carId) {
        // 90日前の月の1日
        String startDate = searchDate + "01 00:00:00";
        // searchDate arrives dash-separated; the parse format needs slashes.
        startDate = startDate.replace("-", "/");
        startDate = formatShiftedDate(startDate, -90);

        GasolineCostDatabase db = new GasolineCostDatabase(activity);
        // The month's first day is the first date argument and the shifted start the second; the
        // last element of the returned list is taken as the result.
        List<Bundle> records = db.getDailyMaxFood3Between(searchDate + "01", startDate, carId);
        db.close();
        if(records.size() > 0){
            return records.get(records.size() - 1);
        } else {
            return null;
        }
    }

    /**
        レコードを読み込んでパネルに渡し、更新を依頼する。
     */
    @Override
    public void run() {
        // This connection is closed before findLastRecord opens its own.
        GasolineCostDatabase db = new GasolineCostDatabase(activity);
        List<Bundle> records = db.getFoodMemos(yearMonth, carId);
        List<Bundle> otherRecords = db.getFoodMemosWithFuel(yearMonth, carId);
        db.close();

        Bundle lastRecord = findLastRecord(yearMonth, carId);
        if(lastRecord != null){
            // YEAR and MONTH are added only when a record was found; a null summary is still
            // passed to the panel.
            lastRecord.putInt("YEAR", year);
            lastRecord.putInt("MONTH", month);
        }
        // All setters run before onLoadFinished, because render reads the records when the posted callback
        // fires.
        panel.setSummary(lastRecord);
        panel.setRecords(records);
        panel.setOtherRecords(otherRecords);
        panel.onLoadFinished(9);
    }
}
