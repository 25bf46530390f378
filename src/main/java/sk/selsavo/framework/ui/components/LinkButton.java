/*
 * Renders a link with the button layout, choosing the light variant when the app theme is light
 * and the dark one otherwise.
 */
package sk.selsavo.framework.ui.components;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;

public class LinkButton extends Link {

    @Override
    protected int getLayoutId() {
        if (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT)
            return R.layout.component_button;
        else
            return R.layout.component_button_dark;
    }

}
