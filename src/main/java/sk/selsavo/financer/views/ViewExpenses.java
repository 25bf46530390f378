/*
 * Lists one year's expenses newest first under a blue year link and green month links, and
 * compares spending with budgets and incomes. The constructor loads the transactions and turns
 * each into a zero-valued pie slice keyed by its id. It also totals that year's incomes per month.
 * onRowDisplay opens a new group whenever the year or month changes, and on each new month it
 * plots that month's budget and income on their charts. Budget histories are loaded into the
 * static transactionHistories map on the first month. Each expense then adds to the month and year
 * totals, the real-spending chart and the pie slice of its parent transaction.
 */
package sk.selsavo.financer.views;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.screens.screenforms.ScreenFormExpense;
import sk.selsavo.financer.screens.screenviews.ScreenViewExpensesReport;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.GraphPie;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.View;

public class ViewExpenses extends View {
	/**
	 * Maps a transaction id to its budget history, whose keys are "year / MM" text and whose
	 * values are budget amounts. It is cleared and refilled when an instance first needs budgets,
	 * and getBudget reads it.
	 */
	public static LinkedHashMap<String,LinkedHashMap<String,Double>> transactionHistories = new LinkedHashMap<String,LinkedHashMap<String,Double>>();
	
	/**
	 * Ids of transactions that have at least one budget history entry, stored as both key and
	 * value so each id appears once.
	 */
	private LinkedHashMap<String,String> budgetItems;
	/**
	 * Budget per transaction id for each 0-based month, filled once per month so that a month met
	 * again is not added twice into allBudgetsPerYear.
	 */
	private LinkedHashMap<Integer,LinkedHashMap<String,Double>> budgets;
	
	private Graph.GraphHistory history;	
	/**
	 * -1000 matches no real year or month, so the first parsed row opens both groups.
	 */
	private int lastExpensesYear = -1000;
	private int lastExpensesMonth = -1000;
	private double sumMonth = 0;
	private double sumYear = 0;
	private LinkBlue linkYear = null;
	private LinkGreen linkMonth = null;
	
	/**
	 * Pie slices keyed by transaction id; an expense's parent id picks the slice it adds to.
	 */
	private LinkedHashMap<String,GraphPie.GraphValue> graphValues = new LinkedHashMap<String,GraphPie.GraphValue>();
	private LinkedHashMap<String,Transaction> transactionDocuments = new LinkedHashMap<String,Transaction>();
	/**
	 * Income totals keyed by the text of each income's month property.
	 */
	private LinkedHashMap<String,Double> incomesPerMonth = new LinkedHashMap<String,Double>();
	
	/**
	 * Sums the budgets of every month met so far in this view, while allBudgetsPerMonth holds only
	 * the current month's and is reset when a month starts.
	 */
	private double allBudgetsPerYear = 0;
	private double allBudgetsPerMonth = 0;
	
	private Graph.GraphChart chartReal;
	private Graph.GraphChart chartBudget;
	private Graph.GraphChart chartIncomes;
	private GraphPie graphPie;
	
	public ViewExpenses(int year, Graph.GraphChart chartReal,
			Graph.GraphChart chartBudget,
			Graph.GraphChart chartIncomes,
			GraphPie graphPie) {
		this.chartReal = chartReal;
		this.chartBudget = chartBudget;
		this.chartIncomes = chartIncomes;	
		this.graphPie = graphPie;
		
		lastExpensesYear = -1000;
		lastExpensesMonth = -1000;
		
		setFolder(ApplicationFinancer.FOLDER_EXPENSES.getFolder());
		getFolder().getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
		getFolder().getFolderQuery().addPropertyFilter(new PropertyInt("year", year));		
		setFormClass(ScreenFormExpense.class);		
		
		Folder fTransactions = ApplicationFinancer.FOLDER_TRANSACTIONS.getFolder();
		fTransactions.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		fTransactions.loadDocuments(Constants.NO_ID);
		// The double cast turns the folder's document list into a list of Transaction, so each
		// element must be a Transaction or the loop throws ClassCastException.
		for(Transaction transaction : (ArrayList<Transaction>) (ArrayList) fTransactions.getDocuments()) {
			transactionDocuments.put(transaction.id.getValue(), transaction);
			graphValues.put(transaction.id.getValue(), graphPie.addValue(transaction.title.getValue(), 0, transaction.color.getValue()));
		}
		
		Folder fIncomes = ApplicationFinancer.FOLDER_INCOMES.getFolder();
		fIncomes.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		fIncomes.getFolderQuery().addPropertyFilter(new PropertyInt("year", year));
		fIncomes.loadDocuments(Constants.NO_ID);
		for(Income income : (ArrayList<Income>) (ArrayList) fIncomes.getDocuments()) {
			// The first income of a month starts its total at 0 so the next statement can add to
			// it; incomes of 100 and 50 in one month leave 150.0 under that month's key.
			if(!incomesPerMonth.containsKey(income.getProperty("month").getValueAsText())) {
				incomesPerMonth.put(income.getProperty("month").getValueAsText(), 0.0);
			}
			incomesPerMonth.put(income.getProperty("month").getValueAsText(), 
					incomesPerMonth.get(income.getProperty("month").getValueAsText()) + ((PropertyDouble)income.getProperty("balance")).getValue());
		}
	}

	@Override
	protected boolean onRowDisplay(Link link, Document document) {
		final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());		
		try {
			final Date date = format.parse(((Expense)document).date.getValue());
			final Calendar calendarFrom = Calendar.getInstance(Locale.getDefault());
			calendarFrom.setTime(date);
			
			// A change of year resets the year total and adds a new year link; with the year
			// filter this normally happens once.
			if(lastExpensesYear != calendarFrom.get(Calendar.YEAR)) {
				lastExpensesYear = calendarFrom.get(Calendar.YEAR);
				
				sumYear = 0;
				linkYear = new LinkBlue();
				linkYear.setTitle(lastExpensesYear + "");
				linkYear.setAction(new Action() {
					@Override
					public void onExecute(android.view.View view) {
						// calendarFrom is captured per row, so the link opens the report for the
						// year of the row that created it, and month 0 asks for the whole year.
						new ScreenViewExpensesReport(calendarFrom.get(Calendar.YEAR),0).show();						
					}
				});
				addChildrenAndView(linkYear);				
			}
			
			// Only the month is compared here, which relies on the descending order keeping the
			// rows of each month together.
			if(lastExpensesMonth != calendarFrom.get(Calendar.MONTH)) {
				lastExpensesMonth = calendarFrom.get(Calendar.MONTH);
				allBudgetsPerMonth = 0;
				// Budget histories are loaded lazily, on the first month only.
				if(budgets == null) {
					budgets = new LinkedHashMap<Integer,LinkedHashMap<String,Double>>();
					budgetItems = new LinkedHashMap<String,String>();
					Folder fBudgets = ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolder();
					fBudgets.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
					fBudgets.getFolderQuery().setSortingType(FolderQuery.SORTING_TYPE_SORT_AND_TITLE);
					fBudgets.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_ASC);
					fBudgets.loadDocuments(Constants.NO_ID);
					// Clearing first leaves only the histories from this load in the shared map.
					transactionHistories.clear();
					for(TransactionHistory transactionHistory : (ArrayList<TransactionHistory>) (ArrayList) fBudgets.getDocuments()) {
						budgetItems.put(transactionHistory.parent.getValue(), transactionHistory.parent.getValue());
						if(transactionHistories.get(transactionHistory.parent.getValue()) == null) {
							transactionHistories.put(transactionHistory.parent.getValue(), new LinkedHashMap<String,Double>());
						}
						// A later entry with the same title for the same parent overwrites the
						// earlier balance.
						transactionHistories.get(transactionHistory.parent.getValue()).put(transactionHistory.title.getValue(), transactionHistory.balance.getValue());						
					}
				}
				if(budgets.get(lastExpensesMonth) == null) {
					budgets.put(lastExpensesMonth, new LinkedHashMap<String,Double>());					
					LinkedHashMap<String,Double> budgetPerMonth = budgets.get(lastExpensesMonth);
					for(Map.Entry<String, String> entry : budgetItems.entrySet()) {
					    String key = entry.getValue();
					    // getBudget expects a 1-based month, hence the +1 on the 0-based Calendar
					    // month.
					    double value = getBudget(lastExpensesYear, lastExpensesMonth + 1,key);
					    budgetPerMonth.put(key, value);
					    allBudgetsPerMonth += value;
					    allBudgetsPerYear += value;
					}
					chartBudget.addHistory(lastExpensesYear, lastExpensesMonth + 1, allBudgetsPerMonth);	
				}
				// months without any income count as zero
				Double incomesMonth = incomesPerMonth.get((lastExpensesMonth + 1) + "");
				chartIncomes.addHistory(lastExpensesYear, lastExpensesMonth + 1, incomesMonth != null ? incomesMonth : 0.0);
				
				sumMonth = 0;
				linkMonth = new LinkGreen();
				linkMonth.setTitle(Helper.getMonthDescription(lastExpensesMonth + 1));
				linkMonth.setAction(new Action() {
					@Override
					public void onExecute(android.view.View view) {
						new ScreenViewExpensesReport(calendarFrom.get(Calendar.YEAR),calendarFrom.get(Calendar.MONTH) + 1).show();						
					}
				});
				addChildrenAndView(linkMonth);				
				
				// The month's chart point starts at zero and history.setBalance moves it after
				// every row.
				history = chartReal.addHistory(lastExpensesYear, lastExpensesMonth + 1, sumMonth);
			} 
			sumYear += ((Expense)document).balance.getValue();
			sumMonth += ((Expense)document).balance.getValue();
			// The pie total is the year's spending so far, so each slice shows its share of that.
			graphPie.setTotal(sumYear);
			// An expense whose parent is not a loaded transaction still counts in the totals but
			// adds to no slice.
			if(graphValues.containsKey(((Expense)document).parent.getValue())) {
				graphValues.get(((Expense)document).parent.getValue()).setValue(graphValues.get(((Expense)document).parent.getValue()).getValue() + ((Expense)document).balance.getValue());
			}
			
			history.setBalance(sumMonth);
			linkYear.setValue(Formatter.getValueAsMoney(sumYear));		
			linkMonth.setValue(Formatter.getValueAsMoney(sumMonth));		
			// Shows the share of budget used, for example 450 spent against budgets of 600 gives
			// 75 %. The percentage is skipped when the budgets total zero, which avoids dividing
			// by zero.
			if(allBudgetsPerMonth != 0) {
				linkMonth.setDescription(Helper.round((sumMonth / allBudgetsPerMonth) * 100d) + " %");	
			}
			if(allBudgetsPerYear != 0) {
				linkYear.setDescription(Helper.round((sumYear / allBudgetsPerYear) * 100d) + " %");	
			}
			
		} catch (Exception e) {
			// On a parse failure the row is still listed with its title and date, but it adds to
			// no total.
			e.printStackTrace();
		}
		
		link.setTitle(((Expense)document).category.getValue() + (document.description.getValue().equals("") ? "" : " - " + document.description.getValue()) + (!((Expense)document).shopName.getValue().equals("") ? " (" + ((Expense)document).shopName.getValue() + ")" : ""));
		link.setDescription(((Expense)document).date.getValue());
		
		return true;
	}

	/**
	 * Returns the budget in force for a transaction in a 1-based month. It formats the month as
	 * "year / MM" and keeps the value of the last history entry, in map order, whose key sorts at
	 * or before that text. It returns 0 when the parent has no history or no entry qualifies.
	 */
	public static double getBudget(int checkYear, int checkMonth, String parentId) {
		double budget = 0;
		// Zero-padding makes text order match month order: "… / 09" sorts before "… / 10", whereas
		// an unpadded "… / 9" would sort after it.
		String checkDate = checkYear + " / " + (checkMonth < 10 ? "0" + checkMonth : checkMonth);
		LinkedHashMap<String,Double> budgetHistory = transactionHistories.get(parentId);
		if(budgetHistory != null) {		
			for(Map.Entry<String, Double> entry : budgetHistory.entrySet()) {
			    String key = entry.getKey();
			    // The loop keeps overwriting, so the entries must be in ascending key order for
			    // the result to be the latest budget at or before the month.
			    if(key.compareTo(checkDate) <= 0) {
			    	budget = entry.getValue();	
			    }
			}
		}
		return budget;
	}

}
