package sk.selsavo.framework.ui.components;

import java.util.ArrayList;

import sk.selsavo.framework.ui.Component;

/**
 * A component that holds child components. Subclasses draw the children themselves, into their own
 * container, so nothing is inflated here.
 */
public abstract class HasChildren extends Component {

    protected ArrayList<Component> children = new ArrayList<Component>();

    public ArrayList<Component> getChildren() {
        return children;
    }

    /**
     * Only appends; added children appear on the next getView.
     */
    public void addChildren(Component child) {
        this.children.add(child);
    }
}
