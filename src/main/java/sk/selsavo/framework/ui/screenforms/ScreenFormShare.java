/*
 * Edits one Share of the current workspace, whose title holds the user name and whose type holds
 * the access role. The Form built in the constructor owns the document, and after each save or
 * delete it makes the current Instance reload its shares. defineContent reads the share back from
 * that form and hides edit and delete on existing shares for anyone but the workspace owner. It
 * then appends the user name field, an Access heading and the role selector, in that order.
 */
package sk.selsavo.framework.ui.screenforms;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.documents.Share;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Selector;
import sk.selsavo.framework.ui.components.Title;

/**
 * Screen for one share of the current workspace: the user it is for and the role the user has.
 */
public class ScreenFormShare extends ScreenForm {

    public ScreenFormShare() {
        // The anonymous Form subclass hooks both ways a share can change, and each hook runs the
        // base behaviour before the reload.
        super(new Form(new Share()) {

            // The workspace caches its shares, so its access checks are read again after a change.
            @Override
            public void afterSave() {
                super.afterSave();
                Instance.getCurrentInstance().loadShares();
            }

            @Override
            public void afterDelete() {
                super.afterDelete();
                Instance.getCurrentInstance().loadShares();
            }
        });
    }

    @Override
    protected void defineContent() {
        Expression expressionTitle = new Expression();
        expressionTitle.setEnglish("Share");
        expressionTitle.setSlovak("Zdieľanie");
        setTitle(expressionTitle.getValue());
        // The subtitle is the share's title, which is the user name, so an unsaved share shows
        // whatever that field starts with.
        setSubTitle(form.getDocument().title.getValue());
        setPictureId(R.drawable.icon_share);
        super.defineContent();

        // The document is set after construction, so it is read here.
        Share share = (Share) form.getDocument();

        // Only the owner of the workspace edits and deletes its shares.
        if (!form.isNewDocument() && !Instance.getCurrentInstance().isOwner(ApplicationUniverozum.getCurrentUserName())) {
            // New documents keep both links whoever the user is; only existing shares are locked.
            linkEdit.setVisible(false);
            linkDelete.setVisible(false);
        }

        Expression expressionUserName = new Expression();
        expressionUserName.setEnglish("User name");
        expressionUserName.setSlovak("Používateľské meno");
        Expression expressionEnterUserName = new Expression();
        expressionEnterUserName.setEnglish("Enter user name");
        expressionEnterUserName.setSlovak("Zadajte používateľské meno");
        form.addChildren(new Field(form, share.title, expressionUserName.getValue(), expressionEnterUserName.getValue()));

        Expression expressionType = new Expression();
        expressionType.setEnglish("Access");
        expressionType.setSlovak("Prístup");
        Title titleType = new Title();
        titleType.setText(expressionType.getValue());
        form.addChildren(titleType);

        // The selector writes the chosen type into share.type and can be changed only while the
        // form is editable.
        Selector selectorType = new Selector(share.type, form.isEditable());
        // Options appear in this order, from owner down to no access, each labelled and described
        // by Share.
        for (int type : new int[] { Share.TYPE_OWNER, Share.TYPE_EDITOR, Share.TYPE_AUTHOR, Share.TYPE_DEPOSITOR, Share.TYPE_READER, Share.TYPE_NO_ACCESS }) {
            selectorType.addOption(type, Share.getTypeName(type), Share.getTypeDescription(type), R.drawable.icon_share);
        }
        form.addChildren(selectorType);
    }
}
