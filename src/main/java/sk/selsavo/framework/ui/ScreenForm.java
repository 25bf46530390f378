/*
 * Shows one document's Form inside the screen content and adds document actions whose set depends
 * on the form's mode. defineContent empties the form, places it in the content, reloads it and
 * then calls setDocumentActions, so the actions are chosen from the state the form has after
 * reload. afterDefineContent then adds a hint below the form. The editable flag on the form is the
 * shared state here: Edit sets it and Save and switch clears it, and both then show the current
 * screen again with the new mode.
 */
package sk.selsavo.framework.ui;

import android.view.View;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.dialogs.DialogConfirmDelete;

public class ScreenForm extends Screen {

    /**
     * The form shown by this screen. It is set once in the constructor, and every action callback
     * below acts on it.
     */
    protected Form form;

    /**
     * These links are created by setDocumentActions, and each one stays null until the mode or
     * document state that creates it occurs. Code that reads them must check for null, as
     * afterDefineContent does.
     */
    public Link linkSave;
    public Link linkSaveAndRead;
    public Link linkSaveAndClose;
    public Link linkDelete;
    public Link linkEdit;

    public ScreenForm(Form form) {
        this.form = form;
    }

    @Override
    protected void defineContent() {
        super.defineContent();
        // Emptying the form's children first means each definition of the screen starts from an
        // empty form before reload runs.
        this.form.getChildren().clear();
        this.content.addChildren(this.form);
        this.form.reload();
        // This runs after reload, so the new-document check and the editable flag are read from
        // the reloaded form.
        this.setDocumentActions();
    }

    @Override
    public void afterDefineContent() {
        super.afterDefineContent();
        // The hint follows the action of the current mode: Save in edit mode, Edit in read mode.
        if (this.getForm().isEditable() ? this.linkSave != null && this.linkSave.isVisible()
                : this.linkEdit != null && this.linkEdit.isVisible()) {
            // The condition is checked again only to choose the hint's wording. The text shown is
            // whatever Expression.getValue returns for the English and Slovak strings set on it.
            if (this.getForm().isEditable()) {
                Expression expression = new Expression();
                expression.setEnglish("You can save document by clicking on screen title...");
                expression.setSlovak("Dokument uložíš kliknutím na lištu obrazovky...");
                Text text = new Text();
                text.setText(expression.getValue());
                this.content.addChildren(text);
            } else {
                Expression expression = new Expression();
                expression.setEnglish("You can edit document by clicking on screen title...");
                expression.setSlovak("Dokument upravíš kliknutím na lištu obrazovky...");
                Text text = new Text();
                text.setText(expression.getValue());
                this.content.addChildren(text);
            }
        }
    }

    public Form getForm() {
        return form;
    }

    /**
     * Builds the action links for the current mode and registers each one through addAction. A new
     * document is forced into edit mode first, so it never gets Edit, and because Delete is
     * skipped for new documents it ends up with only the three save links. The current instance is
     * read once at the start and used to hide Edit and Delete when there is no instance or the
     * current user is a reader.
     */
    public void setDocumentActions() {
        if (this.form.isNewDocument()) {
            this.form.setEditable(true);
        }
        Instance currentInstance = Instance.getCurrentInstance();
        if (this.form.isEditable()) {
            Expression expression = new Expression();
            expression.setEnglish("Save");
            expression.setSlovak("Uložiť");
            Expression expressionDescription = new Expression();
            expressionDescription.setEnglish("save form...");
            expressionDescription.setSlovak("uložiť formulár...");
            this.linkSave = new Link();
            this.linkSave.setTitle(expression.getValue());
            this.linkSave.setDescription(expressionDescription.getValue());
            this.linkSave.setImageId(R.drawable.icon_save);
            this.linkSave.setAction(new Action() {
                @Override
                public void onExecute(View view) {
                    // Every action calls Dialog.hide first, so any open dialog is dismissed before
                    // the form is touched.
                    Dialog.hide();
                    form.save();
                }
            });
            this.addAction(linkSave);

            Expression expression2 = new Expression();
            expression2.setEnglish("Save and switch");
            expression2.setSlovak("Uložiť a prepnúť");
            Expression expressionDescription2 = new Expression();
            expressionDescription2.setEnglish("save and switch form to read mode...");
            expressionDescription2.setSlovak("uložiť a prepnúť formulár do čítacieho režimu...");
            this.linkSaveAndRead = new Link();
            this.linkSaveAndRead.setTitle(expression2.getValue());
            this.linkSaveAndRead.setDescription(expressionDescription2.getValue());
            this.linkSaveAndRead.setImageId(R.drawable.icon_save);
            // Saves the form, switches it to read mode and shows the current screen again, so the
            // screen reflects read mode without being closed.
            this.linkSaveAndRead.setAction(new Action() {
                @Override
                public void onExecute(View view) {
                    Dialog.hide();
                    form.save();
                    form.setEditable(false);
                    Screen.getCurrentScreen().showAndRemember();
                }
            });
            this.addAction(linkSaveAndRead);

            Expression expression3 = new Expression();
            expression3.setEnglish("Save and close");
            expression3.setSlovak("Uložiť a zatvoriť");
            Expression expressionDescription3 = new Expression();
            expressionDescription3.setEnglish("save and close form...");
            expressionDescription3.setSlovak("uložiť a zatvoriť formulár...");
            this.linkSaveAndClose = new Link();
            this.linkSaveAndClose.setTitle(expression3.getValue());
            this.linkSaveAndClose.setDescription(expressionDescription3.getValue());
            this.linkSaveAndClose.setImageId(R.drawable.icon_save);
            // Saves the form and leaves with Screen.goBack(false) instead of changing the mode.
            this.linkSaveAndClose.setAction(new Action() {
                @Override
                public void onExecute(View view) {
                    Dialog.hide();
                    form.save();
                    Screen.goBack(false);
                }
            });
            this.addAction(this.linkSaveAndClose);

        } else {
            Expression expression = new Expression();
            expression.setEnglish("Edit");
            expression.setSlovak("Upraviť");
            Expression expressionDescription = new Expression();
            expressionDescription.setEnglish("edit form...");
            expressionDescription.setSlovak("editovať formulár...");
            linkEdit = new Link();
            this.linkEdit.setTitle(expression.getValue());
            this.linkEdit.setDescription(expressionDescription.getValue());
            this.linkEdit.setImageId(R.drawable.icon_pencil);
            // The reverse of Save and switch: turns edit mode on and shows the current screen
            // again.
            this.linkEdit.setAction(new Action() {
                @Override
                public void onExecute(View view) {
                    Dialog.hide();
                    form.setEditable(true);
                    Screen.getCurrentScreen().showAndRemember();
                }
            });
            this.addAction(this.linkEdit);
            // The isReader call is reached only when currentInstance is non-null. A missing
            // instance therefore hides the link without any user check.
            if (currentInstance == null || Instance.getCurrentInstance().isReader(ApplicationUniverozum.getCurrentUserName())) {
                this.linkEdit.setVisible(false);
            }
        }
        // Delete is offered in both modes, but only for documents that are not new. It opens a
        // confirmation dialog instead of deleting directly, and it is hidden by the same rule as
        // Edit.
        if (!this.form.isNewDocument()) {
            Expression expression = new Expression();
            expression.setEnglish("Delete");
            expression.setSlovak("Odstrániť");
            Expression expressionDescription = new Expression();
            expressionDescription.setEnglish("delete document...");
            expressionDescription.setSlovak("odstrániť dokument...");
            this.linkDelete = new Link();
            this.linkDelete.setTitle(expression.getValue());
            this.linkDelete.setDescription(expressionDescription.getValue());
            this.linkDelete.setImageId(R.drawable.icon_delete);
            this.linkDelete.setAction(new Action() {
                @Override
                public void onExecute(View view) {
                    Dialog.hide();
                    new DialogConfirmDelete().show();
                }
            });
            this.addAction(this.linkDelete);
            if (currentInstance == null || Instance.getCurrentInstance().isReader(ApplicationUniverozum.getCurrentUserName())) {
                this.linkDelete.setVisible(false);
            }
        }
    }

}
