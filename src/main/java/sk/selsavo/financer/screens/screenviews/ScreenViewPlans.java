/*
 * Sets up the account-plans screen with its header and icon. It installs a ViewPlans list before
 * super.defineContent() and then adds the new-plan action.
 */
package sk.selsavo.financer.screens.screenviews;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewPlans;
import sk.selsavo.framework.ui.ScreenView;

public class ScreenViewPlans extends ScreenView {
	
	@Override
	protected void defineContent() {
		setTitle("Plány kont");
		setSubTitle("plánovanie budúcnosti kont");
		setPictureId(R.drawable.icon_report);
		
		view = new ViewPlans();
		super.defineContent();
		
		addNewDocumentAction("Plán", "vytvoriť nový plán...");
	}
}
