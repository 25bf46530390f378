/*
 * Wraps one long under a name, with decimal text as its text form and a native long in
 * SharedPreferences.
 */
package sk.selsavo.framework.basics.properties;

import android.content.SharedPreferences;

import sk.selsavo.framework.basics.Element;
import sk.selsavo.framework.basics.Property;

public class PropertyLong extends Property {
	private long value;

	public PropertyLong(Element parent, String name, long value) {
		super(name);
		this.setValue(value);

		if (parent != null)
			parent.setProperty(this);
	}

	public PropertyLong(String name, long value) {
		super(name);
		this.setValue(value);
	}

	public PropertyLong(String name) {
		super(name);
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	@Override
	public String getValueAsText() {
		return "" + value;
	}

	@Override
	public void setValueFromText(String text) {
		try {
			// Removing ".0" lets "7.0" parse as 7; "7.5", null or a number beyond the long range
			// throws and is caught, keeping the old value.
			value = Long.valueOf(text.replace(".0", ""));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setValueFromSharedPreferences(SharedPreferences sharedPreferences) {
		// Passing the current value as the default keeps it when the key is missing.
		this.setValue(sharedPreferences.getLong(this.getName(), this.getValue()));
	}

	@Override
	public void setValueToSharedPreferences(SharedPreferences.Editor editor) {
		editor.putLong(this.getName(), this.getValue());
	}
}
