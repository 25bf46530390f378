/*
 * Renders a title with the subtitle layout, light or dark according to the current theme.
 */
package sk.selsavo.framework.ui.components;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;

public class SubTitle extends Title {

    @Override
    protected int getLayoutId() {
        if (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT)
            return R.layout.component_subtitle;
        else
            return R.layout.component_subtitle_dark;
    }

}
