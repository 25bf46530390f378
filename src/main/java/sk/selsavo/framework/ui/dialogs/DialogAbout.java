/*
 * Builds the about dialog: the title joins a localized "About application" prefix with the
 * application name and version string resources, then the activity's defineWelcome fills the body
 * of this dialog.
 */
package sk.selsavo.framework.ui.dialogs;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.ui.Dialog;

public class DialogAbout extends Dialog{

	@Override
	protected void defineContent() {
		Expression expression = new Expression();
		expression.setEnglish("About application ");
		expression.setSlovak("O aplikácii ");
		this.setTitle(expression.getValue()+ApplicationUniverozum.getApplication().getString(R.string.applicationName)+" "+ApplicationUniverozum.getApplication().getString(R.string.version));
		super.defineContent();
		// The body comes from the activity only after super.defineContent() has run.
		ActivityUniverozum.getActivity().defineWelcome(this);		
	}

}
