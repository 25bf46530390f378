/*
 * Holds the employer insurance rates of this kind as dated entries, each 0.25 percent with a
 * minimum and a maximum base, and resolves the entry for a period. Each constructor adds the entry
 * to a static list. The constants fill that list from 2020 down to 2013.
 * getGarantInsuranceForPeriod returns the first listed entry whose start is not after the period,
 * so the newest entry already in force wins.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerGarant extends ParameterPercentWithMinMaxValue {

	private static ArrayList<ParameterInsuranceEmployerGarant> garantInsurances;
	
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2020 = 
			new ParameterInsuranceEmployerGarant(2020, 1, 0.25, 0, 7091);
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2019 = 
			new ParameterInsuranceEmployerGarant(2019, 1, 0.25, 0, 6678);
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2018 = 
			new ParameterInsuranceEmployerGarant(2018, 1, 0.25, 0, 6384);
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2017 = 
			new ParameterInsuranceEmployerGarant(2017, 1, 0.25, 0, 6181);
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2016 = 
			new ParameterInsuranceEmployerGarant(2016, 1, 0.25, 0, 4290);
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2015 = 
			new ParameterInsuranceEmployerGarant(2015, 1, 0.25, 0, 4120);
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2014 = 
			new ParameterInsuranceEmployerGarant(2014, 1, 0.25, 0, 4025);
	/**
	 * This is the oldest entry, so coverage begins in January 2013 and earlier periods resolve to
	 * null.
	 */
	public static final ParameterInsuranceEmployerGarant GARANT_INSURANCE_2013 = 
			new ParameterInsuranceEmployerGarant(2013, 1, 0.25, 0, 3930);
	
	public ParameterInsuranceEmployerGarant(int year, int month, double percent, double minValue, double maxValue)
	{
		super(ParameterType.INSURANCE_EMPLOYER_GARANT, year, month, percent, minValue, maxValue);
		// Lazy creation on first construction; the constants then append themselves in declaration
		// order.
		if(garantInsurances == null)
			garantInsurances = new ArrayList<ParameterInsuranceEmployerGarant>();
		garantInsurances.add(this);
	}

	public static ArrayList<ParameterInsuranceEmployerGarant> getGarantInsurances() {
		return garantInsurances;
	}
	
	/**
	 * Example: for August 2014 the entries from 2020 down to 2015 start later, so the 2014 entry
	 * with cap 4025 is returned; any period before 2013 returns null.
	 */
	public static ParameterInsuranceEmployerGarant getGarantInsuranceForPeriod(Period p) {
		for(ParameterInsuranceEmployerGarant garant : garantInsurances) {
			if(garant.getValidFrom().compareTo(p) <= 0) {
				return garant;
			}
		}
		return null;
	}
}
