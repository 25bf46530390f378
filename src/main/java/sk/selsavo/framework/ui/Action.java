/*
 * Base callback for clicks; onExecute does nothing unless a subclass overrides it.
 */
package sk.selsavo.framework.ui;

import android.view.View;

public class Action {
	public void onExecute(final View v) {

	}
}
