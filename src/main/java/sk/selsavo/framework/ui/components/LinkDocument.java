/*
 * Displays a document as a link and opens it in a form when clicked. setDocument copies the title,
 * the description and, unless disabled, the value into the link. setFormClass installs the click
 * action, which reads the document field only at click time, so the two calls can come in either
 * order.
 */
package sk.selsavo.framework.ui.components;

import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.ScreenView;

public class LinkDocument extends Link {

    private Document document;
    private Class<?> formClass;
    private boolean showValue = true;

    /**
     * formClass needs a public no-argument constructor and must produce a ScreenForm; any failure
     * is printed and swallowed.
     */
    public void setFormClass(final ScreenView screenView, Class<?> formClass) {
        this.formClass = formClass;

        setAction(new Action() {
            @Override
            public void onExecute(android.view.View view) {
                try {
                    if (screenView != null)
                        screenView.lastDocumentId = document.id.getValue();

                    ScreenForm form = (ScreenForm) LinkDocument.this.formClass.newInstance();
                    form.getForm().setDocument(document);
                    form.showAndRemember();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setDocument(Document document) {
        this.document = document;

        setTitle(document.title.getValue());
        setDescription(document.description.getValue());
        if (showValue)
            setValue(document.value.getValue());
    }

    /**
     * Affects only later setDocument calls.
     */
    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }
}
