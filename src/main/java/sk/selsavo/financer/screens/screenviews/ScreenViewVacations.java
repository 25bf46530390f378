/*
 * Sets up the vacations screen with its header and icon. It installs a ViewVacations list before
 * super.defineContent() and then adds the new-vacation action.
 */
package sk.selsavo.financer.screens.screenviews;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewVacations;
import sk.selsavo.framework.ui.ScreenView;

public class ScreenViewVacations extends ScreenView {
	@Override
	protected void defineContent() {		
		setTitle("Dovolenky");
		setSubTitle("zoznam dovoleniek");
		setPictureId(R.drawable.icon_vacation);
		view = new ViewVacations();
		super.defineContent();
		addNewDocumentAction("Dovolenka",
				"vytvoriť novú dovolenku...");
	}
}
