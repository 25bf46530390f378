/*
 * Keeps a list of child components and builds each of them into the bar's inner layout whenever
 * the bar's own view is built. Children added after that appear only on the next getView call.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.Component;

public class Actionbar extends Component {

    private ArrayList<Component> children = new ArrayList<>();

    public LinearLayout getContentView() {
        return this.view.findViewById(R.id.actionbar_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_actionbar;
    }

    @Override
    public android.view.View getView(ViewGroup layout) {
        super.getView(layout);
        // The inner layout is looked up after super.getView, because this.view must exist before
        // findViewById can run on it.
        LinearLayout contentView = this.getContentView();
        for (Component child : this.children) {
            child.getView(contentView);
        }
        return this.view;
    }

    public ArrayList<Component> getChildren() {
        return this.children;
    }

    public void addChildren(Component component) {
        this.children.add(component);
    }
}
