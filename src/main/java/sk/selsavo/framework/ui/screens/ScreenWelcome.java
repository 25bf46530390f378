/*
 * Starts the application by showing a welcome with a Continue link, then decides where to go next
 * from the stored user name and password. continueToApplication picks one of three paths: the
 * account chooser when no user name is stored, ScreenUserNotFound when there is a name but no
 * password, and the workspaces otherwise. shown runs it at once when both values are present.
 */
package sk.selsavo.framework.ui.screens;

import android.accounts.AccountManager;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.screenviews.ScreenViewInstances;

/**
 * Start screen: the application's welcome, then on to the account, the login or the workspaces,
 * whichever the stored settings still lack.
 */
public class ScreenWelcome extends Screen {

	@Override
	protected void defineContent() {
		Expression expressionTitle = new Expression();
		expressionTitle.setEnglish("Welcome");
		expressionTitle.setSlovak("Vitajte");
		setTitle(expressionTitle.getValue());
		setPictureId(R.drawable.ic_launcher);
		super.defineContent();
		// The activity receives this screen after the header is built and before the Continue link
		// is added, so anything it appends to content sits above the link.
		ActivityUniverozum.getActivity().defineWelcome(this);

		Expression expressionContinue = new Expression();
		expressionContinue.setEnglish("Continue");
		expressionContinue.setSlovak("Pokračovať");
		Expression expressionContinueDescription = new Expression();
		expressionContinueDescription.setEnglish("select account and continue to application...");
		expressionContinueDescription.setSlovak("vybrať účet a pokračovať do aplikácie...");
		Link link = new Link();
		link.setTitle(expressionContinue.getValue());
		link.setDescription(expressionContinueDescription.getValue());
		link.setImageId(R.drawable.icon_user);
		link.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				continueToApplication();
			}
		});
		content.addChildren(link);
	}

	/**
	 * A signed-in user goes straight on to the workspaces, which open the selected one.
	 */
	@Override
	protected void shown() {
		SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
		// An empty password alone does not skip the welcome; the user has to tap Continue to reach
		// ScreenUserNotFound.
		if (!settingApplication.userName.getValue().equals("") && !settingApplication.password.getValue().equals("")) {
			continueToApplication();
		}
	}

	private void continueToApplication() {
		SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
		if (settingApplication.userName.getValue().equals("")) {
			// The chosen account comes back in ActivityUniverozum.onActivityResult.
			ActivityUniverozum.getActivity().startActivityForResult(AccountManager.newChooseAccountIntent(null, null, null, null, null, null, null), ActivityUniverozum.REQUEST_CODE);
		} else if (settingApplication.password.getValue().equals("")) {
			new ScreenUserNotFound().show();
		} else {
			// Only the workspaces, where the signed-in path ends, are opened with showAndRemember
			// rather than show.
			new ScreenViewInstances().showAndRemember();
		}
	}
}
