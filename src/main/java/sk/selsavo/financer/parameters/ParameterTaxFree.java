/*
 * Holds one dated amount per year from 2011 to 2020, each passed in through the percent parameter,
 * and finds the one in force for a period. The constructor registers each instance in a shared
 * static list in declaration order. The lookup returns the first listed entry that starts no later
 * than the period.
 */
package sk.selsavo.financer.parameters;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Period;

public class ParameterTaxFree extends ParameterPercent {

	private static ArrayList<ParameterTaxFree> taxFrees;
	
	/**
	 * Entries are listed newest first. The years 2014 to 2017 share 316.94 but remain separate
	 * entries.
	 */
	public static final ParameterTaxFree TAX_FREE_2020 = new ParameterTaxFree(2020, 1, 367.85);
	public static final ParameterTaxFree TAX_FREE_2019 = new ParameterTaxFree(2019, 1, 328.11);
	public static final ParameterTaxFree TAX_FREE_2018 = new ParameterTaxFree(2018, 1, 319.17);
	public static final ParameterTaxFree TAX_FREE_2017 = new ParameterTaxFree(2017, 1, 316.94);
	public static final ParameterTaxFree TAX_FREE_2016 = new ParameterTaxFree(2016, 1, 316.94);
	public static final ParameterTaxFree TAX_FREE_2015 = new ParameterTaxFree(2015, 1, 316.94);
	public static final ParameterTaxFree TAX_FREE_2014 = new ParameterTaxFree(2014, 1, 316.94);
	public static final ParameterTaxFree TAX_FREE_2013 = new ParameterTaxFree(2013, 1, 311.32);
	public static final ParameterTaxFree TAX_FREE_2012 = new ParameterTaxFree(2012, 1, 303.72);
	public static final ParameterTaxFree TAX_FREE_2011 = new ParameterTaxFree(2011, 1, 296.6);

	public ParameterTaxFree(int year, int month, double percent) {
		super(ParameterType.TAX_FREE, year, month, percent);
		
		if (taxFrees == null) taxFrees = new ArrayList<ParameterTaxFree>();
		taxFrees.add(this);
	}

	public static ArrayList<ParameterTaxFree> getTaxFrees() {
		return taxFrees;
	}
	
	/**
	 * For May 2012, the 2020 down to 2013 entries are skipped and 2012 is returned. For any period
	 * before January 2011 the result is null.
	 */
	public static ParameterTaxFree getTaxFreeForPeriod(Period period){
		for (ParameterTaxFree free : taxFrees) {
			if (free.getValidFrom().compareTo(period) <= 0){
				return free;
			}
		}
		return null;
		
	}
	
	
	
}
