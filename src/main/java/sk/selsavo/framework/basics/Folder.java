/*
 * Groups the documents of one folder name. A static registry maps names to Folder objects, and
 * Document.getDocumentFromCursor uses it to pick the class to build. loadDocuments runs the
 * FolderQuery against storage and fills an ordered list and an id map, posting progress messages
 * to the activity handler for a view. pushDocuments sends the rows flagged for replication and
 * clears the flag after each one is sent. The query object is shared state: loading reads its
 * finished flag and title filter to stop early.
 */
package sk.selsavo.framework.basics;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.requester.ReplicatorNew;

public class Folder
{
	private String name;
	private Expression description;
	
	private ArrayList<Document> documents;
	private LinkedHashMap<String, Document> documentsById;
	
	/**
	 * Only the two-argument constructor fills this registry, and a later folder with the same name
	 * replaces the earlier one. It stays null until the first such constructor runs.
	 */
	private static LinkedHashMap<String, Folder> folders;
	
	private Class<?> documentClass;
	
	private FolderQuery folderQuery;
	
	/**
	 * Leaves the folder out of the registry; getFolder uses it for copies.
	 */
	public Folder()
	{
		folderQuery = new FolderQuery(this);
	}
	
	public Folder(String name, Class<?> documentClass)
	{
		this.name = name;
		this.documentClass = documentClass;
		
		if (folders == null)
			folders = new LinkedHashMap<String, Folder>();
		
		folders.put(name, this);

		folderQuery = new FolderQuery(this);
	}
	
	public Class<?> getDocumentClass()
	{
		return documentClass;
	}
	
	/**
	 * Creates both collections on first use. A duplicate id is added to the list twice, but the
	 * map keeps only the later document.
	 */
	public void addDocument(Document document)
	{
		if (documents == null)
			documents = new ArrayList<Document>();
		
		if (documentsById == null)
			documentsById = new LinkedHashMap<String, Document>();
		
		documents.add(document);
		documentsById.put(document.id.getValue(), document);
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public Expression getDescription()
	{
		return description;
	}
	
	/**
	 * Clears in place, so lists already handed out by getDocuments see the change; loadDocuments
	 * swaps in new lists instead.
	 */
	public void initialise()
	{
		if (documents == null)
			documents = new ArrayList<Document>();
		
		if (documentsById == null)
			documentsById = new LinkedHashMap<String, Document>();
		
		documents.clear();
		documentsById.clear();
	}
	
	public static LinkedHashMap<String, Folder> getFolders()
	{
		return folders;
	}
	
	/**
	 * Loads matching rows into new lists. While viewId is not Constants.NO_ID it posts a message
	 * per document, 25 ms apart. Loading stops when the query is marked finished, when max is reached
	 * (0 means no limit), or when the title filter changes.
	 */
	public void loadDocuments(int viewId)
	{
		String lastTitleLike = folderQuery.getTitleLike();
		
		// New collections on each run, so a list obtained before the call keeps the old documents.
		documents = new ArrayList<Document>();
		documentsById = new LinkedHashMap<String, Document>();
		
		Logger.log(folderQuery.getQuery());
		
		Cursor c = ApplicationUniverozum.getStorager().query(Document.COLUMNS, folderQuery.getQuery(), null, folderQuery.getSorting(), null);
		
		if (c.moveToFirst())
		{
			Document document = Document.getDocumentFromCursor(c);
			
			// The finished flag is checked after a row is read and before it is added; returning
			// here sends no loading-finished message.
			if (getFolderQuery().isFinished())
			{				
				if (c != null)
					c.close();
				
				return;
			}
				
			document.afterLoad();
			addDocument(document);
			
			// The id of each loaded document is posted to the view with a 25 ms pause after it; an
			// interrupted sleep is ignored.
			if (viewId != Constants.NO_ID)
			{
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_DOCUMENT_LOADED_TO_FOLDER, viewId, document.id.getValue());
				
				try
				{
					Thread.sleep(25);
				}
				catch (Exception e)
				{
					
				}
			}
			
			// The first row already counts as one, so max 1 stops here. With max 3, rows 1 to 3
			// are added and the loop below returns once count reaches 3. This path sends the
			// finished message even when viewId is NO_ID.
			if (getFolderQuery().getMax() != 0 && 1 >= getFolderQuery().getMax())
			{
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_DOCUMENT_LOADING_FINISHED, viewId, "");
				
				if (c != null)
					c.close();
				
				return;
			}
			
			int count = 1;
				
			// Stops when the title filter was changed meanwhile
			while (c.moveToNext() && lastTitleLike == folderQuery.getTitleLike())
			{
				document = Document.getDocumentFromCursor(c);

				if (getFolderQuery().isFinished())
				{					
					if (c != null)
						c.close();
					
					return;
				}
				
				document.afterLoad();
				addDocument(document);
				count++;
				
				if (viewId != Constants.NO_ID)
				{
					ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_DOCUMENT_LOADED_TO_FOLDER, viewId, document.id.getValue());
					
					try
					{
						Thread.sleep(25);
					}
					catch (Exception e)
					{
						
					}
				}
				
				if (getFolderQuery().getMax() != 0 && count >= getFolderQuery().getMax())
				{
					ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_DOCUMENT_LOADING_FINISHED, viewId, "");
					
					if (c != null)
						c.close();
					
					return;
				}
			}
		}
		
		// After all rows, the finished message goes only to a real view and only if the title
		// filter is still the same object, so a load that was replaced stays silent.
		if (viewId != Constants.NO_ID && lastTitleLike == folderQuery.getTitleLike())
		{
			ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_DOCUMENT_LOADING_FINISHED, viewId, "");	
		}
		
		if (c != null)
			c.close();
	}
	
	/**
	 * Replaces the query's custom condition with replicate = 1 and leaves it set, so later
	 * loadDocuments calls on this folder see only flagged rows until setCustomQuery is called
	 * again. The other filters still apply, so deleted rows are skipped unless allStates is set.
	 */
	public void pushDocuments(ReplicatorNew replicator)
	{
		getFolderQuery().setCustomQuery(Document.PROPERTY_NAME_REPLICATE + " = " + Document.REPLICATE);

		Cursor c = ApplicationUniverozum.getStorager().query(Document.COLUMNS, folderQuery.getQuery(), null, folderQuery.getSorting(), null);
		
		if (c.moveToFirst())
		{
			Document document = Document.getDocumentFromCursor(c);
				
			document.afterLoad();
			
			// The target address depends on VERSION_NEW. On success the flag is cleared and saved
			// with body false, so modified is not stamped again and the row is not flagged again.
			if (replicator.pushDocument(ApplicationUniverozum.VERSION_NEW ? "https://replication.example/univerozum/" : "https://replication.example/univerozumold/", document))
			{
				document.replicate.setValue(Document.DO_NOT_REPLICATE);
				document.save(false);
			}
			
			while (c.moveToNext())
			{
				document = Document.getDocumentFromCursor(c);
				
				document.afterLoad();
				
				if (replicator.pushDocument(ApplicationUniverozum.VERSION_NEW ? "https://replication.example/univerozum/" : "https://replication.example/univerozumold/", document))
				{
					document.replicate.setValue(Document.DO_NOT_REPLICATE);
					document.save(false);
				}
			}
		}
		
		if (c != null)
			c.close();
	}

	public ArrayList<Document> getDocuments()
	{
		return documents;
	}
	
	public void setDocuments(ArrayList<Document> documents)
	{
		this.documents = documents;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setDescription(Expression description)
	{
		this.description = description;
	}
	
	/**
	 * Returns a copy that is not in the registry. It has the same name and document class, no
	 * documents or description, and a fresh FolderQuery of its own, so a view can filter without
	 * touching this folder's query.
	 */
	public Folder getFolder()
	{
		Folder f = new Folder();
		
		f.name = name;
		f.documentClass = documentClass;
		
		return f;
	}
	
	/**
	 * Returns null before any documents are loaded or when the id is unknown.
	 */
	public Document getDocumentById(String id)
	{
		if (documentsById != null)
			return documentsById.get(id);
		
		return null;
	}

	public FolderQuery getFolderQuery()
	{
		return folderQuery;
	}
	
	public void setFolderQuery(FolderQuery folderQuery)
	{
		this.folderQuery = folderQuery;
	}
}
