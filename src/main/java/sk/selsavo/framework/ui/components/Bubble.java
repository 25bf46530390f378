/*
 * A clickable bubble with an optional background resource. The background is applied whenever the
 * view is built through either getView overload, or immediately if the view already exists when
 * the background is set.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import sk.selsavo.framework.R;

public class Bubble extends Clickable {

    /**
     * -1 means no background has been chosen, so the layout keeps its own background.
     */
    private int backgroundImageId = -1;

    @Override
    public android.view.View getView(ViewGroup layout) {
        android.view.View view = super.getView(layout);
        if (this.backgroundImageId != -1) {
            view.setBackgroundResource(this.backgroundImageId);
        }
        return view;
    }

    @Override
    public android.view.View getView(int index, ViewGroup layout) {
        android.view.View view = super.getView(index, layout);
        if (this.backgroundImageId != -1) {
            view.setBackgroundResource(this.backgroundImageId);
        }
        return view;
    }

    public void setBackgroundImageId(int imageId) {
        this.backgroundImageId = imageId;
        // If no view exists yet, the id is only stored here, and getView applies it later when the
        // view is built.
        android.view.View view = this.getView();
        if (view != null && imageId != -1) {
            view.setBackgroundResource(imageId);
        }
    }

    public LinearLayout getContentView() {
        return this.view.findViewById(R.id.information);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_bubble;
    }
}
