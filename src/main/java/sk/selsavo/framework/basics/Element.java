/*
 * Keeps an ordered, name-keyed map of Property objects and turns it into one text blob and back.
 * getContent writes one storable line per property in insertion order, joined by newlines.
 * setContent splits that text and parses each non-empty line, creating unknown properties by
 * reflection from the type named in the line.
 */
package sk.selsavo.framework.basics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.helpers.Logger;

public class Element
{
	/**
	 * LinkedHashMap keeps insertion order, so the getContent output is stable; putting a property
	 * under an existing name replaces it but keeps its place.
	 */
	private LinkedHashMap<String, Property> properties = new LinkedHashMap<String, Property>();

	public void setProperty(Property property)
	{
		properties.put(property.getName(), property);
	}
	
	public Property getProperty(String name)
	{
		return properties.get(name);
	}

	/**
	 * Returns the map itself, so changes a caller makes alter this element.
	 */
	public LinkedHashMap<String, Property> getProperties()
	{
		return properties;
	}
	
	public String getContent()
	{
		String content = "";
		
		Iterator<?> iterator = properties.entrySet().iterator();
		
		while (iterator.hasNext())
		{
			@SuppressWarnings("unchecked")
			Map.Entry<String, Property> pairs = (Map.Entry<String, Property>) iterator.next();			
			Property p = pairs.getValue();
			
			// A separator goes before every line except the first, so two properties give "a\nb".
			if (!content.equals(""))
				content += "\n";
			
			content += p.getStorableText();
		}
		
		return content;
	}
	
	public void setContent(String content)
	{
		// Lines come from splitting on newline, so a storable text must not hold a raw newline;
		// empty lines are skipped.
		String lines[] = content.split("\\n");

		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i].equals(""))
				continue;

			processReadLine(lines[i]);
		}
	}

	// Parses a line of the form <name:Type>value< into a property
	private void processReadLine(String line)
	{		
		if (ApplicationUniverozum.LOG_READ_LINE_PROCESSING)
			Logger.log("Processing line > " + line);
		
		try
		{
			// Example: "<title:PropertyText>Hi<" gives the name "title", the type "PropertyText"
			// and the value "Hi". The value runs up to the last "<", so it may contain "<" itself.
			// A line without ">" or ":" throws, the exception is printed, and the line is skipped.
			String header = line.substring(0, line.indexOf(">"));
			
			String name = header.substring(1, header.indexOf(":"));
			String type = header.substring(header.indexOf(":") + 1, header.length());
			String value = line.substring(line.indexOf(">") + 1, line.lastIndexOf("<"));
			
			String className = "sk.selsavo.framework.basics.properties." + type;
			
			Property p = getProperty(name);
			
			if (p == null)
			{
				Logger.logWarning("Don't have property : " + name + ", type = " + className);
				
				// A missing property is built from its type name through a constructor taking one
				// String, from the properties package; an unknown class or constructor throws and
				// the line is dropped.
				p = (Property) Class.forName(className).getConstructor(String.class).newInstance(name);
				
				if (p == null)
					Logger.log("Property was not created...");
				
				this.setProperty(p);
			}
			
			p.setValueFromText(value.replace("<br/>", "\n"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
