/*
 * Formats numbers with the default locale's grouping separators, two decimals for floats, e.g.
 * 1234.5f gives "1,234.50".
 */
package tormetec.tokyo.gasoline_cost_record;

public class NumberFormatter {

	/**
	 * 小数点付きの3桁区切りに変換する
	 */
	public String formatFloat(float value) {
		return String.format("%,.2f", value);
	}

	/**
	 * 整数の3桁区切りに変換する
	 */
	public String formatLong(long value) {
		return String.format("%,d", value);
	}

}
