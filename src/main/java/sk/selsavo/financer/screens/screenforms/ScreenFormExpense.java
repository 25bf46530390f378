/*
 * Shows and edits one expense: its category (a transaction referenced by the expense's parent), an
 * optional shop, a description, a date and an amount. In edit mode both references are chosen with
 * pickers; in read mode they appear as links only when the referenced document loads. A copy
 * action saves the current expense and opens a new editable expense prefilled from it.
 */
package sk.selsavo.financer.screens.screenforms;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Shop;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkDocument;
import sk.selsavo.framework.ui.components.Picker;
import sk.selsavo.framework.ui.components.Section;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormExpense extends ScreenForm {

	public ScreenFormExpense() {
		super(new Form(new Expense()));
	}

	@Override
	protected void defineContent() {

		if (form.isNewDocument()) {
			setTitle("Nový výdavok");
			// A new expense is prefilled with the current date as dd.MM.yyyy text in the default
			// locale.
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
			((Expense) form.getDocument()).date.setValue(format.format(calendar.getTime()));
		} else {
			setTitle("Výdavok");
			// Existing expenses show their category value as the subtitle.
			setSubTitle(((Expense) form.getDocument()).category.getValue());
		}
		setPictureId(R.drawable.icon_minus);

		super.defineContent();

		Section category = new Section();
		category.setName("Kategória výdavku");
		form.addChildren(category);

		Transaction transaction = (Transaction) Document.load(form.getDocument().parent.getValue(), Transaction.class, true);
		// When editable, the picker is bound to the expense's parent property and limited to the
		// transactions folder. Otherwise the loaded transaction is shown as a link that opens
		// ScreenFormTransaction, and nothing is shown if it is missing.
		if (form.isEditable()) {
			Picker pickerCategory = new Picker();
			pickerCategory.setDocumentId(form.getDocument().parent);
			pickerCategory.setImageId(R.drawable.icon_basket);
			pickerCategory.setFolder(ApplicationFinancer.FOLDER_TRANSACTIONS);
			category.addChildren(pickerCategory);
		} else {
			if (transaction != null) {
				LinkDocument categoryTransaction = new LinkDocument();
				categoryTransaction.setDocument(transaction);
				categoryTransaction.setFormClass(null, ScreenFormTransaction.class);
				categoryTransaction.setImageId(R.drawable.icon_transaction);
				category.addChildren(categoryTransaction);
			}
		}

		Shop shopDocument = (Shop) Document.load(((Expense) form.getDocument()).shopId.getValue(), Shop.class, true);
		// The shop section is always present in edit mode, but in read mode it appears only when
		// shopId resolves to a shop, so an expense without a shop shows no empty section.
		if (form.isEditable()) {
			Section shop = new Section();
			shop.setName("Obchod");
			form.addChildren(shop);

			Picker pickerShop = new Picker();
			pickerShop.setDocumentId(((Expense) form.getDocument()).shopId);
			pickerShop.setImageId(R.drawable.icon_basket);
			pickerShop.setFolder(ApplicationFinancer.FOLDER_SHOPS);
			shop.addChildren(pickerShop);
		} else {
			if (shopDocument != null) {
				Section shop = new Section();
				shop.setName("Obchod");
				form.addChildren(shop);

				LinkDocument shopLink = new LinkDocument();
				shopLink.setDocument(shopDocument);
				shopLink.setFormClass(null, ScreenFormShop.class);
				shopLink.setImageId(R.drawable.icon_basket);
				shop.addChildren(shopLink);
			}
		}

		Title title = new Title();
		title.setText("Základné informácie");
		form.addChildren(title);

		Field description = new Field(form, ((Expense) form.getDocument()).description, "Popis výdavku :", "Zadajte popis výdavku");
		description.setLowerCase(true);
		form.addChildren(description);

		Field field = new Field(form, ((Expense) form.getDocument()).date, "Dátum výdavku :", "Zadajte dátum výdavku");
		field.setType(Field.TYPE_DATE);
		form.addChildren(field);

		Field balance = new Field(form, ((Expense) form.getDocument()).balance, "Suma výdavku :", "Zadajte sumu výdavku");
		form.addChildren(balance);

		Link expense_copy = new Link();
		expense_copy.setTitle("Kópia dokumentu");
		expense_copy.setDescription("vytvoriť kópiu dokumentu");
		expense_copy.setImageId(R.drawable.icon_new);
		expense_copy.setAction(new Action() {
			@Override
			public void onExecute(View source) {
				// Saving first stores the current edits before the copy is built from this
				// document's values.
				Dialog.hide();
				form.save();
				Expense expense = new Expense();
				// The copy keeps the same parent and shop references, so it lands in the same
				// category and shop as the original.
				expense.parent.setValue(form.getDocument().parent.getValue());
				expense.balance.setValue(((Expense) form.getDocument()).balance.getValue());
				expense.date.setValue(((Expense) form.getDocument()).date.getValue());
				expense.description.setValue(form.getDocument().description.getValue());
				expense.shopId.setValue(((Expense) form.getDocument()).shopId.getValue());
				expense.shopName.setValue(((Expense) form.getDocument()).shopName.getValue());
				ScreenFormExpense expense_screen = new ScreenFormExpense();
				// The copy opens in a new screen in edit mode.
				expense_screen.form.setEditable(true);
				expense_screen.form.setDocument(expense);
				expense_screen.showAndRemember();
			}
		});

		Instance inst = Instance.getCurrentInstance();
		// The action is added in every case but hidden when there is no current instance, or when
		// the current user is a reader or has no access. The null check comes first, so the later
		// calls never run on a null instance.
		if (inst == null || inst.isReader(ApplicationUniverozum.getCurrentUserName()) || inst.hasNoAccess(ApplicationUniverozum.getCurrentUserName())) {
			expense_copy.setVisible(false);
		}
		addAction(expense_copy);
	}

}
