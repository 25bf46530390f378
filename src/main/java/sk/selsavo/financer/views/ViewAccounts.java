/*
 * Lists all accounts and adds up their balances in one pass as the rows are drawn. It keeps a
 * grand total, separate totals for available and unavailable accounts, and a pie chart of the
 * accounts. After loading it adds help text if there are no accounts, then three total links and
 * the chart. The total link opens the accounts report.
 */
package sk.selsavo.financer.views;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.screens.ScreenAccountsReport;
import sk.selsavo.financer.screens.screenforms.ScreenFormAccount;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.GraphPie;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.LinkRed;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.View;

public class ViewAccounts extends View {
	private double sum = 0;
	private double sumDisponible = 0;
	private double sumNotDisponible = 0;
	/**
	 * Pie slices use absolute balances, so this total differs from sum. Example: balances 500 and
	 * -200 give sum 300 but sumForGraph 700.
	 */
	private double sumForGraph = 0;
	private GraphPie graph = new GraphPie();
	
	public ViewAccounts() {
		setFolder(ApplicationFinancer.FOLDER_ACCOUNTS.getFolder());		
		setFormClass(ScreenFormAccount.class);			
	}
	
	@Override
	protected boolean onRowDisplay(final Link link, final Document document) {
		sum += ((Account)document).balance.getValue();
		sumForGraph += Math.abs(((Account)document).balance.getValue());
		graph.addValue(document.title.getValue(), Math.abs(((Account)document).balance.getValue()), ((Account)document).color.getValue()); 
		String description =  document.description.getValue(); 
		// The IBAN is added on its own line only when it is not empty.
		if(!((Account)document).iban.getValue().equals(""))
			description += "\n" + ((Account)document).iban.getValue();
		link.setDescription(description);
		// Each balance counts toward exactly one of the two subtotals, so sumDisponible plus
		// sumNotDisponible equals sum.
		if(((Account)document).disponibility.getValue()) {
			sumDisponible += ((Account)document).balance.getValue();
			link.setBackgroundImageId(Screen.getBubbleGreenResourceId());
		} else {
			sumNotDisponible += ((Account)document).balance.getValue();
			link.setBackgroundImageId(Screen.getBubbleRedResourceId());			
		}
				
		return true;
	}
	
	@Override
	public void loadingFinished() {
		super.loadingFinished();
		// An empty folder gets two explanatory texts in place of rows. The totals below are still
		// added and show zero.
		if(getFolder().getDocuments().size()==0) {
			Text text = new Text();
			text.setText("Kontá predstavujú umiestnenia financií ako je napríklad účet, životná poistka, doplnkové dôchodkové sporenie atď.");						
			this.addChildrenAndView(text);
			Text text2 = new Text();
			text2.setText("Ku kontám je možné zapísať stavy konta k danému obdobiu, z ktorých sa následne generuje prehľad stavov kont.");						
			this.addChildrenAndView(text2);
		}
				
		LinkBlue linkTotal = new LinkBlue();		
		linkTotal.setTitle("Spolu");
		linkTotal.setDescription("zobraziť prehľad stavu kont");
		linkTotal.setValue(Formatter.getValueAsMoney(sum));		
		linkTotal.setAction(new Action(){
			@Override
			public void onExecute(android.view.View view) {
				new ScreenAccountsReport().showAndRemember();
			}			
		});
		this.addChildrenAndView(linkTotal);

		LinkGreen linkDisponible = new LinkGreen();
		linkDisponible.setTitle("Spolu disponibilné");
		linkDisponible.setValue(Formatter.getValueAsMoney(sumDisponible));
		this.addChildrenAndView(linkDisponible);		
		LinkRed linkNotDisponible = new LinkRed();
		linkNotDisponible.setTitle("Spolu nedisponibilné");
		linkNotDisponible.setValue(Formatter.getValueAsMoney(sumNotDisponible));
		this.addChildrenAndView(linkNotDisponible);
		// The total is the sum of the absolute slice values, so the slices together make up the
		// whole pie.
		graph.setTotal(sumForGraph);
		this.addChildrenAndView(graph);		
	}
		
}
