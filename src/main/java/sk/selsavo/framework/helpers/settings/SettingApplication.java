/*
 * Holds the application-wide settings: a first-run flag, the stored credentials and the selected
 * instance id, each with a default, and loads saved values when constructed.
 */
package sk.selsavo.framework.helpers.settings;

import sk.selsavo.framework.basics.properties.PropertyBoolean;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Setting;

public class SettingApplication extends Setting {
	public PropertyBoolean firstTimeRun = new PropertyBoolean(this,"firstTimeRun",true);
	public PropertyText userName = new PropertyText(this,"userName","");
	public PropertyText password = new PropertyText(this,"password","");
	public PropertyText selectedInstanceId = new PropertyText(this,"selectedInstanceId","");
	public SettingApplication()	{
		load();
	}
}
