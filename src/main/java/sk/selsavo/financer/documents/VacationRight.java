/*
 * Records the vacation entitlement for one year, defaulting to the current year and 25 days.
 * Saving writes the year as title, the days as value and a fixed description.
 */
package sk.selsavo.financer.documents;

import java.util.Calendar;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.properties.PropertyInt;

public class VacationRight extends Document
{
    public PropertyInt year;
    public PropertyInt days;
    
    public VacationRight()
    {
        // The no-argument constructor delegates, so both constructors create the same properties
        // and set the same folder.
        this(Calendar.getInstance().get(Calendar.YEAR), 25);
    }
    
    public VacationRight(int year, int days)
    {
        this.year = new PropertyInt(this, "year", year);
        this.days = new PropertyInt(this, "days", days);
        this.setFolder(ApplicationFinancer.FOLDER_VACATION_RIGHTS); 
    }
    
    @Override
    public void beforeSave()
    {
        this.title.setValue(this.year.getValue() + "");
        this.value.setValue(this.days.getValue() + "");
        this.description.setValue("nárok na dovolenku");
    }
}
