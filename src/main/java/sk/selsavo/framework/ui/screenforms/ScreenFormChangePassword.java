/*
 * Builds a screen on which the signed-in user enters a new password and sends it on. A User
 * document backs the form only as a carrier. Its title holds the user name taken from the
 * application settings, and its description holds the new password. The repeated entry lives in a
 * separate property outside the document. The custom link checks the two entries, finds the stored
 * User whose title equals that name, copies the new password into that user's description and
 * calls start on a ConnectorChangePassword built around that user.
 */
package sk.selsavo.framework.ui.screenforms;

import android.view.View;

import java.util.ArrayList;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.documents.User;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.requester.ConnectorChangePassword;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;

public class ScreenFormChangePassword extends ScreenForm {

    public ScreenFormChangePassword() {
        super(new Form(new User()));
    }

    /**
     * Holds the second password entry. It is created anew in each defineContent call and never
     * enters the User document, so its only use is the equality check in the link action.
     */
    PropertyText passwordAgain;

    @Override
    protected void defineContent() {
        Expression expressionTitle = new Expression();
        expressionTitle.setEnglish("Password change");
        expressionTitle.setSlovak("Zmena hesla");
        setTitle(expressionTitle.getValue());
        setPictureId(R.drawable.icon_cog);
        super.defineContent();

        // The base save links are hidden so that the form's own save path is not offered for this
        // User document; the password goes out through the link added at the end instead.
        linkSave.setVisible(false);
        linkSaveAndClose.setVisible(false);
        linkSaveAndRead.setVisible(false);

        SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
        // The user name is read from the application settings and shown in the read-only field
        // below. The lookup in the action later matches stored users against this value.
        form.getDocument().title.setValue(settingApplication.userName.getValue());

        Expression expressionUserName = new Expression();
        expressionUserName.setEnglish("User name");
        expressionUserName.setSlovak("Používateľské meno");
        Field fieldUserName = new Field(form, form.getDocument().title,
                expressionUserName.getValue(), "");
        fieldUserName.setComputed(true);//disable
        form.addChildren(fieldUserName);

        Expression expressionPassword = new Expression();
        expressionPassword.setEnglish("New password");
        expressionPassword.setSlovak("Nové heslo");
        Expression expressionEnterPassword = new Expression();
        expressionEnterPassword.setEnglish("Enter new password");
        expressionEnterPassword.setSlovak("Zadajte nové heslo");
        Field fieldPassword = new Field(form, form.getDocument().description,
                expressionPassword.getValue(), expressionEnterPassword.getValue());
        fieldPassword.setType(Field.TYPE_PASSWORD);
        form.addChildren(fieldPassword);

        Expression expressionPasswordAgain = new Expression();
        expressionPasswordAgain.setEnglish("New password again");
        expressionPasswordAgain.setSlovak("Nové heslo znovu");
        Expression expressionEnterPasswordAgain = new Expression();
        expressionEnterPasswordAgain.setEnglish("Enter new password again");
        expressionEnterPasswordAgain.setSlovak("Zadajte nové heslo znovu");
        // The field and the action's check share this one property instance. Its empty initial
        // value means an unfilled second entry never equals a non-empty password.
        passwordAgain = new PropertyText("passwordAgain", "");
        Field fieldPasswordAgain = new Field(form, passwordAgain,
                expressionPasswordAgain.getValue(), expressionEnterPasswordAgain.getValue());
        fieldPasswordAgain.setType(Field.TYPE_PASSWORD);
        form.addChildren(fieldPasswordAgain);

        Expression expressionContent = new Expression();
        expressionContent.setEnglish("New password must be different from odl password...");
        expressionContent.setSlovak("Nové heslo sa musí líšiť od stávajúceho...");

        Text textContent = new Text();
        textContent.setText(expressionContent.getValue());
        form.addChildren(textContent);

        Link link = new Link();
        link.setTitle("Zmeniť heslo");
        link.setImageId(R.drawable.icon_user);
        link.setAction(new Action() {
            @Override
            public void onExecute(View view) {
                // Checks run in order. An empty new password stops here with a warning, so the
                // mismatch check below always compares a non-empty value.
                if (form.getDocument().description.getValue().equals("")) {
                    Expression expressionWarning = new Expression();
                    expressionWarning.setEnglish("Warning");
                    expressionWarning.setSlovak("Upozornenie");
                    Expression expressionInformation = new Expression();
                    expressionInformation.setEnglish("Password must be entered...");
                    expressionInformation.setSlovak("Heslo musí byť zadané...");
                    Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());
                } else {
                    // This is an exact, case-sensitive String.equals comparison; for example "abc"
                    // and "abc " differ and lead to the mismatch warning.
                    if (!form.getDocument().description.getValue().equals
                            (passwordAgain.getValue())) {
                        Expression expressionWarning = new Expression();
                        expressionWarning.setEnglish("Warning");
                        expressionWarning.setSlovak("Upozornenie");
                        Expression expressionInformation = new Expression();
                        expressionInformation.setEnglish("New password and password again are not the same...");
                        expressionInformation.setSlovak("Znovu zadané heslo sa nezhoduje s heslom znovu...");
                        Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());
                    } else {
                        User user = null;
                        // The users folder is reloaded before searching, so the match is made
                        // against the documents just loaded.
                        ApplicationUniverozum.FOLDER_USERS.loadDocuments(Constants.NO_ID);
                        // The double cast through the raw ArrayList treats the folder's document
                        // list as User elements without a check. The loop keeps scanning after a
                        // hit, so with duplicate titles the last matching user is used.
                        for (User userToCompare : (ArrayList<User>) (ArrayList) ApplicationUniverozum.FOLDER_USERS.getDocuments()) {
                            if (userToCompare.title.getValue().equals(form.getDocument().title.getValue())) {
                                user = userToCompare;
                            }
                        }
                        // When no stored user matches, the action ends without a message or a
                        // request.
                        if (user != null) {
                            Expression expressionWarning = new Expression();
                            expressionWarning.setEnglish("Please wait");
                            expressionWarning.setSlovak("Prosím čakaj");
                            Expression expressionInformation = new Expression();
                            expressionInformation.setEnglish("Changing password ...");
                            expressionInformation.setSlovak("Prebieha zmena hesla...");
                            Dialog.showMessage(expressionWarning.getValue(), expressionInformation.getValue());

                            // The new password is written into the stored user's description, the
                            // same field the form uses for it, before the connector receives that
                            // user.
                            user.description.setValue(form.getDocument().description.getValue());

                            ConnectorChangePassword connectorChangePassword = new ConnectorChangePassword(user);
                            connectorChangePassword.start();
                        }
                    }
                }
            }
        });
        form.addChildren(link);
    }
}
