/*
 * Keeps yearly inflation percentages as static constants that register themselves in a shared list
 * during class initialization, and picks from that list the entry in effect for a given period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInflation
extends ParameterPercent
{
    /**
     * Declared above the constants and left null, so the first constructor call creates it; it
     * holds every instance ever built.
     */
    private static ArrayList<ParameterInflation>   inflations;
    
    public final static ParameterInflation      INFLATION_2016                  = new ParameterInflation(2016, 1, 0.6d);
    public final static ParameterInflation      INFLATION_2015                  = new ParameterInflation(2015, 1, -0.3d);
    public final static ParameterInflation      INFLATION_2014                  = new ParameterInflation(2014, 1, -0.1d);
    public final static ParameterInflation      INFLATION_2013                  = new ParameterInflation(2013, 1,  1.4d);
    public final static ParameterInflation      INFLATION_2012                  = new ParameterInflation(2012, 1,  3.6d);
    public final static ParameterInflation      INFLATION_2011                  = new ParameterInflation(2011, 1,  3.9d);

    public ParameterInflation(int year, int month, double percent)
    {
        super(ParameterType.INFLATION, year, month, percent);
        if (inflations == null) inflations = new ArrayList<ParameterInflation>();
        inflations.add(this);
    }

    public static ArrayList<ParameterInflation> getInflations()
    {
        return inflations;
    }
    
    // Latest inflation valid at the given period; the list is not in ascending order
    public static ParameterInflation getInflationForPeriod(Period period)
    {
        ParameterInflation result = null;
        
        for (ParameterInflation inflation: inflations)
        {
            // Entries whose start lies after the period are skipped; if every entry does, the
            // result stays null.
            if (inflation.getValidFrom().compareTo(period) > 0) continue;
            // The strict comparison keeps the entry found first when two entries start at the same
            // period.
            if (result == null || inflation.getValidFrom().compareTo(result.getValidFrom()) > 0) result = inflation;
        }
        
        return result;
    }
}
