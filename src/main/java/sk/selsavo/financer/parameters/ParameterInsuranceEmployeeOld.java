/*
 * Holds the employee insurance rates of this kind as dated entries at 4 percent, each with a
 * minimum and a capped base, and finds the entry that applies to a period. Constructors register
 * each entry in a shared static list. The constants fill that list newest first, and
 * getOldInsuranceForPeriod relies on this order by returning the first entry whose start is not
 * after the period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployeeOld extends ParameterPercentWithMinMaxValue {

	private static ArrayList<ParameterInsuranceEmployeeOld> oldInsurances;
	
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2020 = 
			new ParameterInsuranceEmployeeOld(2020, 1, 4.0, 0, 7091);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2019 = 
			new ParameterInsuranceEmployeeOld(2019, 1, 4.0, 0, 6678);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2018 = 
			new ParameterInsuranceEmployeeOld(2018, 1, 4.0, 0, 6384);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2017 = 
			new ParameterInsuranceEmployeeOld(2017, 1, 4.0, 0, 6181);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2016 = 
			new ParameterInsuranceEmployeeOld(2016, 1, 4.0, 0, 4290);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2015 = 
			new ParameterInsuranceEmployeeOld(2015, 1, 4.0, 0, 4120);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2014 = 
			new ParameterInsuranceEmployeeOld(2014, 1, 4.0, 0, 4025);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2013 = 
			new ParameterInsuranceEmployeeOld(2013, 1, 4.0, 0, 3930);
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2012 = 
			new ParameterInsuranceEmployeeOld(2012, 1, 4.0, 0, 3076);
	/**
	 * The oldest entry starts in July 2010, not in 2011, and covers every period up to the end of
	 * 2011.
	 */
	public static final ParameterInsuranceEmployeeOld OLD_INSURANCE_2011 = 
			new ParameterInsuranceEmployeeOld(2010, 7, 4.0, 0, 2978);
	
	public ParameterInsuranceEmployeeOld(int year, int month, double percent, double minValue, double maxValue)
	{
		super(ParameterType.INSURANCE_EMPLOYEE_OLD, year, month, percent, minValue, maxValue);
		// The list is created lazily here because the field has no initializer; the first constant
		// built triggers it.
		if(oldInsurances == null)
			oldInsurances = new ArrayList<ParameterInsuranceEmployeeOld>();
		oldInsurances.add(this);
	}

	/**
	 * The returned list is the shared one, so callers that modify it affect
	 * getOldInsuranceForPeriod.
	 */
	public static ArrayList<ParameterInsuranceEmployeeOld> getOldInsurances() {
		return oldInsurances;
	}
	
	/**
	 * Example: for January 2012 the entries from 2020 down to 2013 start later, and the 2012 entry
	 * with cap 3076 is returned; periods before July 2010 return null.
	 */
	public static ParameterInsuranceEmployeeOld getOldInsuranceForPeriod(Period period) {
		for(ParameterInsuranceEmployeeOld old : oldInsurances) {
			if(old.getValidFrom().compareTo(period) <= 0) {
				return old;
			}
		}
		return null;
	}
}
