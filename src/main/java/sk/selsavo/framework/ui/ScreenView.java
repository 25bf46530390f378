/*
 * Shows a list View inside the screen content, with a hidden search field in the toolbar, and can
 * offer an action that opens a new document form. defineContent links the view back to this screen
 * and keeps searchValue across repeated definitions. addNewDocumentAction creates the form screen
 * from the view's form class only when the link is clicked.
 */
package sk.selsavo.framework.ui;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.SearchField;
import sk.selsavo.framework.ui.components.View;
import sk.selsavo.framework.ui.screenviews.ScreenViewInstances;

public class ScreenView extends Screen {

    protected View view;

    public SearchField searchField;
    public PropertyText searchValue;
    public String lastDocumentId;

    public void setView(View view) {
        this.view = view;
    }

    @Override
    protected void defineContent() {
        super.defineContent();
        this.view.setPictureId(this.getPictureId());
        // The search property is created only once, so later calls to defineContent keep the text
        // entered earlier.
        if (this.searchValue == null) {
            this.searchValue = new PropertyText("searchValue", "");
        }
        this.searchField = new SearchField(this.view, this.searchValue);
        this.searchField.setVisible(false);
        this.toolbar.addChildren(this.searchField);
        this.content.addChildren(this.view);
        this.view.screenView = this;
    }

    public void addNewDocumentAction(String title, String description) {
        Link link = new Link();
        link.setImageId(R.drawable.icon_new);
        link.setTitle(title);
        link.setDescription(description);
        this.addAction(link);

        Instance currentInstance = Instance.getCurrentInstance();
        // The cases are checked in order. ScreenViewInstances itself always shows the link, and so
        // does the absence of a current instance. Readers and users without access get it hidden.
        // Any other case leaves the link's default visibility unchanged.
        if (this.getClass() == ScreenViewInstances.class) {
            link.setVisible(true);
        } else if (currentInstance == null) {
            link.setVisible(true);
        } else if (currentInstance.isReader(ApplicationUniverozum.getCurrentUserName())) {
            link.setVisible(false);
        } else if (currentInstance.hasNoAccess(ApplicationUniverozum.getCurrentUserName())) {
            link.setVisible(false);
        }

        link.setAction(new Action() {
            @Override
            public void onExecute(android.view.View view) {
                try {
                    // The form class must be a ScreenForm with a no-argument constructor;
                    // otherwise the exception is printed and no screen opens. The new form is
                    // switched to edit mode before it is shown.
                    ScreenForm screen = (ScreenForm) ScreenView.this.view.getFormClass().newInstance();
                    screen.form.setEditable(true);
                    screen.showAndRemember();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public View getView() {
        return view;
    }
}
