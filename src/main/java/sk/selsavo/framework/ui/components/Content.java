/*
 * A content area with a scroller and an inner layout. Its children are built into the inner layout
 * each time the content's own view is built.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.Component;

public class Content extends HasChildren {

    @Override
    protected int getLayoutId() {
        return R.layout.component_content;
    }

    public LinearLayout getContentView() {
        // Before the view exists, both lookups return null instead of failing.
        if (this.view != null) {
            return this.view.findViewById(R.id.content);
        }
        return null;
    }

    public ScrollView getScrollerView() {
        if (this.view != null) {
            return this.view.findViewById(R.id.scroller);
        }
        return null;
    }

    @Override
    public android.view.View getView(ViewGroup layout) {
        super.getView(layout);
        // Children are built after super.getView so the inner layout exists. Each call builds
        // every child into it again.
        LinearLayout contentView = this.getContentView();
        for (Component child : this.getChildren()) {
            child.getView(contentView);
        }
        return this.view;
    }

    /*
     * Adds the child and, if this content is already shown, builds the child's view right away.
     */
    public void addChildrenAndView(Component component) {
        this.addChildren(component);
        if (this.getView() != null) {
            component.getView(this.getContentView());
        }
    }
}
