package sk.selsavo.financer.screens;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Plan;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.documents.Wage;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.Period;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Title;
import sk.selsavo.framework.ui.components.View;

/**
 *	Screen which shows summary report for given period
 */
public class ScreenReport extends Screen
{

	/**
	 *	Accumulates summary balance of all accounts
	 */
	private double sumAccounts = 0;
	/**
	 *	Accumulates count of all accounts
	 */
	private int countAccounts = 0;

	/**
	 *	Accumulates summary finish balance of all plans
	 */
	private double sumPlans = 0;
	/**
	 *	Accumulates count of all plans
	 */
	private int countPlans = 0;


	/**
	 *	Summary balance of budget in given period
	 */
	private double sumBudget = 0;
	/**
	 *	Count of budget items in given period
	 */
	private int countBudget = 0;

	/**
	 *	Accumulates summary balance of all expenses in given period
	 */
	private double sumExpenses = 0;

	/**
	 *	Accumulates count of all expenses in given period
	 */
	private int countExpenses = 0;

	/**
	 *	Accumulates gross wage of all wages in previous month
	 */
	private double sumGrossWage = 0;

	/**
	 *	Accumulates super gross wage of all wages in previous month
	 */
	private double sumSuperGrossWage = 0;

	/**
	 *	Accumulates clean income without vouchers of all wages in previous month
	 */
	private double sumCleanWage = 0;

	/**
	 *	Accumulates clean income of all wages in previous month
	 */
	private double sumCleanIncome = 0;

	/**
	 *	Year and Month for report
	 */
	private int year, month;

	/**
	 *	Just define basic content for report
	 */
	@Override
	protected void defineContent()
	{
		// year and month are fields, so they survive each show() call. Only the very first build
		// sees both at zero and takes the current date; after that the month chosen by the
		// navigation actions is kept.
		if (year == 0 && month == 0)
		{
			//	first time set to current
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so adding one gives 1 to 12, the range Period and
			// the year/month filters below use.
			month = c.get(Calendar.MONTH) + 1;
		}
		//	we need period
		Period periodMax = new Period(year, month);

		//	set title with period
		setTitle("Report " + periodMax.getText());
		//	set predefined subtitle
		setSubTitle("prehľad financera");

		//	after title start defining content
		super.defineContent();

		//	create title for accounts
		Title titleAccounts = new Title();
		titleAccounts.setText("Kontá");
		this.content.addChildren(titleAccounts);


		//	link with count of accounts
		final Link linkAccountsCount = new Link();
		linkAccountsCount.setTitle("Počet kont");
		linkAccountsCount.setImageId(R.drawable.icon_moneybox);
		this.content.addChildren(linkAccountsCount);

		final Link linkAccountsBalance = new Link();
		linkAccountsBalance.setTitle("Stav kont");
		linkAccountsBalance.setImageId(R.drawable.icon_moneybox);
		this.content.addChildren(linkAccountsBalance);


		//	reset values
		sumAccounts = 0;
		countAccounts = 0;

		//	view to get all accounts, but we do not show them, we just summarize values from it
		View viewAccounts = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document currentDocument)
			{
				//		simple count accounts
				countAccounts++;
				//		count balance
				sumAccounts += ((Account)currentDocument).balance.getValue();

				//		count = link with count
				linkAccountsCount.setValue("" + countAccounts);
				//		simple set
				linkAccountsBalance.setValue(Formatter.getValueAsMoney(sumAccounts));

				//		text has been modified manually
				return false;
			}
		};
		viewAccounts.setFolder(ApplicationFinancer.FOLDER_ACCOUNTS.getFolder());
		//	do not show it
		viewAccounts.setVisible(false);
		this.content.addChildren(viewAccounts);


		//	state plans
		Title titlePlans = new Title();
		titlePlans.setText("Budúcnosť");
		this.content.addChildren(titlePlans);


		//	link with count of plans
		final Link linkPlansCount = new Link();
		linkPlansCount.setTitle("Počet plánov");
		linkPlansCount.setImageId(R.drawable.icon_report);
		this.content.addChildren(linkPlansCount);

		final Link linkPlansBalance = new Link();
		linkPlansBalance.setTitle("Stav plánov");
		linkPlansBalance.setImageId(R.drawable.icon_report);
		this.content.addChildren(linkPlansBalance);


		//	reset values
		sumPlans = 0;
		countPlans = 0;

		//	view to get all plans, but we do not show them, we just summarize values from it
		View viewPlans = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document currentDocument)
			{
				//		simple count plans
				countPlans++;
				//		count balance
				sumPlans += ((Plan)currentDocument).balanceFinish.getValue();

				//		simple set
				linkPlansBalance.setValue(Formatter.getValueAsMoney(sumPlans));

				//		count = link with count
				linkPlansCount.setValue("" + countPlans);

				//		text has been modified manually
				return false;
			}
		};
		viewPlans.setFolder(ApplicationFinancer.FOLDER_PLANS.getFolder());
		//	do not show it
		viewPlans.setVisible(false);
		this.content.addChildren(viewPlans);





		//	budget
		Title titleBudget = new Title();
		titleBudget.setText("Rozpočet");
		this.content.addChildren(titleBudget);

		Link linkBudgetPeriod = new Link();
		linkBudgetPeriod.setTitle("Obdobie");
		linkBudgetPeriod.setImageId(R.drawable.icon_transaction);
		//	it is always predefined period
		linkBudgetPeriod.setValue(periodMax.getText());
		this.content.addChildren(linkBudgetPeriod);

		final Link linkBudgetCount = new Link();
		linkBudgetCount.setTitle("Počet položiek");
		linkBudgetCount.setImageId(R.drawable.icon_transaction);
		this.content.addChildren(linkBudgetCount);

		final Link linkBudgetBalance = new Link();
		linkBudgetBalance.setTitle("Suma rozpočtu");
		linkBudgetBalance.setImageId(R.drawable.icon_transaction);
		this.content.addChildren(linkBudgetBalance);

		// These links are created before the budget view so its callback can reach them. They are
		// placed on screen later, under the expense and wage sections.
		final Link linkExpensesDifference = new Link();
		linkExpensesDifference.setTitle("Rozdiel oproti rozpočtu");
		linkExpensesDifference.setImageId(R.drawable.icon_minus);

		final Link linkExpensesPercent = new Link();
		linkExpensesPercent.setTitle("Naplnenie rozpočtu");
		linkExpensesPercent.setImageId(R.drawable.icon_minus);

		final Link linkWageBudgetDifference = new Link();
		linkWageBudgetDifference.setTitle("Rozdiel oproti rozpočtu");
		linkWageBudgetDifference.setImageId(R.drawable.icon_money);

		final Link linkWageBudgetPercent = new Link();
		linkWageBudgetPercent.setTitle("Naplnenie rozpočtu");
		linkWageBudgetPercent.setImageId(R.drawable.icon_money);

		final Link linkWageExpensesDifference = new Link();
		linkWageExpensesDifference.setTitle("Rozdiel oproti výdavkom");
		linkWageExpensesDifference.setImageId(R.drawable.icon_money);

		final Link linkWageExpensesPercent = new Link();
		linkWageExpensesPercent.setTitle("Naplnenie výdavkov");
		linkWageExpensesPercent.setImageId(R.drawable.icon_money);


		//	holds the latest transaction history per parent document within given period
		final Map<String, TransactionHistory> budgetDocuments = new LinkedHashMap<String, TransactionHistory>();

		//	view for loading budget
		final View viewBudget = new View() {
			@Override
			protected boolean onRowDisplay(Link linkItem, Document currentDocument)
			{
				TransactionHistory history = (TransactionHistory)currentDocument;
				Period period = new Period(history.year.getValue(), history.month.getValue());
				// The budget keeps one history entry per parent document, so several history rows
				// of the same parent count once in the totals.
				if (budgetDocuments.containsKey(currentDocument.parent.getValue()))
				{
					TransactionHistory previousHistory = budgetDocuments.get(currentDocument.parent.getValue());
					Period previousPeriod = new Period(previousHistory.year.getValue(), previousHistory.month.getValue());
					//	replace only if stored one is not newer and current one is within given period
					if (previousPeriod.compareTo(period) <= 0 && period.compareTo(periodMax) <= 0)
					{
						budgetDocuments.put(currentDocument.parent.getValue(), history);
					}
				}
				else
				{
					//	condition is good and can be added as first document
					if (period.compareTo(periodMax) <= 0)
					{
						budgetDocuments.put(currentDocument.parent.getValue(), history);
					}
				}

				//	now summarize budget itself
				countBudget = 0;
				sumBudget = 0;
				for (Iterator<Map.Entry<String, TransactionHistory>> iterator = budgetDocuments.entrySet().iterator(); iterator.hasNext();)
				{
					Map.Entry<String, TransactionHistory> entry = iterator.next();
					TransactionHistory historyCurrent = entry.getValue();
					countBudget++;
					sumBudget += historyCurrent.balance.getValue();
				}


				//	count = link with count
				linkBudgetCount.setValue("" + countBudget);
				//		simple set
				linkBudgetBalance.setValue(Formatter.getValueAsMoney(sumBudget));

				// sumExpenses and sumCleanIncome are filled by other views. These links show
				// whatever those totals are when this row is processed, and the other callbacks
				// overwrite them again.
				linkExpensesDifference.setValue(Formatter.getValueAsMoney(sumExpenses - sumBudget));
				// This is double division, so a zero budget gives Infinity or NaN here rather than
				// an exception.
				linkExpensesPercent.setValue(Helper.round((sumExpenses / sumBudget) * 100) + "%");

				linkWageBudgetDifference.setValue(Formatter.getValueAsMoney(sumCleanIncome - sumBudget));
				linkWageBudgetPercent.setValue(Helper.round((sumCleanIncome / sumBudget) * 100) + "%");

				//		text has been modified manually
				return false;
			}
		};
		// Budget history is not filtered by year and month in the query, because an entry from an
		// earlier month still counts as the current budget. The period limit is applied in the
		// callback instead.
		viewBudget.setFolder(ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolder());
		// Only history of the current instance is loaded into the budget.
		viewBudget.getFolder().getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		//	sorting direction of loaded history
		viewBudget.getFolder().getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_ASC);
		//	do not show it
		viewBudget.setVisible(false);
		this.content.addChildren(viewBudget);



		//	expenses
		Title titleExpenses = new Title();
		titleExpenses.setText("Výdavky");
		this.content.addChildren(titleExpenses);


		Link linkExpensesPeriod = new Link();
		linkExpensesPeriod.setTitle("Obdobie");
		linkExpensesPeriod.setImageId(R.drawable.icon_minus);
		//	it is always predefined period
		linkExpensesPeriod.setValue(periodMax.getText());
		this.content.addChildren(linkExpensesPeriod);

		//	link with count of expenses
		final Link linkExpensesCount = new Link();
		linkExpensesCount.setTitle("Počet výdavkov");
		linkExpensesCount.setImageId(R.drawable.icon_minus);
		this.content.addChildren(linkExpensesCount);

		final Link linkExpensesBalance = new Link();
		linkExpensesBalance.setTitle("Suma výdavkov");
		linkExpensesBalance.setImageId(R.drawable.icon_minus);
		this.content.addChildren(linkExpensesBalance);

		this.content.addChildren(linkExpensesDifference);
		this.content.addChildren(linkExpensesPercent);

		//	reset values
		countExpenses = 0;
		sumExpenses = 0;

		//	view to get all expenses, but we do not show them, we just summarize values from it
		View viewExpenses = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document currentDocument)
			{
				//		simple count expenses
				countExpenses++;
				//		count balance
				sumExpenses += ((Expense)currentDocument).balance.getValue();

				//		simple set
				linkExpensesBalance.setValue(Formatter.getValueAsMoney(sumExpenses));

				//		count = link with count
				linkExpensesCount.setValue("" + countExpenses);

				//	need validate and set values dependend on budget
				linkExpensesDifference.setValue(Formatter.getValueAsMoney(sumExpenses - sumBudget));
				// This uses sumBudget as it stands at this moment. If budget rows have not been
				// processed yet, it is still zero from the field or left over from the previous
				// build.
				linkExpensesPercent.setValue(Helper.round((sumExpenses / sumBudget) * 100) + "%");

				linkWageExpensesDifference.setValue(Formatter.getValueAsMoney(sumCleanIncome - sumExpenses));
				linkWageExpensesPercent.setValue(Helper.round((sumCleanIncome / sumExpenses) * 100) + "%");

				//		text has been modified manually
				return false;
			}
		};
		viewExpenses.setFolder(ApplicationFinancer.FOLDER_EXPENSES.getFolder());
		//	we will load only documents of given period
		viewExpenses.getFolder().getFolderQuery().addPropertyFilter(new PropertyInt("year", year));
		viewExpenses.getFolder().getFolderQuery().addPropertyFilter(new PropertyInt("month", month));
		//	do not show it
		viewExpenses.setVisible(false);
		this.content.addChildren(viewExpenses);



		//	wage
		Title titleWage = new Title();
		titleWage.setText("Mzda");
		this.content.addChildren(titleWage);

		//	wage period is the month before the report period
		Period periodWage = new Period(periodMax.getYear(), periodMax.getMonth());
		periodWage.previousMonth();

		Link linkWagePeriod = new Link();
		linkWagePeriod.setTitle("Obdobie");
		linkWagePeriod.setValue(periodWage.getText());
		linkWagePeriod.setImageId(R.drawable.icon_money);
		this.content.addChildren(linkWagePeriod);

		final Link linkWageGrossWage = new Link();
		linkWageGrossWage.setTitle("Hrubá mzda");
		linkWageGrossWage.setImageId(R.drawable.icon_money);
		this.content.addChildren(linkWageGrossWage);

		final Link linkWageSuperGrossWage = new Link();
		linkWageSuperGrossWage.setTitle("Super hrubá mzda");
		linkWageSuperGrossWage.setImageId(R.drawable.icon_money);
		this.content.addChildren(linkWageSuperGrossWage);

		final Link linkWageCleanWage = new Link();
		linkWageCleanWage.setTitle("Čistá mzda");
		linkWageCleanWage.setImageId(R.drawable.icon_money);
		this.content.addChildren(linkWageCleanWage);

		final Link linkWageCleanIncome = new Link();
		linkWageCleanIncome.setTitle("Čistý príjem");
		linkWageCleanIncome.setImageId(R.drawable.icon_money);
		this.content.addChildren(linkWageCleanIncome);

		this.content.addChildren(linkWageBudgetDifference);
		this.content.addChildren(linkWageBudgetPercent);

		this.content.addChildren(linkWageExpensesDifference);
		this.content.addChildren(linkWageExpensesPercent);
		//		reset values
		sumCleanWage = 0;
		sumCleanIncome = 0;
		sumGrossWage = 0;
		sumSuperGrossWage = 0;

		//	view with all wages, but we do not show them, we just summarize values from it
		View viewWage = new View() {
			@Override
			protected boolean onRowDisplay(Link link, Document currentDocument)
			{
				Wage wage = (Wage)currentDocument;
				//		count balance
				sumCleanWage += wage.cleanIncomeWithoutVoucher.getValue();
				sumCleanIncome += wage.cleanIncome.getValue();
				sumGrossWage += wage.grossWage.getValue();
				sumSuperGrossWage += wage.superGrossWage.getValue();


				linkWageCleanWage.setValue(Formatter.getValueAsMoney(sumCleanWage));
				linkWageCleanIncome.setValue(Formatter.getValueAsMoney(sumCleanIncome));
				linkWageGrossWage.setValue(Formatter.getValueAsMoney(sumGrossWage));
				linkWageSuperGrossWage.setValue(Formatter.getValueAsMoney(sumSuperGrossWage));

				// The wage callback compares the budget and expenses against sumCleanIncome, which
				// includes vouchers, as the budget and expense callbacks do.
				linkWageBudgetDifference.setValue(Formatter.getValueAsMoney(sumCleanIncome - sumBudget));
				linkWageBudgetPercent.setValue(Helper.round((sumCleanIncome / sumBudget) * 100) + "%");

				linkWageExpensesDifference.setValue(Formatter.getValueAsMoney(sumCleanIncome - sumExpenses));
				linkWageExpensesPercent.setValue(Helper.round((sumCleanIncome / sumExpenses) * 100) + "%");

				//		text has been modified manually
				return false;
			}
		};
		viewWage.setFolder(ApplicationFinancer.FOLDER_WAGES.getFolder());
		//	filter values by period
		viewWage.getFolder().getFolderQuery().addPropertyFilter(new PropertyInt("year", periodWage.getYear()));
		viewWage.getFolder().getFolderQuery().addPropertyFilter(new PropertyInt("month", periodWage.getMonth()));
		//	do not show it
		viewWage.setVisible(false);
		this.content.addChildren(viewWage);





		//	allow move to previous month
		Link linkPreviousMonth = new Link();
		linkPreviousMonth.setImageId(R.drawable.icon_vacation);
		linkPreviousMonth.setTitle("Predchádzajúci mesiac");
		linkPreviousMonth.setDescription("o mesiac dozadu");
		linkPreviousMonth.setAction(new Action() {
			@Override
			public void onExecute(android.view.View view)
			{
				//	subtract month
				month = month - 1;
				//	if we are lower then 1 set it to December
				if (month == 0)
				{
					month = 12;
					year = year - 1;
				}
				//	call again show()
				show();
				//	after super
				super.onExecute(view);
			}
		});
		this.addAction(linkPreviousMonth);

		Link linkNextMonth = new Link();
		linkNextMonth.setImageId(R.drawable.icon_vacation);
		linkNextMonth.setTitle("Ďalší mesiac");
		linkNextMonth.setDescription("o mesiac dopredu");
		linkNextMonth.setAction(new Action() {
			@Override
			public void onExecute(android.view.View view)
			{
				//	add month
				month = month + 1;
				//	if we are greater then 12 set it to January
				if (month == 13)
				{
					month = 1;
					year = year + 1;
				}
				//	set it again
				show();
				//	after super
				super.onExecute(view);
			}
		});
		this.addAction(linkNextMonth);

	}
}
