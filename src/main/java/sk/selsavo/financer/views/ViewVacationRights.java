/*
 * Lists vacation-right documents newest first, with the vacation-right form as the editor. When
 * loading finishes with an empty list, it appends a hint that the right is entered once for a
 * given year.
 */
package sk.selsavo.financer.views;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.screens.screenforms.ScreenFormVacationRight;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.View;

public class ViewVacationRights extends View {
    
    public ViewVacationRights() {
        Folder folder = ApplicationFinancer.FOLDER_VACATION_RIGHTS.getFolder();
        folder.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
        setFolder(folder);
        setFormClass(ScreenFormVacationRight.class);
    }
    
    @Override
    public void loadingFinished() {
        super.loadingFinished();
        
        // The check follows super.loadingFinished(), so it sees the loaded list. If any document
        // exists, no hint is added.
        if (getFolder().getDocuments().size() == 0) {
            Text text = new Text();
            text.setText("Nárok na dovolenku je potrebné zadať jednorázovo pre konkrétny rok.");
            addChildrenAndView(text);
        }
    }
}
