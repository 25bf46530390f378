/*
 * Loads and saves every property of this element from and to the private "stored_data" preferences
 * file; each property picks its own key and stored type.
 */
package sk.selsavo.framework.helpers;

import android.content.SharedPreferences;

import java.util.Map;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Element;
import sk.selsavo.framework.basics.Property;

public class Setting extends Element {
	public void load() {
		// load and save must name the same file, or saved values would not be found on the next
		// load.
		SharedPreferences sharedPreferences = ApplicationUniverozum.getApplication().getSharedPreferences("stored_data", ApplicationUniverozum.getApplication().MODE_PRIVATE);
		for (Map.Entry<String, Property> property : this.getProperties().entrySet())
			property.getValue().setValueFromSharedPreferences(sharedPreferences);
	}

	public void save() {
		SharedPreferences sharedPreferences = ApplicationUniverozum.getApplication().getSharedPreferences("stored_data", ApplicationUniverozum.getApplication().MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (Map.Entry<String, Property> property : this.getProperties().entrySet())
			property.getValue().setValueToSharedPreferences(editor);

		// commit writes synchronously, so all properties land together in this single edit before
		// save returns.
		editor.commit();

	}
}
