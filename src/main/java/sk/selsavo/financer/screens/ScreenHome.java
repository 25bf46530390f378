/*
 * Builds the home screen as a list of navigation links to other screens. Most links are paired
 * with a hidden View over a document folder, and that View's row callback adds each document into
 * a running total written back as the link's value. Incomes, expenses and the diary are filtered
 * to the current year and month, vacations and wages to the current year, while the budget keeps
 * only the latest monthly history per parent. Totals live in fields that are reset before each
 * View is built.
 */
package sk.selsavo.financer.screens;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.financer.documents.Plan;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.documents.Vacation;
import sk.selsavo.financer.documents.Wage;
import sk.selsavo.financer.screens.screenviews.ScreenViewAccounts;
import sk.selsavo.financer.screens.screenviews.ScreenViewBudget;
import sk.selsavo.financer.screens.screenviews.ScreenViewDiary;
import sk.selsavo.financer.screens.screenviews.ScreenViewExpenses;
import sk.selsavo.financer.screens.screenviews.ScreenViewIncomes;
import sk.selsavo.financer.screens.screenviews.ScreenViewPlans;
import sk.selsavo.financer.screens.screenviews.ScreenViewVacations;
import sk.selsavo.financer.screens.screenviews.ScreenViewWages;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Period;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkScreen;
import sk.selsavo.framework.ui.components.View;

public class ScreenHome extends Screen {
	/**
	 * These totals are fields rather than locals because the anonymous View subclasses below
	 * change them, and Java does not let an inner class assign to a captured local variable.
	 */
	private double sumAccounts = 0;
	private double sumPlans = 0;
	private double sumBudget = 0;
	private double sumExpenses = 0;
	private double sumIncomes = 0;
	private double sumDiary = 0;
	private double sumVacations = 0;
	private double sumWages = 0;

	@Override
	protected void defineContent() {
		setTitle("Financer");
		setSubTitle("osobné financie");
		super.defineContent();

		// prehlad
		LinkScreen linkReport = new LinkScreen();
		linkReport.setTitle("Prehľad");
		linkReport.setDescription("report financera...");
		linkReport.setImageId(R.drawable.ic_launcher);
		linkReport.setScreenClass(ScreenReport.class);
		content.addChildren(linkReport);

		// kontá
		LinkScreen linkAccounts = new LinkScreen();
		linkAccounts.setTitle("Kontá");
		linkAccounts.setDescription("stav financií v kontách...");
		linkAccounts.setImageId(R.drawable.icon_moneybox);
		linkAccounts.setScreenClass(ScreenViewAccounts.class);
		content.addChildren(linkAccounts);

		// accounts
		sumAccounts = 0;
		View viewAccounts = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				// Each call adds one account's balance and rewrites the link value with the
				// running total, so after the last row the link shows the full sum, e.g. balances
				// 120.50 and 79.50 leave it at 200.00.
				sumAccounts += ((Account) document).balance.getValue();
				linkAccounts.setValue(Formatter
						.getValueAsMoney(sumAccounts));
				return false;
			}
		};
		viewAccounts.setFolder(ApplicationFinancer.FOLDER_ACCOUNTS.getFolder());
		// The View is hidden but still added to content; its only job is to feed the linkAccounts
		// value through onRowDisplay.
		viewAccounts.setVisible(false);
		content.addChildren(viewAccounts);

		// plány kont
		LinkScreen linkPlans = new LinkScreen();
		linkPlans.setTitle("Plány");
		linkPlans.setDescription("plánovanie budúcnosti kont...");
		linkPlans.setImageId(R.drawable.icon_report);
		linkPlans.setScreenClass(ScreenViewPlans.class);
		content.addChildren(linkPlans);

		// plans
		sumPlans = 0;
		View viewPlans = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				// Plans contribute their balanceFinish value, not a starting balance; no year or
				// month filter is added to this folder.
				sumPlans += ((Plan) document).balanceFinish.getValue();
				linkPlans.setValue(Formatter
						.getValueAsMoney(sumPlans));
				return false;
			}
		};
		viewPlans.setFolder(ApplicationFinancer.FOLDER_PLANS.getFolder());
		viewPlans.setVisible(false);
		content.addChildren(viewPlans);

		// month
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so +1 gives 1 to 12, e.g. April is 3 + 1 = 4; the same
		// conversion is repeated in every month filter below.
		Period periodMonth = new Period(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1);

		// príjmy
		LinkScreen linkIncomes = new LinkScreen();
		linkIncomes.setTitle("Príjmy " + periodMonth.getText());
		linkIncomes.setDescription("evidencia príjmov...");
		linkIncomes.setImageId(R.drawable.icon_add);
		linkIncomes.setScreenClass(ScreenViewIncomes.class);
		content.addChildren(linkIncomes);

		// incomes
		sumIncomes = 0;
		View viewIncomes = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				sumIncomes += ((Income) document).balance.getValue();
				linkIncomes.setValue(Formatter
						.getValueAsMoney(sumIncomes));
				return false;
			}
		};
		viewIncomes.setFolder(ApplicationFinancer.FOLDER_INCOMES.getFolder());
		// Filtering on the year and month properties keeps this total to the current calendar
		// month, matching the link title built from periodMonth.
		viewIncomes.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("year", calendar.get(Calendar.YEAR)));
		viewIncomes.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("month", calendar.get(Calendar.MONTH) + 1));
		viewIncomes.setVisible(false);
		content.addChildren(viewIncomes);

		// rozpočet
		LinkScreen linkBudget = new LinkScreen();
		linkBudget.setTitle("Rozpočet " + periodMonth.getText());
		linkBudget.setDescription("mesačné výdavky...");
		linkBudget.setImageId(R.drawable.icon_transaction);
		linkBudget.setScreenClass(ScreenViewBudget.class);
		content.addChildren(linkBudget);

		// budget
		sumBudget = 0;
		View viewBudget = new View() {
			// Holds one history per parent value, so each parent is counted once in the budget
			// total however many monthly rows it has.
			private LinkedHashMap<String, TransactionHistory> histories = new LinkedHashMap<String, TransactionHistory>();

			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				TransactionHistory history = (TransactionHistory) document;

				// keep the latest history per parent up to the current month
				Period period = new Period(history.year.getValue(),
						history.month.getValue());
				// Histories later than the current month are ignored; e.g. with periodMonth April,
				// a May row for a parent never enters the map.
				if (period.compareTo(periodMonth) <= 0) {
					if (histories.containsKey(document.parent.getValue())) {
						TransactionHistory oldHistory = histories
								.get(document.parent.getValue());
						Period periodOld = new Period(
								oldHistory.year.getValue(),
								oldHistory.month.getValue());
						// Using <= makes the result independent of row order: an earlier row never
						// replaces a later one, and a row with an equal period replaces the stored
						// one.
						if (periodOld.compareTo(period) <= 0) {
							histories.put(document.parent.getValue(), history);
						}
					} else {
						if (period.compareTo(periodMonth) <= 0) {
							histories.put(document.parent.getValue(), history);
						}
					}
				}

				// The total is rebuilt from the map on every row because a put can replace an
				// entry, e.g. parent A with January balance 100 and then March balance 150 gives
				// 150, not 250.
				sumBudget = 0;
				for (Map.Entry<String, TransactionHistory> entry : histories
						.entrySet()) {
					TransactionHistory value = entry.getValue();
					sumBudget += value.balance.getValue();
				}

				linkBudget.setValue(Formatter
						.getValueAsMoney(sumBudget));

				return false;
			}
		};
		viewBudget.setFolder(ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY
				.getFolder());
		viewBudget.setVisible(false);
		content.addChildren(viewBudget);

		// výdavky
		LinkScreen linkExpenses = new LinkScreen();
		linkExpenses.setTitle("Výdavky " + periodMonth.getText());
		linkExpenses.setDescription("evidencia nákladov...");
		linkExpenses.setImageId(R.drawable.icon_minus);
		linkExpenses.setScreenClass(ScreenViewExpenses.class);
		content.addChildren(linkExpenses);

		// expenses
		sumExpenses = 0;
		View viewExpenses = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				sumExpenses += ((Expense) document).balance.getValue();
				linkExpenses.setValue(Formatter
						.getValueAsMoney(sumExpenses));
				return false;
			}
		};
		viewExpenses.setFolder(ApplicationFinancer.FOLDER_EXPENSES.getFolder());
		viewExpenses
				.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("year", calendar.get(Calendar.YEAR)));
		viewExpenses
				.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("month", calendar.get(Calendar.MONTH) + 1));
		viewExpenses.setVisible(false);
		content.addChildren(viewExpenses);

		// denník
		LinkScreen linkDiary = new LinkScreen();
		linkDiary.setTitle("Financie " + periodMonth.getText());
		linkDiary.setDescription("evidencia príjmov a výdavkov...");
		linkDiary.setImageId(R.drawable.icon_book);
		linkDiary.setScreenClass(ScreenViewDiary.class);
		content.addChildren(linkDiary);

		// diary
		sumDiary = 0;
		View viewDiary = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				// Incomes are recognised by the folder name and added; every other row is cast to
				// Expense and subtracted, e.g. income 1000 and expense 300 show 700.
				if (document.folder.getValue().equals(
						ApplicationFinancer.FOLDER_INCOMES.getName())) {
					sumDiary += ((Income) document).balance.getValue();
				} else {
					sumDiary -= ((Expense) document).balance.getValue();
				}
				linkDiary.setValue(Formatter
						.getValueAsMoney(sumDiary));
				return false;
			}
		};
		// One query covers both folders: it starts from the expenses folder, adds the incomes
		// folder, and then applies the same year and month filters.
		viewDiary.setFolder(ApplicationFinancer.FOLDER_EXPENSES.getFolder());
		viewDiary.getFolder().getFolderQuery()
				.addOtherFolder(ApplicationFinancer.FOLDER_INCOMES.getName());
		viewDiary.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("year", calendar.get(Calendar.YEAR)));
		viewDiary.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("month", calendar.get(Calendar.MONTH) + 1));
		viewDiary.setVisible(false);
		content.addChildren(viewDiary);

		// dovolenky
		LinkScreen linkVacations = new LinkScreen();
		// Vacations and wages are yearly, so their titles use only the year and their queries
		// filter on year alone.
		linkVacations.setTitle("Dovolenky " + calendar.get(Calendar.YEAR));
		linkVacations.setDescription("evidencia dovoleniek...");
		linkVacations.setImageId(R.drawable.icon_vacation);
		linkVacations.setScreenClass(ScreenViewVacations.class);
		content.addChildren(linkVacations);

		// vacations
		sumVacations = 0;
		View viewVacations = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				sumVacations += ((Vacation) document).days.getValue();
				// Days are shown by string concatenation rather than as money, so a double total
				// such as 12.0 is displayed as "12.0".
				linkVacations.setValue(sumVacations + "");
				return false;
			}
		};
		viewVacations.setFolder(ApplicationFinancer.FOLDER_VACATIONS.getFolder());
		viewVacations.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("year", calendar.get(Calendar.YEAR)));
		viewVacations.setVisible(false);
		content.addChildren(viewVacations);

		// výplaty
		LinkScreen linkWages = new LinkScreen();
		linkWages.setTitle("Mzdy " + calendar.get(Calendar.YEAR));
		linkWages.setDescription("evidencia výplatných pások...");
		linkWages.setImageId(R.drawable.icon_money);
		linkWages.setScreenClass(ScreenViewWages.class);
		content.addChildren(linkWages);

		// wages
		sumWages = 0;
		View viewWages = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document document) {
				// Wages are summed from cleanIncome, and the total is formatted as money like the
				// other sums.
				sumWages += ((Wage) document).cleanIncome.getValue();
				linkWages.setValue(Formatter
						.getValueAsMoney(sumWages));
				return false;
			}
		};
		viewWages.setFolder(ApplicationFinancer.FOLDER_WAGES.getFolder());
		viewWages.getFolder()
				.getFolderQuery()
				.addPropertyFilter(
						new PropertyInt("year", calendar.get(Calendar.YEAR)));
		viewWages.setVisible(false);
		content.addChildren(viewWages);

		// other
		LinkScreen linkOther = new LinkScreen();
		linkOther.setTitle("Ďalšie");
		linkOther
				.setDescription("mzdové dekréty, nároky na dovolenku, všeobecné nastavenia, zmena pracovnej plochy, zmena hesla, nastavenia replikácie, podpora autora, o aplikácii...");
		linkOther.setImageId(R.drawable.icon_cog);
		linkOther.setScreenClass(ScreenOther.class);
		content.addChildren(linkOther);

		// privacy policy
		content.addChildren(getPrivacyPolicyLink());
	}
}
