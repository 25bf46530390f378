/*
 * Expenses screen for one year, starting at the current one. A line graph with three charts (red,
 * blue, green), a pie graph and two section titles are created hidden and wired into a
 * ViewExpenses, whose onRowDisplay override reveals them once a row is displayed, so a year with
 * no rows shows none of them. Previous and next buttons change the year by one and call show()
 * again.
 */
package sk.selsavo.financer.screens.screenviews;

import android.view.View;

import java.util.Calendar;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewExpenses;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.ScreenView;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.GraphPie;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkButton;
import sk.selsavo.framework.ui.components.Title;

public class ScreenViewExpenses extends ScreenView {
	private int year;

	public ScreenViewExpenses() {
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
	}

	@Override
	protected void defineContent() {
		setTitle("Výdavky");
		setSubTitle("náklady na život...");
		setPictureId(R.drawable.icon_minus);

		// Declared final so the anonymous view subclass below can reach them.
		final Graph grafVydavky = new Graph();
		grafVydavky.setVisible(false);
		Graph.GraphChart chartVydavky = grafVydavky.addChart("#FF0000");
		Graph.GraphChart chartVydavkyRok = grafVydavky.addChart("#0000FF");
		Graph.GraphChart chartVydavkyPredRokom = grafVydavky.addChart("#00FF00");

		final GraphPie grafPieVydavky = new GraphPie();
		grafPieVydavky.setVisible(false);

		final Title titlePrehlad = new Title();
		titlePrehlad.setVisible(false);
		titlePrehlad.setText("Prehľad výdavkov");
		final Title titleZoznam = new Title();
		titleZoznam.setVisible(false);
		titleZoznam.setText("Zoznam výdavkov");

		view = new ViewExpenses(this.year, chartVydavky, chartVydavkyRok, chartVydavkyPredRokom, grafPieVydavky) {
			@Override
			protected boolean onRowDisplay(Link linkRow, Document document) {
				grafVydavky.setVisible(true);
				grafPieVydavky.setVisible(true);
				titleZoznam.setVisible(true);
				titlePrehlad.setVisible(true);
				return super.onRowDisplay(linkRow, document);
			}
		};
		super.defineContent();
		// Inserting at index 0 in reverse order gives the final top order: overview title, line
		// graph, pie graph, list title, then the view's rows.
		content.getChildren().add(0, titleZoznam);
		content.getChildren().add(0, grafPieVydavky);
		content.getChildren().add(0, grafVydavky);
		content.getChildren().add(0, titlePrehlad);

		addNewDocumentAction("Výdavok", "vytvoriť nový výdavok");

		LinkButton linkPredchadzajuci = new LinkButton();
		linkPredchadzajuci.setImageId(R.drawable.icon_vacation);
		linkPredchadzajuci.setTitle("Predchádzajúci");
		linkPredchadzajuci.setDescription("dozadu");
		linkPredchadzajuci.setAction(new Action() {
			@Override
			public void onExecute(View viewEvent) {
				year--;
				show();
				super.onExecute(viewEvent);
			}
		});
		addActionToBottomToolbar(linkPredchadzajuci);

		LinkButton linkDalsi = new LinkButton();
		linkDalsi.setImageId(R.drawable.icon_vacation);
		linkDalsi.setTitle("Ďalší");
		linkDalsi.setDescription("dopredu");
		linkDalsi.setAction(new Action() {
			@Override
			public void onExecute(View viewEvent) {
				year++;
				show();
				super.onExecute(viewEvent);
			}
		});
		addActionToBottomToolbar(linkDalsi);
	}
}
