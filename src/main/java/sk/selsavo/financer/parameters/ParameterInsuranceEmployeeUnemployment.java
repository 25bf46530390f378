/*
 * Holds the employee unemployment-insurance rates as dated entries, each 1 percent with a minimum
 * and a maximum base, and returns the entry valid for a period. Every constructor call appends the
 * entry to a shared static list. Static initializers run in declaration order, so that list goes
 * from 2020 back to the July 2010 entry. getUnemploymentInsuranceForPeriod scans that list and
 * takes the first entry that has already started, which is the newest applicable one.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployeeUnemployment extends ParameterPercentWithMinMaxValue {

	/**
	 * Shared registry of all entries; it is null until the first constructor call creates it.
	 */
	private static ArrayList<ParameterInsuranceEmployeeUnemployment> unemploymentInsurances;
	
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2020 = 
			new ParameterInsuranceEmployeeUnemployment(2020, 1, 1.0, 0, 7091);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2019 = 
			new ParameterInsuranceEmployeeUnemployment(2019, 1, 1.0, 0, 6678);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2018 = 
			new ParameterInsuranceEmployeeUnemployment(2018, 1, 1.0, 0, 6384);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2017 = 
			new ParameterInsuranceEmployeeUnemployment(2017, 1, 1.0, 0, 6181);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2016 = 
			new ParameterInsuranceEmployeeUnemployment(2016, 1, 1.0, 0, 4290);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2015 = 
			new ParameterInsuranceEmployeeUnemployment(2015, 1, 1.0, 0, 4120);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2014 = 
			new ParameterInsuranceEmployeeUnemployment(2014, 1, 1.0, 0, 4025);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2013 = 
			new ParameterInsuranceEmployeeUnemployment(2013, 1, 1.0, 0, 3930);
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2012 = 
			new ParameterInsuranceEmployeeUnemployment(2012, 1, 1.0, 0, 3076);
	/**
	 * This last entry starts in July 2010, so it serves every period from then until the 2012
	 * entry begins.
	 */
	public static final ParameterInsuranceEmployeeUnemployment UNEMPLOYMENT_INSURANCE_2011 = 
			new ParameterInsuranceEmployeeUnemployment(2010, 7, 1.0, 0, 2978);
	
	public ParameterInsuranceEmployeeUnemployment(int year, int month, double percent, double minValue, double maxValue)
	{
		super(ParameterType.INSURANCE_EMPLOYEE_UNEMPLOYEMENT, year, month, percent, minValue, maxValue);
		// The list is created only once; later constructor calls just append, and the order of
		// creation becomes the search order.
		if(unemploymentInsurances == null)
			unemploymentInsurances = new ArrayList<ParameterInsuranceEmployeeUnemployment>();
		unemploymentInsurances.add(this);
	}

	/**
	 * Returns the registry itself, so adding or removing through it changes the entries the period
	 * lookup can return.
	 */
	public static ArrayList<ParameterInsuranceEmployeeUnemployment> getUnemploymentInsurances() {
		return unemploymentInsurances;
	}
	/**
	 * Example: for October 2018 the 2020 and 2019 entries start later, so the 2018 entry with cap
	 * 6384 is returned; periods before July 2010 find nothing and get null.
	 */
	public static ParameterInsuranceEmployeeUnemployment getUnemploymentInsuranceForPeriod(Period period) {
		for(ParameterInsuranceEmployeeUnemployment unemployment : unemploymentInsurances) {
			if(unemployment.getValidFrom().compareTo(period) <= 0) {
				return unemployment;
			}
		}
		return null;
	}
}
