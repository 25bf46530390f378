/*
 * Collects form parameters for one server call and serialises them into a key=value body joined by
 * "&"; every instance starts with a passCode entry, and values are rewritten as they are added.
 */
package sk.selsavo.framework.requester;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class Request
{
	private HashMap<String, String> parameters = new HashMap<String, String>();
	private static final String PASS_CODE = "PASS_CODE_PLACEHOLDER";

	public Request()
	{
		addParameter("passCode", PASS_CODE);
	}

	public void addParameter(String key, String value)
	{
		// Adding a key that is already present replaces its earlier value.
		parameters.put(key, safeText(value));
	}

	/**
	 * Pairs come out in HashMap iteration order, not in the order they were added.
	 */
	public String getRequest()
	{
		String result = "";
		Set<Entry<String, String>> entries = parameters.entrySet();
		Iterator<Entry<String, String>> it = entries.iterator();
		while (it.hasNext())
		{
			Entry<String, String> entry = it.next();
			if (!result.equals(""))
				result += "&";
			result += entry.getKey() + "=" + entry.getValue();
		}

		return result;
	}

	private String safeText(String text)
	{
		// Null and empty values are sent as the literal "<null>"; otherwise & + ' " and newlines
		// become tokens, so "a&b" goes out as "a<and>b" and cannot split the body.
		if (text == null || text.equals(""))
			return "<null>";

		String result = text.replace("&", "<and>");
		System.gc();
		result = result.replace("+", "<plus>");
		System.gc();
		result = result.replace("'", "<ap>");
		System.gc();
		result = result.replace("\"", "<uv>");
		System.gc();
		result = result.replace("\n", "[br/]");
		System.gc();
		return result;
	}

}
