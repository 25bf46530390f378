/*
 * List screen for accounts: sets the header, installs a ViewAccounts as the view before the base
 * content is built, and adds an action for creating a new account.
 */
package sk.selsavo.financer.screens.screenviews;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewAccounts;
import sk.selsavo.framework.ui.ScreenView;

public class ScreenViewAccounts extends ScreenView {
	@Override
	protected void defineContent() {
		setTitle("Kontá");
		setSubTitle("stav financií v kontách");
		setPictureId(R.drawable.icon_moneybox);
		view = new ViewAccounts();
		super.defineContent();

		addNewDocumentAction("Konto", "vytvoriť nové konto");
	}
}
