/*
 * Totals one year's or one month's expenses into summary links handed in by the caller, without
 * listing any expense rows. onRowDisplay parses each expense date and keeps only rows in the
 * chosen year (month 0) or in the chosen year and month. It adds each kept amount to the overall
 * link and to the category link found by the expense's parent id. Each link shows the amount spent
 * against the budget and a percentage. The budgets come from ScreenViewExpensesReport.sumBudget
 * and each category's max, multiplied by 12 for a whole year.
 */
package sk.selsavo.financer.views;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.screens.screenforms.ScreenFormExpense;
import sk.selsavo.financer.screens.screenviews.ScreenViewExpensesReport;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.View;

public class ViewExpensesReport extends View {
	private double sumMonth = 0;
	private double sumYear = 0;
	private int year;
	private int month;
	private LinkBlue linkYear = null;
	private LinkGreen linkMonth = null;
	
	private LinkedHashMap<String,ScreenViewExpensesReport.CategoryLink> categories;
		
	public ViewExpensesReport(int year, int month,
			LinkBlue linkYear,
			LinkGreen linkMonth,			
			LinkedHashMap<String,ScreenViewExpensesReport.CategoryLink> categories) {
		
		this.year = year;
		this.month = month;
		this.linkYear = linkYear;
		this.linkMonth = linkMonth;
		this.categories = categories;
		
		Folder f = ApplicationFinancer.FOLDER_EXPENSES.getFolder();
		
		
		setFolder(f);
		// The folder has no year filter, so every expense reaches onRowDisplay, and the year and
		// month checks there do the filtering.
		f.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
		setFormClass(ScreenFormExpense.class);				

	}

	@Override
	protected boolean onRowDisplay(Link link, Document document) {
		final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());		
		Calendar calendar = null;
		try {
			final Date date = format.parse(((Expense)document).date.getValue());
			calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(date);			
		} catch (Exception e) {
			e.printStackTrace();
			// A row whose date does not parse belongs to no year or month.
			return false;
		}	
		
		// Month 0 means the whole year, so monthly budgets are scaled by 12; with a budget of 500
		// and 3000 spent, the link shows "3000 / 6000" and 50%.
		if(month == 0) {
			if(calendar.get(Calendar.YEAR) == year) {								
				sumYear += ((Expense)document).balance.getValue();
				linkYear.setValue(Helper.round(sumYear) + " / " + Helper.round(ScreenViewExpensesReport.sumBudget * 12));
				linkYear.setDescription(Helper.round((sumYear * 100) / (ScreenViewExpensesReport.sumBudget * 12)) + "%");
				// categories must hold an entry for every parent id reached here, or cLink is
				// null.
				ScreenViewExpensesReport.CategoryLink cLink = categories.get(document.parent.getValue());
				cLink.sum += ((Expense)document).balance.getValue();
				cLink.link.setValue(Helper.round(cLink.sum) + " / " + Helper.round(cLink.max * 12));
				cLink.link.setDescription(Helper.round((cLink.sum * 100) / (cLink.max * 12)) + "%");
			}
		} else {		
			// Calendar months are 0-based, hence the +1 before comparing with the 1-based month.
			if(calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month) {						
				sumMonth += ((Expense)document).balance.getValue();
				linkMonth.setValue(Helper.round(sumMonth) + " / " + Helper.round(ScreenViewExpensesReport.sumBudget));
				linkMonth.setDescription(Helper.round((sumMonth * 100) / (ScreenViewExpensesReport.sumBudget)) + "%");
				
				ScreenViewExpensesReport.CategoryLink cLink = categories.get(document.parent.getValue());			
				cLink.sum += ((Expense)document).balance.getValue();
				cLink.link.setValue(Helper.round(cLink.sum) + " / " + Helper.round(cLink.max));
				cLink.link.setDescription(Helper.round((cLink.sum / Helper.round(cLink.max) * 100)) + "%");
			}
		}
		
		// Returning false for every row keeps the list empty, so only the summary links change.
		return false;
	}
	
	
	@Override
	public void loadingFinished() {
		// nothing is added after loading
	}
	
	
}
