/*
 * Sets up the wage-decrees screen with its header and icon. It installs a ViewWageDecrees list
 * before super.defineContent() and then adds the action that creates a new decree.
 */
package sk.selsavo.financer.screens.screenviews;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewWageDecrees;
import sk.selsavo.framework.ui.ScreenView;

public class ScreenViewWageDecrees extends ScreenView {
	@Override
	protected void defineContent() {		
		setTitle("Mzdové dekréty");
		setSubTitle("nastavenia pre výpočet mzdy");
		setPictureId(R.drawable.icon_cog);
		view = new ViewWageDecrees();
		super.defineContent();
		addNewDocumentAction("Mzdový dekrét",
				"vytvoriť nový mzdový dekrét...");
	}
}
