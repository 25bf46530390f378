/*
 * Builds the screen for a savings plan tied to an account. An anonymous Form subclass re-runs the
 * plan's recalculation while the form is editable. defineContent lays out an account picker or
 * account link and the plan fields, and in read-only mode a year-by-year projection shown both as
 * a chart and as a list of rows. The selected account id is kept in a static field shared by every
 * instance of this screen.
 */
package sk.selsavo.financer.screens.screenforms;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.Plan;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkDocument;
import sk.selsavo.framework.ui.components.Picker;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormPlan extends ScreenForm {

	public ScreenFormPlan() {
		super(new Form(new Plan()) {

			// Runs only in edit mode. The plan is rebuilt from scratch with recalculate(true) when
			// no account has been remembered yet or the picked account differs from the remembered
			// one, and with recalculate(false) otherwise. The account id is stored only after a
			// fresh rebuild. The base form recalculation runs last, after the document values are
			// updated.
			@Override
			public void recalculation() {
				if (isEditable()) {
					Plan document = (Plan) this.document;
					// recalculate from scratch only when the selected account has changed
					boolean newPlan = oldAccountId == null ? true : !oldAccountId.equals(document.parent.getValue());
					document.recalculate(newPlan);
					if(newPlan) {
						oldAccountId = document.parent.getValue();
					}
					super.recalculation();
				}					
			}
		});
	}
	
	/**
	 * Static, so the last account id survives across instances of this screen, and a newly opened
	 * plan is compared against whatever account was used before.
	 */
	private static String oldAccountId;

	@Override
	protected void defineContent() {
		if(form.isNewDocument()) {
			setTitle("Nový plán konta");
		} else {
			setTitle("Plán konta");
			setSubTitle(((Plan) form.getDocument()).accountName.getValue());
		}
		setPictureId(R.drawable.icon_report);
		super.defineContent();

		Plan document = (Plan) form.getDocument();
		
		Title titleParameters = new Title();
		titleParameters.setText("Základné informácie");
		form.addChildren(titleParameters);
		
		// Loaded before the branch but used only in read-only mode; if no account comes back, that
		// mode shows neither a picker nor a link.
		Account account = (Account) Document.load(form.getDocument().parent.getValue(), Account.class, true);
		if(form.isEditable()) {
			Picker pickAccount = new Picker();
			pickAccount.setDocumentId(form.getDocument().parent);
			pickAccount.setImageId(R.drawable.icon_moneybox);
			pickAccount.setFolder(ApplicationFinancer.FOLDER_ACCOUNTS);
			form.addChildren(pickAccount);	
		} else if(account != null) {
			LinkDocument linkToAccount = new LinkDocument();
			linkToAccount.setDocument(account);
			linkToAccount.setFormClass(null, ScreenFormAccount.class);
			linkToAccount.setImageId(R.drawable.icon_moneybox);
			form.addChildren(linkToAccount);
		}
		
		// Start year, start balance and final balance are marked computed, while final year,
		// yearly contribution and interest stay ordinary fields.
		Field yearStart = new Field(form, document.yearStart, "Začiatočný rok :", "");
		yearStart.setComputed(true);
		form.addChildren(yearStart);
		Field balanceStart = new Field(form, document.balanceStart, "Začiatočný stav konta :", "");
		balanceStart.setComputed(true);
		form.addChildren(balanceStart);
		Field yearFinish = new Field(form, document.yearFinish, "Koncový rok :", "");
		form.addChildren(yearFinish);
		Field income = new Field(form, document.income, "Ročný príspevok :", "");
		form.addChildren(income);
		Field interest = new Field(form, document.interest, "Ročný úrok :", "");
		form.addChildren(interest);
		Field balanceFinish = new Field(form, document.balanceFinish, "Koncový stav konta :", "");
		balanceFinish.setComputed(true);
		form.addChildren(balanceFinish);
		
		if(!form.isEditable()) {
			Title title = new Title();
			title.setText("Plán konta");
			form.addChildren(title);
			
			Graph graph = new Graph();
			Graph.GraphChart chart = graph.addChart("#FF0000");
			form.addChildren(graph);
			
			Title titleFuture = new Title();
			titleFuture.setText("Plán budúcnosti");
			form.addChildren(titleFuture);
			
			// The start year gets a row with the unchanged start balance. Each later year up to
			// yearFinish adds one row and one chart point, so if yearFinish is not after yearStart
			// only this first row appears.
			double lastValue = document.balanceStart.getValue();
			Link link = new Link();
			link.setImageId(R.drawable.icon_report);
			link.setTitle(""+document.yearStart.getValue());
			link.setDescription("plánovaný stav konta");
			link.setValue(Formatter.getValueAsMoney(lastValue));
			form.addChildren(link);
			chart.addHistory(document.yearStart.getValue(), 1, lastValue);
			
			// yearly contribution is added, then the whole balance earns interest
			for(int i=document.yearStart.getValue() + 1;i <= document.yearFinish.getValue();i++) {
				// Interest is a percentage, hence the division by 100.0. Example: a balance of
				// 1000 with a contribution of 100 and interest of 5 gives (1000 + 100) * 1.05 =
				// 1155 for the next year.
				lastValue = (lastValue + document.income.getValue()) * (1 + document.interest.getValue() / 100.0);
				
				link = new Link();
				link.setImageId(R.drawable.icon_report);
				link.setTitle(""+i);
				link.setDescription("plánovaný stav konta");
				link.setValue(Formatter.getValueAsMoney(lastValue));
				form.addChildren(link);
				chart.addHistory(i, 1, lastValue);
			}
		}
	}

}
