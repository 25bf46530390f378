/*
 * Builds a device identifier from the telephony device ID and the system serial number.
 */
package sk.selsavo.framework.helpers;

import android.app.Service;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import sk.selsavo.framework.ApplicationUniverozum;

public class Devicer
{
	/**
	 * Resolved once when the class loads, so the application object must exist before any method
	 * here is first used.
	 */
	private static TelephonyManager telephonyManager = (TelephonyManager)ApplicationUniverozum.getApplication().getSystemService(Service.TELEPHONY_SERVICE);

	public static String getDeviceImei()
	{
		return telephonyManager.getDeviceId();
	}

	public static String getDeviceSn()
	{
		String serial = "";

		try
		{
			// SystemProperties is reached by reflection; any failure is logged and leaves the
			// serial as an empty string.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);

			serial = (String)get.invoke(c, "ro.serialno");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return serial;
	}

	/**
	 * vráti IMEI-SN
	 */
	public static String getDeviceId()
	{
		// With an empty serial the result still ends with the dash.
		return getDeviceImei() + "-" + getDeviceSn();
	}
}
