/*
 * Sets up the wages screen with its header and icon. It installs a ViewWages list before
 * super.defineContent() and then adds the new-wage action.
 */
package sk.selsavo.financer.screens.screenviews;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewWages;
import sk.selsavo.framework.ui.ScreenView;

public class ScreenViewWages extends ScreenView {
	@Override
	protected void defineContent() {		
		setTitle("Mzdy");
		setSubTitle("Evidencia výplatných pások");
		setPictureId(R.drawable.icon_money);
		view = new ViewWages();
		super.defineContent();
		addNewDocumentAction("Mzda", "vytvoriť novú mzdu");
	}
}
