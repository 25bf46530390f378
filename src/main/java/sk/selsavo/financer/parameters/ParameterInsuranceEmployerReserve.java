/*
 * Stores one rate per year, each a percent with a minimum and a maximum, and looks up the rate
 * valid for a period. Each constructor call adds the new instance to a shared static list, so the
 * list holds the constants in declaration order. The lookup stops at the first entry starting no
 * later than the period, which relies on the newest-first order below.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerReserve extends ParameterPercentWithMinMaxValue{

	private static ArrayList<ParameterInsuranceEmployerReserve> reserveInsurances;
	
	/**
	 * Keep the constants newest first. The lookup stops at the first match, so an older entry
	 * placed above a newer one would hide the newer one.
	 */
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2020 = new ParameterInsuranceEmployerReserve(2020, 1, 4.75, 0, 7091);
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2019 = new ParameterInsuranceEmployerReserve(2019, 1, 4.75, 0, 6678);
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2018 = new ParameterInsuranceEmployerReserve(2018, 1, 4.75, 0, 6384);
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2017 = new ParameterInsuranceEmployerReserve(2017, 1, 4.75, 0, 6181);
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2016 = new ParameterInsuranceEmployerReserve(2016, 1, 4.75, 0, 4290);
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2015 = new ParameterInsuranceEmployerReserve(2015, 1, 4.75, 0, 4120);
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2014 = new ParameterInsuranceEmployerReserve(2014, 1, 4.75, 0, 4025);
	public static final ParameterInsuranceEmployerReserve RESERVE_INSURANCE_2013 = new ParameterInsuranceEmployerReserve(2013, 1, 4.75, 0, 3930);

	
	public ParameterInsuranceEmployerReserve(int year, int month, double percent, double minValue, double maxValue) {
		super(ParameterType.INSURANCE_EMPLOYER_RESERVE, year, month, percent, minValue, maxValue);
		
		// The first registration creates the list and later ones only append. Two entries for the
		// same year would both be kept, and the first one listed would win the lookup.
		if (reserveInsurances == null) reserveInsurances = new ArrayList<ParameterInsuranceEmployerReserve>();
		reserveInsurances.add(this);
	}

	public static ArrayList<ParameterInsuranceEmployerReserve> getReserveInsurances() {
		return reserveInsurances;
	}
	
	/**
	 * Example: for January 2020 the first entry already matches, so the 4.75 percent rate with
	 * maximum 7091 is returned.
	 */
	public static ParameterInsuranceEmployerReserve getReserveInsuranceForPeriod(Period period){
		for (ParameterInsuranceEmployerReserve reserve : reserveInsurances) {
			if (reserve.getValidFrom().compareTo(period) <= 0){
				return reserve;
			}
		}
		// Returns null for any period before January 2013.
		return null;
		
	}
		

}
