/*
 * Base for full-screen pages and the static navigation state they share. show() closes any dialog
 * and the keyboard, saves the outgoing screen's scroll position and calls its onHide. It then
 * rebuilds content through defineContent, afterDefineContent and draw before making this screen
 * current. showAndRemember pushes screens onto a static history that goBack pops, and goBack
 * finishes the activity once the history is empty. Every instance registers itself by id,
 * initialise resets this static state, and static factories build shared menu links that open
 * other screens, dialogs or external apps.
 */
package sk.selsavo.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.ui.components.Content;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Headline;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.Toolbar;
import sk.selsavo.framework.ui.components.View;
import sk.selsavo.framework.ui.dialogs.DialogAbout;
import sk.selsavo.framework.ui.dialogs.DialogActions;
import sk.selsavo.framework.ui.dialogs.DialogConfirmExit;
import sk.selsavo.framework.ui.screenforms.ScreenFormChangePassword;
import sk.selsavo.framework.ui.screens.ScreenReplication;
import sk.selsavo.framework.ui.screens.ScreenWelcome;

public class Screen {

	protected String title;
	protected String subTitle;
	protected int pictureId = -1;
	protected Bitmap picture;
	protected boolean policy;

	protected Headline headline;
	public Toolbar toolbar;
	public Toolbar bottomToolbar;
	public Content content;
	/**
	 * Entries for the actions dialog opened from the headline; each defineContent rebuilds the
	 * list.
	 */
	protected ArrayList<Component> actions;

	/**
	 * Counter shared by all screens; initialise does not reset it, so ids keep growing across
	 * resets.
	 */
	private static int currentId = 0;
	private int screenId;

	/**
	 * Stack of remembered screens with its top at the end; goBack pops from it.
	 */
	public static ArrayList<Screen> screenHistory = new ArrayList<Screen>();
	/**
	 * Registry of every constructed screen by id; in this class entries leave it only when goBack
	 * pops a screen or initialise clears it.
	 */
	public static LinkedHashMap<Integer, Screen> screensById = new LinkedHashMap<>();
	/**
	 * Stays true until a showAndRemember variant runs; goBack pops the history top only when the
	 * current screen has this set to false.
	 */
	private boolean withoutHistory = true;
	private static Screen currentScreen;
	/**
	 * Scroll offset saved by show() when another screen replaces this one, and restored after this
	 * screen is next drawn.
	 */
	private int lastScrollY;
	protected Link linkBack;

	public Screen() {
		// Pre-increment, so the first screen gets id 1.
		screenId = ++currentId;
		screensById.put(screenId, this);
		policy = true;
	}

	public static void setCurrentScreen(Screen current) {
		currentScreen = current;
	}

	public int getId() {
		return screenId;
	}

	/**
	 * Drops the current screen, the history and both id registries; the View cleared here is the
	 * framework component, not android.view.View.
	 */
	public static void initialise() {
		currentScreen = null;
		screenHistory = new ArrayList<Screen>();
		View.viewsById.clear();
		screensById.clear();
	}

	/**
	 * Every call builds new components, so any components or actions added before it are
	 * discarded.
	 */
	protected void defineContent() {
		headline = new Headline();
		headline.setText(title);
		headline.setSubText(subTitle);
		headline.setPictureId(pictureId);

		toolbar = new Toolbar();
		bottomToolbar = new Toolbar();
		content = new Content();
		actions = new ArrayList<Component>();

		headline.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				// Once defineContent has run, the list holds at least linkBack; the check guards
				// taps that come before that.
				if(actions != null && actions.size() > 0) {
					new DialogActions().show();
				}
			}
		});

		Expression expressionBack = new Expression();
		expressionBack.setEnglish("Back");
		expressionBack.setSlovak("Späť");

		Expression expressionCloseScreen = new Expression();
		expressionCloseScreen.setEnglish("close screen...");
		expressionCloseScreen.setSlovak("zatvoriť obrazovku...");

		linkBack = new Link();
		linkBack.setTitle(expressionBack.getValue());
		linkBack.setDescription(expressionCloseScreen.getValue());
		linkBack.setImageId(R.drawable.icon_back);
		linkBack.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				// Closes any open dialog first, then goes back with the edited-form check enabled.
				Dialog.hide();
				Screen.goBack(true);
			}
		});
		addAction(linkBack);
	}

	/**
	 * Public entry point to the protected defineContent.
	 */
	public void dc() {
		defineContent();
	}

	/**
	 * Needs a live activity; show() checks for one before calling this.
	 */
	public void draw() {
		Logger.log("Drawing screen...");

		ActivityUniverozum activity = ActivityUniverozum.getActivity();
		activity.setContentView(ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.screen : R.layout.screen_dark);
		draw((RelativeLayout)activity.findViewById(R.id.screen));

		// Posted so the scroll happens after layout. When show() runs on the UI thread, the
		// runnable runs after show() has made this screen current, so it reads this screen's own
		// lastScrollY. A content view that is not a ScrollView throws, and the error is only
		// logged.
		content.getView().post(new Runnable() {
			@Override
			public void run() {
				try {
					((ScrollView) content.getView()).smoothScrollTo(0, Screen.getCurrentScreen().lastScrollY);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void draw(RelativeLayout parent) {
		LinearLayout contentLayout = (LinearLayout)parent.findViewById(R.id.screenContent);
		draw(contentLayout);

		LinearLayout layoutBottomActions = (LinearLayout)parent.findViewById(R.id.bottomActions);
		// The bottom bar is drawn only when it has children; otherwise bottomActions stays empty.
		if(bottomToolbar.getChildren().size() > 0) {
			bottomToolbar.getView(layoutBottomActions);
		}
	}

	protected void draw(LinearLayout parent) {
		// Clearing first stops a redraw of the same parent from stacking duplicates; children are
		// then added in the order headline, toolbar, content.
		parent.removeAllViews();
		headline.getView(parent);
		toolbar.getView(parent);
		content.getView(parent);

		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		content.getView().startAnimation(animation);
	}

	public void show() {
		// Without an activity nothing changes, including currentScreen.
		if(ActivityUniverozum.getActivity() == null) {
			return;
		}

		Dialog.hide();

		android.view.View view = ActivityUniverozum.getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)ActivityUniverozum.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		Logger.log("Showing " + getClass().getSimpleName());

		// The outgoing screen saves its scroll and runs onHide while it is still current, because
		// onHide reads getCurrentScreen().
		if(getCurrentScreen() != null) {
			ScrollView scrollView = (ScrollView)ActivityUniverozum.getActivity().findViewById(R.id.scroller);
			if(scrollView != null) {
				getCurrentScreen().lastScrollY = scrollView.getScrollY();
			}

			getCurrentScreen().onHide();
		}

		// Order matters: defineContent creates the components, afterDefineContent lets subclasses
		// adjust them, and draw inflates them.
		defineContent();
		afterDefineContent();
		draw();

		Logger.log("Screen was drawn...");

		// Set only after drawing, so during draw getCurrentScreen() still returns the previous
		// screen.
		currentScreen = this;
		shown();
	}

	public void afterDefineContent() {

	}

	protected void shown() {

	}

	/**
	 * Each call builds a new link whose action opens the policy page in an external viewer; a
	 * failure such as no matching app is only logged.
	 */
	public Link getPrivacyPolicyLink() {
		Expression expressionPolicy = new Expression();
		expressionPolicy.setEnglish("Privacy policy");
		expressionPolicy.setSlovak("Ochrana súkromia");
		LinkBlue linkBlue = new LinkBlue();
		linkBlue.setImageId(R.drawable.icon_link);
		linkBlue.setTitle(expressionPolicy.getValue());
		Expression expressionPolicyDescription = new Expression();
		expressionPolicyDescription.setEnglish("click to show");
		expressionPolicyDescription.setSlovak("klikni pre zobrazenie");
		linkBlue.setDescription(expressionPolicyDescription.getValue());
		linkBlue.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-maker.example/policy.html"));
					ActivityUniverozum.getActivity().startActivity(i);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return linkBlue;
	}

	public void showAndRemember() {
		// Pushes only when this instance is not already on top: with history [A, B],
		// B.showAndRemember() leaves it unchanged, while A.showAndRemember() gives [A, B, A].
		if(screenHistory.size() == 0) {
			screenHistory.add(this);
		}
		else {
			if(screenHistory.size() > 0) {
				if (screenHistory.get(screenHistory.size() - 1) != this) {
					screenHistory.add(this);
				}
			}
		}

		// Marks this screen as remembered, so goBack will pop it.
		withoutHistory = false;
		show();
	}

	public void showAndRememberWithCheckingClasses() {
		if(screenHistory.size() == 0) {
			screenHistory.add(this);
		}
		else {
			if(screenHistory.size() > 0) {
				// Compares classes: with history [A1], a new A2 is shown but not pushed, yet it
				// counts as remembered, so goBack from A2 pops A1, empties the history and
				// finishes the activity.
				if (screenHistory.get(screenHistory.size() - 1).getClass() != this.getClass()) {
					screenHistory.add(this);
				}
			}
		}

		withoutHistory = false;
		show();
	}

	public void showLastRemembered() {
		// Shows the top screen without pushing it again; does nothing when the history is empty.
		if(screenHistory.size() > 0) {
			screenHistory.get(screenHistory.size() - 1).show();
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getPictureId() {
		return pictureId;
	}

	public void setPictureId(int pictureId) {
		this.pictureId = pictureId;
	}

	public Bitmap getPicture() {
		return picture;
	}

	public void setPicture(Bitmap picture) {
		this.picture = picture;
	}

	/**
	 * Needs a live activity and a current screen, since every branch below reads one.
	 */
	public static void goBack(boolean checkEditation) {
		Logger.log("Back pressed...");

		android.view.View view = ActivityUniverozum.getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)ActivityUniverozum.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		boolean editable = false;

		// Only direct children of the content are scanned; any Form whose isEditable() is true
		// asks for confirmation instead of leaving.
		if(checkEditation) {
			for (Component component : getCurrentScreen().content.getChildren()) {
				if (component.getLayoutId() == R.layout.component_form) {
					Form form = (Form) component;
					if (form.isEditable()) {
						editable = true;
					}
				}
			}
		}

		if(editable) {
			new DialogConfirmExit().show();
		}
		else {
			// The top is popped only for a remembered current screen: history [A, B] with B
			// current becomes [A] and A is shown, while a screen opened by plain show() over A
			// leaves [A] and A is shown again.
			if(Screen.screenHistory.size() > 0 && !getCurrentScreen().withoutHistory) {
				Screen lastScreen = screenHistory.get(screenHistory.size() - 1);
				screensById.remove(lastScreen.screenId);
				screenHistory.remove(screenHistory.size() - 1);
			}

			if(Screen.screenHistory.size() > 0) {
				Screen lastScreen = screenHistory.get(screenHistory.size() - 1);
				// showAndRemember does not push this screen again because it is already on top.
				lastScreen.showAndRemember();
			}
			else {
				// With nothing left to show, the last screen is torn down and the activity closes.
				currentScreen.onHide();
				currentScreen = null;
				ActivityUniverozum.getActivity().finish();
			}
		}
	}

	public static Screen getCurrentScreen() {
		return currentScreen;
	}

	public static Class<?> getCurrentScreenClass() {
		return (currentScreen == null ? null : currentScreen.getClass());
	}

	/**
	 * The list is created lazily, but defineContent replaces it, so actions added before show()
	 * are lost; add them in defineContent after super.
	 */
	public void addAction(Component action) {
		if(actions == null) {
			actions = new ArrayList<Component>();
		}

		actions.add(action);
	}

	public ArrayList<Component> getActions() {
		return actions;
	}

	/**
	 * bottomToolbar exists only after defineContent has run, so call this from defineContent after
	 * super, or later.
	 */
	public void addActionToBottomToolbar(Link action) {
		bottomToolbar.addChildren(action);
	}

	public static Link getChangeInstanceLink() {
		Expression expressionChangeInstance = new Expression();
		expressionChangeInstance.setEnglish("Change workspace");
		expressionChangeInstance.setSlovak("Zmena pracovnej plochy");

		Expression expressionChangeInstance2 = new Expression();
		expressionChangeInstance2.setEnglish("change workspace of the application...");
		expressionChangeInstance2.setSlovak("zmeniť pracovnú plochu aplikácie...");

		Link changeInstanceLink = new Link();
		changeInstanceLink.setTitle(expressionChangeInstance.getValue());
		changeInstanceLink.setDescription(expressionChangeInstance2.getValue());
		changeInstanceLink.setImageId(R.drawable.icon_instance);
		changeInstanceLink.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				// Clears all navigation state first, then shows the welcome screen with plain
				// show(), so it is not pushed onto history.
				Screen.initialise();

				SettingApplication application = ApplicationUniverozum.getSettingApplication();
				// Resets the stored selected workspace and saves the setting before the welcome
				// screen appears.
				application.selectedInstanceId.setValue("");
				application.save();
				ScreenWelcome screenWelcome = new ScreenWelcome();
				screenWelcome.show();
			}
		});

		return changeInstanceLink;
	}

	public static Link getChangePasswordLink() {
		Expression expressionChangePassword = new Expression();
		expressionChangePassword.setEnglish("Change password");
		expressionChangePassword.setSlovak("Zmena hesla");

		Expression expressionChangePasswordDescription = new Expression();
		expressionChangePasswordDescription.setEnglish("change access password...");
		expressionChangePasswordDescription.setSlovak("zmeniť prístupové heslo...");

		Link changePasswordLink = new Link();
		changePasswordLink.setTitle(expressionChangePassword.getValue());
		changePasswordLink.setDescription(expressionChangePasswordDescription.getValue());
		changePasswordLink.setImageId(R.drawable.icon_user);
		changePasswordLink.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				// Opened with plain show(), so it is not pushed onto history and goBack will not
				// pop it.
				ScreenFormChangePassword changePassword = new ScreenFormChangePassword();
				changePassword.show();
			}
		});

		return changePasswordLink;
	}

	public static Link getSupportMeLink() {
		Expression expressionSupport = new Expression();
		expressionSupport.setEnglish("Support");
		expressionSupport.setSlovak("Podpora");

		Expression expressionSupportDescription = new Expression();
		expressionSupportDescription.setEnglish("support author of application...");
		expressionSupportDescription.setSlovak("podporiť autora aplikácie...");

		LinkBlue supportMeLink = new LinkBlue();
		supportMeLink.setTitle(expressionSupport.getValue());
		supportMeLink.setDescription(expressionSupportDescription.getValue());
		supportMeLink.setImageId(R.drawable.icon_transaction);
		supportMeLink.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				Dialog.hide();

				// Launches the installed app, or else opens its store page; unlike the policy
				// link, a failure to start the activity is not caught here.
				if(Helper.appInstalled("com.example.donater")) {
					Intent LaunchIntent = ActivityUniverozum.getActivity().getPackageManager().getLaunchIntentForPackage("com.example.donater");
					ActivityUniverozum.getActivity().startActivity(LaunchIntent);
				}
				else {
					ActivityUniverozum.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.donater")));
				}
			}
		});

		return supportMeLink;
	}

	public static Link getAboutLink() {
		Expression aboutExpression = new Expression();
		aboutExpression.setEnglish("About application");
		aboutExpression.setSlovak("O aplikácii");

		Expression aboutExpression2 = new Expression();
		aboutExpression2.setEnglish("informations about application...");
		aboutExpression2.setSlovak("informácie o aplikácii...");

		Link aboutLink = new Link();

		aboutLink.setTitle(aboutExpression.getValue());
		aboutLink.setDescription(aboutExpression2.getValue());
		aboutLink.setImageId(R.drawable.ic_launcher);
		aboutLink.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				new DialogAbout().show();
			}
		});

		return aboutLink;
	}

	public static Link getReplicationLink() {
		Expression expressionReplication = new Expression();
		expressionReplication.setEnglish("Replication");
		expressionReplication.setSlovak("Replikácia");

		Expression expressionReplicationDescription = new Expression();
		expressionReplicationDescription.setEnglish("data synchronisation settings...");
		expressionReplicationDescription.setSlovak("nastavenia synchronizácie dát...");

		Link replicationLink = new Link();
		replicationLink.setTitle(expressionReplication.getValue());
		replicationLink.setDescription(expressionReplicationDescription.getValue());
		replicationLink.setImageId(R.drawable.icon_refresh);
		replicationLink.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				ScreenReplication screenReplication = new ScreenReplication();
				screenReplication.show();
			}
		});

		return replicationLink;
	}

	/**
	 * Each bubble getter picks the light drawable for THEME_LIGHT and the dark one for any other
	 * theme.
	 */
	public static int getBubbleResourceId() {
		return ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.bubble : R.drawable.bubble_dark;
	}

	public static int getBubbleRedResourceId() {
		return ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.bubble_red : R.drawable.bubble_red_dark;
	}

	public static int getBubbleGreenResourceId() {
		return ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.bubble_green : R.drawable.bubble_green_dark;
	}

	public static int getBubbleBlueResourceId() {
		return ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.bubble_blue : R.drawable.bubble_blue_dark;
	}

	/**
	 * Works on getCurrentScreen() rather than this; show() and goBack call it while the outgoing
	 * screen is still current.
	 */
	protected void onHide() {
		if(getCurrentScreen() == null) {
			return;
		}

		if(getCurrentScreen().content == null) {
			return;
		}

		// Destroys View components placed directly in the content and those one level inside a
		// Form; deeper nesting is not visited.
		for(Component component : getCurrentScreen().content.getChildren()) {
			if(component.getLayoutId() == R.layout.component_view) {
				View view = (View)component;
				view.destroy();
			}
			else if(component.getLayoutId() == R.layout.component_form) {
				Form form = (Form)component;

				for(Component formComponent : form.getChildren()) {
					if(formComponent.getLayoutId() == R.layout.component_view) {
						View view = (View)formComponent;
						view.destroy();
					}
				}
			}
		}
	}
}
