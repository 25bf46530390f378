/*
 * Holds the employee health-insurance rates as dated entries, each a percent with a minimum and an
 * optional maximum, and picks the entry in force for a given period. Every constructor call
 * appends the new entry to one shared static list. The constants are created in textual order, so
 * that list runs from newest (2020) to oldest (2011). getHealthInsuranceForPeriod walks the list
 * and returns the first entry whose start is not after the period, so it depends on that
 * newest-first order.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployeeHealth extends ParameterPercentWithMinValue {

	/**
	 * Starts null and is created by the first constructor call; static initializers run top to
	 * bottom, so the constants below fill it in declaration order.
	 */
	private static ArrayList<ParameterInsuranceEmployeeHealth> healthInsurances;
	
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2020 = 
			new ParameterInsuranceEmployeeHealth(2020, 1, 4.0, 0, -1);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2019 = 
			new ParameterInsuranceEmployeeHealth(2019, 1, 4.0, 0, -1);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2018 = 
			new ParameterInsuranceEmployeeHealth(2018, 1, 4.0, 0, -1);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2017 = 
			new ParameterInsuranceEmployeeHealth(2017, 1, 4.0, 0, -1);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2016 = 
			new ParameterInsuranceEmployeeHealth(2016, 1, 4.0, 0, 4290);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2015 = 
			new ParameterInsuranceEmployeeHealth(2015, 1, 4.0, 0, 4120);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2014 = 
			new ParameterInsuranceEmployeeHealth(2014, 1, 4.0, 0, 4025);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2013 = 
			new ParameterInsuranceEmployeeHealth(2013, 1, 4.0, 0, 3930);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2012 = 
			new ParameterInsuranceEmployeeHealth(2012, 1, 4.0, 0, 2307);
	public static final ParameterInsuranceEmployeeHealth HEALTH_INSURANCE_2011 = 
			new ParameterInsuranceEmployeeHealth(2011, 1, 4.0, 0, 2233.5);
	
	/**
	 * Upper bound for the base; -1 means there is no ceiling, and getText then falls back to the
	 * superclass wording.
	 */
	private double maxValue;
	
	public ParameterInsuranceEmployeeHealth(int year, int month, double percent, double minValue, double maxValue)
	{
		super(ParameterType.INSURANCE_EMPLOYEE_HEALTH, year, month, percent, minValue);
		this.maxValue = maxValue;
		if(healthInsurances == null)
			healthInsurances = new ArrayList<ParameterInsuranceEmployeeHealth>();
		// Entries built later through this public constructor land after the oldest constant, so
		// the lookup reaches them only for periods that no constant covers.
		healthInsurances.add(this);
	}

	public double getMaxValue() {
		return this.maxValue;
	}	
	
	@Override
	public String getText() {
		// The 2016 entry takes this branch and shows its percent, its minimum and max 4290.0€; the
		// 2017 to 2020 entries carry -1 and use the superclass text.
		if(this.maxValue != -1)
			return getPercent()+"% z (min "+this.getMinValue()+"\u20ac, max "+this.getMaxValue()+"\u20ac)";
		return super.getText();
	}

	/**
	 * Returns the live list itself, so changes made through it alter what the period lookup finds.
	 */
	public static ArrayList<ParameterInsuranceEmployeeHealth> getHealthInsurances() {
		return healthInsurances;
	}
	
	/**
	 * Example: a period in June 2015 skips the 2020 to 2016 entries, whose starts are later, and
	 * returns the 2015 entry; a period before January 2011 matches nothing and gets null.
	 */
	public static ParameterInsuranceEmployeeHealth getHealthInsuranceForPeriod(Period period) {
		for(ParameterInsuranceEmployeeHealth health : healthInsurances) {
			if(health.getValidFrom().compareTo(period) <= 0) {
				return health;
			}
		}
		return null;
	}
}
