/*
 * Lists one account's balance records, newest first. While the rows are drawn it feeds each
 * balance into a chart and updates a shared field with the average yearly change. Each row also
 * labels the row before it with the percentage change between them. Once loading ends, the chart
 * and its title are shown only if there are at least two records.
 */
package sk.selsavo.financer.views;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.AccountHistory;
import sk.selsavo.financer.screens.screenforms.ScreenFormAccountHistory;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Title;
import sk.selsavo.framework.ui.components.View;

/*
 * view for all AccountHistory records of an Account
 */
public class ViewAccountHistory extends View {
	/**
	 * These start values lie outside any real year, so the first row sets both yearStart and
	 * yearEnd.
	 */
	private int yearStart=9999;
	private int yearEnd=-9999;
	private double balanceStart = 0;
	private double balanceEnd = 0;
	/**
	 * A value of -1 means no row has been shown yet, so the first row sets no percentage.
	 */
	private double lastBalance = -1;
	private Graph graph;
	private  Graph.GraphChart chart;
	private Title titleHistory;
	private Field yearIncome;
	private Link lastLink;
	
	public ViewAccountHistory(final String idAccount, final Title titleHistory, final Graph graph, final Graph.GraphChart chart, final Field yearIncome) {				
		this.graph = graph;
		this.chart = chart;
		this.titleHistory = titleHistory;
		this.yearIncome = yearIncome;		
		Folder folderAccountsHistory = ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolder();		
		// Narrows the shared history folder to this account's records and sorts them in descending
		// order.
		folderAccountsHistory.getFolderQuery().setParentId(idAccount);		
		folderAccountsHistory.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
		setFolder(folderAccountsHistory);				
		setFormClass(ScreenFormAccountHistory.class);			
		setPictureId(R.drawable.icon_chart_up);				
	}
	
	@Override
	protected boolean onRowDisplay(final Link link, final Document document) {
		chart.addHistory(((AccountHistory)document).year.getValue(),((AccountHistory)document).month.getValue(),
				((AccountHistory)document).balance.getValue());
		
		if(((AccountHistory)document).year.getValue()<yearStart) {
			yearStart = ((AccountHistory)document).year.getValue();  
			balanceStart = ((AccountHistory)document).balance.getValue();  
		}
		if(((AccountHistory)document).year.getValue()>yearEnd) {
			yearEnd = ((AccountHistory)document).year.getValue();
			balanceEnd = ((AccountHistory)document).balance.getValue();
		}
				
		// Example: a start of 1000 in one year and an end of 3000 two years later gives
		// (3000-1000)/2 = 1000 per year. When all records fall in one year, the end balance is
		// shown as it is.
		if(yearEnd-yearStart!=0) {
			double incomeForYear = (balanceEnd-balanceStart)/(yearEnd-yearStart);
			((PropertyDouble)yearIncome.getProperty()).setValue(Helper.round(incomeForYear));
			yearIncome.loadValueFromProperty();
		} else {
			((PropertyDouble)yearIncome.getProperty()).setValue(Helper.round(balanceEnd));
			yearIncome.loadValueFromProperty();
		}
		
		link.setDescription("stav konta");
		// The percentage goes on the previous link, which holds the newer record, and compares it
		// with the current, older one. Example: previous 1200 and current 1000 gives "nárast o"
		// (1200/1000-1)*100 = 20%. A zero balance is skipped because it would be divided by.
		if(lastBalance!=-1 && ((AccountHistory)document).balance.getValue()!=0) {									
			if(((AccountHistory)document).balance.getValue()>lastBalance ) { 
				lastLink.setDescription("pokles o "+Helper.round((1-((lastBalance)/((AccountHistory)document).balance.getValue())) * 100)+"%");
			} else {
				lastLink.setDescription("nárast o "+Helper.round((((lastBalance)/((AccountHistory)document).balance.getValue())-1) * 100)+"%");
			}			
		}
		lastBalance = ((AccountHistory)document).balance.getValue();
		lastLink = link;
		return true;
	}
	
	@Override
	public void loadingFinished() {
		super.loadingFinished();
		// The chart needs at least two points to show any change, so the chart and its title stay
		// hidden with fewer.
		if(this.getFolder().getDocuments().size()>=2) {
			titleHistory.setVisible(true);
			graph.setVisible(true);
		}
	}
}
