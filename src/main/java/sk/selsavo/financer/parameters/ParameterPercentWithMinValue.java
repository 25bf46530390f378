package sk.selsavo.financer.parameters;

/**
 * 
 * Klasa predstavuje parameter danej verzie, kt. je v sebe zahrnuty
 * typ parametera
 * date od kedy
 * percenta
 * minimalna hodnota
 *
 */

public class ParameterPercentWithMinValue extends ParameterPercent{

	
	private double minValue;


	public ParameterPercentWithMinValue(ParameterType type, int year, int month, double percent, double minValue) {
		super(type, year, month, percent);
		// Stored as given, with no range check against percent or any maximum.
		this.minValue = minValue;
	}

	public double getMinValue() {
		return minValue;
	}
	

	@Override
	public String getText(){
		// With percent 14 and min 0 this reads "14.0% z (min 0.0€)".
		return getPercent() + "% z (min " + getMinValue() +"€)";
	}
	
	

}
