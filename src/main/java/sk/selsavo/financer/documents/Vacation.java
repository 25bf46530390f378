/*
 * Records a vacation between two day.month.year dates, with the number of days entered separately.
 * Before saving it titles itself with both dates year first; days becomes value, and description
 * is fixed.
 */
package sk.selsavo.financer.documents;

import java.text.SimpleDateFormat;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.basics.properties.PropertyText;

public class Vacation extends Document
{
    public PropertyText dateFrom;
    public PropertyText dateTo;
    public PropertyInt days;
   
    public PropertyInt year;
    public PropertyInt month;
    public Vacation()
    {
        this.dateFrom = new PropertyText(this, "dateFrom", "");
        this.dateTo = new PropertyText(this, "dateTo", "");
        this.days = new PropertyInt(this, "days", 0);
        this.year = new PropertyInt(this, "year", 0);
        this.month = new PropertyInt(this, "month", 0);
        this.setFolder(ApplicationFinancer.FOLDER_VACATIONS);
    }
    
    @Override
    public void beforeSave()
    {
        SimpleDateFormat eng, slk;
        
        slk = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        eng = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        
        try
        {
            String start, finish;
            
            start = eng.format(slk.parse(this.dateFrom.getValue()));
            finish = eng.format(slk.parse(this.dateTo.getValue()));
            // "01.07.2024" to "14.07.2024" gives "2024.07.01 - 2024.07.14"; if either date fails
            // to parse, the title keeps its previous value.
            this.title.setValue(start + " - " + finish);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // days is not derived from the dates, so it can disagree with the range.
        this.value.setValue((this.days.getValue() + ""));
        this.description.setValue("dovolenka");
    }
}
