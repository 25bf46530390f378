/*
 * Shows a clickable row with an optional picture, title, description and value, plus an optional
 * background image or colour and text colour, inflated from a layout chosen by theme. Every setter
 * stores its field and, once getView has built the view, applies it there. getView applies
 * everything stored before. A null or empty text hides its field. The description is converted to
 * HTML, with smileys and "*NN" tokens turned into images that imageGetter resolves.
 */
package sk.selsavo.framework.ui.components;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;

public class Link extends Clickable {

    private String title;
    private String description;
    private String value;
    /**
     * −1 means no background resource and no picture; null means no colour.
     */
    private int backgroundImageId = -1;
    private String backgroundColor = null;
    private String textColor = null;
    private int imageId = -1;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public android.view.View getView(ViewGroup parent) {
        android.view.View v = super.getView(parent);

        if (backgroundImageId != -1) v.setBackgroundResource(backgroundImageId);
        // If both are set, the colour is applied after the resource and replaces it.
        // Color.parseColor throws on an unrecognised string.
        if (backgroundColor != null) v.setBackgroundColor(Color.parseColor(backgroundColor));

        if (imageId != -1) {
            ((ImageView) v.findViewById(R.id.picture)).setImageResource(imageId);
        } else {
            v.findViewById(R.id.picture).setVisibility(android.view.View.GONE);
        }

        if (title == null || title.equals("")) {
            v.findViewById(R.id.text).setVisibility(android.view.View.GONE);
        } else {
            v.findViewById(R.id.text).setVisibility(android.view.View.VISIBLE);
            ((TextView) v.findViewById(R.id.text)).setText(title);
            ((TextView) v.findViewById(R.id.text)).setSelected(true);
            // At build time the text colour reaches only the fields that are shown. setTextColor
            // recolours all three.
            if (textColor != null) ((TextView) v.findViewById(R.id.text)).setTextColor(Color.parseColor(textColor));
        }

        if (description == null || description.equals("")) {
            v.findViewById(R.id.description).setVisibility(android.view.View.GONE);
        } else {
            v.findViewById(R.id.description).setVisibility(android.view.View.VISIBLE);
            ((TextView) v.findViewById(R.id.description)).setText(getDescription((TextView) v.findViewById(R.id.description)));
            if (textColor != null) ((TextView) v.findViewById(R.id.description)).setTextColor(Color.parseColor(textColor));
        }

        if (value == null || value.equals("")) {
            v.findViewById(R.id.value).setVisibility(android.view.View.GONE);
        } else {
            v.findViewById(R.id.value).setVisibility(android.view.View.VISIBLE);
            ((TextView) v.findViewById(R.id.value)).setText(value);
            if (textColor != null) ((TextView) v.findViewById(R.id.value)).setTextColor(Color.parseColor(textColor));
        }

        return v;
    }

    public void setBackgroundImageId(int backgroundImageId) {
        // −1 does not clear a background that is already shown.
        this.backgroundImageId = backgroundImageId;
        android.view.View v = getView();
        if (v != null) {
            if (backgroundImageId != -1) v.setBackgroundResource(backgroundImageId);
        }
    }

    public void setBackgroundColor(String backgroundColor) {
        // Null leaves the current background. A string Color.parseColor rejects throws here if the
        // view is built.
        this.backgroundColor = backgroundColor;
        android.view.View v = getView();
        if (v != null) {
            if (backgroundColor != null) v.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
        android.view.View v = getView();
        if (v != null) {
            if (textColor != null) {
                ((TextView) v.findViewById(R.id.text)).setTextColor(Color.parseColor(textColor));
                ((TextView) v.findViewById(R.id.description)).setTextColor(Color.parseColor(textColor));
                ((TextView) v.findViewById(R.id.value)).setTextColor(Color.parseColor(textColor));
            }
        }
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
        android.view.View v = getView();
        if (v != null) {
            if (imageId != -1) {
                v.findViewById(R.id.picture).setVisibility(android.view.View.VISIBLE);
                ((ImageView) v.findViewById(R.id.picture)).setImageResource(imageId);
            } else {
                v.findViewById(R.id.picture).setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Applies only when the view is built and an imageId is set. The drawable becomes the
     * picture's background and is not stored, so a rebuilt view loses it.
     */
    public void setImage(Drawable drawable) {
        android.view.View v = getView();
        if (v != null) {
            if (imageId != -1) {
                ((ImageView) v.findViewById(R.id.picture)).setBackgroundDrawable(drawable);
            }
        }
    }

    public void setTitle(String title) {
        // Only text and visibility change; the colour already set on the TextView stays.
        this.title = title;
        android.view.View v = getView();
        if (v != null) {
            if (title == null || title.equals("")) {
                v.findViewById(R.id.text).setVisibility(android.view.View.GONE);
            } else {
                v.findViewById(R.id.text).setVisibility(android.view.View.VISIBLE);
                ((TextView) v.findViewById(R.id.text)).setText(title);
            }
        }
    }

    public void setDescription(String description) {
        this.description = description;
        android.view.View v = getView();
        if (v != null) {
            if (description == null || description.equals("")) {
                v.findViewById(R.id.description).setVisibility(android.view.View.GONE);
            } else {
                v.findViewById(R.id.description).setVisibility(android.view.View.VISIBLE);
                ((TextView) v.findViewById(R.id.description)).setText(getDescription((TextView) v.findViewById(R.id.description)));
            }
        }
    }

    public void setValue(String value) {
        this.value = value;

        android.view.View v = getView();
        if (v != null) {
            if (value == null || value.equals("")) {
                v.findViewById(R.id.value).setVisibility(android.view.View.GONE);
            } else {
                v.findViewById(R.id.value).setVisibility(android.view.View.VISIBLE);
                ((TextView) v.findViewById(R.id.value)).setText(value);
            }
        }
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * Newlines become <br/>, and ":)" and ";)" become smile and wink image tags. The
     * double-escaped quote and greater-than entities become the plain characters. Tokens "*01" to
     * "*62" become image tags whose src is the token itself; for example i = 7 matches "*07".
     * Html.fromHtml then asks imageGetter for each src. Only called when description is non-empty.
     */
    private Spanned getDescription(TextView tv) {
        String s = description;
        s = s.replace("\n", "<br/>");
        s = s.replace(":)", "<img style='vertical-align:middle' src='smile'/>");
        s = s.replace(";)", "<img style='vertical-align:middle' src='wink'/>");
        s = s.replace("&amp;amp;quot;", "\"");
        s = s.replace("&amp;amp;gt;", ">");
        for (int i = 1; i < 63; i++) {
            s = s.replace("*" + (i < 10 ? "0" : "") + i, "<img style='vertical-align:middle' src='*" + (i < 10 ? "0" : "") + i + "'/>");
        }
        return Html.fromHtml(s, imageGetter, null);
    }

    @Override
    protected int getLayoutId() {
        // Chosen at inflate time from the current theme, as in Headline.
        return (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT) ? R.layout.component_link : R.layout.component_link_dark;
    }

}
