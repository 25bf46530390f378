/*
 * Shows a boolean property as a Link and marks the true state with the green bubble background.
 * When the checkbox is editable, a click toggles both the property and the background.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;

import sk.selsavo.framework.basics.properties.PropertyBoolean;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Component;
import sk.selsavo.framework.ui.Screen;

public class CheckBox extends Component {

    public int id;
    public String title;
    public String description;
    public int imageId;
    private boolean editable;
    private PropertyBoolean value;
    /**
     * A new link is created on every getView call, so this field always refers to the most
     * recently built one.
     */
    public Link link;

    public CheckBox(PropertyBoolean value, boolean editable) {
        this.value = value;
        this.editable = editable;
    }

    @Override
    public android.view.View getView(ViewGroup layout) {
        link = new Link();
        link.setTitle(this.title);
        link.setDescription(this.description);
        link.setImageId(this.imageId);
        // The link's view is built before the background is changed, so setBackgroundImageId has a
        // view to apply it to.
        link.getView(layout);
        if (this.value != null) {
            if (this.value.getValue()) {
                link.setBackgroundImageId(Screen.getBubbleGreenResourceId());
            }
        }
        if (this.editable) {
            link.setAction(new Action() {
                @Override
                public void onExecute(android.view.View v) {
                    // The click reads the property, not the background, to decide which way to
                    // toggle. Both branches call onChange after the new value is stored.
                    if (value.getValue()) {
                        link.setBackgroundImageId(Screen.getBubbleResourceId());
                        value.setValue(false);
                        onChange();
                    } else {
                        link.setBackgroundImageId(Screen.getBubbleGreenResourceId());
                        value.setValue(true);
                        onChange();
                    }
                }
            });
        }
        return link.getView();
    }

    @Override
    protected int getLayoutId() {
        // This component has no layout of its own; its view is the link's view.
        return -1;
    }

    /**
     * An empty hook called after every toggle, which subclasses can override to react to the new
     * value.
     */
    public void onChange() {

    }
}
