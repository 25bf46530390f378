/*
 * Builds the sign-in screen for an existing user and starts the login request. A User document
 * carries the data. Its title holds the user name from the application settings, shown read-only,
 * and its description holds the typed password. The login link refuses an empty password with a
 * warning; otherwise it shows a waiting message and starts a ConnectorLogin built around the
 * form's User document. The privacy policy link from the base screen is appended after the login
 * link.
 */
package sk.selsavo.framework.ui.screenforms;

import android.view.View;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.documents.User;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.requester.ConnectorLogin;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;

public class ScreenFormLogin extends ScreenForm{

    public ScreenFormLogin() {
        super(new Form(new User()));
    }

    @Override
    protected void defineContent() {
        Expression expressionTitle = new Expression();
        expressionTitle.setEnglish("Login");
        expressionTitle.setSlovak("Prihlásenie");
        setTitle(expressionTitle.getValue());

        Expression expressionSubTitle = new Expression();
        expressionSubTitle.setEnglish("existing user");
        expressionSubTitle.setSlovak("existujúci používateľ");
        setSubTitle(expressionSubTitle.getValue());

        setPictureId(R.drawable.icon_user);
        // Title, subtitle and picture are set before the base content is defined. The base save
        // links are hidden right after it, so the User document is not saved through them and
        // login goes through the link below.
        super.defineContent();

        linkSave.setVisible(false);
        linkSaveAndClose.setVisible(false);
        linkSaveAndRead.setVisible(false);

        SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
        // The user name is not typed here. It is copied from the application settings into the
        // document's title, which the login request receives together with the password.
        form.getDocument().title.setValue(settingApplication.userName.getValue());

        Expression expressionUserName = new Expression();
        expressionUserName.setEnglish("User name");
        expressionUserName.setSlovak("Používateľské meno");
        Field fieldUserName = new Field(form, form.getDocument().title, expressionUserName.getValue(), "");
        fieldUserName.setComputed(true);//disable
        form.addChildren(fieldUserName);

        Expression expressionPassword = new Expression();
        expressionPassword.setEnglish("Password");
        expressionPassword.setSlovak("Heslo");
        Expression expressionEnterPassword = new Expression();
        expressionEnterPassword.setEnglish("Enter password");
        expressionEnterPassword.setSlovak("Zadajte heslo");
        // The password is kept in the document's description, which is the value the action checks
        // and the connector gets.
        Field fieldPassword = new Field(form, form.getDocument().description,expressionPassword.getValue(),
                expressionEnterPassword.getValue());
        fieldPassword.setType(Field.TYPE_PASSWORD);
        form.addChildren(fieldPassword);

        Expression expressionContent = new Expression();
        expressionContent.setEnglish("Just one click from application content ;)");
        expressionContent.setSlovak("Len jeden klik od obsahu aplikácie ;)");

        Text textContent = new Text();
        textContent.setText(expressionContent.getValue());
        form.addChildren(textContent);

        Expression expressionLogin = new Expression();
        expressionLogin.setEnglish("Login");
        expressionLogin.setSlovak("Prihlásiť");
        Expression expressionContentInfo = new Expression();
        expressionContentInfo.setEnglish("logging to application...");
        expressionContentInfo.setSlovak("prihlásenie do aplikácie...");
        Link link = new Link();
        link.setTitle(expressionLogin.getValue());
        link.setDescription(expressionContentInfo.getValue());
        link.setImageId(R.drawable.icon_user);
        link.setAction(new Action() {
            @Override
            public void onExecute(View view) {
                // Only emptiness is checked, so any non-empty password, for example a single
                // space, goes on to the connector.
                if (form.getDocument().description.getValue().equals("")) {
                    Expression expressionWarning = new Expression();
                    expressionWarning.setEnglish("Warning");
                    expressionWarning.setSlovak("Upozornenie");
                    Expression expressionInformation = new Expression();
                    expressionInformation.setEnglish("Password must be entered...");
                    expressionInformation.setSlovak("Heslo musí byť zadané...");

                    Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());
                } else {
                    Expression expressionWarning = new Expression();
                    expressionWarning.setEnglish("Please wait");
                    expressionWarning.setSlovak("Prosím čakaj");
                    Expression expressionInformation = new Expression();
                    expressionInformation.setEnglish("Logging user...");
                    expressionInformation.setSlovak("Prebieha prihlasovanie používateľa...");
                    // The waiting message is shown before the connector is started; nothing in
                    // this method closes it.
                    Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());

                    ConnectorLogin connectorLogin = new ConnectorLogin((User) form.getDocument());
                    connectorLogin.start();
                }
            }
        });
        form.addChildren(link);
        form.addChildren(getPrivacyPolicyLink());
    }
}
