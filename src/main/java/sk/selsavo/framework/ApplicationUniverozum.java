/*
 * Holds the process-wide state the activity relies on. onCreate gives the three built-in folders
 * English and Slovak descriptions, stores the instance for getApplication and sets LANGUAGE from
 * the device locale. Static getters lazily create one shared Storager and one shared
 * SettingApplication, while getSettingReplicator builds a new SettingReplication on every call.
 * ActivityUniverozum.onCreate reads the start screen and the remember flag, so setStartScreen must
 * be called before the activity is created.
 */
package sk.selsavo.framework;

import android.app.Application;

import java.util.Locale;

import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.documents.Share;
import sk.selsavo.framework.basics.documents.User;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.helpers.Storager;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.helpers.settings.SettingReplication;
import sk.selsavo.framework.ui.screens.ScreenWelcome;

public class ApplicationUniverozum extends Application {
	/**
	 * Values meant for MODE; MODE itself starts false, the same as MODE_PRODUCTION, and
	 * isDebugMode returns it unchanged.
	 */
	public static final boolean MODE_DEBUG = true;
	public static final boolean MODE_PRODUCTION = false;

	private String trackingId;

	public static boolean MODE;

	// settings for log debugging
	public static boolean LOG_READ_LINE_PROCESSING;
	public static boolean LOG_LOADING_DOCUMENTS;
	public static boolean LOG_REPLICATOR;

	public static final int THEME_LIGHT = 0;
	public static final int THEME_DARK = 1;

	public static String LANGUAGE = "en";

	/**
	 * Created when the class loads, but their descriptions are set only in onCreate.
	 */
	public static final Folder FOLDER_INSTANCES = new Folder("instances", Instance.class);
	public static final Folder FOLDER_SHARES = new Folder("shares", Share.class);
	public static final Folder FOLDER_USERS = new Folder("users", User.class);

	public static boolean VERSION_NEW;

	/**
	 * Instantiated reflectively by ActivityUniverozum.onCreate, so it must name a Screen subclass
	 * with a no-argument constructor.
	 */
	private static Class<?> startScreen = ScreenWelcome.class;

	private static ApplicationUniverozum application;

	private static boolean rememberStartScreen = false;

	/**
	 * Stays THEME_DARK until setCurrentTheme is called.
	 */
	private static int currentTheme = THEME_DARK;

	private static Storager storager;

	private static SettingApplication settingApplication;

	private static SettingReplication settingReplicator;

	public void onCreate() {

		Expression expressionInstances = new Expression();
		expressionInstances.setEnglish("Instances");
		expressionInstances.setSlovak("Inštancie");
		FOLDER_INSTANCES.setDescription(expressionInstances);

		Expression expressionShares = new Expression();
		expressionShares.setEnglish("Shares");
		expressionShares.setSlovak("Zdieľania");
		FOLDER_SHARES.setDescription(expressionShares);

		Expression expressionUsers = new Expression();
		expressionUsers.setEnglish("Users");
		expressionUsers.setSlovak("Používatelia");
		FOLDER_USERS.setDescription(expressionUsers);

		application = this;

		String language = Locale.getDefault().getLanguage();
		// Czech is grouped with Slovak, so a cs locale gets the Slovak texts, and every other
		// language gets English.
		if (language.equals("sk") || language.equals("cs")) {

			ApplicationUniverozum.LANGUAGE = "sk";
		} else {
			ApplicationUniverozum.LANGUAGE = "en";
		}

		Logger.log("Default language : " + language);

		// google analytics
		setTrackingId("UA-00000000-0");

		super.onCreate();
	}

	public static ApplicationUniverozum getApplication() {
		return application;
	}

	public static Storager getStorager() {
		if (storager == null) {
			storager = new Storager();
		}
		return storager;
	}

	public static SettingApplication getSettingApplication() {
		if (settingApplication == null) {
			settingApplication = new SettingApplication();
		}
		return settingApplication;
	}

	public static SettingReplication getSettingReplicator(String serverAddress) {
		// Replaces the cached field on each call, so every caller gets a fresh SettingReplication
		// for the given server address rather than a shared one.
		settingReplicator = new SettingReplication(serverAddress);
		return settingReplicator;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public static boolean isDebugMode() {
		return MODE;
	}

	public static String getCurrentUserName() {
		return getSettingApplication().userName.getValue();
	}

	public static Class<?> getStartScreen() {
		return startScreen;
	}

	public static void setStartScreen(Class<?> startScreen, boolean rememberStartScreen) {
		ApplicationUniverozum.startScreen = startScreen;
		ApplicationUniverozum.rememberStartScreen = rememberStartScreen;
	}

	public static boolean isRememberStartScreen() {
		return rememberStartScreen;
	}

	public static int getCurrentTheme() {
		return currentTheme;
	}

	public static void setCurrentTheme(int currentTheme) {
		ApplicationUniverozum.currentTheme = currentTheme;
	}
}
