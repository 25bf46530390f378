/*
 * Lists wage-decree documents newest first, with the wage-decree form as the editor. When loading
 * finishes with no documents, it appends a hint that a decree is entered once for the period in
 * which it changed.
 */
package sk.selsavo.financer.views;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.screens.screenforms.ScreenFormWageDecree;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.View;

public class ViewWageDecrees extends View {
    
    public ViewWageDecrees() {
        Folder folder = ApplicationFinancer.FOLDER_WAGE_DECREES.getFolder();
        folder.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
        setFolder(folder);
        setFormClass(ScreenFormWageDecree.class);
    }
    
    @Override
    public void loadingFinished() {
        super.loadingFinished();
        
        // The check follows super.loadingFinished(), so it sees the loaded list. If at least one
        // decree exists, no hint is added.
        if (getFolder().getDocuments().size() == 0) {
            Text text = new Text();
            text.setText("Mzdový dekrét je potrebné zadať jednorázovo pre obdobie v ktorom nastala jeho zmena.");
            addChildrenAndView(text);
        }
    }
}
