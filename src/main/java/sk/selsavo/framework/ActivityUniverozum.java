/*
 * Hosts the app's visible activity and runs its periodic replication. onCreate stores the instance
 * in a static field, creates a main-looper Handler and shows the configured start screen. Other
 * threads report progress through the static sendHandlerMessage, and processHandlerMessage handles
 * the bundled action, view id and string on the UI thread. onResume sets the language and calls
 * setReplication, which registers a PING receiver and an alarm that re-arms itself every
 * replicationFrequency seconds and starts a ReplicatorNew each time. onStop and onDestroy tear
 * these down and run one last replication if the frequency is nonzero.
 */
package sk.selsavo.framework;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.Locale;

import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.helpers.settings.SettingReplicationGlobal;
import sk.selsavo.framework.requester.ReplicatorNew;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.View;
import sk.selsavo.framework.ui.dialogs.DialogPleaseWaitForReplication;
import sk.selsavo.framework.ui.screenforms.ScreenFormLogin;
import sk.selsavo.framework.ui.screenforms.ScreenFormRegistration;
import sk.selsavo.framework.ui.screens.ScreenUserNotFound;
import sk.selsavo.framework.ui.screenviews.ScreenViewInstances;

public class ActivityUniverozum extends Activity {
	/**
	 * Shared by every instance and null until the first processReplication call;
	 * continueToApplication uses that null to decide whether to wait for replication.
	 */
	protected static ReplicatorNew replicator;
	/**
	 * Set in onCreate, onStart and onResume and cleared in onStop and onDestroy, so getActivity
	 * returns null between onStop and the next onStart.
	 */
	private static ActivityUniverozum activity;

	/**
	 * Created on the main looper in onCreate; sendHandlerMessage posts through it, so onCreate
	 * must have run before any message is sent.
	 */
	private static Handler handler;

	/**
	 * Action codes carried under HANDLER_ACTION and switched on in processHandlerMessage; no
	 * action uses 0, so a bundle without an action falls to the default branch.
	 */
	public static final int ACTION_REPLICATING_INSTANCES_FINISHED = -1;
	public static final int ACTION_REPLICATOR_FINISHED = 1;
	public static final int ACTION_SHOW_ERROR = 2;
	public static final int ACTION_DOCUMENT_LOADED_TO_FOLDER = 3;
	public static final int ACTION_DOCUMENT_LOADING_FINISHED = 4;
	public static final int ACTION_NEW_SEARCH = 5;
	public static final int ACTION_USER_REGISTERED = 6;
	public static final int ACTION_USER_LOGGED_IN = 7;
	public static final int ACTION_PASSWORD_CHANGED = 8;

	public static final int ACTION_BAD_LOGIN = 9;
	public static final int ACTION_REPLICATION = 100;

	public static final String HANDLER_ACTION = "ACTION";
	public static final String HANDLER_ID = "ID";
	public static final String HANDLER_VIEW_ID = "VIEW_ID";

	/**
	 * Request code that onActivityResult checks before reading the returned account name.
	 */
	public static final int REQUEST_CODE = 3;

	public static final int MILLISECONDS_PER_SECOND = 1000;

	private BroadcastReceiver brReplicate;

	private AlarmManager alarmManager;

	private PendingIntent pendingIntent;

	/**
	 * Reused across ACTION_REPLICATION messages, so each new progress text replaces the one on
	 * screen instead of queuing another toast.
	 */
	private Toast toast;

	public static final int REQUEST_CODE_ASK_PERMISSION = 1;

	public static final int REQUEST_CODE_ASK_PERMISSION_LOCATION = 2;

	protected void onCreate(Bundle savedInstanceState) {
		activity = this;

		Logger.log("Creating activity : " + getClass().getSimpleName());

		super.onCreate(savedInstanceState);

		initializeHandler();

		Screen.initialise();

		try {
			// The start screen class is instantiated reflectively, so it must be a Screen with an
			// accessible no-argument constructor; any failure is only printed and no screen is
			// shown.
			Screen screen = (Screen) ApplicationUniverozum.getStartScreen() .newInstance();

			if (ApplicationUniverozum.isRememberStartScreen()) {
				screen.showAndRemember();
			} else {
				screen.show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Hook called after a new ReplicatorNew is created and before it starts; empty here so
	 * subclasses can prepare for replication.
	 */
	public void beforeReplication() {

	}

	/**
	 * Callable from any thread: the values travel in a Bundle and are handled on the main thread.
	 * If onCreate has not created the handler yet, the exception is caught and printed and the
	 * message is dropped.
	 */
	public static void sendHandlerMessage(int action, int viewId, String id) {
		try {
			Message message = handler.obtainMessage();

			Bundle bundle = new Bundle();
			bundle.putInt(HANDLER_ACTION, action);
			bundle.putString(HANDLER_ID, id);
			bundle.putInt(HANDLER_VIEW_ID, viewId);

			message.setData(bundle);

			message.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initializeHandler() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				int action = message.getData().getInt(HANDLER_ACTION);
				String id = message.getData().getString(HANDLER_ID);
				int viewId = message.getData().getInt(HANDLER_VIEW_ID);

				processHandlerMessage(action, viewId, id);
				super.handleMessage(message);
			}
		};
	}

	/**
	 * Runs on the main thread; view ids route document-loading results to a live View, and results
	 * for a view that is no longer found are dropped.
	 */
	protected void processHandlerMessage(int action, int viewId, String id) {
		View view;
		switch (action) {
			case ACTION_DOCUMENT_LOADED_TO_FOLDER:
				view = View.getViewById(viewId);
				if (view != null) {
					view.addDocumentToContent(id);
				}
			break;
			case ACTION_DOCUMENT_LOADING_FINISHED:
				view = View.getViewById(viewId);
				if (view != null) {
					view.loadingFinished();
				}
			break;
			case ACTION_SHOW_ERROR:
				Logger.log("Showing error...");
				Expression expression = new Expression();
				expression.setEnglish("Error");
				expression.setSlovak("Chyba");
				Dialog.showMessage(expression.getValue(), id);
			break;
			case ACTION_USER_REGISTERED:
				continueToApplication();
			break;
			case ACTION_USER_LOGGED_IN:
				continueToApplication();
			break;
			case ACTION_PASSWORD_CHANGED:
				continueToApplication();
			break;
			case ACTION_REPLICATOR_FINISHED:
				// The instances screen replaces the waiting dialog only while that dialog is still
				// current, so a finished replication does not navigate away from a screen the user
				// moved to.
				if (Dialog.getCurrentDialog() != null && Dialog.getCurrentDialog().getClass() == DialogPleaseWaitForReplication.class) {
					new ScreenViewInstances().showAndRemember();
				}
			break;
			case ACTION_REPLICATING_INSTANCES_FINISHED:
				if (Dialog.getCurrentDialog() != null && Dialog.getCurrentDialog().getClass() == DialogPleaseWaitForReplication.class) {
					new ScreenViewInstances().showAndRemember();
				}
			break;
			case ACTION_BAD_LOGIN:
				// Skipped while the login, registration or user-not-found screen is current, so
				// repeated bad-login messages do not stack dialogs over those screens.
				if (getActivity() != null && Screen.getCurrentScreenClass() != ScreenFormLogin.class && Screen.getCurrentScreenClass() != ScreenFormRegistration.class && Screen.getCurrentScreenClass() != ScreenUserNotFound.class) {
					Logger.log("Showing bad login...");
					Expression expressionError = new Expression();
					expressionError.setEnglish("Error");
					expressionError.setSlovak("Chyba");
					Dialog.showMessage(expressionError.getValue(), id);
					// prepare base layout
					Screen.initialise();
					// show placeholder screen, so it can be left by calling goBack
					new ScreenUserNotFound().show();
				}
			break;
			case ACTION_REPLICATION:
				if (toast == null) {
					toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast.setText(id);
					toast.show();
				}
			break;
			default:
			break;
		}
	}

	protected void onStart() {
		Logger.log("Starting activity : " + getClass().getSimpleName());
		super.onStart();
		activity = this;
	}

	protected void onResume() {
		Logger.log("Resuming activity : " + getClass().getSimpleName());

		activity = this;
		super.onResume();

		// set language
		String language = Locale.getDefault().getLanguage();
		// A device language of cs sets LANGUAGE to sk, while de gives en.
		if (language.equals("sk") || language.equals("cs")) {
			ApplicationUniverozum.LANGUAGE = "sk";
		} else {
			ApplicationUniverozum.LANGUAGE = "en";
		}

		setReplication();
	}

	protected void onPause() {
		Logger.log("Pausing activity : " + getClass().getSimpleName());

		super.onPause();
	}

	protected void onStop() {
		Logger.log("Stopping activity : " + getClass().getSimpleName());

		activity = null;
		super.onStop();

		// Unregistering fails if setReplication never ran or the receiver is already gone, so
		// failures here are caught and only printed.
		try {
			alarmManager.cancel(pendingIntent);

			unregisterReceiver(brReplicate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A frequency of 0 switches periodic replication off, and then no final replication runs
		// on leaving.
		if (new SettingReplicationGlobal().replicationFrequency.getValue() != 0) {
			processReplication();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Logger.log("Destroying activity : " + getClass().getSimpleName());

		activity = null;

		try {
			alarmManager.cancel(pendingIntent);

			unregisterReceiver(brReplicate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (new SettingReplicationGlobal().replicationFrequency.getValue() != 0) {
			processReplication();
		}
	}

	public static ActivityUniverozum getActivity() {
		return activity;
	}

	@Override
	public void onBackPressed() {
		Logger.log("onBackPressed...");
		if (Screen.getCurrentScreen() != null) {
			Logger.log("Calling goBack...");
			Screen.goBack(true);
		}
	}

	public void processReplication() {
		if (ApplicationUniverozum.LOG_REPLICATOR) {
			Logger.log("Processing replication...");
		}
		// The running flag is set before the replicator starts, so calls that arrive while one is
		// running are ignored.
		if (!ReplicatorNew.isRunning()) {
			ReplicatorNew.setRunning(true);

			replicator = new ReplicatorNew();
			beforeReplication();

			if (replicator != null) {
				replicator.start();
			}
		}

	}

	public void processReplication(Document document) {
		if (ApplicationUniverozum.LOG_REPLICATOR) {
			Logger.log("Processing replication...");
		}
		if (!ReplicatorNew.isRunning()) {
			ReplicatorNew.setRunning(true);
			// The document's folder value is the key into Folder.getFolders(), and the folder
			// found there limits the replication.
			Folder folder = Folder.getFolders().get(document.folder.getValue());

			replicator = new ReplicatorNew(folder);

			beforeReplication();

			replicator.setFolderForReplication(folder);
			replicator.start();
		}
	}

	public static ReplicatorNew getReplicator() {
		return replicator;
	}

	public void showApplication() {
		Screen.initialise();

	}

	private void continueToApplication() {

		// A null replicator means no replication has started, so the instances screen opens at
		// once; otherwise the waiting dialog stays up until a replication-finished action replaces
		// it.
		if (getReplicator() == null) {
			new ScreenViewInstances().showAndRemember();
		} else {
			new DialogPleaseWaitForReplication().show();
		}

	}

	public void setReplication() {
		final SettingReplicationGlobal settingReplicationGlobal = new SettingReplicationGlobal();

		// Unregistering the previous receiver keeps repeated onResume calls from leaving several
		// receivers on the same action.
		if (brReplicate != null) {
			try {
				unregisterReceiver(brReplicate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		brReplicate = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each ping re-arms a one-shot alarm before replicating. With replicationFrequency
				// 30, the next ping fires at elapsedRealtime plus 30 * 1000 = 30000 ms. With 0, no
				// new alarm is set and the chain stops.
				if (settingReplicationGlobal.replicationFrequency.getValue() != 0) {
					alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (settingReplicationGlobal.replicationFrequency.getValue() * MILLISECONDS_PER_SECOND), pendingIntent);

					processReplication();
				}
			}
		};
		// The action is the application's class name plus .PING, and the PendingIntent below uses
		// the same string, so the alarm reaches this receiver.
		registerReceiver(brReplicate, new IntentFilter(ApplicationUniverozum.getApplication().getClass().getName() + ".PING"));
		Intent pingIntent = new Intent(ApplicationUniverozum.getApplication() .getClass().getName() + ".PING");
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, pingIntent, PendingIntent.FLAG_IMMUTABLE);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The first alarm fires 1 ms from now, so the receiver starts the periodic cycle almost at
		// once.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1, pendingIntent);

		// run it also now, if it starts with running
		if (settingReplicationGlobal.replicationFrequency.getValue() != 0) {
			// This call and the first ping can overlap; the running check in processReplication
			// lets only one of them start a replicator.
			processReplication();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On success the returned account name is saved as the current user and the user-not-found
		// screen is shown; if the result is not OK, the activity is closed.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			String username = data.getStringExtra("authAccount");

			Logger.log(username);

			SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
			settingApplication.userName.setValue(username);
			settingApplication.save();

			try {
				new ScreenUserNotFound().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_CODE && resultCode != RESULT_OK) {
			finish();
		}
	}

	public static Handler getHandler() {
		return handler;
	}

	public void defineWelcome(Screen screen) {

	}

}
