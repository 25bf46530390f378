/*
 * Defines the screen for creating, viewing and activating a workspace (an Instance document), and
 * for listing and adding its shares. The form's afterSave hook checks whether the current user has
 * a share on the workspace. If not, it builds an owner Share, saves it and adds it to the
 * instance's share map. defineContent does four things: it sets the title by whether the document
 * is new, hides edit and delete for non-owners, and adds name and description fields plus an
 * Activate link that saves a new workspace and selects it in the application settings. For stored
 * workspaces it also adds the share list and a create-share action.
 */
package sk.selsavo.framework.ui.screenforms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Module;
import sk.selsavo.framework.basics.Privilege;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.documents.Share;
import sk.selsavo.framework.basics.properties.PropertyBoolean;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormInstance extends ScreenForm {

    public ScreenFormInstance() {
        super(new Form(new Instance()) {

            @Override
            public void afterSave() {
                // The base save runs first; the owner share then copies document.id as it stands
                // after that save.
                super.afterSave();
                // Creation is guarded by isSharedForUserName for the current user. The map update
                // at the end of this block records the new share under that user's name.
                if (!((Instance) document).isSharedForUserName(ApplicationUniverozum.getCurrentUserName())) {
                    Share shareUserOwner = new Share();
                    // VERSION_NEW selects the share layout: the new one stores the user in
                    // userName and the role in state, the old one uses title and type.
                    if (ApplicationUniverozum.VERSION_NEW) {
                        shareUserOwner.userName.setValue(ApplicationUniverozum.getCurrentUserName());
                        shareUserOwner.state.setValue(Share.TYPE_OWNER);
                        // In the new layout the owner gets a boolean property set to true for
                        // every privilege of every module. Each property is named PRIVILEGE_
                        // followed by the privilege id, for example PRIVILEGE_7 for id 7, and
                        // receives the share as its first argument.
                        for (Module module : Module.getModules()) {
                            for (Privilege privilege : module.getPrivileges()) {
                                new PropertyBoolean(shareUserOwner,
                                        "PRIVILEGE_" + privilege.getId(), true);
                            }
                        }

                    } else {
                        shareUserOwner.title.setValue(ApplicationUniverozum.getCurrentUserName());
                        shareUserOwner.type.setValue(Share.TYPE_OWNER);
                    }
                    shareUserOwner.instance.setValue(document.id.getValue());
                    shareUserOwner.save(true);
                    // put replaces any list already stored under that user name with a new list
                    // holding just the owner share. The key comes from the same field the chosen
                    // layout filled.
                    if (ApplicationUniverozum.VERSION_NEW) {
                        ((Instance) document).getShares().put(shareUserOwner.userName.getValue(), new ArrayList<Share>());
                        ((Instance) document).getShares().get(shareUserOwner.userName.getValue()).add(shareUserOwner);
                    } else {
                        ((Instance) document).getShares().put(shareUserOwner.title.getValue(), new ArrayList<Share>());
                        ((Instance) document).getShares().get(shareUserOwner.title.getValue()).add(shareUserOwner);
                    }
                }
            }
        });
    }

    @Override
    protected void defineContent() {
        // A new document only gets a title. An existing one also shows its name as subtitle and
        // becomes the current instance as soon as the screen is built.
        if (form.isNewDocument()) {
            Expression expressionTitle = new Expression();
            expressionTitle.setEnglish("New workspace");
            expressionTitle.setSlovak("Nová pracovná plocha");
            setTitle(expressionTitle.getValue());
        } else {
            Expression expressionTitle = new Expression();
            expressionTitle.setEnglish("Workspace");
            expressionTitle.setSlovak("Pracovná plocha");
            setTitle(expressionTitle.getValue());

            setSubTitle(form.getDocument().title.getValue());

            Instance.setCurrentInstance((Instance) form.getDocument());
        }
        setPictureId(R.drawable.icon_instance);
        super.defineContent();

        Instance instance = (Instance) form.getDocument();

        // Edit and delete stay visible for new documents and for owners; any other user loses both
        // links.
        if (!form.isNewDocument() && !instance.isOwner(ApplicationUniverozum.getCurrentUserName())) {
            linkEdit.setVisible(false);
            linkDelete.setVisible(false);
        }

        Expression expressionBasic = new Expression();
        expressionBasic.setEnglish("Basic informations");
        expressionBasic.setSlovak("Základné iformácie");
        Title titleBasic = new Title();
        titleBasic.setText(expressionBasic.getValue());
        form.addChildren(titleBasic);

        Expression expressionTitle = new Expression();
        expressionTitle.setEnglish("Name");
        expressionTitle.setSlovak("Meno");
        Expression expressionViewTitle = new Expression();
        expressionViewTitle.setEnglish("Enter name of workspace");
        expressionViewTitle.setSlovak("Zadajte meno pracovnej plochy");
        Field fieldViewTitle = new Field(form, instance.title,
                expressionTitle.getValue(), expressionViewTitle.getValue());
        form.addChildren(fieldViewTitle);

        Expression expressionDescription = new Expression();
        expressionDescription.setEnglish("Description");
        expressionDescription.setSlovak("Popis");
        Expression expressionViewDescription = new Expression();
        expressionViewDescription.setEnglish("Enter description of workspace");
        expressionViewDescription.setSlovak("Zadajte popis pracovnej plochy");
        Field fieldDescription = new Field(form, instance.description,
                expressionDescription.getValue(), expressionViewDescription.getValue());
        form.addChildren(fieldDescription);


        Expression expressionActivities = new Expression();
        expressionActivities.setEnglish("Activities");
        expressionActivities.setSlovak("Aktivity");
        Title titleActivities = new Title();
        titleActivities.setText(expressionActivities.getValue());
        form.addChildren(titleActivities);

        Expression expressionActivate = new Expression();
        expressionActivate.setEnglish("Activate");
        expressionActivate.setSlovak("Aktivovať");
        Expression expressionContent = new Expression();
        expressionContent.setEnglish("select and show workspace...");
        expressionContent.setSlovak("vybrať a zobraziť pracovnú plochu...");

        Link link = new Link();
        link.setTitle(expressionActivate.getValue());
        link.setDescription(expressionContent.getValue());
        link.setImageId(R.drawable.icon_instance);
        link.setAction(new Action() {
            @Override
            public void onExecute(View view) {

                // The soft keyboard is hidden first, using the focused view's window token. With
                // no focused view there is nothing to hide, so the step is skipped.
                View currentFocus = ActivityUniverozum.getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) ActivityUniverozum.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }

                // A new workspace is saved before its id is read, so the id written to the
                // settings comes from a saved document.
                if (form.isNewDocument()) {
                    form.save();
                }

                // The selection is stored in the application settings and also set in memory
                // before showApplication is called.
                SettingApplication settingApplication = ApplicationUniverozum.getSettingApplication();
                settingApplication.selectedInstanceId.setValue(form.getDocument().id.getValue());
                settingApplication.save();
                Instance.setCurrentInstance((Instance) form.getDocument());
                ActivityUniverozum.getActivity().showApplication();
            }
        });
        form.addChildren(link);

        // Shares need a stored workspace id, so the list and the create action appear only for
        // existing documents.
        if (!form.isNewDocument()) {

            Expression expressionTitleShares = new Expression();
            expressionTitleShares.setEnglish("Shares");
            expressionTitleShares.setSlovak("Zdieľania");
            Title titleShares = new Title();
            titleShares.setText(expressionTitleShares.getValue());
            form.addChildren(titleShares);

            // This fully qualified View is the framework's list component, distinct from the
            // android.view.View used by the actions.
            sk.selsavo.framework.ui.components.View viewShares = new sk.selsavo.framework.ui.components.View() {
                @Override
                protected boolean onRowDisplay(Link link, Document document) {
                    // In the new layout each row is titled with the share's user name before the
                    // default row display runs; in the old layout the default display is used
                    // unchanged.
                    if (ApplicationUniverozum.VERSION_NEW) {
                        link.setTitle(((Share) document).userName.getValue());
                    }
                    return super.onRowDisplay(link, document);
                }
            };
            viewShares.setPictureId(R.drawable.icon_share);
            viewShares.setFolder(ApplicationUniverozum.FOLDER_SHARES.getFolder());
            viewShares.setFormClass(ScreenFormShare.class);
            form.addChildren(viewShares);

            Expression expressionCreatingNew = new Expression();
            expressionCreatingNew.setEnglish("Share");
            expressionCreatingNew.setSlovak("Zdieľanie");
            Expression expressionCreateNew = new Expression();
            expressionCreateNew.setEnglish("create new share...");
            expressionCreateNew.setSlovak("vytvoriť nové zdieľanie...");
            Link linkNew = new Link();
            linkNew.setTitle(expressionCreatingNew.getValue());
            linkNew.setDescription(expressionCreateNew.getValue());
            linkNew.setImageId(R.drawable.icon_new);
            linkNew.setAction(new Action() {
                @Override
                public void onExecute(View view) {
                    // The workspace form is saved before the share is built, so pending edits are
                    // stored and the id copied into the share is current.
                    Dialog.hide();
                    form.save();
                    Share shareNew = new Share();
                    shareNew.instance.setValue(form.getDocument().id.getValue());

                    // The share screen receives the prepared Share as an editable document and is
                    // opened with showAndRemember.
                    ScreenFormShare screenFormMembershipNew = new ScreenFormShare();
                    screenFormMembershipNew.getForm().setEditable(true);
                    screenFormMembershipNew.getForm().setDocument(shareNew);
                    screenFormMembershipNew.showAndRemember();
                }
            });
            // Only owners keep the create-share action. It is added to the screen's actions rather
            // than to the form body.
            if (!instance.isOwner(ApplicationUniverozum.getCurrentUserName())) {
                linkNew.setVisible(false);
            }
            addAction(linkNew);
        }
    }
}
