/*
 * Syncs local documents with a server on a background thread. run reads the credentials from the
 * application settings. It then either syncs one chosen folder for the current instance, or syncs
 * the instance list, each instance's shares and every other folder of each shared instance. Each
 * sync matches documents by id and compares their modified timestamps, and the newer side wins.
 * Local documents missing on the server are pushed with setDocument.php, and remote ones missing
 * locally are pulled with getDocument.php and saved. A static running flag is set for the whole
 * run and cleared on each exit path, which also posts a finished message and cancels notification
 * 1.
 */
package sk.selsavo.framework.requester;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.helpers.settings.SettingReplication;
import sk.selsavo.framework.helpers.settings.SettingReplicationGlobal;

abstract class Replicator extends Thread {
	/**
	 * run uses this to pick the endpoint: any value other than univerozum switches serverUrl to
	 * Requester.REQUEST_PATH. It is also sent as dbName in every request.
	 */
	protected String dbName = "univerozum";
	protected String userName;
	protected String password;
	/**
	 * When set, run syncs only this folder. When null, run syncs instances, shares and all other
	 * folders.
	 */
	public Folder folderForReplication;
	/**
	 * Static, so one flag covers every Replicator subclass and instance. isRunning reports it to
	 * other threads.
	 */
	protected static boolean running;

	public Replicator() {
	}

	public Replicator(Folder folderForReplication) {
		this.folderForReplication = folderForReplication;
	}

	public void setFolderForReplication(Folder folderForReplication) {
		this.folderForReplication = folderForReplication;
	}

	/**
	 * A null user name ends the run after the instances are loaded. An empty one skips every sync
	 * but still clears the flag and removes the notification.
	 */
	public void run() {
		setRunning(true);
		final SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
		userName = settingApplication.userName.getValue();
		password = settingApplication.password.getValue();
		if (ApplicationUniverozum.LOG_REPLICATOR) Logger.log("Replicating user : " + userName);
		Folder instances = ApplicationUniverozum.FOLDER_INSTANCES.getFolder();
		// Every instance is loaded, whatever its state, even when the credential check below then
		// ends the run.
		instances.getFolderQuery().setAllStates(true);
		instances.loadDocuments(Constants.NO_ID);
		if (userName == null) {
			setRunning(false);
			removeNotification();
			return;
		}
		String serverUrl = Requester.REQUEST_PATH_UNIVEROZUM;
		if (!userName.equals("")) {
			if (folderForReplication != null) {
				if (ApplicationUniverozum.LOG_REPLICATOR) Logger.log("Replicating one folder");
				// If the chosen folder is instances, shares or users, nothing is synced and the
				// run just finishes.
				if (!folderForReplication.getName().equals(ApplicationUniverozum.FOLDER_INSTANCES.getName()) && 
					!folderForReplication.getName().equals(ApplicationUniverozum.FOLDER_SHARES.getName()) && 
					!folderForReplication.getName().equals(ApplicationUniverozum.FOLDER_USERS.getName())) {
					if (!dbName.equals("univerozum")) serverUrl = Requester.REQUEST_PATH;
					processFolder(serverUrl, Instance.getCurrentInstanceId(), folderForReplication.getFolder());
				}
			}
			else {
				if (!dbName.equals("univerozum")) serverUrl = Requester.REQUEST_PATH;
				// Folders are synced only if this returns true. It returns false on server error
				// code 6 and on an instance list that fails to parse.
				if (processInstances(serverUrl)) {
					if (ApplicationUniverozum.LOG_REPLICATOR) Logger.log("Replicating all folders");
					if (!dbName.equals("univerozum")) serverUrl = Requester.REQUEST_PATH;
					processFolders(serverUrl);
				}
			}
		}
		if (ApplicationUniverozum.LOG_REPLICATOR) Logger.log("Replicator finished...");
		setRunning(false);
		removeNotification();
	}
	
	public static boolean isRunning() {
		return running;
	}
	
	public static void setRunning(boolean running) {
		Replicator.running = running;
	}

	private void setNotification(String text) {
	}

	/**
	 * Called on every exit from run, so the activity is told the replicator finished even when the
	 * user name is null.
	 */
	private void removeNotification() {
		ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_REPLICATOR_FINISHED, -1, null);
		NotificationManager manager = (NotificationManager)ApplicationUniverozum.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(1);
	}
	/**
	 * The server list here names only ids, so unlike processFolder every remote instance is pulled
	 * in full before comparing. With local 100 and remote 120 the remote copy is saved locally.
	 * With local 130 and remote 120 the local copy is pushed. Equal timestamps leave both sides
	 * alone.
	 */
	protected boolean processInstances(String serverUrl) {
		Expression expression = new Expression();
		expression.setEnglish("Replicating data... Instances");
		expression.setSlovak("Replikujem dáta... Inštancie");
		setNotification(expression.getValue());

		HashMap<String, Document> localDocuments = new HashMap<String, Document>();
		HashMap<String, Document> remoteDocuments = new HashMap<String, Document>();
		Folder instances = ApplicationUniverozum.FOLDER_INSTANCES.getFolder();
		instances.getFolderQuery().setAllStates(true);
		instances.loadDocuments(Constants.NO_ID);
		for (Document localDocument : instances.getDocuments()) {
			localDocuments.put(localDocument.id.getValue(), localDocument);
		}
		Requester requester = new Requester();
		Request request = new Request();
		request.addParameter("dbName", getDbName());
		request.addParameter("userName", userName);
		request.addParameter("password", password);
		// A null reply skips both comparison loops, but shares are still synced below and true is
		// returned.
		JSONObject jsonObject = requester.request(serverUrl, "getInstances.php", request, 0, false, Requester.DEFAULT_CONTENT);
		if (jsonObject != null) {
			if (jsonObject.has("return")) {
				try {
					String result = jsonObject.getString("return");
					if (result.equals("ok")) {
						JSONArray jsonArray = jsonObject.getJSONArray("documents");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							// If an instance fails to pull, it is left out of remoteDocuments, so
							// an existing local copy is pushed back.
							Document document = pullDocument(serverUrl, jObject.getString("id"));
							if (document != null) {
								remoteDocuments.put(document.id.getValue(), document);
							}
						}
					}
					else if (result.equals("error")) {
						int errorCode = jsonObject.getInt("errorCode");
						if (errorCode == 6) {
							// The bad-login message hands the server's description to the activity
							// before the whole run stops.
							ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_BAD_LOGIN, -1, jsonObject.getString("description"));
							return false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			}
			// If the reply was not "ok", remoteDocuments is empty and every local instance is
			// pushed.
			for (Map.Entry<String, Document> localDocument : localDocuments.entrySet()) {
				Document document = localDocument.getValue();
				Document remoteDocument = remoteDocuments.get(document.id.getValue());
				if (remoteDocument == null) {
					pushDocument(serverUrl, document);
				}
				else if (remoteDocument.modified.getValue() < document.modified.getValue()) {
					pushDocument(serverUrl, document);
				}
			}
			for (Map.Entry<String, Document> remoteDocument : remoteDocuments.entrySet()) {
				String documentId = remoteDocument.getKey();
				long modified = remoteDocument.getValue().modified.getValue();
				Document localDocument = localDocuments.get(documentId);
				if (localDocument == null) {
					remoteDocument.getValue().save(false);
				}
				else if (modified > localDocument.modified.getValue()) {
					remoteDocument.getValue().save(false);
				}
			}
		}
		// Instances are reloaded after the pulls above, so newly saved ones also get their shares
		// synced and reloaded.
		Folder allInstances = ApplicationUniverozum.FOLDER_INSTANCES.getFolder();
		allInstances.getFolderQuery().setAllStates(true);
		allInstances.loadDocuments(Constants.NO_ID);

		for (Instance instance : (ArrayList<Instance>) (ArrayList) allInstances.getDocuments()) {
			Folder shares = ApplicationUniverozum.FOLDER_SHARES.getFolder();
			// processFolder filters the shares folder by each instance id in turn, and loadShares
			// then reads the result.
			processFolder(serverUrl, instance.id.getValue(), shares);
			instance.loadShares();
		}
		ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_REPLICATING_INSTANCES_FINISHED, -1, null);
		return true;
	}
	
	/**
	 * The reset flag is checked for every instance but cleared only after the loop, so a requested
	 * reset reaches all instances in the same run. Instances not shared with the current user name
	 * are skipped. A failed processFolder ends only that instance's folder loop, and the next
	 * instance is still processed.
	 */
	protected void processFolders(String serverUrl) {
		SettingReplicationGlobal settingReplicationGlobal = new SettingReplicationGlobal();
		Folder instances = ApplicationUniverozum.FOLDER_INSTANCES.getFolder();
		instances.getFolderQuery().setAllStates(true);
		instances.loadDocuments(Constants.NO_ID);
		for (Instance instance : (ArrayList<Instance>) (ArrayList) instances.getDocuments()) {
			if (settingReplicationGlobal.initialiseReplication.getValue()) {
				SettingReplication setting = ApplicationUniverozum.getSettingReplicator(instance.id.getValue());
				setting.initialiseReplication(instance.id.getValue());
			}
			if (instance.isSharedForUserName(userName)) {
				for (Map.Entry<String, Folder> entry : Folder.getFolders().entrySet()) {
					Folder folder = entry.getValue();
					Expression expression = new Expression();
					expression.setEnglish("Replicating data... ");
					expression.setSlovak("Replikujem dáta... ");
					setNotification(expression.getValue() + folder.getDescription().getValue());
					if (!folder.getName().equals(ApplicationUniverozum.FOLDER_INSTANCES.getName()) && 
						!folder.getName().equals(ApplicationUniverozum.FOLDER_SHARES.getName()) && 
						!folder.getName().equals(ApplicationUniverozum.FOLDER_USERS.getName())) {
						if (!processFolder(serverUrl, instance.id.getValue(), folder.getFolder())) {
							break;
						}
					}
				}
			}
		}
		if (settingReplicationGlobal.initialiseReplication.getValue()) {
			settingReplicationGlobal.initialiseReplication.setValue(false);
			settingReplicationGlobal.save();
		}
	}

	/**
	 * Changes the folder's own query and leaves it filtered to this instance, with all states,
	 * after the call. The server list carries only id and modified, so documents are pulled one at
	 * a time, and only when missing locally or newer remotely. Pushes follow the order in which
	 * the folder loaded its documents, which the LinkedHashMap keeps.
	 */
	protected boolean processFolder(String serverUrl, String instance, Folder folder) {
		LinkedHashMap<String, Document> localDocuments = new LinkedHashMap<String, Document>();
		LinkedHashMap<String, Long> remoteDocuments = new LinkedHashMap<String, Long>();
		folder.getFolderQuery().setAllStates(true);
		folder.getFolderQuery().setInstanceId(instance);
		folder.loadDocuments(Constants.NO_ID);
		for (Document localDocument : folder.getDocuments()) {
			localDocuments.put(localDocument.id.getValue(), localDocument);
		}
		Requester requester = new Requester();
		Request request = new Request();
		request.addParameter("dbName", getDbName());
		request.addParameter("instance", instance);
		request.addParameter("folder", folder.getName());
		request.addParameter("userName", userName);
		request.addParameter("password", password);
		JSONObject jsonObject = requester.request(serverUrl, "getDocuments.php", request, 0, false, Requester.DEFAULT_CONTENT);
		// A reply that is not "ok" still returns true with an empty remote map, so every local
		// document is pushed. A malformed one returns false before anything is pushed.
		if (jsonObject == null) {
			return false;
		}
		if (jsonObject.has("return")) {
			try {
				String result = jsonObject.getString("return");
				if (result.equals("ok")) {
					JSONArray jsonArray = jsonObject.getJSONArray("documents");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = jsonArray.getJSONObject(i);
						// If an entry has no modified value, getLong throws, and the folder
						// returns false before any push.
						remoteDocuments.put(jObject.getString("id"), jObject.getLong("modified"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		for (Map.Entry<String, Document> localDocument : localDocuments.entrySet()) {
			Document document = localDocument.getValue();
			// Equal timestamps match neither branch, so the document is left as it is.
			Long remoteModified = remoteDocuments.get(document.id.getValue());
			if (remoteModified == null) {
				pushDocument(serverUrl, document);
			}
			else if (remoteModified < document.modified.getValue()) {
				pushDocument(serverUrl, document);
			}
		}
		for (Map.Entry<String, Long> remoteModified : remoteDocuments.entrySet()) {
			String documentId = remoteModified.getKey();
			long modified = remoteModified.getValue();
			Document localDocument = localDocuments.get(documentId);
			if (localDocument == null) {
				Document document = pullDocument(serverUrl, documentId);
				if (document != null) document.save(false);
			}
			else if (modified > localDocument.modified.getValue()) {
				Document document = pullDocument(serverUrl, documentId);
				if (document != null) document.save(false);
			}
		}
		return true;
	}
	
	/**
	 * Sends every field as a string parameter, with numbers turned into text by concatenation.
	 * Returns true only when the server answers ok. A null reply, a missing return, any other
	 * result or a parse error gives false.
	 */
	public boolean pushDocument(String serverUrl, Document document) {
		if (ApplicationUniverozum.LOG_REPLICATOR) Logger.log("Pushing document : " + document.id.getValue());
		Requester requester = new Requester();
		Request request = new Request();
		request.addParameter("dbName", getDbName());
		request.addParameter("userName", userName);
		request.addParameter("password", password);
		request.addParameter("id", document.id.getValue());
		request.addParameter("instance", document.instance.getValue());
		request.addParameter("folder", document.folder.getValue());
		request.addParameter("parent", document.parent.getValue());
		request.addParameter("modified", document.modified.getValue() + "");
		request.addParameter("author", document.author.getValue() + "");
		request.addParameter("editors", document.editors.getValue() + "");
		request.addParameter("readers", document.readers.getValue() + "");
		request.addParameter("sort", document.sort.getValue() + "");
		request.addParameter("title", document.title.getValue());
		request.addParameter("description", document.description.getValue());
		request.addParameter("value", document.value.getValue());
		request.addParameter("state", document.state.getValue() + "");
		request.addParameter("content", document.getContent());
		JSONObject jsonObject = requester.request(serverUrl, "setDocument.php", request, 0, false, Requester.DEFAULT_CONTENT);
		if (jsonObject != null) {
			if (jsonObject.has("return")) {
				try {
					String result = jsonObject.getString("return");
					if (result.equals("ok")) {
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Returns null on any failure: a null reply, a result other than ok, or a missing field,
	 * because getString, getLong and getInt then throw a JSONException that is caught here. The id
	 * is taken as sent, while the text fields go through getJsonValue.
	 */
	public Document pullDocument(String serverUrl, String documentId) {
		if (ApplicationUniverozum.LOG_REPLICATOR) Logger.log("Pulling document : " + documentId);
		Requester requester = new Requester();
		Request request = new Request();
		request.addParameter("userName", userName);
		request.addParameter("password", password);
		request.addParameter("dbName", getDbName());
		request.addParameter("id", documentId);
		JSONObject jsonObject = requester.request(serverUrl, "getDocument.php", request, 0, false, Requester.DEFAULT_CONTENT);
		if (jsonObject != null) {
			if (jsonObject.has("return")) {
				try {
					String result = jsonObject.getString("return");
					if (result.equals("ok")) {
						JSONObject jObject = jsonObject.getJSONObject("document");
						Document document = new Document();
						document.id.setValue(jObject.getString("id"));
						document.instance.setValue(getJsonValue(jObject, "instance"));
						document.parent.setValue(getJsonValue(jObject, "parent"));
						document.folder.setValue(getJsonValue(jObject, "folder"));
						document.modified.setValue(jObject.getLong("modified"));
						// A pulled document always gets replicate 0; the value is not read from
						// the reply.
						document.replicate.setValue(0);
						document.author.setValue(getJsonValue(jObject, "author"));
						document.editors.setValue(getJsonValue(jObject, "editors"));
						document.readers.setValue(getJsonValue(jObject, "readers"));
						document.sort.setValue(jObject.getLong("sort"));
						document.title.setValue(getJsonValue(jObject, "title"));
						document.description.setValue(getJsonValue(jObject, "description"));
						document.value.setValue(getJsonValue(jObject, "value"));
						document.state.setValue(jObject.getInt("state"));
						document.setContent(getJsonValue(jObject, "content"));
						return document;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Reverses the server's placeholder encoding, so a<and>b[br/]c becomes a&b, a newline, then c.
	 * The <null> marker contains none of the placeholders, so it survives the replacements and
	 * then becomes an empty string. A missing key throws a JSONException to the caller.
	 */
	public static String getJsonValue(JSONObject jObject, String name) throws JSONException {
		String value = jObject.getString(name)
				.replace("<and>", "&")
				.replace("<plus>", "+")
				.replace("<ap>", "'")
				.replace("<uv>", "\"")
				.replace("[br/]", "\n");

		if (value.equals("<null>")) {
			return "";
		}
		else {
			return value;
		}
	}
	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
}
