/*
 * Maps one row of the document table to typed property fields and back. save builds ContentValues
 * from the fields plus the Element content text, inserting when no stored row has the id and
 * updating otherwise. getDocumentFromCursor does the reverse and picks the concrete class from the
 * folder registry kept by Folder. load and delete go through these two, and the empty before/after
 * hooks let subclasses act around them. Text columns are stored with each newline written as
 * "<br/>" and turned back on reading.
 */
package sk.selsavo.framework.basics;

import android.content.ContentValues;
import android.database.Cursor;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.basics.properties.PropertyLong;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.helpers.Storager;

public class Document extends Element implements Comparable<Document>
{
	public static final String PROPERTY_NAME_INSTANCE = "instance"; 
	public static final String PROPERTY_NAME_ID = "id";
	public static final String PROPERTY_NAME_PARENT = "parent";
	public static final String PROPERTY_NAME_FOLDER = "folder";
	public static final String PROPERTY_NAME_MODIFIED = "modified";
	public static final String PROPERTY_NAME_REPLICATE = "replicate";	
	public static final String PROPERTY_NAME_AUTHOR = "author";
	/**
	 * The editors field is stored in the column named "authors", not "editors".
	 */
	public static final String PROPERTY_NAME_EDITORS = "authors";
	public static final String PROPERTY_NAME_READERS = "readers";
	public static final String PROPERTY_NAME_SORT = "sort";
	public static final String PROPERTY_NAME_TITLE = "title";
	public static final String PROPERTY_NAME_DESCRIPTION = "description";
	public static final String PROPERTY_NAME_VALUE = "value";	
	public static final String PROPERTY_NAME_STATE = "state";
	public static final String PROPERTY_NAME_CONTENT = "content";

	/**
	 * Column list passed to every query here. Columns are looked up by name, so the order does not
	 * matter, but every column read in getDocumentFromCursor must appear in it.
	 */
	public static final String[] COLUMNS = 
	{
		PROPERTY_NAME_INSTANCE, PROPERTY_NAME_ID, PROPERTY_NAME_PARENT,
		PROPERTY_NAME_FOLDER, PROPERTY_NAME_MODIFIED, PROPERTY_NAME_REPLICATE,
		PROPERTY_NAME_AUTHOR, PROPERTY_NAME_EDITORS, PROPERTY_NAME_READERS, PROPERTY_NAME_SORT,  
		PROPERTY_NAME_TITLE, PROPERTY_NAME_DESCRIPTION, PROPERTY_NAME_VALUE,
		PROPERTY_NAME_STATE, PROPERTY_NAME_CONTENT
	};

	public static final int DO_NOT_REPLICATE = 0;
	public static final int REPLICATE = 1;
	
	public static final int DOCUMENT_STATE_NONE = 0;
	/**
	 * delete sets this state, and FolderQuery hides rows with state -1 unless allStates is set.
	 */
	public static final int DOCUMENT_STATE_DELETED = -1;
	
	public PropertyText instance = new PropertyText("instance", "");
	/**
	 * A null id marks a document that was never saved; save assigns one from Storager.getNextId on
	 * the first save.
	 */
	public PropertyText id = new PropertyText("id", null);
	public PropertyText parent = new PropertyText("parent", "");
	public PropertyText folder = new PropertyText("folder", "");
	/**
	 * Defaults to the construction time and is stamped again by save(true).
	 */
	public PropertyLong modified = new PropertyLong("modified", System.currentTimeMillis());
	public PropertyInt replicate = new PropertyInt("replicate", Document.REPLICATE);
	/**
	 * On the first save this is overwritten with the user name from the application settings.
	 */
	public PropertyText author = new PropertyText("author", ApplicationUniverozum.getCurrentUserName());
	public PropertyText editors = new PropertyText("authors", "");
	public PropertyText readers = new PropertyText("readers", "");
	public PropertyLong sort = new PropertyLong("sort", 0);
	public PropertyText title = new PropertyText("title", "");
	public PropertyText description = new PropertyText("description", "");
	public PropertyText value = new PropertyText("value", "");
	public PropertyInt state = new PropertyInt("state", Document.DOCUMENT_STATE_NONE);
	
	public void setFolder(Folder folder)
	{
		this.folder.setValue(folder.getName());
	}

	/**
	 * With body true the save counts as a user change: it stamps modified and flags the row for
	 * replication. pushDocuments saves with false, so clearing the flag does not flag the row
	 * again. Returns the stored copy it replaced, null after an insert, and null when an exception
	 * is caught.
	 */
	public Document save(boolean body)
	{	
		try 
		{
			// beforeSave runs before id and modified are set, so anything a subclass changes here
			// is what gets written.
			beforeSave();
			
			if (body)
			{
				modified.setValue(System.currentTimeMillis());
				replicate.setValue(REPLICATE);
			}

			// Holds the stored copy when one exists; its presence decides between update and
			// insert, so a set id with no stored row still inserts.
			Document document = null;			
			if (id.getValue() == null)
			{
				id.setValue(Storager.getNextId());
				author.setValue(ApplicationUniverozum.getSettingApplication().userName.getValue());
				
				Logger.log("Document created, id : " + id.getValue());
			}
			else
				document = Document.load(id.getValue(), getClass(), false);
			
			ContentValues values = new ContentValues();

			values.put(PROPERTY_NAME_INSTANCE, instance.getValue());
			values.put(PROPERTY_NAME_ID, id.getValue());
			values.put(PROPERTY_NAME_PARENT, parent.getValue());
			values.put(PROPERTY_NAME_FOLDER, folder.getValue());
			values.put(PROPERTY_NAME_MODIFIED, modified.getValue());
			values.put(PROPERTY_NAME_REPLICATE, replicate.getValue());
			values.put(PROPERTY_NAME_AUTHOR, author.getValue());
			values.put(PROPERTY_NAME_EDITORS, editors.getValue());
			values.put(PROPERTY_NAME_READERS, readers.getValue());
			values.put(PROPERTY_NAME_SORT, sort.getValue());
			// Newlines become "<br/>" so these text columns hold one line each;
			// getDocumentFromCursor reverses this.
			values.put(PROPERTY_NAME_TITLE, title.getValue().replace("\n", "<br/>"));
			values.put(PROPERTY_NAME_DESCRIPTION, description.getValue().replace("\n", "<br/>"));
			values.put(PROPERTY_NAME_VALUE, value.getValue().replace("\n", "<br/>"));
			values.put(PROPERTY_NAME_STATE, state.getValue());
			// getContent returns one storable line per registered Element property.
			values.put(PROPERTY_NAME_CONTENT, getContent());

			if (document == null)
				ApplicationUniverozum.getStorager().insert(values);
			else
			{				
				String condition = "id = " + quote(id.getValue());
				ApplicationUniverozum.getStorager().update(values, condition, null);
			}
			
			// afterSave runs only after the row was written; any exception thrown earlier skips
			// it.
			afterSave();
			
			return document;			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Builds the instance from the class registered for the row's folder through its no-argument
	 * constructor, so a Folder(name, class) for that name must exist before its rows are read.
	 * Only instantiation and access failures are caught here, and they return null.
	 */
	public static Document getDocumentFromCursor(Cursor c)
	{
		try 
		{		
			String folderName = c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_FOLDER));
			Folder f = Folder.getFolders().get(folderName);
			Document document = (Document) f.getDocumentClass().newInstance();

			document.instance.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_INSTANCE)));
			document.id.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_ID)));
			document.parent.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_PARENT)));
			document.folder.setValue(folderName);
			document.modified.setValue(c.getLong(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_MODIFIED)));
			document.replicate.setValue(c.getInt(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_REPLICATE)));
			document.author.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_AUTHOR)));
			document.editors.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_EDITORS)));
			document.readers.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_READERS)));
			document.sort.setValue(c.getLong(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_SORT)));
			document.title.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_TITLE)).replace("<br/>", "\n"));
			document.description.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_DESCRIPTION)).replace("<br/>", "\n"));
			document.value.setValue(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_VALUE)).replace("<br/>", "\n"));
			document.state.setValue(c.getInt(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_STATE)));

			// setContent fills the Element property map from the stored lines and creates any
			// property not yet registered.
			document.setContent(c.getString(c.getColumnIndexOrThrow(Document.PROPERTY_NAME_CONTENT)));
			
			// NULL columns come back from the cursor as null, and these three fields turn that
			// into empty strings.
			if (document.author.getValue() == null)
				document.author.setValue("");
			
			if (document.editors.getValue() == null)
				document.editors.setValue("");
			
			if (document.readers.getValue() == null)
				document.readers.setValue("");
			
			return document;
		} 
		catch (InstantiationException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Quotes a value as an SQL string literal by doubling embedded single quotes: it's becomes
	 * 'it''s'. String.valueOf turns null into the text null, so a null value becomes the literal
	 * 'null'.
	 */
	private static String quote(String value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Reads only the first row with the given id and runs afterLoad only when asked; save passes
	 * false, so the copy it compares against skips the hook. Returns null when no row matches.
	 */
	public static Document load(String id, Class<?> documentClass, boolean afterLoad)
	{
		String condition = PROPERTY_NAME_ID + " = " + quote(id);
		
		Cursor c = ApplicationUniverozum.getStorager().query(Document.COLUMNS, condition, null, null, null);
		
		if (c.moveToFirst())
		{
			Document d = Document.getDocumentFromCursor(c);
			
			if (afterLoad)
				d.afterLoad();
			
			if (c != null)
				c.close();
			
			return d;
		}
		
		if (c != null)
			c.close();
		
		return null;
	}
	
	/**
	 * Soft delete: it marks the state and saves with body true, so the deletion is replicated and
	 * the row remains. Exceptions are swallowed. The hook runs only when the save stored the row:
	 * for a stored document save returns the copy it replaced, and null on a failure.
	 */
	public void delete(boolean afterDelete)
	{
		try 
		{
			state.setValue(Document.DOCUMENT_STATE_DELETED);
			if (save(true) != null && afterDelete)
				afterDelete();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hard delete: unlike delete, it removes the row outright, so pushDocuments can no longer find
	 * it.
	 */
	public void deleteFromDatabase()
	{
		String condition = PROPERTY_NAME_ID + " = " + quote(id.getValue());
		Logger.log("Deleting document from banner_database > " + condition);
		ApplicationUniverozum.getStorager().delete(condition, null);
	}

	/**
	 * Orders by title with String.compareTo, which is case-sensitive and compares UTF-16 code
	 * units, so "Zebra" sorts before "apple".
	 */
	@Override
	public int compareTo(Document d) 
	{
		return title.getValue().compareTo(d.title.getValue());
	}
	
	/**
	 * Hooks for subclasses. afterLoad runs from load when asked, and for each row in
	 * Folder.loadDocuments and pushDocuments. beforeSave runs first in save, afterSave runs after
	 * the write, and afterDelete runs after a successful soft delete.
	 */
	public void afterLoad()
	{
		
	}
	
	public void afterSave()
	{
		
	}
	
	public void beforeSave()
	{
		
	}
	
	public void afterDelete()
	{
		
	}
}
