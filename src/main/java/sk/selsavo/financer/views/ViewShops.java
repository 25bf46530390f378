/*
 * Configures a plain list view over the shops folder with no row callback or loading hook of its
 * own.
 */
package sk.selsavo.financer.views;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.screens.screenforms.ScreenFormShop;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.ui.components.View;

public class ViewShops extends View {
	public ViewShops() {
		Folder f = ApplicationFinancer.FOLDER_SHOPS.getFolder();
		// Shops are sorted ascending and open in ScreenFormShop.
		f.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_ASC);
		setFolder(f);
		setFormClass(ScreenFormShop.class);		
	}
	
}
