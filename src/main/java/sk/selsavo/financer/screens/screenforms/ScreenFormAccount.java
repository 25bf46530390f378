/*
 * Shows and edits one account: name, description, IBAN, colour, availability, balance, yearly
 * growth and a note. For an existing account it also adds a history title and a graph, both
 * hidden, and a ViewAccountHistory list that is given them along with the yearly-growth field. An
 * added action saves the account and opens a form for a new account state that belongs to it.
 */
package sk.selsavo.financer.screens.screenforms;

import android.view.View;

import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.AccountHistory;
import sk.selsavo.financer.views.ViewAccountHistory;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.CheckBox;
import sk.selsavo.framework.ui.components.ColorPicker;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormAccount extends ScreenForm {

	/**
	 * These are set only for existing accounts, so both stay null on the new-account screen.
	 */
	private Graph graph;
	private Graph.GraphChart chart;
	/**
	 * This is not a property of the account; it starts at 0.0 and reaches the screen only through
	 * the computed incomeYear field.
	 */
	private PropertyDouble yearIncome = new PropertyDouble("yearIncome", 0.0);

	public ScreenFormAccount() {
		super(new Form(new Account()));
	}

	@Override
	protected void defineContent() {

		if (form.isNewDocument()) {
			setTitle("Nové konto");
		} else {
			setTitle("Konto");
			setSubTitle(form.getDocument().title.getValue());
		}
		setPictureId(R.drawable.icon_moneybox);

		super.defineContent();

		Title title = new Title();
		title.setText("Základné informácie");
		form.addChildren(title);

		Field name = new Field(form, form.getDocument().title, "Meno konta :", "Pomenujte konto");
		form.addChildren(name);

		Field description = new Field(form, form.getDocument().description, "Popis konta :", "Popíšte konto");
		description.setLowerCase(true);
		form.addChildren(description);

		Field iban = new Field(form, ((Account) form.getDocument()).iban, "IBAN :", "zadaj iban");
		iban.setLowerCase(true);
		form.addChildren(iban);

		Field colors = new Field(form, ((Account) form.getDocument()).color, "Farba konta :", "Zadajte farbu konta");
		form.addChildren(colors);
		// The colour picker is bound to the colour field and is added only in edit mode, so a
		// read-only account shows just the stored value.
		if (form.isEditable()) {
			ColorPicker colorPicker = new ColorPicker();
			colorPicker.setColorField(colors);
			form.addChildren(colorPicker);
		}

		Text disponibilitaProstriedkov = new Text();
		disponibilitaProstriedkov.setText("Disponibilita prostriedkov :");
		form.addChildren(disponibilitaProstriedkov);

		CheckBox disponibility = new CheckBox(((Account) form.getDocument()).disponibility, getForm().isEditable());
		disponibility.imageId = R.drawable.icon_money;
		disponibility.title = "disponibilný";
		form.addChildren(disponibility);

		Field balance = new Field(form, ((Account) form.getDocument()).balance, "Stav konta :", "");
		balance.setComputed(true);
		form.addChildren(balance);

		Field incomeYear = new Field(form, yearIncome, "Ročný prírastok :", "");
		incomeYear.setComputed(true);
		form.addChildren(incomeYear);

		Field note = new Field(form, ((Account) form.getDocument()).note, "Poznámka :", "Zadajte poznámku");
		form.addChildren(note);

		if (!form.isNewDocument()) {
			Title history_title = new Title();
			history_title.setText("História konta");
			// Both the title and the graph start hidden. ViewAccountHistory receives the title,
			// the graph, its red chart line and the yearly-growth field, and it is keyed by this
			// account's id.
			history_title.setVisible(false);
			form.addChildren(history_title);

			graph = new Graph();
			chart = graph.addChart("#FF0000");
			graph.setVisible(false);
			form.addChildren(graph);

			Title states_title = new Title();
			states_title.setText("Stavy konta");
			form.addChildren(states_title);

			ViewAccountHistory viewAccountHistory = new ViewAccountHistory(form.getDocument().id.getValue(), history_title, graph, chart, incomeYear);
			form.addChildren(viewAccountHistory);
		}

		Link state_new = new Link();
		state_new.setTitle("Stav konta");
		state_new.setDescription("vytvoriť nový stav konta");
		state_new.setImageId(R.drawable.icon_new);
		state_new.setAction(new Action() {

			@Override
			public void onExecute(View source) {
				// The account is saved before the new state is built, so edits made on this screen
				// are stored and the state's parent is read from the account's id afterwards.
				Dialog.hide();
				form.save();
				AccountHistory accountHistory = new AccountHistory();
				accountHistory.parent.setValue(form.getDocument().id.getValue());
				ScreenFormAccountHistory accountHistoryScreen = new ScreenFormAccountHistory();
				accountHistoryScreen.getForm().setEditable(true);
				accountHistoryScreen.getForm().setDocument(accountHistory);
				accountHistoryScreen.showAndRemember();
			}
		});

		Instance inst = Instance.getCurrentInstance();
		// The action is added in every case but hidden when there is no current instance, or when
		// the current user is a reader or has no access. Checking for null first means isReader
		// and hasNoAccess are never called on a null instance.
		if (inst == null || inst.isReader(ApplicationUniverozum.getCurrentUserName()) || inst.hasNoAccess(ApplicationUniverozum.getCurrentUserName())) {
			state_new.setVisible(false);
		}
		addAction(state_new);
	}
}
