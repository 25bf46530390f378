/*
 * Builds a report screen showing the current total of all account balances, an average yearly
 * figure, a graph of year-end totals and one link per year, listed newest first. It loads every
 * account and all history records for the current instance in ascending order, then walks the
 * records while carrying each account's latest balance forward. Whenever the year changes, it sums
 * those balances into the closed year's total. The last year is closed after the loop and also
 * supplies the current balance and the average.
 */
package sk.selsavo.financer.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.AccountHistory;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Title;

/**
 * Yearly history of the balance of all accounts
 */
public class ScreenAccountsReport extends Screen {

	/**
	 * Previous year's total, used for the percentage change. The value -1 means no year has been
	 * closed yet.
	 */
	private double lastBalance = -1;

	@Override
	protected void defineContent() {
		setTitle("Prehľad stavu kont");
		setSubTitle("história stavu kont");
		setPictureId(R.drawable.icon_chart_up);
		super.defineContent();

		Title currentBalanceTitle = new Title();
		currentBalanceTitle.setText("Aktuálny stav kont");
		content.addChildren(currentBalanceTitle);

		Link balanceLink = new Link();
		// These zero placeholders are replaced below only when at least one history record exists.
		balanceLink.setValue(Formatter.getValueAsMoney(0.0));
		content.addChildren(balanceLink);

		Title averageIncreaseTitle = new Title();
		averageIncreaseTitle.setText("Priemerný ročný prírastok kont");
		content.addChildren(averageIncreaseTitle);

		Link averageBalanceLink = new Link();
		averageBalanceLink.setValue(Formatter.getValueAsMoney(0.0));
		content.addChildren(averageBalanceLink);

		Title historyTitle = new Title();
		historyTitle.setText("História stavu kont");
		content.addChildren(historyTitle);

		Graph historyGraph = new Graph();
		Graph.GraphChart graphChart = historyGraph.addChart("#FF0000");
		content.addChildren(historyGraph);

		Title accountsTitle = new Title();
		accountsTitle.setText("Stavy kont");
		content.addChildren(accountsTitle);

		ApplicationFinancer.FOLDER_ACCOUNTS.loadDocuments(Constants.NO_ID);
		// The history query gets no parent filter, so records of all accounts arrive together in
		// one list.
		ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
		ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setParentId(null);
		// The loop below needs history records grouped by year, earliest year first. The direction
		// is changed only for this load and set back to descending afterwards.
		ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_ASC);
		ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.loadDocuments(Constants.NO_ID);
		ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);

		// -1000 marks a year not yet read
		double totalBalance;
		int firstYear = -1000;
		int year = -1000;
		// Holds the month of the first record of the current year, which is passed to the graph
		// with that year's total.
		int month = 1;
		// Maps each account id to its latest balance. Seeding every account with 0 lets accounts
		// without history count as zero, and it keeps an account's balance in later years' totals
		// even when that account has no record there.
		HashMap<String, Double> lastAccountsBalances = new HashMap<>();
		ArrayList<Link> accountLinks = new ArrayList<>();

		for (Account account : (ArrayList<Account>) (ArrayList) ApplicationFinancer.FOLDER_ACCOUNTS.getDocuments()) {
			lastAccountsBalances.put(account.id.getValue(), 0D);
		}

		for (AccountHistory accountHistory : (ArrayList<AccountHistory>) (ArrayList) ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getDocuments()) {
			// The earliest year is remembered for the average computed at the end.
			if (firstYear == -1000) {
				firstYear = accountHistory.year.getValue();
			}

			// On a year change the map still holds the previous year's values, because the current
			// record has not been applied yet.
			if (accountHistory.year.getValue() != year) {
				if (year != -1000) {
					totalBalance = 0;
					for (Map.Entry<String, Double> accounts : lastAccountsBalances.entrySet()) {
						totalBalance += accounts.getValue();
					}
					graphChart.addHistory(year, month, totalBalance);

					Link accountLink = new Link();
					accountLink.setImageId(R.drawable.icon_chart_up);
					accountLink.setTitle("" + year);
					accountLink.setDescription("história stavu kont");
					accountLink.setValue(Formatter.getValueAsMoney(totalBalance));
					// Inserting at index 0 makes the list read from the newest year to the oldest.
					accountLinks.add(0, accountLink);
					// Skipped when there is no previous year or it was zero, which avoids dividing
					// by zero. For example, 1000 then 1100 gives (1.1 - 1) * 100 = 10, so "nárast
					// o 10%". An equal total is not greater, so it shows "pokles o 0%".
					if (lastBalance != -1 && lastBalance != 0) {
						accountLink.setDescription(
								totalBalance > lastBalance ?
										"nárast o " + Helper.round((totalBalance / lastBalance - 1) * 100) + "%" :
										"pokles o " + Helper.round((1 - totalBalance / lastBalance) * 100) + "%"
						);
					}
					lastBalance = totalBalance;
				}

				year = accountHistory.year.getValue();
				month = accountHistory.month.getValue();
			}
			// The latest record in load order overwrites the account's earlier balance. A parent
			// id that is not among the loaded accounts is added as a new key and still summed.
			lastAccountsBalances.put(accountHistory.parent.getValue(), accountHistory.balance.getValue());
		}
		// The loop never closes the final year, so this block does, and its total becomes the
		// current balance.
		if (year != -1000) {
			totalBalance = 0;
			for (Map.Entry<String, Double> accounts : lastAccountsBalances.entrySet()) {
				totalBalance += accounts.getValue();
			}
			graphChart.addHistory(year, month, totalBalance);

			Link accountLink = new Link();
			accountLink.setImageId(R.drawable.icon_chart_up);
			accountLink.setTitle("" + year);
			accountLink.setDescription("história stavu kont");
			accountLink.setValue(Formatter.getValueAsMoney(totalBalance));
			accountLinks.add(0, accountLink);
			balanceLink.setValue(Formatter.getValueAsMoney(totalBalance));
			if (lastBalance != -1 && lastBalance != 0) {
				accountLink.setDescription(
						totalBalance > lastBalance ?
								"nárast o " + Helper.round((totalBalance / lastBalance - 1) * 100) + "%" :
								"pokles o " + Helper.round((1 - totalBalance / lastBalance) * 100) + "%"
				);
			}
			lastBalance = totalBalance;

			// The final total is divided by the span of years. For example, 9000 from 2018 to 2021
			// gives 9000 / 3 = 3000. With a single year the span is 0 and the total is shown
			// undivided.
			double yearsCount = year - firstYear;
			if (yearsCount > 0) {
				totalBalance /= yearsCount;
			}
			averageBalanceLink.setValue(Formatter.getValueAsMoney(totalBalance));
		}

		if (accountLinks.size() == 0) {
			accountsTitle.setVisible(false);
		}
		// A graph with one point or none is hidden together with its title.
		if (accountLinks.size() <= 1) {
			historyTitle.setVisible(false);
			historyGraph.setVisible(false);
		}
		for (Link link : accountLinks) {
			content.addChildren(link);
		}
	}
}
