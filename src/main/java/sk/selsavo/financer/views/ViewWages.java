/*
 * Lists wages newest first, grouped by year, and compares each wage with the budget of the
 * following month. The constructor loads the current instance's wage decrees, then fills the
 * static transactionHistories map. For each row, getBudget writes the static budget field, which
 * onRowDisplay reads straight afterwards. Each new year gets a green link that sums that year's
 * net income and opens a yearly report when tapped. Each year also gets its own graph with a
 * budget chart and a net-income chart, which receive one point per row.
 */
package sk.selsavo.financer.views;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.documents.Wage;
import sk.selsavo.financer.screens.ScreenWagesReport;
import sk.selsavo.financer.screens.screenforms.ScreenFormWage;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.View;

public class ViewWages extends View {
    
    /**
     * Net income summed for the current year group. It resets when a new year link is created.
     */
    double sumYear = 0;
    private LinkGreen linkYear = null;
    /**
     * Starts at 0, so the first row's year differs and opens the first group.
     */
    private int lastWageYear = 0;
    
    /**
     * Maps parent to (title to balance). It is static, and each load clears it first, so it holds
     * only the entries that load.
     */
    public static LinkedHashMap<String, LinkedHashMap<String, Double>> transactionHistories = new LinkedHashMap<String, LinkedHashMap<String, Double>>();
    
    /**
     * Refer to the charts of the most recently opened year's graph, because each new year replaces
     * them.
     */
    private Graph.GraphChart chartBudget;
    private Graph.GraphChart chartBalance;
    
    /**
     * Shared static state: getBudget overwrites it, so a row must read it before any other
     * getBudget call.
     */
    public static double budget;
    
    public ViewWages() {
        ApplicationFinancer.FOLDER_WAGE_DECREES.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
        ApplicationFinancer.FOLDER_WAGE_DECREES.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
        ApplicationFinancer.FOLDER_WAGE_DECREES.loadDocuments(Constants.NO_ID);
        
        setFolder(ApplicationFinancer.FOLDER_WAGES.getFolder());
        getFolder().getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
        setFormClass(ScreenFormWage.class);
        
        loadTransactionHistories();
    }
    
    @Override
    protected boolean onRowDisplay(Link link, Document document) {
        if (lastWageYear != ((Wage) document).year.getValue()) {
            lastWageYear = ((Wage) document).year.getValue();
            sumYear = 0;
            linkYear = new LinkGreen();
            linkYear.setTitle(String.valueOf(lastWageYear));
            linkYear.setDescription("zobraziť report miezd za daný rok");
            // The year is kept in the tag so the action can read it back from the tapped view.
            linkYear.setTag(String.valueOf(lastWageYear));
            linkYear.setAction(new Action() {
                @Override
                public void onExecute(android.view.View view) {
                    int year = Integer.valueOf((String) view.getTag());
                    new ScreenWagesReport(year).showAndRemember();
                }
            });
            
            Graph graph = new Graph();
            chartBudget = graph.addChart("#0000FF");
            chartBalance = graph.addChart("#FF0000");
            addChildrenAndView(linkYear);
            addChildrenAndView(graph);
        }
        
        sumYear += ((Wage) document).cleanIncome.getValue();
        linkYear.setValue(Formatter.getValueAsMoney(sumYear));
        link.setValue(Formatter.getValueAsMoney(((Wage) document).cleanIncome.getValue()));
        
        int year = ((Wage) document).year.getValue();
        int month = ((Wage) document).month.getValue() + 1; // budget of the following month
        
        // A wage for month 12 therefore looks up month 1 of the next year.
        if (month == 13) {
            year++;
            month = 1;
        }
        
        getBudget(year, month);
        
        // Zero means no history entry matched, and skipping it avoids dividing by zero. Example:
        // net income 900 against a budget of 1200 shows 75 %.
        if (budget != 0) {
            link.setDescription("rozpočet (" + Helper.round(budget) + ") naplnený na " + Helper.round((((Wage) document).cleanIncome.getValue() * 100) / budget) + " %");
        }
        
        // Points use the wage's own month, not the following month used for the budget lookup.
        chartBalance.addHistory(((Wage) document).year.getValue(), ((Wage) document).month.getValue(), ((Wage) document).cleanIncome.getValue());
        chartBudget.addHistory(((Wage) document).year.getValue(), ((Wage) document).month.getValue(), budget);
        return true;
    }
    
    @Override
    public void loadingFinished() {
        super.loadingFinished();
        
        if (getFolder().getDocuments().size() == 0) {
            Text text = new Text();
            text.setText("Pred zaevidovaním mzdy je potrebné definovať aspoň jeden mzdový dekrét v nastaveniach aplikácie.");
            addChildrenAndView(text);
        }
    }
    
    /**
     * Reloads all transaction-history documents of the current instance in ascending
     * sort-and-title order and groups their balances by parent. Titles stay in load order within
     * each parent. A repeated title under one parent overwrites the earlier balance.
     */
    public static void loadTransactionHistories() {
        
        Folder folderTransactionsHistory = ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolder();
        folderTransactionsHistory.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
        folderTransactionsHistory.getFolderQuery().setSortingType(FolderQuery.SORTING_TYPE_SORT_AND_TITLE);
        folderTransactionsHistory.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_ASC);
        folderTransactionsHistory.loadDocuments(Constants.NO_ID);
        // Cleared after loading, so the map holds only this load's entries.
        transactionHistories.clear();
        
        for (TransactionHistory transactionHistory : (ArrayList<TransactionHistory>) (ArrayList) folderTransactionsHistory.getDocuments()) {
            if (transactionHistories.get(transactionHistory.parent.getValue()) == null)
                transactionHistories.put(transactionHistory.parent.getValue(), new LinkedHashMap<String, Double>());
            
            transactionHistories.get(transactionHistory.parent.getValue()).put(transactionHistory.title.getValue(), transactionHistory.balance.getValue());
        }
    }
    
    /**
     * Sets budget to the sum, over all parents, of the balance of the last entry in map order
     * whose title compares at or before the key "year / MM". Parents with no such title add 0.
     * Example: for month 3 the key ends in "/ 03". A parent with titles for months 01 (100) and 02
     * (150) adds 150.
     */
    public static void getBudget(int year, int month) {
        budget = 0;
        
        // Months are zero-padded so that string comparison orders them correctly, for example "/
        // 09" before "/ 10".
        String searchedKey = year + " / " + (month < 10 ? "0" + month : month);
        
        Iterator iterator = transactionHistories.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LinkedHashMap<String, Double>> entry = (Map.Entry<String, LinkedHashMap<String, Double>>) iterator.next();
            
            LinkedHashMap<String, Double> values = entry.getValue();
            
            double sum = 0;
            
            for (Iterator<Map.Entry<String, Double>> it = values.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Double> e = it.next();
                if (e.getKey().compareTo(searchedKey) <= 0) {
                    sum = e.getValue();
                }
            }
            
            budget += sum;
        }
    }
}
