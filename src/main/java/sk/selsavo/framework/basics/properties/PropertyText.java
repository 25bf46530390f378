/*
 * Wraps one string under a name; its text form is the string itself, so neither direction does any
 * conversion.
 */
package sk.selsavo.framework.basics.properties;

import android.content.SharedPreferences;

import sk.selsavo.framework.basics.Element;
import sk.selsavo.framework.basics.Property;

public class PropertyText extends Property {
	/**
	 * Stays null when built with the name-only constructor, and getValueAsText then returns null.
	 */
	private String value;

	public PropertyText(Element parent, String name, String value) {
		super(name);
		this.setValue(value);

		if (parent != null)
			parent.setProperty(this);
	}

	public PropertyText(String name, String value) {
		super(name);
		this.setValue(value);
	}

	public PropertyText(String name) {
		super(name);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getValueAsText() {
		return value;
	}

	@Override
	public void setValueFromText(String text) {
		value = text;
	}

	@Override
	public void setValueFromSharedPreferences(SharedPreferences sharedPreferences) {
		// Passing the current value as the default keeps it when the key is missing.
		this.setValue(sharedPreferences.getString(this.getName(), this.getValue()));
	}

	@Override
	public void setValueToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putString(this.getName(), this.getValue());
	}
}
