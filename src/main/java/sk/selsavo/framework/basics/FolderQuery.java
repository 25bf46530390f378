/*
 * Holds the filter and sort settings of one folder and turns them into SQL WHERE and ORDER BY text
 * for Storager.query. The settings are plain fields changed through setters, and getQuery and
 * getSorting rebuild the text on every call. The finished flag adds nothing to the query;
 * Folder.loadDocuments polls it to abort a load.
 */
package sk.selsavo.framework.basics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.helpers.Logger;

public class FolderQuery 
{
	public static final int SORTING_TYPE_SORT_AND_TITLE = 0;
	public static final int SORTING_TYPE_MODIFIED = 1;	
	public static final int SORTING_DIRECTION_ASC = 0;
	public static final int SORTING_DIRECTION_DESC = 1;
	

	private Folder folder;
	private String parentId;
	private String instanceId;
	private boolean allStates;
	private int max;
	/**
	 * -9999 means no exact state filter; any other value adds state = value.
	 */
	private int state;
	private boolean finished;
	private String titleLike;
	
	private int sortingType;
	private int sortingDirection;

	private ArrayList<String> otherFolders;
	
	private ArrayList<Property> propertiesFilter;
	
	private String customQuery;
	
	public FolderQuery(Folder folder)
	{
		otherFolders = new ArrayList<String>();
		
		allStates = false;
		sortingType = FolderQuery.SORTING_TYPE_SORT_AND_TITLE;
		sortingDirection = FolderQuery.SORTING_DIRECTION_ASC;
		// max 0 means no limit in loadDocuments.
		max = 0;
		state = -9999;

		finished = false;
		
		setFolder(folder);
	}

	private static String quote(String value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Example: folder notes, other folder tasks, parent 42 and otherwise the defaults give (folder
	 * = 'notes' OR folder = 'tasks') AND state <> -1 AND parent = '42'. The parentheses keep the
	 * ORs from binding to the ANDs that follow.
	 */
	public String getQuery()
	{
		String folders = "folder = " + quote(folder.getName());
		
		if (otherFolders.size() > 0)
		{
			Iterator<String> iterator = otherFolders.iterator();
			String name;
			
			while (iterator.hasNext())
			{
				name = iterator.next();
				
				folders += " OR folder = " + quote(name);
			}
		}
		
		folders = "(" + folders + ")";

		String query = folders;

		// Deleted rows are hidden unless allStates is set, so setState(-1) matches nothing unless
		// allStates is set as well.
		if (!allStates)
			query += " AND state <> -1";

		if (state != -9999)
			query += " AND state = " + state;
		
		if (parentId != null)
			query += " AND parent = " + quote(parentId);
		
		if (instanceId != null)
			query += " AND instance = " + quote(instanceId);

		if (titleLike != null)
		{
			// Prefix match on the upper-cased title using the default locale: titleLike "ab" adds
			// UPPER(title) LIKE 'AB%'.
			query += " AND UPPER(title) LIKE '" + titleLike.toUpperCase(Locale.getDefault()).replace("'", "''") + "%'";			
		}
		
		if (customQuery != null)
		{
			// The custom condition is appended exactly as given, without quoting.
			query += " AND " + customQuery;
		}
		
		if (propertiesFilter != null)
		{
			Iterator<Property> iterator = propertiesFilter.iterator();
			
			while (iterator.hasNext())
			{
				Property property = iterator.next();
				
				// Each property with a non-null value must appear as its whole storable line
				// somewhere in the content column, which getContent fills with one such line per
				// property.
				if (property.getValueAsText() != null)
					query += " AND content LIKE '%" + property.getStorableText().replace("'", "''") + "%'";
			}
		}
		
		if (ApplicationUniverozum.LOG_LOADING_DOCUMENTS)
			Logger.log("Loading documents with query : " + query);

		return query;
	}
	
	public String getCustomQuery() 
	{
		return customQuery;
	}
	
	public void setCustomQuery(String customQuery) 
	{
		this.customQuery = customQuery;
	}
	
	/**
	 * Example: SORT_AND_TITLE with DESC gives sort DESC, title COLLATE LOCALIZED DESC, and
	 * MODIFIED with ASC gives modified ASC. The direction applies to both sort keys.
	 */
	public String getSorting()
	{
		String sort = "";
		
		if (sortingType == FolderQuery.SORTING_TYPE_SORT_AND_TITLE)
		{
			sort += (sortingDirection == FolderQuery.SORTING_DIRECTION_ASC ? Document.PROPERTY_NAME_SORT + " ASC" : Document.PROPERTY_NAME_SORT + " DESC");
			sort += ", " + Document.PROPERTY_NAME_TITLE + " COLLATE LOCALIZED";
		}
		else if (sortingType == FolderQuery.SORTING_TYPE_MODIFIED)
		{
			sort += Document.PROPERTY_NAME_MODIFIED;
		}
		
		return (sortingDirection == FolderQuery.SORTING_DIRECTION_ASC ? sort + " ASC" : sort + " DESC");
	}

	public boolean isAllStates()
	{
		return allStates;
	}
	
	public void setAllStates(boolean allStates)
	{
		this.allStates = allStates;
	}

	public Folder getFolder()
	{
		return folder;
	}
	
	public void setFolder(Folder folder)
	{
		this.folder = folder;
	}
	
	public void addOtherFolder(String folder)
	{
		otherFolders.add(folder);
	}

	public int getSortingType() 
	{
		return sortingType;
	}

	public void setSortingType(int sortingType) 
	{
		this.sortingType = sortingType;
	}
	
	public int getSortingDirection() 
	{
		return sortingDirection;
	}

	public void setSortingDirection(int sortingDirection) 
	{
		this.sortingDirection = sortingDirection;
	}

	public String getTitleLike() 
	{
		return titleLike;
	}

	public void setTitleLike(String titleLike) 
	{
		this.titleLike = titleLike;
	}

	public String getParentId()
	{
		return parentId;
	}
	
	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}
	
	public String getInstanceId()
	{
		return instanceId;
	}
	
	public void setInstanceId(String instanceId)
	{
		this.instanceId = instanceId;
	}
	
	public void setMax(int max)
	{
		this.max = max;
	}
	
	public int getMax()
	{
		return max;
	}

	public void setState(int state)
	{
		this.state = state;
	}
	
	public int getState()
	{
		return state;
	}
	
	/**
	 * Only Folder.loadDocuments reads this flag and nothing here resets it, so any load started
	 * after setFinished(true) stops at its first row until the flag is set back.
	 */
	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}
	
	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * Sets the list to null so that getQuery adds no content filters.
	 */
	public void clearPropertiesFilter()
	{
		propertiesFilter = null;
	}
	
	public void addPropertyFilter(Property property)
	{
		if (propertiesFilter == null)
			propertiesFilter = new ArrayList<Property>();
		
		propertiesFilter.add(property);
	}
}
