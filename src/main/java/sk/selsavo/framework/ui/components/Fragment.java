/*
 * Shows a fixed piece of content, either text or an image, with no bound property. The type value
 * is also the layout resource id, so one number both picks the layout and decides in getView how
 * it is filled. Text is rendered as HTML, and the link type opens its content in a browser when
 * tapped. The theme-dependent TYPE_ constants are computed once, at class initialization, so they
 * follow the theme that was active at that moment.
 */
package sk.selsavo.framework.ui.components;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.Component;

public class Fragment extends Component {

    /**
     * Each constant is a layout resource id, and the light or dark variants are picked by the
     * theme when the class loads. Box, code, notice and image layouts have one variant only.
     */
    public static final int TYPE_TEXT = ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.fragment_text : R.layout.fragment_text_dark;
    public static final int TYPE_BOLD = ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.fragment_bold : R.layout.fragment_bold_dark;
    public static final int TYPE_ITALIC = ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.fragment_italic : R.layout.fragment_italic_dark;
    public static final int TYPE_NOTEBOX = R.layout.fragment_notebox;
    public static final int TYPE_INFOBOX = R.layout.fragment_infobox;
    public static final int TYPE_NOTICEBOX = R.layout.fragment_noticebox;
    public static final int TYPE_WARNINGBOX = R.layout.fragment_warningbox;
    public static final int TYPE_CODEBOX = R.layout.fragment_codebox;
    public static final int TYPE_SECTION = ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.fragment_section : R.layout.fragment_section_dark;
    public static final int TYPE_SUBSECTION = ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.fragment_subsection : R.layout.fragment_subsection_dark;
    public static final int TYPE_IMAGE = R.layout.fragment_image;
    public static final int TYPE_LINK = ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.fragment_link : R.layout.fragment_link_dark;

    private String content;
    private int type;
    /**
     * -1 marks that no drawable resource was given; getView then falls back to the bitmap.
     */
    private int imageId = -1;
    private Bitmap image = null;

    /**
     * The type is copied into layoutId so that the base class inflates the matching layout.
     */
    public Fragment(int type, String content) {
        this.type = type;
        this.layoutId = this.type;
        this.content = content;
    }

    public Fragment(int imageId) {
        this.type = TYPE_IMAGE;
        this.layoutId = this.type;
        this.imageId = imageId;
    }

    public Fragment(Bitmap image) {
        this.type = TYPE_IMAGE;
        this.layoutId = this.type;
        this.image = image;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the type changes; layoutId keeps the value set by the constructor, while getLayoutId
     * reports the new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public View getView(ViewGroup viewGroup) {
        View view = super.getView(viewGroup);
        // A drawable resource id takes priority over a bitmap. With neither one, the image view
        // stays empty.
        if (type == TYPE_IMAGE) {
            if (imageId != -1) {
                ((ImageView) view.findViewById(R.id.image)).setImageResource(imageId);
            } else if (image != null) {
                ((ImageView) view.findViewById(R.id.image)).setImageBitmap(image);
            }
        } else {
            ((TextView) view.findViewById(R.id.information)).setText(getContentAsSpanned());
            if (type == TYPE_LINK) {
                view.findViewById(R.id.information).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only the scheme is compared without case; the address is opened as written.
                            String url = content;
                            String lowerCaseContent = content.toLowerCase(Locale.getDefault());
                            if (!lowerCaseContent.startsWith("http://") && !lowerCaseContent.startsWith("https://") && !lowerCaseContent.startsWith("http:\\") && !lowerCaseContent.startsWith("https:\\")) {
                                url = "http://" + url;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            ActivityUniverozum.getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Line breaks become <br/>, and italic content is wrapped in <i>, so "a\nb" of italic type
     * becomes "<i>a<br/>b</i>" before it is rendered.
     */
    private Spanned getContentAsSpanned() {
        String result = this.content.replace("\n", "<br/>");
        if (type == TYPE_ITALIC) result = "<i>" + result + "</i>";
        return Html.fromHtml(result, imageGetter, null);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected int getLayoutId() {
        return type;
    }

    public int getImageId() {
        return this.imageId;
    }

}
