/*
 * Holds one dated rate per year, each with a percent, a minimum and a maximum, and finds the one
 * in force for a given period. Every constructor call appends the new instance to a shared static
 * list. The constants below therefore fill that list in declaration order while the class
 * initializes, and the period lookup scans it from the front.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerInvalid extends ParameterPercentWithMinMaxValue{

	/**
	 * Created lazily in the constructor, because the constants below call the constructor during
	 * static initialization.
	 */
	private static ArrayList<ParameterInsuranceEmployerInvalid> invalidInsurances;
	
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2020 = new ParameterInsuranceEmployerInvalid(2020, 1, 3, 0, 7091);
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2019 = new ParameterInsuranceEmployerInvalid(2019, 1, 3, 0, 6678);
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2018 = new ParameterInsuranceEmployerInvalid(2018, 1, 3, 0, 6384);
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2017 = new ParameterInsuranceEmployerInvalid(2017, 1, 3, 0, 6181);
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2016 = new ParameterInsuranceEmployerInvalid(2016, 1, 3, 0, 4290);
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2015 = new ParameterInsuranceEmployerInvalid(2015, 1, 3, 0, 4120);
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2014 = new ParameterInsuranceEmployerInvalid(2014, 1, 3, 0, 4025);
	public static final ParameterInsuranceEmployerInvalid INVALID_INSURANCE_2013 = new ParameterInsuranceEmployerInvalid(2013, 1, 3, 0, 3930);

	
	public ParameterInsuranceEmployerInvalid(int year, int month, double percent, double minValue, double maxValue) {
		super(ParameterType.INSURANCE_EMPLOYER_INVALID, year, month, percent, minValue, maxValue);
		
		if (invalidInsurances == null) invalidInsurances = new ArrayList<ParameterInsuranceEmployerInvalid>();
		invalidInsurances.add(this);
	}

	public static ArrayList<ParameterInsuranceEmployerInvalid> getInvalidInsurances() {
		return invalidInsurances;
	}
	
	/**
	 * Returns the first entry that starts at or before the period. Entries are declared newest
	 * first, so for June 2018 the 2020 and 2019 entries are skipped and the 2018 entry is
	 * returned.
	 */
	public static ParameterInsuranceEmployerInvalid getInvalidInsuranceForPeriod(Period period){
		for (ParameterInsuranceEmployerInvalid invalid : invalidInsurances) {
			if (invalid.getValidFrom().compareTo(period) <= 0){
				return invalid;
			}
		}
		// Reached for any period before January 2013, so callers must handle null.
		return null;
		
	}
		

}
