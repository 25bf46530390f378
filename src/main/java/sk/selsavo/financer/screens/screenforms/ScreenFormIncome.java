/*
 * Shows and edits one income with a description, a date and an amount. A new income starts with
 * today's date, while existing ones get a plain heading with no subtitle. A copy action saves the
 * income and opens a new editable one prefilled with its amount, date and description; the action
 * is hidden from users who only read or have no access.
 */
package sk.selsavo.financer.screens.screenforms;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Section;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormIncome extends ScreenForm {

	public ScreenFormIncome() {
		super(new Form(new Income()));
	}

	@Override
	protected void defineContent() {

		if (form.isNewDocument()) {
			setTitle("Nový príjem");
			// Today's date is written as dd.MM.yyyy text in the default locale, so a new income
			// never starts with an empty date.
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy",
					Locale.getDefault());
			((Income) form.getDocument()).date.setValue(format
					.format(calendar.getTime()));
		} else {
			setTitle("Príjem");
		}
		setPictureId(R.drawable.icon_add);

		super.defineContent();

		Section category = new Section();
		category.setName("Kategória výdavku");
		form.addChildren(category);

		Title title = new Title();
		title.setText("Základné informácie");
		form.addChildren(title);

		Field description = new Field(form,
				form.getDocument().description, "Popis príjmu :",
				"Zadajte popis príjmu");
		description.setLowerCase(true);
		form.addChildren(description);

		Field field = new Field(form, ((Income) form.getDocument()).date,
				"Dátum príjmu :", "Zadajte dátum príjmu");
		field.setType(Field.TYPE_DATE);
		form.addChildren(field);

		Field balance = new Field(form, ((Income) form.getDocument()).balance,
				"Suma príjmu :", "Zadajte sumu príjmu");
		form.addChildren(balance);

		Link income_copy = new Link();
		income_copy.setTitle("Kópia dokumentu");
		income_copy.setDescription("vytvoriť kópiu dokumentu");
		income_copy.setImageId(R.drawable.icon_new);
		income_copy.setAction(new Action() {
			@Override
			public void onExecute(View source) {
				// The dialog closes and the form saves before the copy reads its values, so the
				// copy matches what was just stored.
				Dialog.hide();
				form.save();
				// Only the amount, date and description carry over; unlike the expense copy, there
				// is no parent or shop to copy.
				Income income = new Income();
				income.balance
						.setValue(((Income) form.getDocument()).balance
								.getValue());
				income.date.setValue(((Income) form.getDocument()).date
						.getValue());
				income.description.setValue(form.getDocument().description
						.getValue());
				ScreenFormIncome income_screen = new ScreenFormIncome();
				income_screen.form.setEditable(true);
				income_screen.form.setDocument(income);
				income_screen.showAndRemember();
			}
		});

		Instance inst = Instance.getCurrentInstance();
		// Order matters here: a missing instance hides the link without calling isReader or
		// hasNoAccess, and the link is added either way.
		if (inst == null
				|| inst.isReader(ApplicationUniverozum.getCurrentUserName())
				|| inst.hasNoAccess(ApplicationUniverozum
						.getCurrentUserName())) {
			income_copy.setVisible(false);
		}
		addAction(income_copy);
	}

}
