/*
 * Renders a Text whose label is set in bold after the inherited rendering has filled it.
 */
package sk.selsavo.framework.ui.components;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import sk.selsavo.framework.R;

public class TextBold extends Text {

    @Override
    public android.view.View getView(ViewGroup convertView) {
        android.view.View view = super.getView(convertView);
        TextView textView = (TextView) view.findViewById(R.id.label);
        textView.setTypeface(null, Typeface.BOLD);
        return view;
    }
}
