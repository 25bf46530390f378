/*
 * Wraps one int under a name, with decimal text as its text form and a native int in
 * SharedPreferences.
 */
package sk.selsavo.framework.basics.properties;

import android.content.SharedPreferences;

import sk.selsavo.framework.basics.Element;
import sk.selsavo.framework.basics.Property;

public class PropertyInt extends Property {
	private int value;

	public PropertyInt(Element parent, String name, int value) {
		super(name);
		this.setValue(value);

		if (parent != null)
			parent.setProperty(this);
	}

	public PropertyInt(String name, int value) {
		super(name);
		this.setValue(value);
	}

	public PropertyInt(String name) {
		super(name);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String getValueAsText() {
		return "" + value;
	}

	@Override
	public void setValueFromText(String text) {
		try {
			// Removing ".0" lets text such as "5.0" parse as 5; "5.5", null or a number beyond the
			// int range throws and is caught, keeping the old value.
			value = Integer.valueOf(text.replace(".0", ""));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setValueFromSharedPreferences(SharedPreferences sharedPreferences) {
		// Passing the current value as the default keeps it when the key is missing.
		this.setValue(sharedPreferences.getInt(this.getName(), this.getValue()));
	}

	@Override
	public void setValueToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putInt(this.getName(), this.getValue());
	}
}
