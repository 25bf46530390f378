/*
 * Renders a themed link on the red bubble background. The background is painted after the
 * inherited rendering in both getView overloads, and the light or dark link layout is chosen from
 * the current theme.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.Screen;

public class LinkRed extends Link {

    @Override
    public android.view.View getView(ViewGroup convertView) {
        // Fills the inherited view field before the background is set.
        super.getView(convertView);
        view.setBackgroundResource(Screen.getBubbleRedResourceId());
        return view;
    }

    @Override
    public android.view.View getView(int position, ViewGroup convertView) {
        super.getView(position, convertView);
        view.setBackgroundResource(Screen.getBubbleRedResourceId());
        return view;
    }

    @Override
    protected int getLayoutId() {
        if (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT)
            return R.layout.component_link;
        else
            return R.layout.component_link_dark;
    }
}
