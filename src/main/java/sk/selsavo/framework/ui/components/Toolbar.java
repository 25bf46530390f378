/*
 * Renders a bar that holds its own list of child components, placing each child's view inside the
 * bar's content area when getView runs.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.Component;

public class Toolbar extends Component{

    private ArrayList<Component> children = new ArrayList<Component>();

    @Override
    protected int getLayoutId() {
        return R.layout.component_toolbar;
    }

    @Override
    public android.view.View getView(ViewGroup convertView) {
        super.getView(convertView);

        // Children added after this point appear only when getView runs again.
        LinearLayout content = (LinearLayout) view.findViewById((R.id.toolbarContent));
        for (Component component : children) {
            component.getView(content);
        }

        return view;
    }

    /**
     * Valid only after getView has built the bar.
     */
    public LinearLayout getContentView() {
        return (LinearLayout) view.findViewById((R.id.toolbarContent));
    }


    public ArrayList<Component> getChildren() {
        return children;
    }

    public void addChildren(Component child) {
        this.children.add(child);
    }
}
