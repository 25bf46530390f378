/*
 * A year and month pair, with month 1 to 12, offering month stepping, display text, a numeric
 * value and ordering.
 */
package sk.selsavo.framework.basics;

import java.util.Calendar;

public class Period implements Comparable<Period>
{
	private int year;
	private int month;
	
	public Period()
	{
		Calendar c = Calendar.getInstance();
		
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to get 1 to 12.
		month = c.get(Calendar.MONTH) + 1;
	}
	
	public Period(int year, int month)
	{		
		this.year = year;
		this.month = month;
	}
	
	public int getYear()
	{
		return year;
	}
	
	public void setYear(int year)
	{
		this.year = year;
	}
	
	public int getMonth()
	{
		return month;
	}
	
	public void setMonth(int month)
	{
		this.month = month;
	}
	
	public float getValue()
	{
		// Month 7 of year Y gives Y + 0.5 and month 1 gives exactly Y, so the values order the
		// same way periods do.
		return year + (month - 1) / (float) 12;
	}
	
	public String getText()
	{
		// Pads one-digit months: month 3 gives "Y / 03".
		return year + " / " + (month < 10 ? "0" : "") + month;
	}

	@Override
	public int compareTo(Period p) 
	{
		if (year == p.getYear() && month == p.getMonth())
			return 0;
		
		// Returns 1 for a later year, or for the same year with a later month.
		return (year >= p.getYear() && (year != p.getYear() || month >= p.getMonth())) ? 1 : -1; 
	}
	
	public void nextMonth()
	{
		month++;
		
		// Month 12 steps to month 1 of the next year; previousMonth mirrors this.
		if (month == 13)
		{
			year++;
			month = 1;
		}
	}
	
	public void previousMonth()
	{
		month--;
		
		if (month == 0)
		{
			year--;
			month = 12;
		}
	}
}
