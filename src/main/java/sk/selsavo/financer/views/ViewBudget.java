/*
 * Shows each budget item with the amount planned for one month and compares it with that month's
 * expenses. The constructor loads every history record of the current instance into the static
 * map. Each row then reads its budget from the map and starts a chart slice at zero. When loading
 * ends, a hidden view walks the month's expenses and adds them up per budget item. As it goes, it
 * recolors the item links and the total link and sets the slice sizes.
 */
package sk.selsavo.financer.views;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.screens.screenforms.ScreenFormTransaction;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.GraphPie;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.View;

public class ViewBudget extends View {
	/**
	 * This map is static and shared by all instances. Each constructor clears it and fills it
	 * again. It is keyed by transaction id, then by history title, and a repeated title
	 * overwrites the earlier one.
	 */
	public static LinkedHashMap<String, LinkedHashMap<String, Double>> transactionHistories = new LinkedHashMap<String, LinkedHashMap<String, Double>>();
	private int year;
	private int month;
	private GraphPie graph = new GraphPie();
	private double sum = 0;
	/**
	 * These maps are keyed by transaction id and filled in onRowDisplay. The expense pass later
	 * uses them to find each item's link, planned amount and slice.
	 */
	private LinkedHashMap<String,Transaction> transactionDocuments = new LinkedHashMap<String,Transaction>();
	private LinkedHashMap<String,GraphPie.GraphValue> graphValues = new LinkedHashMap<String,GraphPie.GraphValue>();
	private LinkedHashMap<String,Double> transactions = new LinkedHashMap<String,Double>();
	private LinkedHashMap<String,Double> expenses;
	/**
	 * This is a running total of all the month's expenses, compared against sum.
	 */
	private double expensesAll;
	private LinkedHashMap<String,Link> transactionLinks = new LinkedHashMap<String,Link>();
	/**
	 * Created in loadingFinished and then updated by the expense view as each expense is added.
	 */
	LinkGreen linkAll;
	
	public ViewBudget(final int year, final int month) {
		setFolder(ApplicationFinancer.FOLDER_TRANSACTIONS.getFolder());		
		setFormClass(ScreenFormTransaction.class);
		this.year = year;
		this.month = month;
		
		Folder folder = ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolder();
		folder.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		// Histories come in ascending title order, and getBudget relies on that to pick the latest
		// entry.
		folder.getFolderQuery().setSortingType(FolderQuery.SORTING_TYPE_SORT_AND_TITLE);
		folder.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_ASC);		
		folder.loadDocuments(Constants.NO_ID);
		// The map is cleared here, so a new ViewBudget replaces the entries read by earlier
		// instances and by getBudget.
		transactionHistories.clear();
		for(TransactionHistory th: (ArrayList<TransactionHistory>)(ArrayList)folder.getDocuments()) {
			if(transactionHistories.get(th.parent.getValue())==null) {
				transactionHistories.put(th.parent.getValue(), new LinkedHashMap<String, Double>());
			}
			transactionHistories.get(th.parent.getValue()).put(th.title.getValue(), th.balance.getValue());
		}
		
	}
	
	@Override
	protected boolean onRowDisplay(final Link link, final Document document) {
		double value = getBudget(year, month,document.id.getValue());		
		link.setValue(Formatter.getValueAsMoney(value));
		transactions.put(document.id.getValue(), value);
		transactionLinks.put(document.id.getValue(), link);
		sum += value;		
		transactionDocuments.put(document.id.getValue(), ((Transaction)document));	
		// The slice starts at 0 and gets its size only once expenses for this item are added up.
		graphValues.put(document.id.getValue(), graph.addValue(document.title.getValue(), 0, ((Transaction)document).color.getValue()));
		return true;
	}
	
	@Override
	public void loadingFinished() {
		super.loadingFinished();
		if(getFolder().getDocuments().size()==0) {
			Text text = new Text();
			text.setText("Zadefinujte si svoje mesačné výdavky.");						
			this.addChildrenAndView(text);
		}
		// linkAll first shows only the planned total and switches to "spent / planned" once an
		// expense is read.
		linkAll = new LinkGreen();
		linkAll.setTitle("Spolu");
		linkAll.setValue(Formatter.getValueAsMoney(sum));
		this.addChildrenAndView(linkAll);
		this.addChildrenAndView(graph);
		// expenses 
		Folder expensesFolder = ApplicationFinancer.FOLDER_EXPENSES.getFolder();
		expensesFolder.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		expensesFolder.getFolderQuery().addPropertyFilter(new PropertyInt("year",year));
		expensesFolder.getFolderQuery().addPropertyFilter(new PropertyInt("month",month));
		expenses = new LinkedHashMap<String,Double>();
		// A hidden view used only to go through the filtered expenses one by one; each row updates
		// the totals, links and chart. Unlike the rows above, it returns false.
		View viewExpenses = new View() {			
			@Override
			protected boolean onRowDisplay(final Link link, final Document document) {
				
				expensesAll += ((Expense)document).balance.getValue();
				// link budget
				linkAll.setValue(Formatter.getValueAsMoney(expensesAll)+
						" / "+Formatter.getValueAsMoney(sum));
				linkAll.setDescription("Rozdiel : "+Formatter.getValueAsMoney(sum-expensesAll));
			   // Rounded values are compared, so tiny differences count as equal. Example: planned
			   // 500 and spent 520 give red and "Rozdiel : -20"; spent 480 gives green.
			   if(Helper.round(expensesAll)==Helper.round(sum)) {
			    	 linkAll.setBackgroundImageId(R.drawable.bubble_blue_dark);
			     } else if(expensesAll<sum) {
			    	 linkAll.setBackgroundImageId(R.drawable.bubble_green_dark);
			     } else if(expensesAll>sum) {
			    	 linkAll.setBackgroundImageId(R.drawable.bubble_red_dark);
			     }
			    
				double value = 0;				
				// Adds up expenses per parent transaction id, so several expenses for one item add
				// to one figure.
				if(expenses.containsKey(((Expense)document).parent.getValue())) {
					value = expenses.get(((Expense)document).parent.getValue());
					value += ((Expense)document).balance.getValue();
				} else {
					value = ((Expense)document).balance.getValue();
				}
				expenses.put(((Expense)document).parent.getValue(), value);
				String text="";
				// The pie total is all expenses, so each slice shows an item's share of spending.
				// Expenses for items not shown here still count toward the total.
				graph.setTotal(expensesAll);
				if(graphValues.containsKey(((Expense)document).parent.getValue())) {
					graphValues.get(((Expense)document).parent.getValue()).setValue(value);
					
				}
				if(transactionLinks.containsKey(((Expense)document).parent.getValue())) {
					Link linkTransaction = transactionLinks.get(((Expense)document).parent.getValue());
					String valueExpense = Formatter.getValueAsMoney(0.0);
					String valueTransaction = Formatter.getValueAsMoney(transactions.get(((Expense)document).parent.getValue()));
					if(expenses.containsKey(((Expense)document).parent.getValue())) valueExpense = Formatter.getValueAsMoney(expenses.get(((Expense)document).parent.getValue()));
					text = valueExpense +" / "+valueTransaction;
					linkTransaction.setValue(text);
				     // Each item link gets the same blue, green or red coloring as the total link,
				     // using its own spent and planned amounts.
				     if(Helper.round(expenses.get(((Expense)document).parent.getValue()))==Helper.round(transactions.get(((Expense)document).parent.getValue()))) {
				    	 linkTransaction.setBackgroundImageId(R.drawable.bubble_blue_dark);
				     } else if(expenses.get(((Expense)document).parent.getValue())<transactions.get(((Expense)document).parent.getValue())) {
				    	 linkTransaction.setBackgroundImageId(R.drawable.bubble_green_dark);
				     } else if(expenses.get(((Expense)document).parent.getValue())>transactions.get(((Expense)document).parent.getValue())) {
				    	 linkTransaction.setBackgroundImageId(R.drawable.bubble_red_dark);
				     }
				}
				return false;
			}
		};
		viewExpenses.setFolder(expensesFolder);
		viewExpenses.setVisible(false);
		// Loads the expense view into the current screen's content, which runs onRowDisplay for
		// each expense.
		viewExpenses.getView(Screen.getCurrentScreen().content.getContentView());
	}
	
	/**
	 * Returns the budget in force for the given month, or 0 if the item has no history at or
	 * before it.
	 */
	public static double getBudget(final int year, final int month,final String idTransaction) {		
		// The month gets a leading zero, so month 3 becomes "03" and the titles compare as text in
		// year-then-month order.
		String date = year+" / "+(month<10 ? "0"+month : month); 				
		double budget = 0;
		LinkedHashMap<String, Double> transactionHistory = transactionHistories.get(idTransaction);
		if(transactionHistory!=null) {			
			for(Map.Entry<String, Double> entry : transactionHistory.entrySet()) {
				// Since entries are ascending, the last title not after the month wins. Example:
				// entries for months 01 (300) and 06 (400) of one year give 300 for month 4, 400
				// for month 7, and 0 for any earlier month.
				if(entry.getKey().compareTo(date)<=0) {
					budget = entry.getValue();
				}
			}
		}
		return budget;
	}
}
