/*
 * Holds the employer injury-insurance rates as dated entries, each 0.8 percent with a minimum and
 * no maximum, and finds the entry valid for a period. Every constructor appends to a shared static
 * list. The constants fill that list in declaration order, from 2020 down to 2013.
 * getInjuryInsuranceForPeriod returns the first entry whose start is not after the period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerInjury extends ParameterPercentWithMinValue {

	private static ArrayList<ParameterInsuranceEmployerInjury> injuryInsurances;
	
	/**
	 * Each entry here has the same rate and minimum; only the start month differs, so the lookup
	 * result matters only for the date it carries.
	 */
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2020 = 
			new ParameterInsuranceEmployerInjury(2020, 1, 0.8, 0);
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2019 = 
			new ParameterInsuranceEmployerInjury(2019, 1, 0.8, 0);
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2018 = 
			new ParameterInsuranceEmployerInjury(2018, 1, 0.8, 0);
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2017 = 
			new ParameterInsuranceEmployerInjury(2017, 1, 0.8, 0);
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2016 = 
			new ParameterInsuranceEmployerInjury(2016, 1, 0.8, 0);
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2015 = 
			new ParameterInsuranceEmployerInjury(2015, 1, 0.8, 0);
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2014 = 
			new ParameterInsuranceEmployerInjury(2014, 1, 0.8, 0);
	public static final ParameterInsuranceEmployerInjury INJURY_INSURANCE_2013 = 
			new ParameterInsuranceEmployerInjury(2013, 1, 0.8, 0);
	
	/**
	 * Unlike the capped rates, this constructor takes no maximum and passes only the percent and
	 * minimum upward.
	 */
	public ParameterInsuranceEmployerInjury(int year, int month, double percent, double minValue)
	{
		super(ParameterType.INSURANCE_EMPLOYER_INJURY, year, month, percent, minValue);
		if(injuryInsurances == null)
			injuryInsurances = new ArrayList<ParameterInsuranceEmployerInjury>();
		injuryInsurances.add(this);
	}

	public static ArrayList<ParameterInsuranceEmployerInjury> getInjuryInsurances() {
		return injuryInsurances;
	}

	/**
	 * Example: for July 2016 the entries from 2020 down to 2017 start later, so the 2016 entry is
	 * returned; periods before January 2013 return null.
	 */
	public static ParameterInsuranceEmployerInjury getInjuryInsuranceForPeriod(Period p) {
		for(ParameterInsuranceEmployerInjury injury : injuryInsurances) {
			if(injury.getValidFrom().compareTo(p) <= 0) {
				return injury;
			}
		}
		return null;
	}
}
