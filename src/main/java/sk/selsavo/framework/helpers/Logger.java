/*
 * Writes messages to the Android log only in debug mode, tagged with the application class's
 * simple name.
 */
package sk.selsavo.framework.helpers;

import android.util.Log;

import sk.selsavo.framework.ApplicationUniverozum;

public class Logger
{
	public static void log(String text)
	{
		// ASSERT is the highest log priority, so these lines show even under strict log filters.
		if (ApplicationUniverozum.isDebugMode())
			Log.println(Log.ASSERT, ApplicationUniverozum.getApplication().getClass().getSimpleName(), text);
	}

	public static void logWarning(String text)
	{
		if (ApplicationUniverozum.isDebugMode())
			Log.println(Log.WARN, ApplicationUniverozum.getApplication().getClass().getSimpleName(), text);
	}
}
