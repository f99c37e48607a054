/*
 * Reads the current local date and time from the system clock, one field per call, and
 * getNowTimestamp joins six of those reads into a "yyyy-MM-dd HH:mm:ss" string. Each getter builds
 * its own Calendar, so the six fields are taken at slightly different moments.
 */
package tormetec.tokyo.gasoline_cost_record;

import java.util.Calendar;

public abstract class DateUtil {
	public static int getHour() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// HOUR_OF_DAY gives the 24-hour value 0–23, not the 12-hour HOUR field.
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * 現在の月を取得
	 */
	public static int getMonth() {
		int month = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar.MONTH counts from 0 for January, so 1 is added to return 1–12.
		month = calendar.get(Calendar.MONTH) + 1;
		return month;
	}

	public static int getSecond() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return calendar.get(Calendar.SECOND);
	}

	public static String getNowTimestamp() {
		int year = DateUtil.getYear();
		int month = DateUtil.getMonth();
		int dayOfMonth = DateUtil.getDayOfMonth();
		int hour = DateUtil.getHour();
		int minute = DateUtil.getMinute();
		int second = DateUtil.getSecond();
		// Fixed zero-padded widths keep the day at characters 8–9, the position MonthChartFragment
		// reads with substring(8, 10).
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month,
				dayOfMonth, hour, minute, second);
	}

	public static int getYear() {
		int year = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		year = calendar.get(Calendar.YEAR);
		return year;
	}

	public static int getDayOfMonth() {
		int day = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		day = calendar.get(Calendar.DAY_OF_MONTH);
		return day;
	}
}
