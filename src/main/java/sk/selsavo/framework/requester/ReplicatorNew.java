/*
 * Pulls changed documents of one folder from the server into local storage, one page at a time.
 * processFolder first pushes the folder's local documents through this replicator. It then asks
 * getChangeList.php for changes after a stored server timestamp, and loads each listed document,
 * pulling it when it is missing or older. It advances the per-folder replication setting after
 * every entry and stops once a page no longer moves the timestamp forward.
 */
package sk.selsavo.framework.requester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.settings.SettingReplication;

public class ReplicatorNew extends Replicator
{
	public ReplicatorNew()
	{
		super();

	}

	public ReplicatorNew(Folder root)
	{
		super(root);

	}

	public void run()
	{
		super.run();
	}

	/**
	 * Returns true once any page answered "ok", and false when the JSON is malformed or a needed
	 * document cannot be pulled.
	 */
	protected boolean processFolder(String requestPath, String instance, Folder folder)
	{
		// calendar folders are always replicated from fixed instances
		if (folder.getName().equals("holiday") || folder.getName().equals("namesday") || folder.getName().equals("redletterday"))
			instance = Instance.DZIO_INSTANCE;
		if (folder.getName().equals("holidays") || folder.getName().equals("namesdays") || folder.getName().equals("redletterdays"))
			instance = Instance.DZIO_OLD_INSTANCE;

		SettingReplication setting = ApplicationUniverozum.getSettingReplicator(instance);
		folder.getFolderQuery().setAllStates(true);
		folder.getFolderQuery().setInstanceId(instance);
		folder.pushDocuments(this);

		Requester requester = new Requester();
		boolean result = false;
		// lastStart begins at -1 so the first request is always sent; after that, each pass
		// compares the timestamp it asked from with the one the page ended on.
		long lastStart = -1;
		long start = setting.getReplicationSettingForFolder(instance, folder);
		while (lastStart != start)
		{
			Request request = new Request();
			request.addParameter("dbName", getDbName());
			request.addParameter("instance", instance);
			request.addParameter("folder", folder.getName());
			request.addParameter("userName", userName);
			request.addParameter("password", password);
			request.addParameter("start", "" + start);
			lastStart = start;
			JSONObject json = requester.request(requestPath, "getChangeList.php", request, 0, false, Requester.DEFAULT_CONTENT);
			// lastStart was just set equal to start, so this continue ends the loop rather than
			// retrying the request.
			if (json == null || !json.has("return"))
				continue;
			try
			{
				if (!json.getString("return").equals("ok"))
					continue;
				JSONArray array = json.getJSONArray("documents");
				// An empty documents array leaves start unchanged and ends the loop; otherwise
				// start ends at the last entry's modified_server, so asking from 100 and getting
				// entries up to 180 makes the next request start at 180.
				start = lastStart;
				result = true;
				for (int i = 0; i < array.length(); i++)
				{
					json = array.getJSONObject(i);
					String id = json.getString("id");
					long modified = json.getLong("modified");
					start = json.getLong("modified_server");
					Document document = Document.load(id, folder.getDocumentClass(), true);
					if (document == null)
					{
						document = pullDocument(ApplicationUniverozum.VERSION_NEW ? Requester.REQUEST_PATH_UNIVEROZUM : Requester.REQUEST_PATH, id);
						if (document == null)
							return false;
						document.save(false);
						setting.updateReplicationSettingForFolder(instance, folder, start);
						continue;
					}
					// A local copy that is not older than the server's is kept as it is, but the
					// stored timestamp still advances past it.
					if (document.modified.getValue() < modified)
					{
						document = pullDocument(dbName.equals("univerozum") ? Requester.REQUEST_PATH_UNIVEROZUM : Requester.REQUEST_PATH, id);
						if (document == null)
							return false;
						document.save(false);
						setting.updateReplicationSettingForFolder(instance, folder, start);
						continue;
					}
					setting.updateReplicationSettingForFolder(instance, folder, start);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return false;
			}

		}
		return result;
	}
}
