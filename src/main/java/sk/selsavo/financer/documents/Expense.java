/*
 * Holds one expense: a date typed as day.month.year, an amount, a category copied from the parent
 * Transaction's title, and an optional shop. Before saving it reloads the parent and the shop,
 * titles itself with the date year first, and derives year and month. If the date fails to parse,
 * the error is printed and title, year, month, shop name and date stay unchanged. Category and
 * value are still set in that case.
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

public class Expense extends Document
{
    public PropertyText date;
    public PropertyDouble balance;
    public PropertyText category;
    public PropertyInt year;
    public PropertyInt month;
    public PropertyText shopId;
    public PropertyText shopName;
    
    public Expense()
    {
        this.date = new PropertyText(this, "date", "");
        this.category = new PropertyText(this, "category", "");
        this.balance = new PropertyDouble(this, "balance", 0.00);
        this.year = new PropertyInt(this, "year", 0);
        this.month = new PropertyInt(this, "month", 0);
        this.shopId = new PropertyText(this, "shopId", "");
        this.shopName = new PropertyText(this, "shopName", "");
        this.setFolder(ApplicationFinancer.FOLDER_EXPENSES);
    }

    @Override
    public void beforeSave()
    {
        super.beforeSave();
        
        Transaction trns;
        
        // Category follows the parent transaction's title on each save; when the parent can't be
        // loaded, the previous category stays.
        trns = (Transaction) Document.load(this.parent.getValue(), Transaction.class, true);
        
        if(trns != null)
        {
            this.category.setValue(trns.title.getValue());
        }
        
        this.value.setValue(Formatter.getValueAsMoney(this.balance.getValue()));
        
        try
        {
			SimpleDateFormat eng, slk;
			String str;
			Date dateObject;
			Calendar calendar;
			Shop shp;

			slk = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			eng = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
			dateObject = slk.parse(this.date.getValue());
			str = eng.format(dateObject);
			// The title puts the year first: "05.03.2024" becomes "2024.03.05".
			this.title.setValue(str);

			calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(dateObject);

			this.year.setValue(calendar.get(Calendar.YEAR));
			this.month.setValue(calendar.get(Calendar.MONTH) + 1);

			shp = (Shop) Document.load(this.shopId.getValue(), Shop.class, true);

			if (shp != null)
			{
				this.shopName.setValue(shp.title.getValue());
			}

			// The date is rewritten without leading zeros, so "05.03.2024" is stored as
			// "5.3.2024"; the "dd.MM.yyyy" pattern still parses that on a later save.
			this.date.setValue(calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
