/*
 * Shows a themed button link on the blue bubble background by painting it after the inherited
 * rendering in both getView overloads.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;

import sk.selsavo.framework.ui.Screen;

public class LinkButtonBlue extends LinkButton {

    @Override
    public android.view.View getView(int position, ViewGroup convertView) {
        // The base call fills the inherited view field, which the background is then set on.
        super.getView(position, convertView);
        view.setBackgroundResource(Screen.getBubbleBlueResourceId());
        return view;
    }

    @Override
    public android.view.View getView(ViewGroup convertView) {
        super.getView(convertView);
        view.setBackgroundResource(Screen.getBubbleBlueResourceId());
        return view;
    }

}
