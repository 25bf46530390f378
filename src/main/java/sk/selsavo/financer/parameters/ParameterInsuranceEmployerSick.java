/*
 * Registers a yearly series of percent rates, each with a minimum and a maximum, and answers which
 * one applies to a period. The constructor appends each instance to a static list, so the
 * constants below populate it in declaration order. The period lookup walks that list and returns
 * the first entry that starts no later than the period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerSick extends ParameterPercentWithMinMaxValue{

	/**
	 * Filled only through the constructor; no code here removes entries.
	 */
	private static ArrayList<ParameterInsuranceEmployerSick> sickInsurances;
	
	/**
	 * getText renders this entry as "1.4% z (min 0.0€, max 7091.0€)".
	 */
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2020 = new ParameterInsuranceEmployerSick(2020, 1, 1.4, 0, 7091);
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2019 = new ParameterInsuranceEmployerSick(2019, 1, 1.4, 0, 6678);
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2018 = new ParameterInsuranceEmployerSick(2018, 1, 1.4, 0, 6384);
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2017 = new ParameterInsuranceEmployerSick(2017, 1, 1.4, 0, 6181);
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2016 = new ParameterInsuranceEmployerSick(2016, 1, 1.4, 0, 4290);
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2015 = new ParameterInsuranceEmployerSick(2015, 1, 1.4, 0, 4120);
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2014 = new ParameterInsuranceEmployerSick(2014, 1, 1.4, 0, 4025);
	public static final ParameterInsuranceEmployerSick SICK_INSURANCE_2013 = new ParameterInsuranceEmployerSick(2013, 1, 1.4, 0, 3930);

	
	public ParameterInsuranceEmployerSick(int year, int month, double percent, double minValue, double maxValue) {
		super(ParameterType.INSURANCE_EMPLOYER_SICK, year, month, percent, minValue, maxValue);
		
		if (sickInsurances == null) sickInsurances = new ArrayList<ParameterInsuranceEmployerSick>();
		sickInsurances.add(this);
	}

	public static ArrayList<ParameterInsuranceEmployerSick> getSickInsurances() {
		return sickInsurances;
	}
	
	/**
	 * Scans in insertion order and returns at the first entry starting no later than the period.
	 * For March 2016, the 2020 through 2017 entries are skipped and 2016 is returned.
	 */
	public static ParameterInsuranceEmployerSick getSickInsuranceForPeriod(Period period){
		for (ParameterInsuranceEmployerSick sick : sickInsurances) {
			if (sick.getValidFrom().compareTo(period) <= 0){
				return sick;
			}
		}
		// Reached when the period precedes every entry, so callers must check for null.
		return null;
		
	}
		

}
