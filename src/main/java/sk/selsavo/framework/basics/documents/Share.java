/*
 * Describes one user's access to an instance, as a document in the shares folder. The access level
 * is an int code held in state in the new version and in type otherwise. The user is identified by
 * userName in the new version and by title otherwise. Static helpers turn a code into a localized
 * name or description built from English and Slovak texts.
 */
package sk.selsavo.framework.basics.documents;

import java.util.Locale;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.basics.properties.PropertyText;

public class Share extends Document {

    /**
     * The numeric codes are not ranked by power: owner is 0 and editor is 4, so compare codes for
     * equality, not by size.
     */
    public static int TYPE_OWNER = 0;//can read and edit all instance documents, including instance settings
    public static int TYPE_EDITOR = 4;//can read all instance documents and edit all instance documents
    public static int TYPE_AUTHOR = 1;//can read all instance documents and edit documents that he created
    public static int TYPE_READER = 2;//can read all instance documents, but cannot edit
    public static int TYPE_NO_ACCESS = 3;//cannot read or edit instance documents
    public static int TYPE_DEPOSITOR = 5;//can read documents and create documents in the instance

    public PropertyText userName;
    public PropertyText name;

    public PropertyInt type;

    /**
     * VERSION_NEW decides which properties exist. New shares get state, userName and name but
     * leave type null, while old ones get only type. Both default to the reader code.
     */
    public Share() {
        if (ApplicationUniverozum.VERSION_NEW) {
            this.state = new PropertyInt(this, "state", TYPE_READER);
            this.userName = new PropertyText(this, "userName", "");
            this.name = new PropertyText(this, "name", "");
        } else {
            this.type = new PropertyInt(this, "type", TYPE_READER);
        }
        setFolder(ApplicationUniverozum.FOLDER_SHARES);
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        // Lower-cases the title with the device's default locale, so saved titles, which the old
        // version uses as user keys, depend on that locale.
        title.setValue(title.getValue().toLowerCase(Locale.getDefault()));
    }

    /**
     * Builds an Expression with the English and Slovak text for the code and returns its
     * getValue(). Any code outside the six constants yields "?".
     */
    public static String getTypeName(int type) {
        if (type == TYPE_OWNER) {
            Expression expression = new Expression();
            expression.setEnglish("owner");
            expression.setSlovak("vlastník");
            return expression.getValue();
        } else if (type == TYPE_EDITOR) {
            Expression expression = new Expression();
            expression.setEnglish("editor");
            expression.setSlovak("editor");
            return expression.getValue();
        } else if (type == TYPE_READER) {
            Expression expression = new Expression();
            expression.setEnglish("reader");
            expression.setSlovak("čitateľ");
            return expression.getValue();
        } else if (type == TYPE_AUTHOR) {
            Expression expression = new Expression();
            expression.setEnglish("author");
            expression.setSlovak("autor");
            return expression.getValue();
        } else if (type == TYPE_DEPOSITOR) {
            Expression expression = new Expression();
            expression.setEnglish("depositor");
            expression.setSlovak("depositor");
            return expression.getValue();
        } else if (type == TYPE_NO_ACCESS) {
            Expression expression = new Expression();
            expression.setEnglish("no access");
            expression.setSlovak("bez prístupu");
            return expression.getValue();
        }
        return "?";
    }

    /**
     * Same mapping as getTypeName, but returns a one-line description of what each code allows;
     * unknown codes also give "?".
     */
    public static String getTypeDescription(int type) {
        if (type == TYPE_OWNER) {
            Expression expression = new Expression();
            expression.setEnglish("reads and edits all documents, including instance settings");
            expression.setSlovak("číta a upravuje všetky dokumenty, vrátane nastavení inštancie");
            return expression.getValue();
        } else if (type == TYPE_EDITOR) {
            Expression expression = new Expression();
            expression.setEnglish("reads and edits all documents");
            expression.setSlovak("číta a upravuje všetky dokumenty");
            return expression.getValue();
        } else if (type == TYPE_READER) {
            Expression expression = new Expression();
            expression.setEnglish("reads documents");
            expression.setSlovak("číta dokumenty");
            return expression.getValue();
        } else if (type == TYPE_AUTHOR) {
            Expression expression = new Expression();
            expression.setEnglish("reads documents and edit documents, that he created");
            expression.setSlovak("číta dokumenty a upravuje dokumenty, ktoré vytvoril");
            return expression.getValue();
        } else if (type == TYPE_DEPOSITOR) {
            Expression expression = new Expression();
            expression.setEnglish("reads documents and creates documents");
            expression.setSlovak("číta dokumenty a vytvára dokumenty");
            return expression.getValue();
        } else if (type == TYPE_NO_ACCESS) {
            Expression expression = new Expression();
            expression.setEnglish("without access");
            expression.setSlovak("bez prístupu");
            return expression.getValue();
        }
        return "?";
    }
}
