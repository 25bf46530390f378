/*
 * Expense report for a year, or for one month when month is non-zero. The screen builds year and
 * month links and a category map, passes them to ViewExpensesReport, then adds one link per
 * transaction of the current instance, with the spent sum starting at 0 and the transaction amount
 * as the monthly limit. The static sumBudget is reset and then accumulates those amounts each time
 * content is defined.
 */
package sk.selsavo.financer.screens.screenviews;

import java.util.LinkedHashMap;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.financer.views.ViewExpensesReport;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.ScreenView;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.LinkGreen;

public class ScreenViewExpensesReport extends ScreenView {
	private int year;
	private int month;

	private LinkBlue linkYear = null;
	private LinkGreen linkMonth = null;

	/**
	 * Keyed by transaction id and insertion-ordered, so entries follow the folder's load order.
	 */
	private LinkedHashMap<String, CategoryLink> categories = new LinkedHashMap<String, CategoryLink>();

	public static double sumBudget;

	public ScreenViewExpensesReport(int year, int month) {
		this.year = year;
		this.month = month;
	}

	/**
	 * One category row: its link, the amount spent and the monthly budget limit.
	 */
	public class CategoryLink {
		public Link link;
		public double sum;
		public double max;
	}

	@Override
	protected void defineContent() {
		setTitle("Výdavky za " + this.year + (this.month != 0 ? " / " + this.month : ""));
		setSubTitle("náklady na život...");
		setPictureId(R.drawable.icon_basket);

		// both links
		this.linkYear = new LinkBlue();
		this.linkYear.setTitle(String.valueOf(this.year));
		this.linkMonth = new LinkGreen();
		this.linkMonth.setTitle(String.valueOf(this.year) + " / " + Helper.getMonthDescription(this.month));

		// view
		this.view = new ViewExpensesReport(this.year, this.month, this.linkYear, this.linkMonth, this.categories);
		super.defineContent();

		// Month 0 shows the yearly link, otherwise the monthly one.
		if (this.month == 0) {
			this.content.addChildren(this.linkYear);
		} else {
			this.content.addChildren(this.linkMonth);
		}

		// categories
		sumBudget = 0;

		Folder folder = ApplicationFinancer.FOLDER_TRANSACTIONS.getFolder();
		folder.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		folder.loadDocuments(Constants.NO_ID);
		for (Document document : folder.getDocuments()) {
			CategoryLink category = new CategoryLink();
			category.link = new Link();
			category.sum = 0;
			category.max = ((Transaction) document).amount.getValue();

			category.link.setTitle(document.title.getValue());
			if (this.month == 0) {
				// For the year view the limit is twelve times the monthly amount, so an amount of
				// 50 shows 0 / 600 and 0%. An amount of 0 divides zero by zero in double
				// arithmetic, giving NaN before rounding.
				category.link.setValue(Helper.round(category.sum) + " / " + Helper.round(category.max * 12));
				category.link.setDescription((Helper.round(((category.sum * 100) / (category.max * 12)))) + "%");
			} else {
				category.link.setValue(Helper.round(category.sum) + " / " + Helper.round(category.max));
				// The monthly percent divides by the rounded limit, e.g. a sum of 0 over a limit
				// of 50 gives 0%.
				category.link.setDescription((Helper.round(category.sum / Helper.round(category.max) * 100)) + "%");
			}

			this.content.addChildren(category.link);
			this.categories.put(document.id.getValue(), category);

			sumBudget = sumBudget + ((Transaction) document).amount.getValue();
		}
	}
}
