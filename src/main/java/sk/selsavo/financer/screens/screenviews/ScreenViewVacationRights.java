/*
 * Sets up the vacation-entitlements screen with its header and icon. It installs a
 * ViewVacationRights list before super.defineContent() and then adds an action that creates a new
 * entitlement.
 */
package sk.selsavo.financer.screens.screenviews;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewVacationRights;
import sk.selsavo.framework.ui.ScreenView;

public class ScreenViewVacationRights extends ScreenView {
	@Override
	protected void defineContent() {		
		setTitle("Nároky na dovolenku");
		setSubTitle("nastavenia pre výpočet mzdy");
		setPictureId(R.drawable.icon_cog);
		view = new ViewVacationRights();
		super.defineContent();
		addNewDocumentAction("nárok na dovolenku",
				"Vytvoriť nový nárok na dovolenku...");
	}
}
