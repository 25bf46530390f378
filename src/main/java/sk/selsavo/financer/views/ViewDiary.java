/*
 * Lists one year's incomes and expenses together, newest first, under a green header link for each
 * month, and keeps a running balance. The constructor points the view at the incomes folder, adds
 * the expenses folder to the same query and filters both by year. onRowDisplay then runs once per
 * row in that order. Incomes add to the month total and the overall total, and expenses subtract
 * from both. The new totals go to the month header, to the passed-in linkSpolu link and to the
 * month's point on the chart.
 */
package sk.selsavo.financer.views;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.financer.screens.screenforms.ScreenFormExpense;
import sk.selsavo.financer.screens.screenforms.ScreenFormIncome;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.View;

public class ViewDiary extends View {
	/**
	 * -1000 matches no Calendar month, so the first row whose date parses opens a new month group.
	 */
	private int lastMonth = -1000;
	private double sum = 0;
	private double sumMonth = 0;
	private LinkGreen linkMonth = null;
	private Graph graph;
	private Graph.GraphChart chart;
	private Graph.GraphHistory history;	
	private int year;
	private Link linkSpolu;
	
	public ViewDiary(int year, Graph graph, Graph.GraphChart chart, Link linkSpolu) {
		this.graph = graph;
		this.chart = chart;
		this.year = year;
		this.linkSpolu = linkSpolu;
		sum = 0;
	
		setFolder(ApplicationFinancer.FOLDER_INCOMES.getFolder());
		// Month grouping relies on this descending order: all rows of one month must arrive
		// together, or that month would get a second header.
		getFolder().getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
		getFolder().getFolderQuery().addOtherFolder(ApplicationFinancer.FOLDER_EXPENSES.getName());
		getFolder().getFolderQuery().addPropertyFilter(new PropertyInt("year", year));	
	}	
	
	@Override
	protected boolean onRowDisplay(Link link, Document document) {
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());		
		try {
			Date date;
			if(document.folder.getValue().equals(ApplicationFinancer.FOLDER_INCOMES.getName())) {
				date = format.parse(((Income)document).date.getValue());
				// The form class is set per row so that each row opens the income or expense form
				// that matches its folder.
				setFormClass(ScreenFormIncome.class);
			} else {
				date = format.parse(((Expense)document).date.getValue());
				setFormClass(ScreenFormExpense.class);
			}
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(date);
			
			// Only the month is compared because the year filter keeps every row in one year. For
			// example, rows dated 15.03, 02.03 and 28.02 give a March header covering two rows,
			// then a February header.
			if(lastMonth != calendar.get(Calendar.MONTH)) {
				lastMonth = calendar.get(Calendar.MONTH);
				
				sumMonth = 0;
				linkMonth = new LinkGreen();
				linkMonth.setImageId(R.drawable.icon_folder);
				linkMonth.setTitle(Helper.getMonthDescription(lastMonth + 1));
				addChildrenAndView(linkMonth);		
				
				// The chart point starts at zero and is updated through history after each row of
				// the month.
				history = chart.addHistory(year, lastMonth + 1, sumMonth);
			} 
		} catch (Exception e) {
			// A row whose date does not parse belongs to no month, so it is left out.
			return false;
		}
	
		if(document.folder.getValue().equals(ApplicationFinancer.FOLDER_INCOMES.getName())) {
			sum += ((Income)document).balance.getValue();
			sumMonth += ((Income)document).balance.getValue();
			link.setTitle(((Income)document).description.getValue());
			link.setDescription(((Income)document).date.getValue());
			link.setImageId(R.drawable.icon_add);
		} else {
			sum -= ((Expense)document).balance.getValue();
			sumMonth -= ((Expense)document).balance.getValue();
			// Empty description and shop parts are dropped, so category "Food" with no description
			// and shop "Market" gives "Food (Market)".
			link.setTitle(((Expense)document).category.getValue() + (document.description.getValue().equals("") ? "" : " - " + document.description.getValue()) + (!((Expense)document).shopName.getValue().equals("") ? " (" + ((Expense)document).shopName.getValue() + ")" : ""));
			link.setDescription(((Expense)document).date.getValue());
			link.setImageId(R.drawable.icon_minus);
		}	
		linkMonth.setValue(Formatter.getValueAsMoney(sumMonth));		
		linkSpolu.setValue(Formatter.getValueAsMoney(sum));	
		linkSpolu.setVisible(true);		
		history.setBalance(sumMonth);
		graph.setVisible(true);
		
		return true;
	}
	
	
	
	
}
