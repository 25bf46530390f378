/*
 * Holds the employee insurance rates of this kind as dated entries, each 3 percent with a minimum
 * and a maximum base, and resolves the entry valid for a period. Each constructor call adds the
 * entry to a shared static list. Because the constants are built in declaration order, that list
 * runs from newest to oldest. getInvalidInsuranceForPeriod returns the first entry that has
 * already started, so the newest applicable entry wins.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployeeInvalid extends ParameterPercentWithMinMaxValue {

	/**
	 * Null until the first constructor call creates it; the constants then append themselves top
	 * to bottom.
	 */
	private static ArrayList<ParameterInsuranceEmployeeInvalid> invalidInsurances;
	
	/**
	 * Newest entry in this list, so every period from January 2020 on resolves to it.
	 */
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2020 = 
			new ParameterInsuranceEmployeeInvalid(2020, 1, 3, 0, 7091);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2019 = 
			new ParameterInsuranceEmployeeInvalid(2019, 1, 3, 0, 6678);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2018 = 
			new ParameterInsuranceEmployeeInvalid(2018, 1, 3, 0, 6384);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2017 = 
			new ParameterInsuranceEmployeeInvalid(2017, 1, 3, 0, 6181);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2016 = 
			new ParameterInsuranceEmployeeInvalid(2016, 1, 3, 0, 4290);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2015 = 
			new ParameterInsuranceEmployeeInvalid(2015, 1, 3, 0, 4120);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2014 = 
			new ParameterInsuranceEmployeeInvalid(2014, 1, 3, 0, 4025);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2013 = 
			new ParameterInsuranceEmployeeInvalid(2013, 1, 3, 0, 3930);
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2012 = 
			new ParameterInsuranceEmployeeInvalid(2012, 1, 3, 0, 3076);
	/**
	 * Despite its name, this oldest entry starts in July 2010, so periods from that month through
	 * 2011 resolve to it.
	 */
	public static final ParameterInsuranceEmployeeInvalid INVALID_INSURANCE_2011 = 
			new ParameterInsuranceEmployeeInvalid(2010, 7, 3, 0, 2978);
	
	
	public ParameterInsuranceEmployeeInvalid(int year, int month, double percent, double minValue, double maxValue)
	{
		super(ParameterType.INSURANCE_EMPLOYEE_OLD, year, month, percent, minValue, maxValue);
		if(invalidInsurances == null)
			invalidInsurances = new ArrayList<ParameterInsuranceEmployeeInvalid>();
		// Appending keeps the list newest-first only while entries are created in descending start
		// order, as the constants are.
		invalidInsurances.add(this);
	}

	/**
	 * Hands out the list itself rather than a copy, so edits through it change later lookups.
	 */
	public static ArrayList<ParameterInsuranceEmployeeInvalid> getInvalidInsurances() {
		return invalidInsurances;
	}
	
	/**
	 * Example: March 2017 is earlier than the 2020, 2019 and 2018 starts and returns the 2017
	 * entry with cap 6678? no, cap 6181; any period before July 2010 returns null.
	 */
	public static ParameterInsuranceEmployeeInvalid getInvalidInsuranceForPeriod(Period period) {
		for(ParameterInsuranceEmployeeInvalid invalid : invalidInsurances) {
			if(invalid.getValidFrom().compareTo(period) <= 0) {
				return invalid;
			}
		}
		return null;
	}
}
