/*
 * Shows a clickable heading with a main text, a sub text and a picture, inflated from a light or
 * dark layout depending on the current theme. Each setter stores its value and, if the view is
 * already built, writes it into the view at once. getView applies whatever was stored earlier. A
 * null text hides its field.
 */
package sk.selsavo.framework.ui.components;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;

public class Headline extends Clickable {

    private String text;
    private String subText;
    /**
     * Defaults to 0, not −1, so getView applies resource 0 unless −1 is set explicitly.
     */
    private int pictureId;
    /**
     * When both are set, getView applies the bitmap after the resource id, so the bitmap shows.
     */
    private Bitmap picture;

    public void setText(String text) {
        this.text = text;
        android.view.View v = getView();
        if (v != null) {
            ((TextView) v.findViewById(R.id.headline_text)).setText(text);
            // Null hides the field, and a later non-null text shows it again.
            v.findViewById(R.id.headline_text).setVisibility(text != null ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    public void setSubText(String subText) {
        this.subText = subText;
        android.view.View v = getView();
        if (v != null) {
            ((TextView) v.findViewById(R.id.headline_subtext)).setText(subText);
            v.findViewById(R.id.headline_subtext).setVisibility(subText != null ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
        android.view.View v = getView();
        if (v != null) {
            // Passing −1 leaves the current image unchanged.
            if (pictureId != -1) {
                ((ImageView) v.findViewById(R.id.headline_picture)).setImageResource(pictureId);
            }
        }
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
        android.view.View v = getView();
        // A null bitmap leaves the current image in place rather than clearing it.
        if (v != null && picture != null) {
            ((ImageView) v.findViewById(R.id.headline_picture)).setImageBitmap(picture);
        }
    }

    @Override
    public android.view.View getView(ViewGroup parent) {
        android.view.View v = super.getView(parent);
        if (text != null) {
            ((TextView) v.findViewById(R.id.headline_text)).setText(text);
            // Selecting the TextView lets long text scroll if the layout sets marquee ellipsizing.
            v.findViewById(R.id.headline_text).setSelected(true);
        } else {
            // A field hidden here shows again when setText gives it a text.
            v.findViewById(R.id.headline_text).setVisibility(android.view.View.GONE);
        }
        if (subText != null) {
            ((TextView) v.findViewById(R.id.headline_subtext)).setText(subText);
            v.findViewById(R.id.headline_subtext).setSelected(true);
        } else {
            v.findViewById(R.id.headline_subtext).setVisibility(android.view.View.GONE);
        }
        if (pictureId != -1) {
            ((ImageView) v.findViewById(R.id.headline_picture)).setImageResource(pictureId);
        }
        if (picture != null) {
            ((ImageView) v.findViewById(R.id.headline_picture)).setImageBitmap(picture);
        }
        return v;
    }

    @Override
    protected int getLayoutId() {
        // The theme is read when the view is inflated, so a later theme change does not affect a
        // view that is already built.
        return (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT) ? R.layout.component_headline : R.layout.component_headline_dark;
    }

}
