/*
 * Keeps a yearly series of percentage rates, each with a minimum and a maximum, and resolves which
 * one applies to a period. The constructor registers each new instance in a static list, so the
 * constants are added in the order written. The lookup then returns the first listed entry that
 * starts no later than the requested period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerOld extends ParameterPercentWithMinMaxValue {

	private static ArrayList<ParameterInsuranceEmployerOld> oldInsurances;
	
	/**
	 * The arguments are start year, start month, percent, minimum and maximum. getText shows this
	 * entry as "14.0% z (min 0.0€, max 7091.0€)".
	 */
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2020 = new ParameterInsuranceEmployerOld(2020, 1, 14, 0, 7091);
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2019 = new ParameterInsuranceEmployerOld(2019, 1, 14, 0, 6678);
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2018 = new ParameterInsuranceEmployerOld(2018, 1, 14, 0, 6384);
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2017 = new ParameterInsuranceEmployerOld(2017, 1, 14, 0, 6181);
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2016 = new ParameterInsuranceEmployerOld(2016, 1, 14, 0, 4290);
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2015 = new ParameterInsuranceEmployerOld(2015, 1, 14, 0, 4120);
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2014 = new ParameterInsuranceEmployerOld(2014, 1, 14, 0, 4025);
	public static final ParameterInsuranceEmployerOld OLD_INSURANCE_2013 = new ParameterInsuranceEmployerOld(2013, 1, 14, 0, 3930);

	
	public ParameterInsuranceEmployerOld(int year, int month, double percent, double minValue, double maxValue) {
		super(ParameterType.INSURANCE_EMPLOYER_OLD, year, month, percent, minValue, maxValue);
		
		if (oldInsurances == null) oldInsurances = new ArrayList<ParameterInsuranceEmployerOld>();
		oldInsurances.add(this);
	}

	/**
	 * Returns the live static list, not a copy, so any change a caller makes to it alters later
	 * lookups.
	 */
	public static ArrayList<ParameterInsuranceEmployerOld> getOldInsurances() {
		return oldInsurances;
	}
	
	/**
	 * An instance created later is appended after 2013 in the list. The scan only reaches it when
	 * every earlier entry starts after the period.
	 */
	public static ParameterInsuranceEmployerOld getOldInsuranceForPeriod(Period period){
		for (ParameterInsuranceEmployerOld old : oldInsurances) {
			if (old.getValidFrom().compareTo(period) <= 0){
				return old;
			}
		}
		return null;
		
	}
	

}
