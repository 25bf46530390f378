package sk.selsavo.framework.helpers;

import java.util.Locale;

public class Formatter {

	/**
	 * Money for display: two decimals, a dot, and the euro sign, e.g. "1234.50 €".
	 */
	public static String getValueAsMoney(double value) {
		return String.format(Locale.ROOT, "%.2f €", value);
	}
}
