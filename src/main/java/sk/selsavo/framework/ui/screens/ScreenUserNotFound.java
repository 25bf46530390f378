/*
 * Tells the user that the chosen account cannot be used yet and offers the ways on: a link to the
 * login form, a link to the registration form and the privacy policy link. ScreenWelcome opens it
 * when a user name is stored but the password is empty.
 */
package sk.selsavo.framework.ui.screens;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.LinkScreen;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.screenforms.ScreenFormLogin;
import sk.selsavo.framework.ui.screenforms.ScreenFormRegistration;

/**
 * Shown while the account has no valid login: leads to the login and the registration forms.
 */
public class ScreenUserNotFound extends Screen {

	@Override
	protected void defineContent() {
		Expression expressionTitle = new Expression();
		expressionTitle.setEnglish("User not found");
		expressionTitle.setSlovak("Používateľ nenájdený");
		setTitle(expressionTitle.getValue());
		// The subtitle names the current account, so the user sees which one is meant.
		setSubTitle(ApplicationUniverozum.getCurrentUserName());
		setPictureId(R.drawable.icon_user);
		super.defineContent();

		Expression expressionText = new Expression();
		expressionText.setEnglish("This account is not registered yet, or its password is not known. Please log in or register...");
		expressionText.setSlovak("Tento účet ešte nie je registrovaný, alebo jeho heslo nie je známe. Prosím prihláste sa alebo sa registrujte...");
		Text text = new Text();
		text.setText(expressionText.getValue());
		// Children are appended in order, so the explanation comes before the links.
		content.addChildren(text);

		Expression expressionLogin = new Expression();
		expressionLogin.setEnglish("Login");
		expressionLogin.setSlovak("Prihlásenie");
		Expression expressionLoginDescription = new Expression();
		expressionLoginDescription.setEnglish("existing user...");
		expressionLoginDescription.setSlovak("existujúci používateľ...");
		LinkScreen linkLogin = new LinkScreen();
		linkLogin.setTitle(expressionLogin.getValue());
		linkLogin.setDescription(expressionLoginDescription.getValue());
		linkLogin.setImageId(R.drawable.icon_user);
		// Both links use the user icon and point at a form class; only their targets and texts
		// differ.
		linkLogin.setScreenClass(ScreenFormLogin.class);
		content.addChildren(linkLogin);

		Expression expressionRegistration = new Expression();
		expressionRegistration.setEnglish("Registration");
		expressionRegistration.setSlovak("Registrácia");
		Expression expressionRegistrationDescription = new Expression();
		expressionRegistrationDescription.setEnglish("new user...");
		expressionRegistrationDescription.setSlovak("nový používateľ...");
		LinkScreen linkRegistration = new LinkScreen();
		linkRegistration.setTitle(expressionRegistration.getValue());
		linkRegistration.setDescription(expressionRegistrationDescription.getValue());
		linkRegistration.setImageId(R.drawable.icon_user);
		linkRegistration.setScreenClass(ScreenFormRegistration.class);
		content.addChildren(linkRegistration);

		// The privacy policy link, supplied by the base Screen, closes the list.
		content.addChildren(getPrivacyPolicyLink());
	}
}
