/*
 * Wraps one double under a name; unlike the int, long and boolean types it is kept in
 * SharedPreferences as text rather than as a native number.
 */
package sk.selsavo.framework.basics.properties;

import android.content.SharedPreferences;

import sk.selsavo.framework.basics.Element;
import sk.selsavo.framework.basics.Property;

public class PropertyDouble extends Property {
	private double value;

	public PropertyDouble(Element parent, String name, double value) {
		super(name);
		this.setValue(value);

		if (parent != null)
			parent.setProperty(this);
	}

	public PropertyDouble(String name, double value) {
		super(name);
		this.setValue(value);
	}

	public PropertyDouble(String name) {
		super(name);
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String getValueAsText() {
		// Concatenation uses Double.toString, so 2 is written as "2.0"; PropertyInt and
		// PropertyLong strip ".0" when they read such text.
		return "" + value;
	}

	@Override
	public void setValueFromText(String text) {
		try {
			// Unparsable or null text is caught and logged, leaving the previous value.
			value = Double.valueOf(text);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setValueFromSharedPreferences(SharedPreferences sharedPreferences) {
		// The current text serves as the default, so a missing key leaves the value as it was.
		this.setValueFromText(sharedPreferences.getString(this.getName(), this.getValueAsText()));
	}

	@Override
	public void setValueToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putString(this.getName(), this.getValueAsText());
	}
}
