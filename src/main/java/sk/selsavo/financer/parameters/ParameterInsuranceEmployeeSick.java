/*
 * Holds the employee insurance rates of this kind as dated entries at 1.4 percent, each with a
 * minimum and a maximum base, and selects the one for a period. Each constructor appends to a
 * static list shared by all instances. Since the constants are declared newest first, the list
 * stays newest first, and getSickInsuranceForPeriod returns the first entry whose start does not
 * lie after the requested period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployeeSick extends ParameterPercentWithMinMaxValue {

	private static ArrayList<ParameterInsuranceEmployeeSick> sickInsurances;
	
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2020 = 
			new ParameterInsuranceEmployeeSick(2020, 1, 1.4, 0, 7091);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2019 = 
			new ParameterInsuranceEmployeeSick(2019, 1, 1.4, 0, 6678);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2018 = 
			new ParameterInsuranceEmployeeSick(2018, 1, 1.4, 0, 6384);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2017 = 
			new ParameterInsuranceEmployeeSick(2017, 1, 1.4, 0, 6181);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2016 = 
			new ParameterInsuranceEmployeeSick(2016, 1, 1.4, 0, 4290);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2015 = 
			new ParameterInsuranceEmployeeSick(2015, 1, 1.4, 0, 4120);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2014 = 
			new ParameterInsuranceEmployeeSick(2014, 1, 1.4, 0, 4025);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2013 = 
			new ParameterInsuranceEmployeeSick(2013, 1, 1.4, 0, 3930);
	/**
	 * The caps for 2012 and for the entry starting July 2010 are fractional and well below the
	 * later ones; they are stored as given.
	 */
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2012 = 
			new ParameterInsuranceEmployeeSick(2012, 1, 1.4, 0, 1153.5);
	public static final ParameterInsuranceEmployeeSick SICK_INSURANCE_2011 = 
			new ParameterInsuranceEmployeeSick(2010, 7, 1.4, 0, 1116.75);
	
	public ParameterInsuranceEmployeeSick(int year, int month, double percent, double minValue, double maxValue)
	{
		super(ParameterType.INSURANCE_EMPLOYEE_SICK, year, month, percent, minValue, maxValue);
		// Created on first construction; the constants below run in order and append 2020 first.
		if(sickInsurances == null)
			sickInsurances = new ArrayList<ParameterInsuranceEmployeeSick>();
		sickInsurances.add(this);
	}

	public static ArrayList<ParameterInsuranceEmployeeSick> getSickInsurances() {
		return sickInsurances;
	}
	
	/**
	 * Example: for May 2012 the entries from 2020 down to 2013 have not started yet, so the 2012
	 * entry with cap 1153.5 is returned; a period before July 2010 gets null.
	 */
	public static ParameterInsuranceEmployeeSick getSickInsuranceForPeriod(Period period) {
		for(ParameterInsuranceEmployeeSick sick : sickInsurances) {
			if(sick.getValidFrom().compareTo(period) <= 0) {
				return sick;
			}
		}
		return null;
	}
}
