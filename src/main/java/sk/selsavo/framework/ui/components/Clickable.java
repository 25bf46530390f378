/*
 * Base class for components that react to taps. It stores an action and a tag and copies both onto
 * the built view and its description child. This happens when getView builds the view, or
 * immediately when a setter is called on a view that already exists.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;

import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Component;

public abstract class Clickable extends Component {

    private Action action;
    private Object tag;

    @Override
    public android.view.View getView(ViewGroup layout) {
        android.view.View view = super.getView(layout);
        if (view == null) {
            return null;
        }
        // The tag is also set on the description child, so a click handler that receives that
        // child can read the same tag.
        view.setTag(this.tag);
        // findViewById returns null when the layout has no description child. Calling setTag on
        // null throws, and the empty catch lets layouts without that child still work.
        try {
            view.findViewById(R.id.description).setTag(this.tag);
        } catch (Exception e) {
        }
        if (this.action != null) {
            // The listener reads the action field at the moment of the tap, so a later setAction
            // takes effect without rebuilding the view.
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    action.onExecute(v);
                }
            });
            try {
                android.view.View viewDescription = view.findViewById(R.id.description);
                if (viewDescription != null) {
                    viewDescription.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            action.onExecute(view);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
        return view;
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
        android.view.View view = this.getView();
        if (view != null) {
            view.setTag(tag);
            try {
                view.findViewById(R.id.description).setTag(tag);
            } catch (Exception e) {
            }
        }
    }

    public void setAction(Action action) {
        this.action = action;
        android.view.View view = this.getView();
        // If the view does not exist yet, the action is only stored, and getView attaches the
        // listeners when it builds the view.
        if (view != null && action != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    Clickable.this.action.onExecute(v);
                }
            });
            try {
                view.findViewById(R.id.description).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        Clickable.this.action.onExecute(view);
                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
