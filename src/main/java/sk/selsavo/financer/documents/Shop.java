/*
 * A document with no fields of its own, kept in the shops folder.
 */
package sk.selsavo.financer.documents;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Document;

public class Shop extends Document
{
	public Shop()
	{
		this.setFolder(ApplicationFinancer.FOLDER_SHOPS);
	}
}
