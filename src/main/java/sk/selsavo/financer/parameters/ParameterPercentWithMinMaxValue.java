package sk.selsavo.financer.parameters;

/**
 * 
 * Klasa predstavuje parameter danej verzie, kt. je v sebe zahrnuty
 * typ parametera
 * date od kedy
 * percenta
 * maximalna hodnota
 *
 */

public class ParameterPercentWithMinMaxValue extends ParameterPercentWithMinValue{

	
	private double maxValue;
	
	/**
	 * min and max are stored as given; nothing here checks that min does not exceed max.
	 */
	public ParameterPercentWithMinMaxValue(ParameterType type, int year, int month, double percent, double minValue, double maxValue) {
		super(type, year, month, percent, minValue);
		this.maxValue = maxValue;
	}

	public double getMaxValue() {
		return maxValue;
	}
	

	@Override
	public String getText(){
		// With percent 3, min 0 and max 7091 this reads "3.0% z (min 0.0€, max 7091.0€)".
		return getPercent() + "% z (min " + getMinValue() +"€, max " + getMaxValue() + "€)";
	}
	
	
}
