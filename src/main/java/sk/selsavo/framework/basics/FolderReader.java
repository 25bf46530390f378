package sk.selsavo.framework.basics;

/**
 * Runs loadDocuments for one screen on its own thread.
 */
public class FolderReader extends Thread
{
	private Folder folder;
	private int screenId;
	
	public FolderReader(Folder folder, int screenId)
	{
		this.folder = folder;
		this.screenId = screenId;
	}
	
	@Override
	public void run()
	{
		folder.loadDocuments(screenId);
	}
}
