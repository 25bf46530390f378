/*
 * Makes a link that, when clicked, creates a new instance of the configured screen class and shows
 * it through showAndRemember.
 */
package sk.selsavo.framework.ui.components;

import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Screen;

public class LinkScreen extends Link {

    private Class<?> screenClass;

    /**
     * The class needs a public no-argument constructor and must be a Screen; failures are printed
     * and swallowed.
     */
    public void setScreenClass(Class<?> screenClass) {
        this.screenClass = screenClass;

        setAction(new Action() {
            @Override
            public void onExecute(android.view.View view) {
                try {
                    ((Screen) LinkScreen.this.screenClass.newInstance()).showAndRemember();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Class<?> getScreenClass() {
        return screenClass;
    }
}
