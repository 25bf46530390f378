/*
 * Yearly income and expense screen, for a given year or, by default, the current one. A hidden
 * graph with one red chart and a hidden total link are created first and handed to ViewDiary
 * together with the year, then inserted above the view's rows. Previous and next buttons change
 * the year by one and call show() again. Button texts come from Expression objects holding both an
 * English and a Slovak wording.
 */
package sk.selsavo.financer.screens.screenviews;

import android.view.View;

import java.util.Calendar;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewDiary;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.ScreenView;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.LinkButton;
import sk.selsavo.framework.ui.components.LinkRed;

public class ScreenViewDiary extends ScreenView {
	private int year;

	/**
	 * Lets a caller open a specific year instead of the current one.
	 */
	public ScreenViewDiary(int year) {
		this.year = year;
	}

	public ScreenViewDiary() {
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
	}

	@Override
	protected void defineContent() {
		setTitle("Príjmy a výdavky za rok " + this.year);
		setSubTitle("zoznam príjmov a výdavkov");
		setPictureId(R.drawable.icon_book);

		Graph graph = new Graph();
		// Both start hidden; ViewDiary receives them, and nothing in this screen makes them
		// visible.
		graph.setVisible(false);
		Graph.GraphChart graphChartSpolu = graph.addChart("#FF0000");

		LinkRed linkRedSpolu = new LinkRed();
		linkRedSpolu.setVisible(false);
		linkRedSpolu.setTitle("Spolu");

		view = new ViewDiary(this.year, graph, graphChartSpolu, linkRedSpolu);

		super.defineContent();

		// Each insert goes to index 0, so the graph, added last, ends up on top with the total
		// link just below it, ahead of the view's rows.
		content.getChildren().add(0, linkRedSpolu);
		content.getChildren().add(0, graph);

		Expression expressionPredchadzajuci = new Expression();
		expressionPredchadzajuci.setEnglish("Previous");
		expressionPredchadzajuci.setSlovak("Predchádzajúci");
		Expression expressionDozadu = new Expression();
		expressionDozadu.setEnglish("back...");
		expressionDozadu.setSlovak("dozadu...");
		LinkButton linkPredchadzajuci = new LinkButton();
		linkPredchadzajuci.setImageId(R.drawable.icon_vacation);
		linkPredchadzajuci.setTitle(expressionPredchadzajuci.getValue());
		linkPredchadzajuci.setDescription(expressionDozadu.getValue());
		linkPredchadzajuci.setAction(new Action() {
			@Override
			public void onExecute(View viewEvent) {
				Calendar.getInstance();
				year--;
				show();
			}
		});
		addActionToBottomToolbar(linkPredchadzajuci);

		Expression expressionDalsi = new Expression();
		expressionDalsi.setEnglish("Next");
		expressionDalsi.setSlovak("Ďalší");
		Expression expressionDopredu = new Expression();
		expressionDopredu.setEnglish("forward...");
		expressionDopredu.setSlovak("dopredu...");
		LinkButton linkDalsi = new LinkButton();
		linkDalsi.setImageId(R.drawable.icon_vacation);
		linkDalsi.setTitle(expressionDalsi.getValue());
		linkDalsi.setDescription(expressionDopredu.getValue());
		linkDalsi.setAction(new Action() {
			@Override
			public void onExecute(View viewEvent) {
				year++;
				show();
			}
		});
		addActionToBottomToolbar(linkDalsi);
	}
}
