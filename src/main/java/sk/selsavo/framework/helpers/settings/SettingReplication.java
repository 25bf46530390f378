/*
 * Keeps one last-modified timestamp per folder for a given instance, under the key
 * instanceId_folderName, so instance A1 and folder tasks give A1_tasks. Folders named instances,
 * shares, instance, share and users get no entry. The constructor creates each entry at 0 before
 * load(), so any value not saved stays 0. initialiseReplication resets every entry to 0, and the
 * getter also answers 0 for an unknown key.
 */
package sk.selsavo.framework.helpers.settings;

import java.util.Map;

import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.properties.PropertyLong;
import sk.selsavo.framework.helpers.Setting;

public class SettingReplication extends Setting {
	public SettingReplication(String instanceId) {
		super();
		for (Map.Entry<String, Folder> entry : Folder.getFolders().entrySet()) {
			Folder folder = entry.getValue();
			if (!folder.getName().equals("instances") &&
					!folder.getName().equals("shares") &&
					!folder.getName().equals("instance") &&
					!folder.getName().equals("share") &&
					!folder.getName().equals("users")) 
				new PropertyLong(this, instanceId + "_" + folder.getName(), 0L);
		}
		load();
	}

	public void initialiseReplication(String instanceId) {
		for (Map.Entry<String, Folder> entry : Folder.getFolders().entrySet()) {
			Folder folder = entry.getValue();
			if (!folder.getName().equals("instances") &&
					!folder.getName().equals("shares") &&
					!folder.getName().equals("instance") &&
					!folder.getName().equals("share") &&
					!folder.getName().equals("users")) 
				updateReplicationSettingForFolder(instanceId, folder, 0L);
		}
		save();
	}

	public void updateReplicationSettingForFolder(String instanceId, Folder folder, long modified) {
		new PropertyLong(this, instanceId + "_" + folder.getName(), modified);
		save();
	}
	
	public long getReplicationSettingForFolder(String instanceId, Folder folder) {
		PropertyLong property = (PropertyLong)getProperty(instanceId + "_" + folder.getName());
		if (property == null) {
			return 0L;
		}
		else {
			return property.getValue();
		}
	}
}
