/*
 * Sends form-encoded POST requests to the server and turns the replies into JSON, and builds
 * account calls (register, login, change password) and a company search on top of that. Each call
 * goes through requestString, which opens a connection into the shared urlConnection field, writes
 * the body, reads the whole reply and disconnects, so these private steps must run in that order
 * on one instance. request parses the reply text and reports failures to the UI through
 * ActivityUniverozum handler messages. The account methods send the SHA-1 of the entered password
 * and, on success, keep that hash in the user document and the application settings.
 */
package sk.selsavo.framework.requester;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.documents.User;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.helpers.Sha;
import sk.selsavo.framework.helpers.Storager;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.ui.components.View;

public class Requester
{
	/**
	 * Connection of the call in progress; getUrlConnection sets it, and the write, read and
	 * disconnect steps all use it.
	 */
	private HttpURLConnection urlConnection;
	public static final String DEFAULT_CONTENT = "application/x-www-form-urlencoded; charset=utf-8";
	public String ENCODING = "UTF-8";
	public static final String REQUEST_PATH = "https://www.server.example/univerozumold/";
	public static final String REQUEST_PATH_UNIVEROZUM = "https://www.server.example/univerozum/";

	private void getUrlConnection(String pathname, String connect, String contentType)
	{
		try
		{
			if (ApplicationUniverozum.LOG_REPLICATOR)
				Logger.log("Opening page : " + pathname + connect);
			// The setting univerozum.server (e.g. http://127.0.0.1:8086/) stands in for the scheme
			// and host of every address.
			String server = System.getProperty("univerozum.server");
			if (server != null)
				pathname = server.replaceAll("/+$", "") + pathname.replaceFirst("^[a-z]+://[^/]+", "");
			// connect is appended directly to the path, so pathname has to end with "/", as the
			// path constants do.
			urlConnection = (HttpURLConnection) new URL(pathname + connect).openConnection();
			urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(15000); //set timeout to 15 seconds
			urlConnection.setReadTimeout(120000); //set timeout to 120 seconds for response
			urlConnection.setRequestProperty("Content-Type", contentType);
			urlConnection.setRequestMethod("POST");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void writeToConnection(String data) throws UnsupportedEncodingException, IOException
	{
		// Closing the writer ends the request body, which is written as ENCODING text.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), ENCODING));
		// the request body carries credentials, so only its size is logged
		if (ApplicationUniverozum.LOG_REPLICATOR)
			Logger.log("Writing to connection : " + data.length() + " chars");
		writer.write(data);
		writer.flush();
		writer.close();
	}

	private String readFromConnection()
	{
		if (urlConnection == null)
			return "";
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), ENCODING));
			String result = "";
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				// Lines are joined with '\n' and get no trailing newline, so a reply of "a\nb\n"
				// reads back as "a\nb".
				if (!result.equals(""))
					result += '\n';
				result += line;
				if (ApplicationUniverozum.LOG_REPLICATOR)
					Logger.log("Received : " + line);
			}
			reader.close();
			return result;
		} catch (Exception e)
		{
			e.printStackTrace();
			// A read failure, including an HTTP error status that makes getInputStream throw,
			// gives null.
			return null;
		}

	}

	private void disconnectConnection()
	{
		if (urlConnection != null)
			urlConnection.disconnect();

	}

	private static String escapeSql(String text)
	{
		// Doubles single quotes so the title can sit inside a quoted SQL literal: O'Neil becomes
		// O''Neil.
		return text == null ? null : text.replace("'", "''");
	}

	/**
	 * Returns the raw reply text, or null when no connection could be opened or the write failed.
	 */
	public String requestString(String pathname, String connect, Request request, long delay, boolean showMessage, String contentType)
	{
		long start = System.currentTimeMillis();
		getUrlConnection(pathname, connect, contentType);
		if (urlConnection == null)
			return null;
		try
		{
			writeToConnection(request.getRequest());
			String result = readFromConnection();
			disconnectConnection();
			// delay sets a minimum duration for the whole call: with 250 and a reply after 100 ms,
			// the thread sleeps another 150 ms, while slower replies are returned at once.
			if (delay > 0)
			{
				long finish = System.currentTimeMillis();
				if (finish - start < delay)
					try
					{
						Thread.sleep(delay - finish + start);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
			}
			return result;
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Never throws: a null or non-JSON reply makes the JSONObject constructor fail, the reply is
	 * logged, null is returned, and with showMessage an error text goes to the UI.
	 */
	public JSONObject request(String pathname, String connect, Request request, long delay, boolean showMessage, String contentType)
	{
		String result = "";
		try
		{
			result = requestString(pathname, connect, request, delay, showMessage, contentType);
			return new JSONObject(result);
		} catch (Exception e)
		{
			Logger.log("Response : " + result);
			if (showMessage)
			{
				Expression message = new Expression();
				message.setEnglish("Cannot read data from server. Please check internet connection...");
				message.setSlovak("Nepodarilo sa načítať údaje zo servera. Prosím skontrolujte internetové pripojenie...");
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_SHOW_ERROR, -1, message.getValue());
			}
			e.printStackTrace();
			return null;
		}
	}

	public static void registerUser(User user)
	{
		Requester requester = new Requester();
		Request request = new Request();
		request.addParameter("nickName", user.value.getValue());
		request.addParameter("userName", user.title.getValue());
		// The server receives the SHA-1 of the entered password rather than user.description
		// itself.
		request.addParameter("password", Sha.getSha1(user.description.getValue()));
		JSONObject json = requester.request(ApplicationUniverozum.VERSION_NEW ? REQUEST_PATH_UNIVEROZUM : REQUEST_PATH, "registerUser.php", request, 250, true, DEFAULT_CONTENT);
		if (json == null)
			return;
		try
		{
			// A reply without "return" throws here and ends in the generic error message in the
			// catch block.
			if (json.getString("return").equals("error"))
			{
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_SHOW_ERROR, -1, json.getString("description"));
				return;
			}
			Storager storagerConnector = new Storager();
			// Removes stored user documents with this title before the user is saved again.
			storagerConnector.delete("folder='users' AND title ='" + escapeSql(user.title.getValue()) + "'", null);
			// Swaps the entered password in the document for its hash, the value the server was
			// sent, and copies it to settings, where changePassword later reads it as oldpassword.
			user.description.setValue(Sha.getSha1(user.description.getValue()));
			user.save(true);
			SettingApplication setting = ApplicationUniverozum.getSettingApplication();
			setting.password.setValue(user.description.getValue());
			setting.save();
			ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_USER_REGISTERED, -1, null);
		} catch (Exception e)
		{
			e.printStackTrace();
			ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_SHOW_ERROR, -1, "Chyba pri spracovaní požiadavky...");
		}
	}

	public static void login(User user)
	{
		Requester requester = new Requester();
		Request request = new Request();
		request.addParameter("userName", user.title.getValue());
		request.addParameter("password", Sha.getSha1(user.description.getValue()));
		// Unlike registration, login also sends the replicator's database name.
		request.addParameter("dbName", ActivityUniverozum.getReplicator().getDbName());
		JSONObject json = requester.request(ApplicationUniverozum.VERSION_NEW ? REQUEST_PATH_UNIVEROZUM : REQUEST_PATH, "login.php", request, 250, true, DEFAULT_CONTENT);
		if (json == null)
			return;
		try
		{
			if (json.getString("return").equals("error"))
			{
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_SHOW_ERROR, -1, json.getString("description"));
				return;
			}
			Storager storagerConnector = new Storager();
			storagerConnector.delete("folder='users' AND title ='" + escapeSql(user.title.getValue()) + "'", null);
			user.description.setValue(Sha.getSha1(user.description.getValue()));
			user.save(true);
			SettingApplication setting = ApplicationUniverozum.getSettingApplication();
			setting.password.setValue(user.description.getValue());
			setting.save();
		} catch (Exception e)
		{
			e.printStackTrace();
			ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_SHOW_ERROR, -1, "Chyba pri spracovaní požiadavky...");
			return;
		}
		// The logged-in message is sent only when the try block ran to its end without returning.
		ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_USER_LOGGED_IN, -1, null);
	}

	public static void changePassword(User user)
	{
		Requester requester = new Requester();
		SettingApplication setting = ApplicationUniverozum.getSettingApplication();
		Request request = new Request();
		request.addParameter("username", user.title.getValue());
		// Settings already hold the hashed password from login or registration, so it is sent as
		// it is, without hashing again.
		request.addParameter("oldpassword", setting.password.getValue());
		request.addParameter("password", Sha.getSha1(user.description.getValue()));
		request.addParameter("dbName", ActivityUniverozum.getReplicator().getDbName());
		JSONObject json = requester.request(ApplicationUniverozum.VERSION_NEW ? REQUEST_PATH_UNIVEROZUM : REQUEST_PATH, "changePassword.php", request, 250, true, DEFAULT_CONTENT);
		if (json == null)
			return;
		try
		{
			if (json.getString("return").equals("error"))
			{
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_SHOW_ERROR, -1, json.getString("description"));
				return;
			}
			// Unlike login and registration, no stored user documents are deleted before saving.
			user.description.setValue(Sha.getSha1(user.description.getValue()));
			user.save(true);
			setting.password.setValue(user.description.getValue());
			setting.save();
		} catch (Exception e)
		{
			e.printStackTrace();
			ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_SHOW_ERROR, -1, "Chyba pri spracovaní požiadavky...");
			return;
		}
		ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_PASSWORD_CHANGED, -1, null);
	}

	public static void searchCompanies(String query, View view)
	{
		Requester requester = new Requester();
		Request request = new Request();
		request.addParameter("query", query);
		request.addParameter("dbName", ActivityUniverozum.getReplicator().getDbName());
		// Always uses REQUEST_PATH, whatever VERSION_NEW is set to.
		JSONObject json = requester.request(REQUEST_PATH, "searchCompanies.php", request, 250, true, DEFAULT_CONTENT);
		if (json == null)
			return;
		try
		{
			// An error reply ends the search with no message to the user.
			if (json.getString("return").equals("error"))
				return;
			JSONArray array = json.getJSONArray("documents");
			// Each entry becomes an unsaved Document that is added to the view's folder, and the
			// view is told its id, one entry at a time.
			for (int i = 0; i < array.length(); i++)
			{
				json = array.getJSONObject(i);
				Document document = new Document();
				document.id.setValue(json.getString("id"));
				document.instance.setValue(Replicator.getJsonValue(json, "instance"));
				document.parent.setValue(Replicator.getJsonValue(json, "parent"));
				document.folder.setValue(Replicator.getJsonValue(json, "folder"));
				document.modified.setValue(json.getLong("modified"));
				document.author.setValue(Replicator.getJsonValue(json, "author"));
				document.editors.setValue(Replicator.getJsonValue(json, "editors"));
				document.readers.setValue(Replicator.getJsonValue(json, "readers"));
				// getLong and getInt throw on a missing key, so a bad entry stops the loop and
				// leaves the later entries unadded.
				document.sort.setValue(json.getLong("sort"));
				document.title.setValue(Replicator.getJsonValue(json, "title"));
				document.description.setValue(Replicator.getJsonValue(json, "description"));
				document.value.setValue(Replicator.getJsonValue(json, "value"));
				document.state.setValue(json.getInt("state"));
				document.setContent(Replicator.getJsonValue(json, "content"));
				view.getFolder().addDocument(document);
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_DOCUMENT_LOADED_TO_FOLDER, view.getId(), document.id.getValue());
				try
				{
					// Sleeps 30 ms after each document, so a list of 20 entries takes at least 600
					// ms.
					Thread.sleep(30);
				} catch (Exception e)
				{
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
