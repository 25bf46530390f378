/*
 * Builds the edit screen for a TransactionHistory document, which records a year, month and
 * balance against a parent transaction. The constructor wraps a fresh document in a Form whose
 * afterSave hook calls updateTransaction on the document once the base save has run. defineContent
 * sets the header, then adds a section title, a link to the parent transaction when it can be
 * loaded, and the three editable fields.
 */
package sk.selsavo.financer.screens.screenforms;

import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.LinkDocument;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormTransactionHistory extends ScreenForm {
	public ScreenFormTransactionHistory() {
		super(new Form(new TransactionHistory()) {
			@Override
			public void afterSave() {
				// The base save runs first, so updateTransaction is called on a document that has
				// already gone through the base save.
				super.afterSave();
				((TransactionHistory) getDocument()).updateTransaction();
			};
		});
	}

	@Override
	protected void defineContent() {
		if (form.isNewDocument()) {
			setTitle("Nový stav transakcie");
		} else {
			setTitle("Stav transakcie");
			setSubTitle(form.getDocument().title.getValue());
		}
		setPictureId(R.drawable.icon_chart_up);
		super.defineContent();

		Title titleBasicInformations = new Title();
		titleBasicInformations.setText("Základné informácie");
		form.addChildren(titleBasicInformations);

		// The parent property holds the id of the owning transaction; when load returns null the
		// link is skipped and only the fields are shown.
		Transaction transaction = (Transaction) Document.load(form.getDocument().parent.getValue(), Transaction.class, true);
		if (transaction != null) {
			LinkDocument linkTransaction = new LinkDocument();
			linkTransaction.setImageId(R.drawable.icon_transaction);
			linkTransaction.setFormClass(null, ScreenFormTransaction.class);
			linkTransaction.setDocument(transaction);
			form.addChildren(linkTransaction);
		}
		Field fieldYear = new Field(form, ((TransactionHistory) form.getDocument()).year, "Rok stavu transakcie :", "Zadajte rok stavu transakcie");
		form.addChildren(fieldYear);
		Field fieldMonth = new Field(form, ((TransactionHistory) form.getDocument()).month, "Mesiac stavu transakcie :",
				"Zadajte mesiac stavu transakcie");
		form.addChildren(fieldMonth);
		Field fieldBalance = new Field(form, ((TransactionHistory) form.getDocument()).balance, "Stav transakcie :", "");
		form.addChildren(fieldBalance);
	}
}
