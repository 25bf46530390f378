/*
 * Builds the edit screen for a budget item: its basic fields, a toggled history section for saved
 * items, and a month-by-month breakdown of its expenses with a budget-versus-spending graph.
 * Monthly budgets come from the item's history records, which are loaded once into a map before
 * the expenses view is set up. The view then calls onRowDisplay for each expense. That callback
 * keeps running year and month totals in fields, adds year and month links as the period changes,
 * and fills skipped months with zero rows. Each expense link goes into the section of the month
 * that callback opened last. Two actions save the form and open screens for a new history record
 * or a new expense; they are hidden for readers and for users without access.
 */
package sk.selsavo.financer.screens.screenforms;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.views.ViewTransactionHistory;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.Period;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.ColorPicker;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.LinkDocument;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.Section;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormTransaction extends ScreenForm {

	/**
	 * Section of the month currently being filled. Each expense row's link is added here, so a
	 * month change must set it before the first link is added.
	 */
	private Section sec;
	/**
	 * Calendar year and zero-based month of the month link tapped last, set inside that link's
	 * action.
	 */
	private int year, month;
	private LinkBlue linkYear = null;
	private LinkGreen linkMonth = null;
	/**
	 * Year and zero-based month, as Calendar.MONTH gives it, of the period grouped last. The value
	 * -1000 means no row has been grouped yet, which skips gap filling for the first row.
	 */
	private int lastYear = -1000, lastMonth = -1000;
	/**
	 * Running totals: spending and summed monthly budgets of the current year, the current month's
	 * budget written by getBudget, and spending of the current month. Each is reset when a new
	 * year or month starts.
	 */
	private double sumYear = 0, budgetYear = 0, budget = 0, sumMonth = 0;

	/**
	 * History record titles mapped to their balances, in load order. getBudget reads the titles as
	 * year / two-digit month keys.
	 */
	private LinkedHashMap<String, Double> transactionHistories = new LinkedHashMap<String, Double>();

	private Graph graph, graph2;
	/**
	 * chart1 plots monthly spending and chart2 the monthly budget. history2 is the spending point
	 * of the newest month, so later rows of that month can update it.
	 */
	private Graph.GraphChart chart, chart1, chart2;
	private Graph.GraphHistory history2;

	public ScreenFormTransaction() {
		super(new Form(new Transaction()));
	}

	protected void defineContent() {
		if (form.isNewDocument()) {
			setTitle("Nová položka rozpočtu");
		} else {
			setTitle("Položka rozpočtu");
			setSubTitle(form.getDocument().title.getValue());
		}

		setPictureId(R.drawable.icon_transaction);

		super.defineContent();

		// Main information

		Title title = new Title();
		title.setText("Základné informácie");
		form.addChildren(title);
		Field fieldName = new Field(form, form.getDocument().title,
				"Meno položky rozpočtu :", "Pomenujte položku rozpočtu");
		form.addChildren(fieldName);

		Field fieldDescription = new Field(form,
				form.getDocument().description,
				"Popis položky rozpočtu :", "Popíšte položku rozpočtu");
		fieldDescription.setLowerCase(true);
		form.addChildren(fieldDescription);
		Field fieldColor = new Field(form,
				((Transaction) form.getDocument()).color,
				"Farba položky rozpočtu :", "Zadajte farbu položky rozpočtu");
		form.addChildren(fieldColor);
		// The color picker is offered only when the form can be edited, and it writes into the
		// color field.
		if (form.isEditable()) {
			ColorPicker colorPicker = new ColorPicker();
			colorPicker.setColorField(fieldColor);
			form.addChildren(colorPicker);
		}
		Field fieldAmount = new Field(form,
				((Transaction) form.getDocument()).amount,
				"Suma položky rozpočtu :", "Zadajte sumu položky rozpočtu");
		fieldAmount.setComputed(true);
		form.addChildren(fieldAmount);

		// History records hang off the item's stored id, so this section is built only for
		// existing items.
		if (!form.isNewDocument()) {

			// History

			title = new Title();
			title.setText("Stavy položky rozpočtu");
			form.addChildren(title);

			Link link = new Link();
			link.setTitle("Stavy položky rozpočtu");
			link.setDescription("zobraziť / skryť stavy položky rozpočtu");
			link.setImageId(R.drawable.icon_chart_up);
			form.addChildren(link);

			// Starts hidden and is flipped by the link's action; it is final so the anonymous
			// action can reach it.
			final Section sectionItems = new Section();
			form.addChildren(sectionItems);
			sectionItems.setVisible(false);
			link.setAction(new Action() {

				@Override
				public void onExecute(View view) {
					sectionItems.setVisible(!sectionItems.isVisible());
				}
			});

			title = new Title();
			title.setText("História položky rozpočtu");
			title.setVisible(false);
			sectionItems.addChildren(title);

			graph = new Graph();
			chart = graph.addChart("#FF0000");
			graph.setVisible(false);
			sectionItems.addChildren(graph);

			// Receives the item id together with the hidden title, graph and chart created above.
			ViewTransactionHistory viewTransactionHistory = new ViewTransactionHistory(
					this.form.getDocument().id.getValue(), title, graph, chart);
			sectionItems.addChildren(viewTransactionHistory);
		}

		// Expenses by month

		lastYear = -1000;
		lastMonth = -1000;

		// These titles and graph2 stay hidden until the first month is grouped, so an item without
		// expenses shows none of them.
		final Title progressTitle = new Title();
		progressTitle.setText("Priebeh položky rozpočtu");
		progressTitle.setVisible(false);
		form.addChildren(progressTitle);
		graph2 = new Graph();
		graph2.setVisible(false);
		// The blue chart is the monthly budget and the red chart the monthly spending, both
		// plotted by calendar year and 1-based month.
		chart2 = graph2.addChart("#0000FF");
		chart1 = graph2.addChart("#FF0000");
		form.addChildren(graph2);

		final Title documentsTitle = new Title();
		documentsTitle.setText("Výdavky položky rozpočtu");
		documentsTitle.setVisible(false);
		form.addChildren(documentsTitle);

		Folder histories = ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY
				.getFolder();
		FolderQuery folderQuery = histories.getFolderQuery();
		// Restricts the history folder to this item's records; a new item has no id yet, so an
		// empty parent is used.
		folderQuery
				.setParentId(this.form.getDocument().id.getValue() != null ? this.form
						.getDocument().id.getValue() : "");
		histories.loadDocuments(Constants.NO_ID);
		// The raw cast reads the documents as TransactionHistory. Each title becomes a budget key,
		// and a later record with the same title replaces the earlier balance.
		for (TransactionHistory transactionHistory : (ArrayList<TransactionHistory>) (ArrayList) histories.getDocuments()) {
			transactionHistories.put(transactionHistory.title.getValue(),
					transactionHistory.balance.getValue());
		}

		sk.selsavo.framework.ui.components.View view = new sk.selsavo.framework.ui.components.View() {

			@Override
			protected boolean onRowDisplay(Link link, Document document) {

				// If parsing fails, the calendar keeps the current time, so the row is grouped
				// under the current month.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"dd.MM.yyyy", Locale.getDefault());
				Date start = null;
				try {
					start = simpleDateFormat
							.parse(((Expense) document).date.getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
				if (start != null)
					calendar.setTime(start);

				// Only expenses of this item update the totals; every row still gets a link below.
				if (document.parent
						.getValue()
						.equals(ScreenFormTransaction.this.form.getDocument().id
								.getValue())) {

					// Before this row is grouped, months skipped between the previous period and
					// this expense's year and month fields get zero-spending links and graph
					// points. Period months are 1-based, hence lastMonth + 1.
					if (lastYear != -1000 && lastMonth != -1000) {
						Period lastPeriod = new Period(lastYear, lastMonth + 1);
						Expense expense = (Expense) document;
						Period documentPeriod = new Period(expense.year
								.getValue(), expense.month.getValue());
						// Forward fill for a row later than the previous period. The first pass
						// matches the previous period itself and adds nothing, so only months
						// strictly between the two are added.
						if (lastPeriod.compareTo(documentPeriod) < 0) {
							do {
								// A year boundary inside the gap opens a new year link with zero
								// totals.
								if (lastPeriod.getYear() != lastYear) {
									lastYear = lastPeriod.getYear();
									sumYear = 0;
									budgetYear = 0;
									linkYear = new LinkBlue();
									linkYear.setTitle("" + lastYear);
									addChildrenAndView(linkYear);
									linkYear.setValue("" + 0 + " / "
											+ budgetYear);
									if (budgetYear != 0)
										linkYear.setDescription(Helper
												.round(sumYear * 100
														/ budgetYear)
												+ "%");
									else
										linkYear.setDescription("" + 0 + " %");
								}
								// Each gap month fetches its budget, adds it to the year budget
								// and plots spending 0 against that budget. Gap months get no
								// section, so their links have no action.
								if (lastPeriod.getMonth() - 1 != lastMonth) {
									lastMonth = lastPeriod.getMonth() - 1;
									sumMonth = 0;
									getBudget(lastYear, lastMonth + 1);
									budgetYear = Helper.round(budgetYear
											+ budget);
									linkMonth = new LinkGreen();
									linkMonth.setTitle(""
											+ Helper.getMonthDescription(lastMonth + 1));
									int year = lastYear;
									int month = lastMonth;
									addChildrenAndView(linkMonth);
									linkMonth.setValue("" + 0 + " / " + budget);
									if (budget != 0)
										linkMonth.setDescription(Helper
												.round(sumMonth * 100 / budget)
												+ "%");
									else
										linkMonth.setDescription("" + 0 + " %");
									linkYear.setValue(Helper.round(sumYear)
											+ " / " + budgetYear);
									if (budgetYear != 0)
										linkYear.setDescription(Helper
												.round(sumYear * 100
														/ budgetYear)
												+ "%");
									else
										linkYear.setDescription("" + 0 + " %");
									progressTitle.setVisible(true);
									documentsTitle.setVisible(true);
									graph2.setVisible(true);
									history2 = chart1.addHistory(lastYear,
											lastMonth + 1, sumMonth);
									chart2.addHistory(lastYear, lastMonth + 1,
											budget);
								}
								lastPeriod.nextMonth();
							} while (lastPeriod.compareTo(documentPeriod) < 0);
						} else if (lastPeriod.compareTo(documentPeriod) > 0) {
							do {
								if (lastPeriod.getYear() != lastYear) {
									lastYear = lastPeriod.getYear();
									sumYear = 0;
									budgetYear = 0;
									linkYear = new LinkBlue();
									linkYear.setTitle("" + lastYear);
									addChildrenAndView(linkYear);
									linkYear.setValue("" + 0 + " / "
											+ budgetYear);
									if (budgetYear != 0)
										linkYear.setDescription(Helper
												.round(sumYear * 100
														/ budgetYear)
												+ "%");
									else
										linkYear.setDescription("" + 0 + " %");
								}
								if (lastPeriod.getMonth() - 1 != lastMonth) {
									lastMonth = lastPeriod.getMonth() - 1;
									sumMonth = 0;
									getBudget(lastYear, lastMonth + 1);
									budgetYear = Helper.round(budgetYear
											+ budget);
									linkMonth = new LinkGreen();
									int year = lastYear;
									int month = lastMonth;
									linkMonth.setTitle(""
											+ Helper.getMonthDescription(lastMonth + 1));
									addChildrenAndView(linkMonth);
									linkMonth.setValue("" + 0 + " / " + budget);
									if (budget != 0)
										linkMonth.setDescription(Helper
												.round(sumMonth * 100 / budget)
												+ "%");
									else
										linkMonth.setDescription("" + 0 + " %");
									linkYear.setValue(Helper.round(sumYear)
											+ " / " + budgetYear);
									if (budgetYear != 0)
										linkYear.setDescription(Helper
												.round(sumYear * 100
														/ budgetYear)
												+ "%");
									else
										linkYear.setDescription("" + 0 + " %");
									progressTitle.setVisible(true);
									documentsTitle.setVisible(true);
									graph2.setVisible(true);
									history2 = chart1.addHistory(lastYear,
											lastMonth + 1, sumMonth);
									chart2.addHistory(lastYear, lastMonth + 1,
											budget);
								}
								lastPeriod.previousMonth();
							} while (lastPeriod.compareTo(documentPeriod) > 0);
						}
					}

					// Grouping here uses the parsed date, not the year and month fields. A new
					// year resets its totals before this row is added.
					if (calendar.get(Calendar.YEAR) != lastYear) {
						lastYear = calendar.get(Calendar.YEAR);
						sumYear = 0;
						budgetYear = 0;
						linkYear = new LinkBlue();
						linkYear.setTitle("" + lastYear);
						addChildrenAndView(linkYear);
					}

					// Year spending is added before the month check, so the year link is written
					// here and again after a new month's budget joins budgetYear.
					sumYear = sumYear + ((Expense) document).balance.getValue();
					linkYear.setValue(Helper.round(sumYear) + " / "
							+ budgetYear);
					if (budgetYear != 0)
						linkYear.setDescription(Helper.round(sumYear * 100
								/ budgetYear)
								+ "%");
					else
						linkYear.setDescription("" + 0 + " %");

					// A new month fetches its budget, adds it to the year budget and opens a
					// collapsed section that becomes sec for the following expense links.
					if (calendar.get(Calendar.MONTH) != lastMonth) {
						lastMonth = calendar.get(Calendar.MONTH);
						sumMonth = 0;
						getBudget(lastYear, lastMonth + 1);
						budgetYear = Helper.round(budgetYear + budget);
						linkMonth = new LinkGreen();
						// Final copies let the action record which month was tapped.
						final int year = lastYear;
						final int month = lastMonth;
						linkMonth.setTitle(""
								+ Helper.getMonthDescription(lastMonth + 1));
						addChildrenAndView(linkMonth);
						final Section section = new Section();
						addChildrenAndView(section);
						section.setVisible(false);
						linkMonth.setAction(new Action() {

							@Override
							public void onExecute(View view) {
								section.setVisible(!section.isVisible());
								ScreenFormTransaction.this.year = year;
								ScreenFormTransaction.this.month = month;
							}
						});
						sec = section;
						progressTitle.setVisible(true);
						documentsTitle.setVisible(true);
						graph2.setVisible(true);
						// Plots the month with its spending so far; history2 keeps this point for
						// setBalance below.
						history2 = chart1.addHistory(lastYear, lastMonth + 1,
								sumMonth);
						chart2.addHistory(lastYear, lastMonth + 1, budget);
					}

					sumMonth = sumMonth + ((Expense) document).balance.getValue();
					linkMonth
							.setValue(Helper.round(sumMonth) + " / " + budget);
					// Example: 150 spent against a budget of 600 shows 150 / 600 and 25%. With a
					// budget of 0 the text is 0 % instead of a division by zero.
					if (budget != 0)
						linkMonth.setDescription(Helper.round(sumMonth * 100
								/ budget)
								+ "%");
					else
						linkMonth.setDescription("" + 0 + " %");

					linkYear.setValue(Helper.round(sumYear) + " / "
							+ budgetYear);
					if (budgetYear != 0)
						linkYear.setDescription(Helper.round(sumYear * 100
								/ budgetYear)
								+ "%");
					else
						linkYear.setDescription("" + 0 + " %");

					// Moves the newest spending point to the month total, including this row.
					history2.setBalance(sumMonth);

				}
				LinkDocument linkDocument = new LinkDocument();
				linkDocument.setDocument(document);
				linkDocument.setFormClass(null, ScreenFormExpense.class);
                Expense expense = (Expense) document;
				// The title is the category, followed by " - description" and " (shop)" only when
				// those values are non-empty.
				linkDocument.setTitle(expense.category.getValue()
						+ (document.description.getValue().equals("") ? ""
								: " - " + document.description.getValue())
						+ (expense.shopName.getValue().equals("") ? ""
								: " (" + expense.shopName.getValue() + ")"));
				linkDocument.setDescription(expense.date.getValue());
				linkDocument.setValue(expense.value.getValue());
				linkDocument.setImageId(R.drawable.icon_minus);
				// The link goes into sec, the section of the month opened last, rather than
				// directly into the view.
				sec.addChildrenAndView(linkDocument);
				return false;
			}

			@Override
			public void loadingFinished() {
			}
		};

        Folder expenses = ApplicationFinancer.FOLDER_EXPENSES
                .getFolder();
        view.setFolder(expenses);
        // Expenses of this item are requested in descending order. Grouping compares each row only
        // with the one before it, so rows of one month form a single group only when they arrive
        // together.
        expenses.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
        expenses.getFolderQuery()
                .setParentId(
                        this.form.getDocument().id.getValue() != null ? this.form
                                .getDocument().id.getValue() : "");
		view.setFormClass(ScreenFormExpense.class);
		form.addChildren(view);

		Link linkNewTransactionHistory = new Link();
		linkNewTransactionHistory.setTitle("Stav položky rozpočtu");
		linkNewTransactionHistory.setDescription("vytvoriť nový stav položky rozpočtu");
		linkNewTransactionHistory.setImageId(R.drawable.icon_new);
		linkNewTransactionHistory.setAction(new Action() {

			@Override
			public void onExecute(View view) {
				Dialog.hide();
				// The item is saved before its id is read as the parent of the new record.
				form.save();
				TransactionHistory transactionHistory = new TransactionHistory();
				transactionHistory.parent.setValue(form.getDocument().id
						.getValue());
				ScreenFormTransactionHistory screenFormTransactionHistory = new ScreenFormTransactionHistory();
				screenFormTransactionHistory.getForm().setEditable(true);
				screenFormTransactionHistory.getForm().setDocument(
						transactionHistory);
				screenFormTransactionHistory.showAndRemember();
			}
		});

		Link linkNewExpense = new Link();
		linkNewExpense.setTitle("Výdavok");
		linkNewExpense.setDescription("vytvoriť nový výdavok");
		linkNewExpense.setImageId(R.drawable.icon_new);
		linkNewExpense.setAction(new Action() {

			@Override
			public void onExecute(View view) {
				Dialog.hide();
				form.save();
				Expense expense = new Expense();
				expense.parent.setValue(form.getDocument().id.getValue());
				ScreenFormExpense expenseScreen = new ScreenFormExpense();
				expenseScreen.getForm().setEditable(true);
				expenseScreen.getForm().setDocument(expense);
				expenseScreen.showAndRemember();
			}
		});

		// Both create actions are hidden when there is no current instance, or when the user is a
		// reader or has no access.
		Instance instance = Instance.getCurrentInstance();
		if (instance == null
				|| instance.isReader(ApplicationUniverozum.getCurrentUserName())
				|| instance.hasNoAccess(ApplicationUniverozum
						.getCurrentUserName())) {
			linkNewTransactionHistory.setVisible(false);
			linkNewExpense.setVisible(false);
		}

		addAction(linkNewTransactionHistory);
		addAction(linkNewExpense);
	}

	/**
	 * Writes the budget field instead of returning a value. It builds a year / month key and keeps
	 * the value of the last map entry, in insertion order, whose title sorts at or below that key.
	 * Example: entries ending "/ 03" with 500 and "/ 09" with 600 in the same year give 500 for
	 * month 5 and 600 for month 10. With no matching entry the budget stays 0.
	 */
	private void getBudget(int year, int month) {
		budget = 0;
		String yearMonth = "" + year + " / "
				+ (month < 10 ? "0" + month : "" + month);
		for (Map.Entry<String, Double> entry : transactionHistories.entrySet()) {
			if (entry.getKey().compareTo(yearMonth) <= 0)
				budget = entry.getValue();
		}
	}

}
