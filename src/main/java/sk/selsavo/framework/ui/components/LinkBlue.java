/*
 * A Link whose background is replaced by Screen's blue bubble resource after the superclass has
 * built the view, in both getView forms. Any background image or colour set on the Link is
 * overwritten here.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.Screen;

public class LinkBlue extends Link {

    @Override
    public android.view.View getView(ViewGroup parent) {
        // The superclass fills view and applies the Link fields first, which the bubble then
        // replaces.
        super.getView(parent);
        view.setBackgroundResource(Screen.getBubbleBlueResourceId());
        return view;
    }

    @Override
    public android.view.View getView(int position, ViewGroup parent) {
        // The list-position form gets the same bubble background after the superclass builds it.
        super.getView(position, parent);
        view.setBackgroundResource(Screen.getBubbleBlueResourceId());
        return view;
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layouts as Link.
        return (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT) ? R.layout.component_link : R.layout.component_link_dark;
    }

}
