/*
 * Holds the employer health-insurance rates as dated entries at 10 percent, each with a minimum
 * and an optional maximum, and picks the one valid for a period. Constructors register each entry
 * in a shared static list. Because the constants are built top to bottom, that list is newest
 * first. getHealthInsuranceForPeriod returns the first entry whose start is not after the period.
 * A maximum of -1 marks an entry without a ceiling and changes how getText renders it.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerHealth extends ParameterPercentWithMinValue {

	private static ArrayList<ParameterInsuranceEmployerHealth> healthInsurances;
	
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2020 = 
			new ParameterInsuranceEmployerHealth(2020, 1, 10, 0, -1);
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2019 = 
			new ParameterInsuranceEmployerHealth(2019, 1, 10, 0, -1);
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2018 = 
			new ParameterInsuranceEmployerHealth(2018, 1, 10, 0, -1);
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2017 = 
			new ParameterInsuranceEmployerHealth(2017, 1, 10, 0, -1);
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2016 = 
			new ParameterInsuranceEmployerHealth(2016, 1, 10, 0, 4290);
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2015 = 
			new ParameterInsuranceEmployerHealth(2015, 1, 10, 0, 4120);
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2014 = 
			new ParameterInsuranceEmployerHealth(2014, 1, 10, 0, 4025);
	public static final ParameterInsuranceEmployerHealth HEALTH_INSURANCE_2013 = 
			new ParameterInsuranceEmployerHealth(2013, 1, 10, 0, 3930);
	
	/**
	 * A value of -1 means no upper bound; the 2017 to 2020 entries use it.
	 */
	private double maxValue;
	
	public ParameterInsuranceEmployerHealth(int year, int month, double percent, double minValue, double maxValue)
	{
		super(ParameterType.INSURANCE_EMPLOYER_HEALTH, year, month, percent, minValue);
		this.maxValue = maxValue;
		if(healthInsurances == null)
			healthInsurances = new ArrayList<ParameterInsuranceEmployerHealth>();
		healthInsurances.add(this);
	}
	
	public double getMaxValue() {
		return maxValue;
	}
	
	@Override
	public String getText() {
		// Entries with a cap, from 2013 to 2016, are shown with their percent, minimum and
		// maximum, for example max 4290.0€ in 2016; uncapped entries use the superclass wording.
		if(this.maxValue != -1)
			return getPercent()+"% z (min "+this.getMinValue()+"\u20ac, max "+this.getMaxValue()+"\u20ac)";
		return super.getText();
	}

	public static ArrayList<ParameterInsuranceEmployerHealth> getHealthInsurances() {
		return healthInsurances;
	}

	/**
	 * Example: for a period in 2019 the 2020 entry starts later, so the 2019 entry is returned;
	 * periods before January 2013 get null.
	 */
	public static ParameterInsuranceEmployerHealth getHealthInsuranceForPeriod(Period period) {
		for(ParameterInsuranceEmployerHealth health : healthInsurances) {
			if(health.getValidFrom().compareTo(period) <= 0) {
				return health;
			}
		}
		return null;
	}
}
