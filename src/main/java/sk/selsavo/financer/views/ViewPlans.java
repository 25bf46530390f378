/*
 * Lists the plans and, after loading, adds a total link and a pie graph of each plan's finishing
 * balance. onRowDisplay adds each plan's balanceFinish to sum and to a pie slice. loadingFinished
 * runs after the rows, so the total link and the graph use the complete sum.
 */
package sk.selsavo.financer.views;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.documents.Plan;
import sk.selsavo.financer.screens.ScreenPlansReport;
import sk.selsavo.financer.screens.screenforms.ScreenFormPlan;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.components.GraphPie;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.View;

public class ViewPlans extends View {
	private double sum = 0;
	private GraphPie graph;

	public ViewPlans() {
		graph = new GraphPie();
		setFolder(ApplicationFinancer.FOLDER_PLANS.getFolder());
		setFormClass(ScreenFormPlan.class);			
	}

	@Override
	protected boolean onRowDisplay(Link link, Document document) {
		sum += ((Plan)document).balanceFinish.getValue();
		graph.addValue(document.title.getValue(), ((Plan)document).balanceFinish.getValue(), ((Plan)document).color.getValue());
		return true;
	}
	
	@Override
	public void loadingFinished() {
		// The inherited finishing step runs first, and the extras are added after it.
		super.loadingFinished();
		// With no plans, two help texts are shown before the total, which is then 0.
		if(getFolder().getDocuments().size() == 0) {
			Text text = new Text();
			text.setText("Naplánujte si budúcnosť kont, zadefinovaním ročného prírastku konta a prípadného úroku.");		
			addChildrenAndView(text);
			text = new Text();
			text.setText("Pred zadefinovaním plánu je potrebné zadať konto a aspoň jeden jeho stav (najlepšie aktuálny).");		
			addChildrenAndView(text);			
			
		}
		LinkGreen link = new LinkGreen();
		link.setTitle("Spolu");
		link.setDescription("zobraziť prehľad plánov kont");
		link.setValue(Formatter.getValueAsMoney(sum));
		link.setAction(new Action() {
			@Override
			public void onExecute(android.view.View view) {
				// Opens the plans report and remembers it as the screen being shown.
				new ScreenPlansReport().showAndRemember();
			}
		});	
		addChildrenAndView(link);
		
		// Setting the total only now gives every slice its share of all plans.
		graph.setTotal(sum);
		addChildrenAndView(graph);
		
	}


}
