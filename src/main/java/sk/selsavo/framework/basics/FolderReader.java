package sk.selsavo.framework.basics;

/**
 * Runs loadDocuments for one view on its own thread.
 */
public class FolderReader extends Thread
{
	private Folder folder;
	private int viewId;
	
	public FolderReader(Folder folder, int viewId)
	{
		this.folder = folder;
		this.viewId = viewId;
	}
	
	@Override
	public void run()
	{
		folder.loadDocuments(viewId);
	}
}
