/*
 * Builds the sign-up screen for a new user and starts the registration request. A User document
 * carries the entries. Its value holds the nick name, its title the user name copied from the
 * application settings and shown read-only, and its description the password. The repeated
 * password sits in a separate property outside the document. The register link validates the nick
 * name, then the password, then their match, and stops at the first failure with a warning. When
 * all checks pass it shows a waiting message and starts a ConnectorRegisterUser built around the
 * form's User document.
 */
package sk.selsavo.framework.ui.screenforms;

import android.view.View;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.documents.User;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.requester.ConnectorRegisterUser;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;

public class ScreenFormRegistration extends ScreenForm {

    public ScreenFormRegistration() {
        super(new Form(new User()));
    }

    /**
     * Holds the second password entry, rebuilt in each defineContent call and read only by the
     * match check in the register action. It never enters the User document, so the connector
     * receives only the first entry.
     */
    PropertyText passwordAgain;

    @Override
    protected void defineContent() {
        Expression expressionTitle = new Expression();
        expressionTitle.setEnglish("Registration");
        expressionTitle.setSlovak("Registrácia");
        setTitle(expressionTitle.getValue());

        Expression expressionSubTitle = new Expression();
        expressionSubTitle.setEnglish("new user");
        expressionSubTitle.setSlovak("nový používateľ");
        setSubTitle(expressionSubTitle.getValue());

        setPictureId(R.drawable.icon_user);
        super.defineContent();

        // The base save links are hidden so the new User document is not saved through them;
        // registration runs through the link added below.
        linkSave.setVisible(false);
        linkSaveAndClose.setVisible(false);
        linkSaveAndRead.setVisible(false);

        SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
        // The user name comes from the application settings rather than from typing, so the field
        // below only displays it.
        form.getDocument().title.setValue(settingApplication.userName.getValue());

        Expression expressionNickName = new Expression();
        expressionNickName.setEnglish("Nick name");
        expressionNickName.setSlovak("Prezývka");
        Expression expressionEnterNickName = new Expression();
        expressionEnterNickName.setEnglish("Enter nick name");
        expressionEnterNickName.setSlovak("Zadajte prezývku");
        // The nick name is bound to the document's value property, which is what the first check
        // in the action reads.
        Field fieldNickName = new Field(form, form.getDocument().value,
                expressionNickName.getValue(), expressionEnterNickName.getValue());
        form.addChildren(fieldNickName);

        Expression expressionUserName = new Expression();
        expressionUserName.setEnglish("User name");
        expressionUserName.setSlovak("Používateľské meno");
        Field fieldUserName = new Field(form, form.getDocument().title,
                expressionUserName.getValue(), "");
        fieldUserName.setComputed(true);//disable
        form.addChildren(fieldUserName);

        Expression expressionPassword = new Expression();
        expressionPassword.setEnglish("Password");
        expressionPassword.setSlovak("Heslo");
        Expression expressionEnterPassword = new Expression();
        expressionEnterPassword.setEnglish("Enter password");
        expressionEnterPassword.setSlovak("Zadajte heslo");
        Field fieldPassword = new Field(form, form.getDocument().description,
                expressionPassword.getValue(), expressionEnterPassword.getValue());
        fieldPassword.setType(Field.TYPE_PASSWORD);
        form.addChildren(fieldPassword);

        Expression expressionPasswordAgain = new Expression();
        expressionPasswordAgain.setEnglish("Password again");
        expressionPasswordAgain.setSlovak("Heslo znovu");
        Expression expressionEnterPasswordAgain = new Expression();
        expressionEnterPasswordAgain.setEnglish("Enter password again");
        expressionEnterPasswordAgain.setSlovak("Zadajte heslo znovu");
        // The property starts as an empty string, so until the second field is filled the match
        // check fails for any non-empty password.
        passwordAgain = new PropertyText("passwordAgain", "");
        Field fieldPasswordAgain = new Field(form, passwordAgain,
                expressionPasswordAgain.getValue(), expressionEnterPasswordAgain.getValue());
        fieldPasswordAgain.setType(Field.TYPE_PASSWORD);
        form.addChildren(fieldPasswordAgain);

        Expression expressionContent = new Expression();
        expressionContent.setEnglish("Just one click from application content ;)");
        expressionContent.setSlovak("Len jeden klik od obsahu aplikácie ;)");

        Text textContent = new Text();
        textContent.setText(expressionContent.getValue());
        form.addChildren(textContent);

        Expression expressionRegister = new Expression();
        expressionRegister.setEnglish("Registrate");
        expressionRegister.setSlovak("Registrovať");
        Expression expressionContentInfo = new Expression();
        expressionContentInfo.setEnglish("registration to application...");
        expressionContentInfo.setSlovak("registrácia do aplikácie...");

        Link link = new Link();
        link.setTitle(expressionRegister.getValue());
        link.setDescription(expressionContentInfo.getValue());
        link.setImageId(R.drawable.icon_user);
        link.setAction(new Action() {
            @Override
            public void onExecute(View view) {
                // The checks are nested so each runs only when the previous one passed. An empty
                // nick name therefore warns first even if the passwords also differ.
                if (form.getDocument().value.getValue().equals("")) {
                    Expression expressionWarning = new Expression();
                    expressionWarning.setEnglish("Warning");
                    expressionWarning.setSlovak("Upozornenie");
                    Expression expressionInformation = new Expression();
                    expressionInformation.setEnglish("Nick name must be entered...");
                    expressionInformation.setSlovak("Prezývka musí byť zadaná...");

                    Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());
                } else {
                    if (form.getDocument().description.getValue().equals("")) {
                        Expression expressionWarning = new Expression();
                        expressionWarning.setEnglish("Warning");
                        expressionWarning.setSlovak("Upozornenie");
                        Expression expressionInformation = new Expression();
                        expressionInformation.setEnglish("Password must be entered...");
                        expressionInformation.setSlovak("Heslo musí byť zadané...");

                        Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());
                    } else {
                        // This is an exact String.equals comparison; for example "Secret" and
                        // "secret" differ and show the mismatch warning without starting
                        // registration.
                        if (!form.getDocument().description.getValue().equals
                                (passwordAgain.getValue())) {
                            Expression expressionWarning = new Expression();
                            expressionWarning.setEnglish("Warning");
                            expressionWarning.setSlovak("Upozornenie");
                            Expression expressionInformation = new Expression();
                            expressionInformation.setEnglish("Password and password again must be same...");
                            expressionInformation.setSlovak("Heslo a heslo znovu znovu musí byť rovnaké...");
                            Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());
                        } else {
                            Expression expressionWarning = new Expression();
                            expressionWarning.setEnglish("Please wait");
                            expressionWarning.setSlovak("Prosím čakaj");
                            Expression expressionInformation = new Expression();
                            expressionInformation.setEnglish("Registering new user...");
                            expressionInformation.setSlovak("Prebieha registrácia nového používateľa...");
                            // The waiting message is shown before the connector starts, and this
                            // method does not close it.
                            Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());

                            // The connector gets the form's own User document, carrying the nick
                            // name, user name and password as entered.
                            ConnectorRegisterUser connectorRegisterUser = new ConnectorRegisterUser((User) form.getDocument());
                            connectorRegisterUser.start();
                        }
                    }
                }
            }
        });
        form.addChildren(link);
        form.addChildren(getPrivacyPolicyLink());
    }
}
