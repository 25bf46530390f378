/*
 * Projects account balances year by year from the plans of the current instance and shows the
 * result as summary links, per-year rows and a single-series graph. It first finds the earliest
 * start year and latest finish year, and seeds each plan's balance. Then, for every later year up
 * to the last, active plans add their income and apply interest. The final-balance and
 * average-growth links are created with zero values and are overwritten after the projection.
 */
package sk.selsavo.financer.screens;

import java.util.HashMap;
import java.util.Iterator;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Plan;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Title;

public class ScreenPlansReport extends Screen {
	@Override
	protected void defineContent() {
		setTitle("Prehľad plánov kont");
		setSubTitle("plánovanie budúcnosti kont");
		setPictureId(R.drawable.icon_report);
		super.defineContent();

		// load plans of the current instance
		ApplicationFinancer.FOLDER_PLANS.getFolderQuery().setInstanceId(
				Instance.getCurrentInstanceId());
		// The instance id is set on the folder query before loadDocuments runs, so the plans read
		// below belong to the current instance.
		ApplicationFinancer.FOLDER_PLANS.loadDocuments(Constants.NO_ID);

		// first start year and last finish year of all plans
		int yearLast = 0;
		// 99999 is a sentinel that survives only when no plan is loaded; the report row below
		// checks it, and yearLast starts at 0 so any plan raises it.
		int yearFirst = 99999;
		for (Document document : ApplicationFinancer.FOLDER_PLANS
				.getDocuments()) {
			Plan plan = (Plan) document;
			if (plan.yearStart.getValue() < yearFirst) {
				yearFirst = plan.yearStart.getValue();
			}
			if (plan.yearFinish.getValue() > yearLast) {
				yearLast = plan.yearFinish.getValue();
			}
		}

		// starting balances
		double balanceStart = 0;
		String text = "";
		Iterator<Document> iterator = ApplicationFinancer.FOLDER_PLANS
				.getDocuments().iterator();
		HashMap<String, Double> balances = new HashMap<String, Double>();
		while (iterator.hasNext()) {
			Plan plan = (Plan) iterator.next();
			text += (text.equals("") ? "" : "\n");
			// Because yearFirst is the minimum start year, this is true only for plans starting in
			// that year; later-starting plans are seeded with 0 until their own start year.
			// Example: A starts 2020 with 1000 and B starts 2022 with 500, giving A=1000, B=0 and
			// balanceStart=1000.
			if (plan.yearStart.getValue() <= yearFirst) {
				text += plan.accountName.getValueAsText() + ": "
						+ Formatter.getValueAsMoney(plan.balanceStart.getValue());
				balanceStart += plan.balanceStart.getValue();
				balances.put(plan.id.getValue(), plan.balanceStart.getValue());
			} else {
				text += plan.accountName.getValueAsText() + ": "
						+ Formatter.getValueAsMoney(0.0);
				balances.put(plan.id.getValue(), 0.0);
			}
		}
		text += (text.equals("") ? "" : "\n");

		// balance start
		Title linkBalanceStartTitle = new Title();
		linkBalanceStartTitle.setText("Počiatočný stav kont");
		content.addChildren(linkBalanceStartTitle);
		Link linkBalanceStart = new Link();
		linkBalanceStart.setValue(Formatter
				.getValueAsMoney(balanceStart));
		content.addChildren(linkBalanceStart);

		// balance year
		Title linkBalanceYearTitle = new Title();
		linkBalanceYearTitle.setText("Priemerný ročný prírastok");
		content.addChildren(linkBalanceYearTitle);
		Link linkBalanceYear = new Link();
		// Both values are placeholders: the finish link is overwritten on every loop pass, and the
		// average link is overwritten after the loop when the span is not zero.
		linkBalanceYear.setValue(Formatter
				.getValueAsMoney(0.0));
		content.addChildren(linkBalanceYear);

		// balance finish
		Title linkBalanceFinishTitle = new Title();
		linkBalanceFinishTitle.setText("Konečný stav kont");
		content.addChildren(linkBalanceFinishTitle);
		Link linkBalanceFinish = new Link();
		linkBalanceFinish.setValue(Formatter
				.getValueAsMoney(0.0));
		content.addChildren(linkBalanceFinish);

		// chart
		Title linkChartTitle = new Title();
		linkChartTitle.setText("Plán kont");
		content.addChildren(linkChartTitle);
		Graph chartGraph = new Graph();
		Graph.GraphChart graphChart = chartGraph.addChart("#FF0000");
		content.addChildren(chartGraph);

		// report
		if (yearFirst != 99999) {
			Title linkReportsTitle = new Title();
			linkReportsTitle.setText("Plány stavov kont");
			content.addChildren(linkReportsTitle);
			Link linkStartBalance = new Link();
			linkStartBalance.setImageId(R.drawable.icon_report);
			linkStartBalance.setTitle("" + yearFirst);
			linkStartBalance.setDescription(text);
			linkStartBalance.setValue(Formatter
					.getValueAsMoney(balanceStart));
			content.addChildren(linkStartBalance);

			// chart data
			graphChart.addHistory(yearFirst, 1, balanceStart);
		}

		// year by year
		int year = yearFirst + 1;
		double balanceNow = 0;
		while (year <= yearLast) {
			balanceNow = 0;
			text = "";
			for (Document document : ApplicationFinancer.FOLDER_PLANS
					.getDocuments()) {
				Plan plan = (Plan) document;
				text += (text.equals("") ? "" : "\n");
				// A plan counts as active after its start year through its finish year: its income
				// is added, then interest is applied, e.g. (1000 + 100) * 1.05 = 1155. Continuing
				// the earlier example, 2021 gives A=1155, B=0.
				if ((plan.yearStart.getValue() < year)
						&& (plan.yearFinish.getValue() >= year)) {
					// plan
					double interestPercent = plan.interest.getValue() / 100.0;
					double currentBalance = balances.get(plan.id.getValue()) + plan.income.getValue();
					// balance
					double nextBalance = currentBalance * (1 + interestPercent);
					// save
					balances.put(plan.id.getValue(), nextBalance);
				} else if (plan.yearStart.getValue() == year) {
					// save
					balances.put(plan.id.getValue(), plan.balanceStart.getValue());
				}
				// Plans that are finished or not yet started keep their last stored balance, so a
				// finished plan still adds its final value to every later year's total.
				text += plan.accountName.getValueAsText() + ": "
						+ Formatter.getValueAsMoney(balances.get(plan.id.getValue()));
				balanceNow += balances.get(plan.id.getValue());
			}

			// report per year
			text += (text.equals("") ? "" : "\n");
			Link linkYear = new Link();
			linkYear.setImageId(R.drawable.icon_report);
			linkYear.setTitle("" + year);
			linkYear.setDescription("" + text);
			linkYear.setValue(Formatter
					.getValueAsMoney(balanceNow));
			content.addChildren(linkYear);

			// chart data
			graphChart.addHistory(year, 1, balanceNow);
			linkBalanceFinish.setValue(Formatter
					.getValueAsMoney(balanceNow));

			// next year
			year++;
		}
		// The average growth is (final total − starting total) / span, e.g. from 1000 in 2020 to
		// 2000 in 2022 gives 500 per year; if every plan starts and finishes in one year, the span
		// is 0 and the link keeps its zero value.
		int yearsCount = yearLast - yearFirst;
		if (yearsCount != 0) {
			linkBalanceYear.setValue(Formatter
					.getValueAsMoney((balanceNow - balanceStart) / yearsCount));
		}
	}
}
