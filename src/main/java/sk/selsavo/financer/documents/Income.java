/*
 * Holds one income entry with a date typed as day.month.year and an amount. Before saving, the
 * amount is written as money text into value. The date is parsed to set a year-first title and
 * numeric year and month, and is rewritten without leading zeros. A parse failure is printed and
 * leaves these fields untouched.
 */
package sk.selsavo.financer.documents;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Formatter;

public class Income extends Document
{
	public PropertyText date;
	public PropertyDouble balance;
	public PropertyInt year;
	public PropertyInt month;
	
	public Income()
	{
		this.date = new PropertyText(this, "date", "");
		this.balance = new PropertyDouble(this, "balance", 0.00);
		this.year = new PropertyInt(this, "year", 0);
		this.month = new PropertyInt(this, "month", 0);
		this.setFolder(ApplicationFinancer.FOLDER_INCOMES);
	}

        @Override
	public void beforeSave()
	{
		super.beforeSave();
		this.value.setValue(Formatter.getValueAsMoney(this.balance.getValue()));
        
		try
		{
			SimpleDateFormat eng, slk;
			String str;
			Date dateObject;
			Calendar calendar;
			
			slk = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			eng = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
			// SimpleDateFormat is lenient by default, so an out-of-range day such as "32.01.2024"
			// rolls into February rather than failing.
			dateObject = slk.parse(this.date.getValue());
			str = eng.format(dateObject);
			this.title.setValue(str);

			calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(dateObject);

			this.year.setValue(calendar.get(Calendar.YEAR));
			// The +1 turns the zero-based Calendar month into 1 to 12.
			this.month.setValue(calendar.get(Calendar.MONTH) + 1);
			this.date.setValue(calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
