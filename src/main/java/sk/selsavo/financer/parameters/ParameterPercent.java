package sk.selsavo.financer.parameters;

import sk.selsavo.framework.basics.Period;

public class ParameterPercent extends Parameter{

	private double percent;

	/**
	 * 
	 * @param type typ parametra (nemocenske poi, zdravotne poi atd)
	 * @param year - rok od ktoreho plati
	 * @param month - mesiac od ktoreho plati
	 * @param percent - percento
	 */
	public ParameterPercent(ParameterType type, int year, int month, double percent) {
		// year and month become the valid-from period that the lookups compare against.
		super(type, new Period(year, month));
		this.percent = percent;
	}

	public double getPercent() {
		return percent;
	}
	

	public String getText(){
		// A percent of 14 prints as "14.0%", since the double is concatenated unformatted.
		return getPercent() + "%";
	}
}
