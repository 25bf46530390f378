/*
 * Builds the workspace list screen: bilingual title, subtitle and icon, then a list over the
 * instances folder that shows only instances shared with the current user. While rows are
 * displayed, the instance whose id matches the saved selected instance id is remembered in a
 * static field. When loading finishes, that instance becomes the current one and the application
 * is shown. defineContent clears the remembered instance first, sets the folder and form class
 * before calling the superclass, and adds the create action afterwards.
 */
package sk.selsavo.framework.ui.screenviews;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.ui.ScreenView;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.View;
import sk.selsavo.framework.ui.screenforms.ScreenFormInstance;

public class ScreenViewInstances extends ScreenView {

    /**
     * Shared between defineContent and the anonymous view's callbacks; it is reset to null on each
     * definition so a match from an earlier load is not reused.
     */
    private static Document foundInstance;

    @Override
    protected void defineContent() {
        // when authomatically load document, which is already selected by user
        foundInstance = null;

        final Expression title = new Expression();
        title.setEnglish("Workspaces");
        title.setSlovak("Pracovné plochy");
        setTitle(title.getValue());

        final Expression subTitle = new Expression();
        subTitle.setEnglish("selecting realisation space");
        subTitle.setSlovak("výber realizačného priestoru");
        setSubTitle(subTitle.getValue());

        setPictureId(R.drawable.icon_instance);

        view = new View() {

            @Override
            protected boolean onRowDisplay(final Link link, final Document document) {
                // The sharing check runs before the selected-id match, so an instance hidden from
                // this user can never be opened automatically.
                if (!((Instance) document).isSharedForUserName(ApplicationUniverozum.getCurrentUserName())) {
                    return false;
                }

                // if authomatically load document, which is already selected by
                // user
                if (ApplicationUniverozum.getSettingApplication().selectedInstanceId.getValue()
                        .equals(document.id.getValue())) {
                    // If several displayed rows carry the selected id, the last one displayed is
                    // kept.
                    foundInstance = document;
                }

                return true;
            }

            @Override
            protected boolean appendNoDocumentsMessage() {
                // The explanatory workspace text is added only when the superclass actually
                // appended its empty-list message, and that result is passed on unchanged.
                final boolean appended = super.appendNoDocumentsMessage();

                if (appended) {
                    final Expression message = new Expression();
                    message.setEnglish("Workspace is space of application, where you can realise. "
                            + "You can also share instance with other users...");
                    message.setSlovak("Pracovná plocha predstavuje priestor aplikácie, kde sa môžete realizovať. "
                            + "Zároveň môžete inštanciu zdieľať s inými používateľmi...");

                    final Text text = new Text();
                    text.setText(message.getValue());
                    content.addChildrenAndView(text);
                }
                return appended;
            }

            @Override
            public void loadingFinished() {
                super.loadingFinished();

                // we authomatically load displaying of application, if there is document
                // that is already selected by user
                if (foundInstance != null) {
                    Instance.setCurrentInstance((Instance) foundInstance);
                    ActivityUniverozum.getActivity().showApplication();
                }

                // The privacy policy link is appended after every load, whether or not an instance
                // was opened automatically.
                content.addChildrenAndView(getPrivacyPolicyLink());
            }
        };
        final Folder folder = ApplicationUniverozum.FOLDER_INSTANCES.getFolder();
        this.view.setFolder(folder);
        this.view.setFormClass(ScreenFormInstance.class);

        super.defineContent();
        final Expression categoryName = new Expression();
        categoryName.setEnglish("Workspace");
        categoryName.setSlovak("Pracovná plocha");
        final Expression linkName = new Expression();
        linkName.setEnglish("create new workspace...");
        linkName.setSlovak("vytvoriť novú pracovnú plochu...");
        // The create action is added only after the superclass has defined its content.
        addNewDocumentAction(categoryName.getValue(), linkName.getValue());

        // Logs the number of actions now defined.
        Logger.log("" + getActions().size());
    }
}
