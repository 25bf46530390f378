/*
 * Sets up the shops screen with its header and icon. It installs a ViewShops list before
 * super.defineContent() and then adds the new-shop action.
 */
package sk.selsavo.financer.screens.screenviews;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewShops;
import sk.selsavo.framework.ui.ScreenView;

public class ScreenViewShops extends ScreenView {
	@Override
	protected void defineContent() {		
		setTitle("Obchody");
		setSubTitle("zoznam obchodov");
		setPictureId(R.drawable.icon_basket);
		view = new ViewShops();
		super.defineContent();
		addNewDocumentAction("Obchod",
				"vytvoriť nový obchod...");
	}
}
