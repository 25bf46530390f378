/*
 * Wraps one boolean under a name, written as "1" or "0" in text form and as a native boolean in
 * SharedPreferences.
 */
package sk.selsavo.framework.basics.properties;

import android.content.SharedPreferences;

import sk.selsavo.framework.basics.Element;
import sk.selsavo.framework.basics.Property;

public class PropertyBoolean extends Property {
	private boolean value;

	public PropertyBoolean(Element parent, String name, boolean value) {
		super(name);
		this.setValue(value);

		if (parent != null)
			parent.setProperty(this);
	}

	public PropertyBoolean(String name, boolean value) {
		super(name);
		this.setValue(value);
	}

	public PropertyBoolean(String name) {
		super(name);
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	@Override
	public String getValueAsText() {
		// This "1"/"0" form is what setValueFromText reads back, so arrays of booleans survive a
		// round trip.
		return (value == true) ? "1" : "0";
	}

	@Override
	public void setValueFromText(String text) {
		try {
			// "1" is checked first because Boolean.valueOf would read it as false; other text is
			// true only for "true" in any letter case, so "0" gives false. Null text throws at
			// equals and is caught, leaving the value unchanged.
			if (text.equals("1"))
				value = true;
			else
				value = Boolean.valueOf(text);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setValueFromSharedPreferences(SharedPreferences sharedPreferences) {
		// Passing the current value as the default keeps it when the key is missing.
		this.setValue(sharedPreferences.getBoolean(this.getName(), this.getValue()));
	}

	@Override
	public void setValueToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putBoolean(this.getName(), this.getValue());
	}
}
