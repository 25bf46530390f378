/*
 * Defines yearly percent rates with a minimum and a maximum, and selects the one in effect for a
 * given period. Constructing an instance adds it to a shared static list, so the eight constants
 * are registered in the order they are written. The lookup relies on that newest-first order: it
 * returns the first entry whose start is not after the requested period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterInsuranceEmployerUnemployment extends ParameterPercentWithMinMaxValue {

	/**
	 * Created lazily in the constructor, because the constructor first runs while the constants
	 * below are being initialized.
	 */
	private static ArrayList<ParameterInsuranceEmployerUnemployment> unemploymentInsurances;
	
	/**
	 * A percent of 1 is stored as the double 1.0. The minimum is 0 for every year, and the maximum
	 * changes from year to year.
	 */
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2020 = new ParameterInsuranceEmployerUnemployment(2020, 1, 1, 0, 7091);
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2019 = new ParameterInsuranceEmployerUnemployment(2019, 1, 1, 0, 6678);
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2018 = new ParameterInsuranceEmployerUnemployment(2018, 1, 1, 0, 6384);
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2017 = new ParameterInsuranceEmployerUnemployment(2017, 1, 1, 0, 6181);
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2016 = new ParameterInsuranceEmployerUnemployment(2016, 1, 1, 0, 4290);
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2015 = new ParameterInsuranceEmployerUnemployment(2015, 1, 1, 0, 4120);
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2014 = new ParameterInsuranceEmployerUnemployment(2014, 1, 1, 0, 4025);
	public static final ParameterInsuranceEmployerUnemployment UNEMPLOYMENT_INSURANCE_2013 = new ParameterInsuranceEmployerUnemployment(2013, 1, 1, 0, 3930);

	
	public ParameterInsuranceEmployerUnemployment(int year, int month, double percent, double minValue, double maxValue) {
		super(ParameterType.INSURANCE_EMPLOYER_UNEMPLOYEMENT, year, month, percent, minValue, maxValue);
		
		if (unemploymentInsurances == null) unemploymentInsurances = new ArrayList<ParameterInsuranceEmployerUnemployment>();
		unemploymentInsurances.add(this);
	}

	public static ArrayList<ParameterInsuranceEmployerUnemployment> getUnemploymentInsurances() {
		return unemploymentInsurances;
	}
	
	/**
	 * Calling this static method initializes the class first, so all eight constants are
	 * registered before the scan. For December 2014, the 2020 to 2015 entries are skipped and 2014
	 * is returned.
	 */
	public static ParameterInsuranceEmployerUnemployment getUnemploymentInsuranceForPeriod(Period period){
		for (ParameterInsuranceEmployerUnemployment unemployment : unemploymentInsurances) {
			if (unemployment.getValidFrom().compareTo(period) <= 0){
				return unemployment;
			}
		}
		// Reached for periods before January 2013.
		return null;
		
	}
	
	

}
