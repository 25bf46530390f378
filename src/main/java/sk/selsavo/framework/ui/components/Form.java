/*
 * Holds the child components of a screen bound to one Document and coordinates them. Fields read
 * its editable flag while they build their views, and after each edit they call recalculation,
 * which refreshes computed fields here and inside sections. save stamps the current instance onto
 * the document, stores it, runs the before and after hooks around the store, and may start
 * replication at once.
 */
package sk.selsavo.framework.ui.components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.helpers.settings.SettingReplicationGlobal;
import sk.selsavo.framework.ui.Component;

public class Form extends HasChildren {

    protected Document document;
    private boolean editable;

    public Form(Document document) {
        // The document is taken only while the field is still null.
        if (this.document == null) {
            this.document = document;
        }
    }

    /**
     * A form with no document, or one whose document has no id yet, counts as new.
     */
    public boolean isNewDocument() {
        if (document == null) return true;
        return document.id.getValue() == null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_form;
    }

    /**
     * The hooks are empty here, for subclasses to override. save calls beforeSave before storing
     * and afterSave after; afterDelete is not called in this class.
     */
    public void beforeSave() {
    }

    public void afterSave() {
    }

    public void afterDelete() {
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Exact class comparison, so subclasses of Field or Section are skipped. Sections refresh
     * their own children in turn.
     */
    public void recalculation() {
        for (Component component : this.getChildren()) {
            if (component.getClass() == Field.class) {
                if (((Field) component).isComputed()) {
                    ((Field) component).loadValueFromProperty();
                }
            }
            if (component.getClass() == Section.class) {
                ((Section) component).recalculation();
            }
        }
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    /**
     * Loads the stored copy again by id and with the document's own class. If the load returns
     * null, the current document is kept.
     */
    public void reload() {
        if (!isNewDocument()) {
            Document reloadedDocument = Document.load(document.id.getValue(), document.getClass(), true);
            if (reloadedDocument != null) {
                setDocument(reloadedDocument);
            }
        }
    }

    @Override
    public View getView(ViewGroup viewGroup) {
        LinearLayout root = (LinearLayout) super.getView(viewGroup);
        // Each child adds its own view into the form's root layout, in the order of children.
        for (Component component : this.children) {
            component.getView(root);
        }
        return this.view;
    }

    public void save() {
        Logger.log("Saving form " + getClass().getSimpleName() + "...");
        if (this.document != null) {
            beforeSave();
            // A document other than an Instance is stamped with the current instance's id when one
            // exists.
            if (document.getClass() != Instance.class) {
                Instance instance = Instance.getCurrentInstance();
                if (instance != null) {
                    document.instance.setValue(instance.id.getValue());
                }
            }
            document.save(true);
            this.afterSave();
            SettingReplicationGlobal settingReplicationGlobal = new SettingReplicationGlobal();
            // Replication starts right after the save only when the global setting equals 1.
            if (settingReplicationGlobal.replicationInstant.getValue() == 1) {
                ActivityUniverozum activity = ActivityUniverozum.getActivity();
                activity.processReplication(document);
            }
        }
    }
}
