/*
 * Lists the documents of a folder as links and coordinates their asynchronous loading. Every
 * instance gets a new id from a static counter and registers itself in viewsById, so getViewById
 * can find it again from that id. getView and newSearch pass the id to a FolderReader started over
 * the folder. addDocumentToContent adds one document link at a time, counting those onRowDisplay
 * allows. loadingFinished appends a no-documents message when none were shown, plus a hint about
 * adding documents when the user may add them, and destroy removes the instance from the registry.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.LinkedHashMap;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.FolderReader;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.ui.Component;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.ScreenView;

public class View extends HasChildren {

    /**
     * Static registry; an instance stays in it until destroy is called.
     */
    public static LinkedHashMap<Integer, View> viewsById = new LinkedHashMap<Integer, View>();
    private static int currentId = 0;
    private int id;
    private Class<?> formClass;
    public ScreenView screenView;
    /**
     * Counts links shown since the last newSearch; zero makes loadingFinished add the no-documents
     * message.
     */
    protected int visibleCounter;
    /**
     * Set by a SearchField before newSearch; its value becomes the folder query's title filter.
     */
    public PropertyText searchValue;
    protected Folder folder;
    protected int pictureId = -1;

    public View() {
        currentId++;
        id = currentId;
        viewsById.put(id, this);
    }

    @Override
    public android.view.View getView(ViewGroup convertView) {
        super.getView(convertView);

        loadDocuments();

        return view;
    }

    /**
     * An instance id already on the query wins. Otherwise folders named instances or instance are
     * queried with no instance, and all others with the current instance. Because the choice is
     * stored on the query, later reloads reuse it.
     */
    private void loadDocuments() {
        if (getFolder().getFolderQuery().getInstanceId() != null) {
            loadDocuments(getFolder().getFolderQuery().getInstanceId());
        } else {
            if (getFolder().getName().equals("instances") || getFolder().getName().equals("instance")) {
                loadDocuments(null);
            } else {
                loadDocuments(Instance.getCurrentInstanceId());
            }
        }
    }

    private void loadDocuments(String instanceId) {
        getFolder().getFolderQuery().setInstanceId(instanceId);

        if (searchValue != null) {
            // Applied on every load while searchValue is set, so an emptied search box still
            // passes its empty text.
            getFolder().getFolderQuery().setTitleLike(searchValue.getValue());
        }

        FolderReader reader = new FolderReader(getFolder(), getId());
        reader.start();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static View getViewById(int id) {
        return viewsById.get(id);
    }

    public void destroy() {
        viewsById.remove(id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_view;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public Class<?> getFormClass() {
        return formClass;
    }

    public void setFormClass(Class<?> formClass) {
        this.formClass = formClass;
    }

    public void addDocumentToContent(String documentId) {
        // The document is looked up in the folder by id, and an id with no match is ignored.
        Document document = folder.getDocumentById(documentId);

        if (document != null) {
            final LinkDocument link = new LinkDocument();
            link.setImageId(getPictureId());
            link.setDocument(document);

            // Subclasses filter rows through onRowDisplay; a rejected row is neither added nor
            // counted, but it still gets its click action.
            boolean allowed = onRowDisplay(link, document);

            if (allowed) {
                addChildrenAndView(link);

                if (screenView != null && document.id.getValue().equals(screenView.lastDocumentId)) {
                    // scroll to the last opened document once it is laid out
                    screenView.content.getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((ScrollView) screenView.content.getView()).smoothScrollTo(0, link.getView().getTop());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                }

                visibleCounter++;
            }

            link.setFormClass(screenView, formClass);
        }
    }

    protected boolean onRowDisplay(Link link, Document document) {
        return true;
    }

    public void loadingFinished() {
        if (visibleCounter == 0)
            appendNoDocumentsMessage();

        appendNewDocumentMessage();
    }

    /**
     * Clears the shown rows and the remembered last document, so the reload neither duplicates
     * rows nor scrolls to an old one; the current screen must be a ScreenView.
     */
    public void newSearch() {
        visibleCounter = 0;
        ((ScreenView)Screen.getCurrentScreen()).lastDocumentId = null;
        getChildren().clear();
        ((LinearLayout)getView()).removeAllViews();
        loadDocuments();
    }

    protected boolean appendNoDocumentsMessage() {
        Expression message = new Expression();
        message.setEnglish("For current selection there are no documents...");
        message.setSlovak("Pre daný výber neexistujú žiadne dokumenty...");

        Text text = new Text();
        text.setText(message.getValue());
        addChildrenAndView(text);

        return true;
    }

    protected boolean appendNewDocumentMessage() {
        Instance instance = Instance.getCurrentInstance();
        // The hint appears only when there is a current instance and the user is neither a reader
        // of it nor without access to it.
        if (instance != null && !(instance.isReader(ApplicationUniverozum.getCurrentUserName())) && !(instance.hasNoAccess(ApplicationUniverozum.getCurrentUserName()))) {
            Expression message = new Expression();
            message.setEnglish("You can add new document by clicking on header of screen...");
            message.setSlovak("Nový dokument pridáš kliknutím na lištu obrazovky...");

            Text text = new Text();
            text.setText(message.getValue());
            addChildrenAndView(text);

            return true;
        }

        return false;
    }

    /**
     * Without a built view the child is only added to the children list.
     */
    public void addChildrenAndView(Component child) {
        addChildren(child);
        if (getView() != null)
            child.getView((LinearLayout) getView());
    }
}
