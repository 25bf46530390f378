/*
 * Lists the transaction-history documents under one parent, newest first, and adds each displayed
 * row's year, month and balance as a point on a chart supplied by the caller. The caller also
 * supplies a title and a graph. This view only ever makes them visible, and only after loading
 * finishes with at least two documents.
 */
package sk.selsavo.financer.views;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.screens.screenforms.ScreenFormTransactionHistory;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.ui.components.Graph;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Title;
import sk.selsavo.framework.ui.components.View;

public class ViewTransactionHistory extends View {
    
    private Graph graph;
    
    private Graph.GraphChart chart;
    
    private Title titleHistory;
    
    public ViewTransactionHistory(String parentId, Title titleHistory, Graph graph, Graph.GraphChart chart) {
        this.graph = graph;
        this.chart = chart;
        this.titleHistory = titleHistory;
        
        Folder folder = ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolder();
        // Setting the parent id limits the list to history entries of that one parent.
        folder.getFolderQuery().setParentId(parentId);
        folder.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
        setFolder(folder);
        
        setFormClass(ScreenFormTransactionHistory.class);
        setPictureId(R.drawable.icon_chart_up);
    }
    
    @Override
    protected boolean onRowDisplay(Link link, Document document) {
        // The casts assume every document in this folder is a TransactionHistory. Each displayed
        // row adds exactly one chart point.
        chart.addHistory(((TransactionHistory) document).year.getValue(), ((TransactionHistory) document).month.getValue(), ((TransactionHistory) document).balance.getValue());
        link.setDescription("stav položky rozpočtu");
        return true;
    }
    
    @Override
    public void loadingFinished() {
        super.loadingFinished();
        
        // With zero or one document the title and graph are left as they were.
        if (getFolder().getDocuments().size() >= 2) {
            titleHistory.setVisible(true);
            graph.setVisible(true);
        }
    }
}
