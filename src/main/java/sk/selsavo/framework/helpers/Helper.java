/*
 * Static helpers for screen units, date and duration text, package checks, rounding and month and
 * day names. The unit conversions read the current activity's display metrics and the package
 * check uses the application's package manager, so those objects must be available when they run.
 * Date formatting uses the default locale and time zone. The name lookups fill an Expression with
 * English and Slovak text and return what its getValue gives.
 */
package sk.selsavo.framework.helpers;

import android.content.pm.PackageManager;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Expression;

public class Helper {
	/**
	 * Scales by the scaled density, which follows the user's font size; the cast truncates, so 1.9
	 * px becomes 1.
	 */
	public static int spToPx(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ActivityUniverozum.getActivity().getResources().getDisplayMetrics());
	}

	/**
	 * Scales by density alone; at a density of 1.5, 10 dp gives 15 px.
	 */
	public static int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ActivityUniverozum.getActivity().getResources().getDisplayMetrics());
	}

	public static String getDateAsText(long dateInMilis) {
		Calendar now = Calendar.getInstance(Locale.getDefault());
		Calendar when = Calendar.getInstance(Locale.getDefault());
		when.setTimeInMillis(dateInMilis);

		String dateFormat = "dd.MM.yyyy";
		// Year, month and day must all match before only the time is shown, so a moment yesterday
		// at 23:00 still prints as a date.
		if (when.get(Calendar.YEAR) == now.get(Calendar.YEAR) && when.get(Calendar.MONTH) == now.get(Calendar.MONTH) && when.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
			dateFormat = "HH:mm";

		SimpleDateFormat dateFormatSimple = new SimpleDateFormat(dateFormat, Locale.getDefault());
		return dateFormatSimple.format(when.getTime());
	}

	/**
	 * Always shows both date and time, unlike getDateAsText, which drops one of them.
	 */
	public static String getFullDateAsText(long dateInMilis) {
		Calendar when = Calendar.getInstance(Locale.getDefault());
		when.setTimeInMillis(dateInMilis);

		SimpleDateFormat dateFormatSimple = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
		return dateFormatSimple.format(when.getTime());
	}

	public static String getDateOnlyAsText(long dateInMilis) {
		Calendar when = Calendar.getInstance(Locale.getDefault());
		when.setTimeInMillis(dateInMilis);

		SimpleDateFormat dateFormatSimple = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
		return dateFormatSimple.format(when.getTime());
	}

	public static String getTimeAsText(long dateInMilis) {
		Calendar when = Calendar.getInstance(Locale.getDefault());
		when.setTimeInMillis(dateInMilis);

		SimpleDateFormat dateFormatSimple = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return dateFormatSimple.format(when.getTime());
	}

	/**
	 * Formats a duration in milliseconds as HH:mm, prefixed by whole days when there are any;
	 * seconds are dropped. For 90,061,000 ms: 90,061 s is 1 day and 3,661 s, which is 1 hour and 1
	 * minute, so the result is "1d 01:01".
	 */
	public static String getTimeAsValue(long time) {
		// The seconds must fit in an int, which covers about 68 years.
		int secs = (int) (time / 1000);
		int days = secs / (60 * 60 * 24);
		int secsWoDays = secs % (60 * 60 * 24);
		int hours = secsWoDays / 3600;
		int min = (secsWoDays % 3600) / 60;

		String value = "";
		// Single-digit hours and minutes get a leading zero, so 5 becomes "05".
		value += ((hours < 10) ? "0" + hours : hours);
		value += ":";
		value += ((min < 10) ? "0" + min : min);

		if (days != 0)
			value = days + "d " + value;

		return value;
	}

	/**
	 * The argument is passed to getPackageInfo as a package name, and NameNotFoundException is
	 * what marks it as not installed.
	 */
	public static boolean appInstalled(String uri) {
		PackageManager pm = ApplicationUniverozum.getApplication().getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, then becomes 3.14.
	 */
	public static double round(double value) {
		return Math.round(value * 100) / (double) 100;
	}

	/**
	 * Months run from 1 for January to 12, unlike Calendar.MONTH, which starts at 0; any other
	 * number gives an empty string.
	 */
	public static String getMonthDescription(int month) {
		String s = "";
		switch (month) {
		case 1:
			// Each case builds its own Expression with both languages, and the returned text comes
			// from getValue.
			Expression one = new Expression();
			one.setEnglish("January");
			one.setSlovak("Január");
			s = one.getValue();
			break;

		case 2:
			Expression two = new Expression();
			two.setEnglish("February");
			two.setSlovak("Február");
			s = two.getValue();
			break;

		case 3:
			Expression three = new Expression();
			three.setEnglish("March");
			three.setSlovak("Marec");
			s = three.getValue();
			break;

		case 4:
			Expression four = new Expression();
			four.setEnglish("April");
			four.setSlovak("Apríl");
			s = four.getValue();
			break;

		case 5:
			Expression five = new Expression();
			five.setEnglish("May");
			five.setSlovak("Máj");
			s = five.getValue();
			break;

		case 6:
			Expression six = new Expression();
			six.setEnglish("June");
			six.setSlovak("Jún");
			s = six.getValue();
			break;

		case 7:
			Expression seven = new Expression();
			seven.setEnglish("July");
			seven.setSlovak("Júl");
			s = seven.getValue();
			break;

		case 8:
			Expression eight = new Expression();
			eight.setEnglish("August");
			eight.setSlovak("August");
			s = eight.getValue();
			break;

		case 9:
			Expression nine = new Expression();
			nine.setEnglish("September");
			nine.setSlovak("September");
			s = nine.getValue();
			break;

		case 10:
			Expression ten = new Expression();
			ten.setEnglish("October");
			ten.setSlovak("Október");
			s = ten.getValue();
			break;

		case 11:
			Expression eleven = new Expression();
			eleven.setEnglish("November");
			eleven.setSlovak("November");
			s = eleven.getValue();
			break;

		case 12:
			Expression twelve = new Expression();
			twelve.setEnglish("December");
			twelve.setSlovak("December");
			s = twelve.getValue();
			break;
		}

		return s;
	}

	/**
	 * Numbering matches Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday; other numbers
	 * give an empty string.
	 */
	public static String getDayOfWeek(int dayOfWeek) {
		String s = "";
		switch (dayOfWeek) {
		case 1:
			Expression one = new Expression();
			one.setEnglish("Sunday");
			one.setSlovak("Nedeľa");
			s = one.getValue();
			break;

		case 2:
			Expression two = new Expression();
			two.setEnglish("Monday");
			two.setSlovak("Pondelok");
			s = two.getValue();
			break;

		case 3:
			Expression three = new Expression();
			three.setEnglish("Tuesday");
			three.setSlovak("Utorok");
			s = three.getValue();
			break;

		case 4:
			Expression four = new Expression();
			four.setEnglish("Wednesday");
			four.setSlovak("Streda");
			s = four.getValue();
			break;

		case 5:
			Expression five = new Expression();
			five.setEnglish("Thursday");
			five.setSlovak("Štvrtok");
			s = five.getValue();
			break;

		case 6:
			Expression six = new Expression();
			six.setEnglish("Friday");
			six.setSlovak("Piatok");
			s = six.getValue();
			break;

		case 7:
			Expression seven = new Expression();
			seven.setEnglish("Saturday");
			seven.setSlovak("Sobota");
			s = seven.getValue();
			break;
		}

		return s;
	}
}
