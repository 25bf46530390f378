/*
 * Holds NO_ID, which Folder.loadDocuments takes to mean that there is no view to notify.
 */
package sk.selsavo.framework.basics;

public class Constants 
{
	public static final int NO_ID = -1;
}
