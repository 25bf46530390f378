/*
 * Shows a block of HTML-formatted text in a themed layout, optionally in a given color. The text
 * and color are kept in fields so that getView can apply them when the view is built. setText and
 * setTextColorId also apply them at once to a view that is already built. The layout supplies a
 * label for the text inside a container that is hidden while the text is null.
 */
package sk.selsavo.framework.ui.components;

import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;

public class Text extends Clickable {

    private String text;
    private int textColorId;

    @Override
    public android.view.View getView(ViewGroup convertView) {
        android.view.View view = super.getView(convertView);

        if (view == null)
            return null;

        TextView label = (TextView) view.findViewById(R.id.label);
        // text is rendered as HTML, so markup in it is interpreted. A null text hides the text
        // container, as setText(null) does.
        if (text == null)
            view.findViewById(R.id.text).setVisibility(android.view.View.GONE);
        else
            label.setText(Html.fromHtml(text));

        // Zero means no color was chosen, so the layout's default is kept; a nonzero value is a
        // color resource resolved against the current activity.
        if (textColorId != 0) {
            TextView labelValue = (TextView) view.findViewById(R.id.label);
            labelValue.setTextColor(ContextCompat.getColor(ActivityUniverozum.getActivity(), textColorId));
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        if (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT)
            return R.layout.component_text;
        else
            return R.layout.component_text_dark;
    }

    public void setText(String text) {
        this.text = text;

        android.view.View view = getView();

        if (view != null) {
            if (text == null) {
                android.view.View textView = view.findViewById(R.id.text);
                textView.setVisibility(android.view.View.GONE);
            } else {
                // A container hidden by an earlier null text shows again, unless the component is hidden.
                view.findViewById(R.id.text).setVisibility(isVisible() ? android.view.View.VISIBLE : android.view.View.GONE);
                TextView label = (TextView) view.findViewById(R.id.label);
                label.setText(Html.fromHtml(text));
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;

        android.view.View view = getView();

        // With no text the color is only stored, and the next getView applies it.
        if (view != null && text != null) {
            TextView labelValue = (TextView) view.findViewById(R.id.label);
            labelValue.setTextColor(ContextCompat.getColor(ActivityUniverozum.getActivity(), textColorId));
        }
    }

    public int getTextColorId() {
        return textColorId;
    }
}
