/*
 * Renders text with the title layout, light or dark according to the current theme.
 */
package sk.selsavo.framework.ui.components;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;

public class Title extends Text {

    @Override
    protected int getLayoutId() {
        if (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT)
            return R.layout.component_title;
        else
            return R.layout.component_title_dark;
    }
}
