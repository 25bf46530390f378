/*
 * Lists one year's incomes newest first under a blue year link and green month links, each showing
 * its running total. The constructor filters the incomes folder by year and sorts it in descending
 * order. onRowDisplay starts a new group whenever the parsed year or month differs from the
 * previous row's. This works only because that order keeps the rows of each month together.
 */
package sk.selsavo.financer.views;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.financer.screens.screenforms.ScreenFormIncome;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.View;

public class ViewIncomes extends View {

	private double sumMonth = 0;
	private double sumYear = 0;
	private LinkBlue linkYear = null;
	private LinkGreen linkMonth = null;
	/**
	 * -1000 matches no real year or month, so the first parsed row opens both groups.
	 */
	private int lastIncomesYear = -1000;
	private int lastIncomesMonth = -1000;
		
	public ViewIncomes(int year) {		
		Folder f = ApplicationFinancer.FOLDER_INCOMES.getFolder();		
		setFolder(f);
		f.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
		f.getFolderQuery().addPropertyFilter(new PropertyInt("year", year));		
		setFormClass(ScreenFormIncome.class);				
	}

	@Override
	protected boolean onRowDisplay(Link link, Document document) {
		final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());		
		try {
			final Date date = format.parse(((Income)document).date.getValue());
			final Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTime(date);
			
			if(lastIncomesYear != calendar.get(Calendar.YEAR)) {
				lastIncomesYear = calendar.get(Calendar.YEAR);
				
				sumYear = 0;
				linkYear = new LinkBlue();
				linkYear.setTitle(lastIncomesYear + "");
				addChildrenAndView(linkYear);				
			}
			
			// Comparing the month alone is enough because the year filter keeps every row in one
			// year.
			if(lastIncomesMonth != calendar.get(Calendar.MONTH)) {
				lastIncomesMonth = calendar.get(Calendar.MONTH);
				
				sumMonth = 0;
				linkMonth = new LinkGreen();
				linkMonth.setTitle(Helper.getMonthDescription(lastIncomesMonth + 1));
				addChildrenAndView(linkMonth);												
			} 
			sumYear += ((Income)document).balance.getValue();
			sumMonth += ((Income)document).balance.getValue();
			linkYear.setValue(Formatter.getValueAsMoney(sumYear));		
			linkMonth.setValue(Formatter.getValueAsMoney(sumMonth));		
			// The year total divided by 12 is shown as a monthly average, always over twelve
			// months however many have incomes; a total of 6000 gives 500.
			linkYear.setDescription("Priemer: " + Formatter.getValueAsMoney(sumYear / 12));		
								
		} catch (Exception e) {
			// If the date does not parse, the row still appears with its title and date but adds
			// to no total.
			e.printStackTrace();
		}
		
		link.setTitle(((Income)document).description.getValue());
		link.setDescription(((Income)document).date.getValue());
		
		return true;
	}
	
	
}
