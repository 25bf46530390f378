/*
 * Represents a wage decree: a parameter document for one year and month that holds the basic and
 * hourly rates, minimum hours, voucher amounts and two flags as named properties, and is kept in
 * the wage-decree folder. getWageParameterForPeriod searches that folder by each decree's start
 * period. beforeSave builds the title from year and month, and afterLoad rebuilds the start period
 * from the same two properties, so the stored year and month decide both.
 */
package sk.selsavo.financer.documents;

import java.util.ArrayList;
import java.util.Calendar;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.parameters.Parameter;
import sk.selsavo.financer.parameters.ParameterType;
import sk.selsavo.framework.basics.Period;
import sk.selsavo.framework.basics.properties.PropertyBoolean;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyInt;

/**
 * Trieda reprezentujuca dokument predpisu.
 * 
 */
public class WageDecree extends Parameter {

    public PropertyInt year;

    public PropertyInt month;

    public PropertyDouble basicRate;

    public PropertyDouble hourRate;

    public PropertyDouble minHours;

    public PropertyDouble priceVoucher;

    public PropertyDouble minusVoucher;

    public PropertyBoolean agreement;

    public PropertyBoolean invalid;

    public WageDecree(int year, int month, double basicRate, double hourRate) {

        // The start period comes from the same year and month that are stored in the properties
        // below.
        super(ParameterType.WAGE, new Period(year, month));

        this.year = new PropertyInt(this, "year", year);
        this.month = new PropertyInt(this, "month", month);

        this.basicRate = new PropertyDouble(this, "basicRate", basicRate);
        this.hourRate = new PropertyDouble(this, "hourRate", hourRate);
        minHours = new PropertyDouble(this, "minHours", 0.0);
        priceVoucher = new PropertyDouble(this, "priceVoucher", 0.0);
        minusVoucher = new PropertyDouble(this, "minusVoucher", 0.0);

        agreement = new PropertyBoolean(this, "agreement", false);
        invalid = new PropertyBoolean(this, "invalid", false);

        setFolder(ApplicationFinancer.FOLDER_WAGE_DECREES);
    }

    public WageDecree() {
        // Calendar.MONTH counts from zero, so one is added to get months 1 to 12 for the current
        // month.
        this(
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                0, 0);
    }

    public int compareTo(Parameter p) {
        // Builds a sortable key from year and month, for example 2023 and 4 give 202304. Since a
        // month is below 100, the keys order decrees by date.
        Integer year1 = year.getValue() * 100 + month.getValue();
        // The argument must be a WageDecree, or the cast throws ClassCastException.
        WageDecree wd = (WageDecree)p;
        Integer year2 = wd.year.getValue() * 100 + wd.month.getValue();
        return year1.compareTo(year2);
    }

    /**
     * Metoda, ktora vracia prvy predpis, ktory je platny v danom obdobi.
     *
     * @param period obdobie
     *
     * @return platny predpis alebo null
     */
    public static WageDecree getWageParameterForPeriod(Period period) {

        WageDecree activeDecree = null;

        ArrayList<WageDecree> decrees =
                (ArrayList<WageDecree>) (ArrayList) ApplicationFinancer.FOLDER_WAGE_DECREES.getDocuments();

        // v cykle najdem prvy predpis, ktory je platny v danom datume
        for (WageDecree decree : decrees) {
            // Skips decrees that start after the requested period. The result is the first match
            // in folder order, or null if the folder is empty or nothing matches.
            if (decree.getValidFrom().compareTo(period) > 0)
                continue;
            activeDecree = decree;
            break;
        }

        return activeDecree;
    }

    @Override
    public void beforeSave() {
        // nastavim hodnoty pre dokument
        this.title.setValue(year.getValue() + " / " +
                (month.getValue() < 10 ?
                "0" + month.getValue() : month.getValue()));
        this.description.setValue("mzdový dekrét");
    }

    @Override
    public void afterLoad() {
        // Sets validFrom from the loaded year and month so the period lookup compares against the
        // stored values.
        this.validFrom = new Period(year.getValue(), month.getValue());
    }
}
