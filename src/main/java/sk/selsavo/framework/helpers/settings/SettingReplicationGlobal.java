/*
 * Holds settings that apply to all replication: a one-shot flag that asks for per-instance
 * timestamps to be reset, a frequency defaulting to 60 and an instant setting defaulting to 1.
 */
package sk.selsavo.framework.helpers.settings;

import sk.selsavo.framework.basics.properties.PropertyBoolean;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Setting;

public class SettingReplicationGlobal extends Setting {
	public PropertyBoolean initialiseReplication = new PropertyBoolean(this,"initialiseReplication",false);
	public PropertyInt replicationFrequency = new PropertyInt(this,"replicationFrequency",60);
	public PropertyInt replicationInstant = new PropertyInt(this,"replicationInstant",1);
	
	public SettingReplicationGlobal()	{
		load();
	}
}
