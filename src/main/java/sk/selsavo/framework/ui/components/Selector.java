/*
 * Presents a fixed set of options for an integer property as links built against the given parent.
 * When not editable, only the option matching the property's value stays visible. When editable,
 * every option is shown with the current one on the green bubble, and clicking one stores its id
 * in the property, calls onChange and moves the green highlight to it. Options must be added with
 * addOption before getView, which builds a fresh Link for each of them.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;

import java.util.ArrayList;

import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Component;
import sk.selsavo.framework.ui.Screen;

public class Selector extends Component {

    private ArrayList<SelectorOption> options = new ArrayList<SelectorOption>();
    private PropertyInt value;
    private boolean editable = false;

    private class SelectorOption {
        public int id;
        public String title;
        public String description;
        public int imageId;

        public Link link;
    }

    public Selector(PropertyInt value, boolean editable) {
        super();
        this.value = value;
        this.editable = editable;
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    public void addOption (int id, String title, String description, int picture) {
        SelectorOption option = new SelectorOption();
        option.id = id;
        option.title = title;
        option.description = description;
        option.imageId = picture;

        options.add(option);
    }

    @Override
    public android.view.View getView(ViewGroup parent) {
        for (SelectorOption option : options) {
            Link link = new Link();
            link.setTitle(option.title);
            link.setDescription(option.description);
            link.setImageId(option.imageId);
            option.link = link;

            // The tag is the link's own built view, which the click handler uses to identify the
            // option.
            link.setTag(link.getView(parent));

            if (option.id == value.getValue()) {
                if (editable)
                    link.setBackgroundImageId(Screen.getBubbleGreenResourceId());
            } else {
                if (! editable)
                    link.setVisible(false);
            }

            if (editable)
                link.setAction(new Action() {
                    @Override
                    public void onExecute(android.view.View view) {
                        for (SelectorOption option : options) {
                            // Matches by reference equality of tags and resets every other option
                            // to the plain bubble, so only the clicked option stays green.
                            if (option.link.getTag() == view.getTag()) {
                                value.setValue(option.id);
                                onChange();
                                option.link.setBackgroundImageId(Screen.getBubbleGreenResourceId());
                            } else {
                                option.link.setBackgroundImageId(Screen.getBubbleResourceId());
                            }
                        }
                    }

                });
        }

        return null;
    }

    /**
     * Hook for subclasses, called after the property has been updated; empty by default.
     */
    public void onChange() {

    }

}
