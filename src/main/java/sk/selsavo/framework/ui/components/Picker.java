/*
 * Shows a link for choosing a document from a folder and keeps its label in step with the chosen
 * id. setDocumentId labels the link with the referenced document's title and description, or with
 * a Select placeholder. setFolder installs a click action that opens a DialogPicker over the
 * folder and hands it this picker, the id property and the id to exclude. The action reads these
 * fields at click time, so setIgnoreDocumentId may come after setFolder.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;

import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.dialogs.DialogPicker;

public class Picker extends Link {

    private PropertyText documentId;
    private Folder folder;
    private PropertyText ignoreDocumentId;

    public void setDocumentId(PropertyText documentId) {
        this.documentId = documentId;
        // An empty id means nothing is chosen yet; the placeholder carries English and Slovak
        // text.
        if (documentId.getValue().equals("")) {
            Expression title = new Expression();
            title.setEnglish("Select");
            title.setSlovak("Vybrať");

            Expression description = new Expression();
            description.setEnglish("selecting document...");
            description.setSlovak("výber dokumentu...");

            setTitle(title.getValue());
            setDescription(description.getValue());
        } else {
            // An id for which load returns null falls back to the same placeholder as an empty
            // one.
            Document document = Document.load(documentId.getValue(), Document.class, true);

            if (document != null) {
                setTitle(document.title.getValue());
                setDescription(document.description.getValue());
            } else {
                Expression title = new Expression();
                title.setEnglish("Select");
                title.setSlovak("Vybrať");

                Expression description = new Expression();
                description.setEnglish("selecting document...");
                description.setSlovak("výber dokumentu...");

                setTitle(title.getValue());
                setDescription(description.getValue());
            }
        }
    }

    public void setIgnoreDocumentId(PropertyText ignoreDocumentId) {
        this.ignoreDocumentId = ignoreDocumentId;
    }

    public void setFolder(final Folder folder) {
        this.folder = folder;

        setAction(new Action() {
            @Override
            public void onExecute(android.view.View view) {
                try {
                    new DialogPicker(Picker.this.folder, Picker.this, documentId, ignoreDocumentId).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Folder getFolder() {
        return folder;
    }

    @Override
    public android.view.View getView(ViewGroup convertView) {
        return super.getView(convertView);
    }

}
