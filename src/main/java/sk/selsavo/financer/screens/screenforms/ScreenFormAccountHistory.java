/*
 * Edits one account state (year, month and balance) that belongs to a parent account. The form is
 * an anonymous subclass whose afterSave calls updateAccount on the saved state, so each save made
 * through this screen also runs the account update. The heading depends on whether the document is
 * new.
 */
package sk.selsavo.financer.screens.screenforms;

import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.AccountHistory;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.LinkDocument;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormAccountHistory extends ScreenForm {

	public ScreenFormAccountHistory() {
		super(new Form(new AccountHistory()) {
			@Override
			public void afterSave() {
				// The base afterSave runs first and updateAccount runs after it.
				super.afterSave();
				((AccountHistory)getDocument()).updateAccount();
			}
		});
	}

	@Override
	protected void defineContent() {

		if (form.isNewDocument()) {
			setTitle("Nový stav konta");
		} else {
			setTitle("Stav konta");
			setSubTitle(form.getDocument().title.getValue());
		}
		setPictureId(R.drawable.icon_chart_up);

		super.defineContent();

		Title title = new Title();
		title.setText("Základné informácie");
		form.addChildren(title);

		// The parent account is loaded by the state's parent id; if none is found, the link back
		// to it is left out.
		Account account = (Account) Document.load(form.getDocument().parent.getValue(), Account.class, true);
		if (account != null) {
			LinkDocument accountLink = new LinkDocument();
			accountLink.setImageId(R.drawable.icon_moneybox);
			// Tapping the link opens the account in ScreenFormAccount.
			accountLink.setFormClass(null, ScreenFormAccount.class);
			accountLink.setDocument(account);
			form.addChildren(accountLink);
		}

		Field year = new Field(form, ((AccountHistory) form.getDocument()).year, "Rok stavu konta :", "Zadajte rok stavu konta");
		form.addChildren(year);

		Field month = new Field(form, ((AccountHistory) form.getDocument()).month, "Mesiac stavu konta :", "Zadajte mesiac stavu konta");
		form.addChildren(month);

		Field balance = new Field(form, ((AccountHistory) form.getDocument()).balance, "Stav konta :", "");
		form.addChildren(balance);
	}

}
