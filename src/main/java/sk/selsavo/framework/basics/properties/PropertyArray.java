/*
 * Holds a list of child properties of one element type and stores the whole list as one text
 * value, with the divider between items. getValueAsText joins each child's text in list order and
 * escapes any divider inside an item. setValueFromText splits the text and builds a fresh child of
 * propertyClass for each piece, so propertyClass must be set before loading. The SharedPreferences
 * methods store that joined text under the property's name, and a missing key is read as an empty
 * list.
 */
package sk.selsavo.framework.basics.properties;

import android.content.SharedPreferences;

import java.util.ArrayList;

import sk.selsavo.framework.basics.Element;
import sk.selsavo.framework.basics.Property;

public class PropertyArray extends Property
{
	/**
	 * Separator placed between items in the stored text; an item that contains it is written with
	 * the escape sequence instead.
	 */
	public static final String ARRAY_DIVIDER = "♥";
	
	/**
	 * Chooses which Property subclass setValueFromText creates for each item; only the five simple
	 * types are handled, and any other class yields an empty list.
	 */
	private Class<?> propertyClass;
	/**
	 * Stays null until setValue or an add call; getValueAsText treats null as empty text.
	 */
	private ArrayList<Property> value;
	
	public PropertyArray(Element parent, Class<?> propertyClass, String name, ArrayList<Property> value)
	{
		super(name);
		this.setPropertyClass(propertyClass);
		this.setValue(value);
		
		// A null parent leaves the array unattached to any element.
		if (parent != null)
			parent.setProperty(this);
	}
	
	public PropertyArray(Class<?> propertyClass, String name, ArrayList<Property> value)
	{
		super(name);
		this.setPropertyClass(propertyClass);
		this.setValue(value);
	}

	public PropertyArray(Class<?> propertyClass, String name)
	{
		super(name);
		this.setPropertyClass(propertyClass);
	}
	
	public Class<?> getPropertyClass()
	{
		return propertyClass;
	}

	public void setPropertyClass(Class<?> propertyClass)
	{
		this.propertyClass = propertyClass;
	}

	public ArrayList<Property> getValue()
	{
		return value;
	}

	public void setValue(ArrayList<Property> value)
	{
		this.value = value;
	}
	
	/**
	 * Creates the list on first use and then appends; setValueFromText calls this for each parsed
	 * item.
	 */
	public void addChildren(Property value)
	{
		if (this.value == null)
			this.value = new ArrayList<Property>();
		
		this.value.add(value);
	}
	
	public void addValue(Property value)
	{
		if (this.value == null)
			this.value = new ArrayList<Property>();
		
		this.value.add(value);
	}
	
	@Override
	public String getValueAsText()
	{
		String result = "";
		
		if (value != null)
			for (Property property : value)
			{
				// Only items after the first get a divider in front, so children with texts 1, 2
				// and 3 become 1♥2♥3.
				if (property == value.get(0))
					;
				else
					result += ARRAY_DIVIDER;
				
				// the divider inside an item is escaped so that it does not split the item on load
				result += property.getValueAsText().replace(ARRAY_DIVIDER, "&#9829;");
			}
		
		return result;
	}
	
	@Override
	public void setValueFromText(String value)
	{
		// The list is replaced outright, so earlier items are dropped even when the text is empty.
		this.value = new ArrayList<Property>();
		
		// Empty text is an empty array; -1 keeps empty items at the end.
		for (String textValue : value.isEmpty() ? new String[0] : value.split(ARRAY_DIVIDER, -1))
			if (this.propertyClass == PropertyBoolean.class)
			{
				// Each item is named "value"; for the numeric types an unparsable piece keeps the
				// type's default, because their setValueFromText only logs the error.
				PropertyBoolean prop = new PropertyBoolean("value");
				prop.setValueFromText(textValue);
				addChildren(prop);
			}
			else if (this.propertyClass == PropertyInt.class)
			{
				PropertyInt prop = new PropertyInt("value");
				prop.setValueFromText(textValue);
				addChildren(prop);
			}
			else if (this.propertyClass == PropertyDouble.class)
			{
				PropertyDouble prop =  new PropertyDouble("value");
				prop.setValueFromText(textValue);
				addChildren(prop);
			}
			else if (this.propertyClass == PropertyLong.class)
			{
				PropertyLong prop = new PropertyLong("value");
				prop.setValueFromText(textValue);
				addChildren(prop);
			}
			else if (this.propertyClass == PropertyText.class)
			{
				PropertyText prop = new PropertyText("value");
				// Only text items turn the escape back into the divider, restoring what
				// getValueAsText replaced.
				prop.setValueFromText(textValue.replace("&#9829;", ARRAY_DIVIDER));
				addChildren(prop);
			}
	}
	
	@Override
	public void setValueFromSharedPreferences(SharedPreferences sharedPreferences)
	{
		// A missing key gives an empty string, which loads as an empty list.
		this.setValueFromText(sharedPreferences.getString(this.getName(), ""));
	}
	
	@Override
	public void setValueToSharedPreferences(SharedPreferences.Editor editor)
	{
		editor.putString(this.getName(), this.getValueAsText());
	}
}
