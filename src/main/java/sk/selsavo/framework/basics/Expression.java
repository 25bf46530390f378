/*
 * Holds one phrase in English and Slovak; getValue returns English when
 * ApplicationUniverozum.LANGUAGE is "en", and Slovak otherwise.
 */
package sk.selsavo.framework.basics;

import sk.selsavo.framework.ApplicationUniverozum;

public class Expression 
{
	private String english = "";
	private String slovak = "";
	
	public void setEnglish(String value)
	{
		english = value;
	}
	
	public void setSlovak(String value)
	{
		slovak = value;
	}
	
	public String getValue()
	{
		return (ApplicationUniverozum.LANGUAGE.equals("en") ? english : slovak);
	}
}
