/*
 * Collects named Property objects and posts them as one message to the handler held by
 * ActivityUniverozum. send copies each property into a Bundle as a Serializable value under its
 * name and sends it to the handler's target. whenReceived is an empty hook.
 */
package sk.selsavo.framework.basics;

import android.os.Bundle;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.helpers.Logger;

public class HandlerMessage
{
	/**
	 * Kept in insertion order; a property with an existing name replaces the old one.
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

	public LinkedHashMap<String, Property> getProperties()
	{
		return properties;
	}

	public void send()
	{
		// Without a handler the message is dropped after a log line.
		if (ActivityUniverozum.getHandler() == null)
		{
			Logger.log("Handler in Activity is not initialised...");
			return;
		}

		try
		{
			Message message = ActivityUniverozum.getHandler().obtainMessage();
			Bundle b = new Bundle();
			
			Iterator<?> iterator = properties.entrySet().iterator();			
			while (iterator.hasNext())
			{
				@SuppressWarnings("unchecked")
				Map.Entry<String, Property> pairs = (Map.Entry<String, Property>) iterator.next();			
				Property p = pairs.getValue();		
				
				// Keys are property names, so the receiver reads each value by name.
				b.putSerializable(p.getName(), p);
			}

			message.setData(b);
			message.sendToTarget();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}        
	}

	public void whenReceived()
	{
		
	}
}
