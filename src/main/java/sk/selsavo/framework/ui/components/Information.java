/*
 * Edits and displays an ordered list of content fragments stored in the form's document as
 * numbered properties: for prefix P, slot N (counting from 1) holds text in P_N, its kind in
 * P_N_type, an English variant in P_en_N when multi-language is on, and P_counter holds how many
 * slots there are. getView reads the slots into Fragment objects, then either renders them
 * directly (read-only form) or wraps each in a Bubble (editable form). In edit mode a shared click
 * action selects one bubble, and redrawBubbles rebuilds every bubble from the properties: the
 * selected one gets a toolbar for inserting, deleting, moving and retyping plus editing fields,
 * the others a rendered preview. Each edit rewrites the numbered properties first and then updates
 * the fragments and bubbles lists, which must stay in the same order as the slots.
 */
package sk.selsavo.framework.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Component;
import sk.selsavo.framework.ui.Screen;

/**
 * A Component whose layout holds a title and a container with id fragments; getView must run
 * before anything that calls getFragmentsView, since that lookup goes through the view built
 * there.
 */
public class Information extends Component {

    /**
     * Title text, shown only when the form is editable; otherwise the title view is hidden.
     */
    private String name;

    /**
     * Prefix for every document key this component reads or writes, such as P_counter, P_3,
     * P_3_type and P_en_3.
     */
    private String propertyName;

    private Form form;

    /**
     * Fragments in slot order: list index i corresponds to slot i+1. The move actions swap
     * property values rather than list entries, so they move the selection to the neighbouring
     * object instead.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Edit-mode bubbles, kept in the same order as fragments; each bubble's tag is its fragment,
     * which is how bubbleAction and redrawBubbles match them.
     */
    private ArrayList<Bubble> bubbles = new ArrayList<Bubble>();

    /**
     * Fragment whose bubble is expanded into the toolbar and editors; null when nothing is
     * selected, in which case every bubble shows a preview.
     */
    private Fragment selectedFragment;

    /**
     * When true, each slot also gets an English text property (P_en_N) that is shifted, swapped
     * and edited together with the main text, and previews with empty English text get a red
     * background.
     */
    private boolean multiLanguage;

    /**
     * Only hides the English editor field; the field is still created whenever multi-language is
     * on.
     */
    private boolean showMultiLanguage = true;

    Title componentTitle;

    /**
     * Adds the box, code, link and image type buttons to the selected bubble's toolbar.
     */
    private boolean additionalFormatters;

    public boolean isShowMultiLanguage() {
        return showMultiLanguage;
    }

    public void setShowMultiLanguage(boolean showMultiLanguage) {
        this.showMultiLanguage = showMultiLanguage;
    }

    /**
     * Stores settings only; nothing is read from the document until getView.
     */
    public Information(String name, Form form, String propertyName, boolean additionalFormatters) {
        this.name = name;
        this.form = form;
        this.propertyName = propertyName;
        this.additionalFormatters = additionalFormatters;
    }

    @Override
    public View getView(ViewGroup parent) {
        // The layout built by the super call is cast to LinearLayout so the add button below can
        // be appended to it.
        LinearLayout componentView = (LinearLayout) super.getView(parent);
        if (form.isEditable()) {
            ((TextView) componentView.findViewById(R.id.title)).setText(name);
        } else {
            componentView.findViewById(R.id.title).setVisibility(View.GONE);
        }

        // A missing counter means no stored slots; a zero counter is created so the loop below
        // runs zero times.
        PropertyInt counter = (PropertyInt) form.getDocument().getProperty(propertyName + "_counter");
        if (counter == null) {
            counter = new PropertyInt(form.getDocument(), propertyName + "_counter", 0);
        }

        // Slots are 1-based: loop index i reads slot i+1, so a counter of 3 reads P_1, P_2 and
        // P_3. Missing content defaults to empty and a missing type to TEXT.
        for (int i = 0; i < counter.getValue(); i++) {
            PropertyText property = (PropertyText) form.getDocument().getProperty(propertyName + "_" + (i + 1));
            if (property == null) {
                property = new PropertyText(form.getDocument(), propertyName + "_" + (i + 1), "");
            }
            PropertyText type = (PropertyText) form.getDocument().getProperty(propertyName + "_" + (i + 1) + "_type");
            if (type == null) {
                type = new PropertyText(form.getDocument(), propertyName + "_" + (i + 1) + "_type", "TEXT");
            }
            // IMAGE slots hold Base64 text that is decoded to bytes and then to a Bitmap; every
            // other type string goes through getPropertyType.
            if (type.getValue().equals("IMAGE")) {
                byte[] decodedBytes = Base64.decode(property.getValue(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Fragment newFragment = new Fragment(bitmap);
                fragments.add(newFragment);

            } else {
                Fragment newFragment = new Fragment(getPropertyType(type.getValue()), property.getValue());
                fragments.add(newFragment);
            }
        }

        // Editable forms wrap each fragment in a Bubble added to the fragments container and wired
        // to the shared bubbleAction; read-only forms add the fragment's own view there and create
        // no bubbles, so redrawBubbles then has nothing to draw.
        for (Fragment fragment : fragments) {
            if (form.isEditable()) {
                Bubble bubble = new Bubble();
                bubble.getView(getFragmentsView());
                bubble.setTag(fragment);
                bubble.setAction(bubbleAction);
                bubbles.add(bubble);
            } else {
                fragment.getView(getFragmentsView());
            }
        }
        redrawBubbles();

        // The bottom add button appends an empty TEXT fragment at the end, selects it and raises
        // the counter; its slot properties are not written here but are looked up with empty and
        // TEXT defaults when redrawBubbles renders the new last position.
        if (form.isEditable()) {
            LinkButton addLink = new LinkButton();
            addLink.setImageId(R.drawable.icon_add);
            addLink.getView(componentView);
            addLink.setAction(new Action() {
                @Override
                public void onExecute(View view) {
                    final Fragment newFragment = new Fragment(Fragment.TYPE_TEXT, "");
                    selectedFragment = newFragment;
                    fragments.add(newFragment);
                    // storeCounter must follow the list change because it writes fragments.size().
                    storeCounter();
                    Bubble newBubble = new Bubble();
                    newBubble.getView(getFragmentsView());
                    newBubble.setTag(newFragment);
                    newBubble.setAction(bubbleAction);
                    bubbles.add(newBubble);
                    redrawBubbles();
                }
            });
        }

        return componentView;
    }


    /**
     * Appends to the in-memory list only: no bubble is created and the counter property is not
     * updated.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void setMultiLanguage(boolean multiLanguage) {
        this.multiLanguage = multiLanguage;
    }

    public boolean isMultiLanguage() {
        return multiLanguage;
    }

    /**
     * Shared by every bubble; the clicked view's tag must be the Fragment set on that bubble.
     */
    private Action bubbleAction = new Action() {
        @Override
        public void onExecute(View view) {
            // clicking the selected bubble again deselects it
            Fragment clickedFragment = (Fragment) view.getTag();
            if (selectedFragment == clickedFragment) {
                selectedFragment = null;
            } else {
                selectedFragment = clickedFragment;
            }
            // Redrawing collapses the previously selected bubble to a preview and gives the newly
            // selected one its toolbar.
            redrawBubbles();
        }
    };

    /**
     * Rebuilds the content of every bubble from the document properties. position is the bubble's
     * 1-based slot, matching the keys used by getView, so bubble order and slot numbers must
     * agree.
     */
    private void redrawBubbles() {
        int index = 0;
        for (Bubble bubble : bubbles) {
            index++;
            final int position = index;
            // Identity comparison with the tag; a null selection matches no bubble.
            if (selectedFragment == bubble.getTag()) {
                bubble.setBackgroundImageId(Screen.getBubbleBlueResourceId());
                // Content is cleared before rebuilding, so repeated redraws do not stack toolbars
                // or previews.
                bubble.getContentView().removeAllViews();

                Actionbar actionbar = new Actionbar();
                actionbar.getView(bubble.getContentView());

                LinkButton addLink = new LinkButton();
                addLink.setImageId(R.drawable.icon_add);
                addLink.getView(actionbar.getContentView());
                addLink.setAction(new Action() {
                    @Override
                    public void onExecute(View view) {
                        final Fragment newFragment = new Fragment(Fragment.TYPE_TEXT, "");

                        // index becomes the 0-based list position of the selected fragment, which
                        // is also the slot number just before it.
                        int index = 0;
                        for (Fragment currentFragment : fragments) {
                            if (currentFragment == selectedFragment) {
                                break;
                            }
                            index++;
                        }

                        // shift the stored entries after the insertion point one slot up
                        for (int i = fragments.size(); i > index; i--) {
                            PropertyText destinationContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + (i + 1));
                            if (destinationContentProperty == null) {
                                destinationContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + (i + 1), "");
                            }
                            PropertyText destinationEnContentProperty = null;
                            if (isMultiLanguage()) {
                                destinationEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + (i + 1));
                                if (destinationEnContentProperty == null) {
                                    destinationEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + (i + 1), "");
                                }
                            }
                            PropertyText destinationTypeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_"
                                    + (i + 1) + "_type");
                            if (destinationTypeProperty == null) {
                                destinationTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + (i + 1) + "_type", "TEXT");
                            }

                            PropertyText sourceContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + i);
                            if (sourceContentProperty == null) {
                                sourceContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + i, "");
                            }
                            PropertyText sourceEnContentProperty = null;
                            if (isMultiLanguage()) {
                                sourceEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + i);
                                if (sourceEnContentProperty == null) {
                                    sourceEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + i, "");
                                }
                            }
                            PropertyText sourceTypeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + i + "_type");
                            if (sourceTypeProperty == null) {
                                sourceTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + i + "_type", "TEXT");
                            }

                            destinationContentProperty.setValue(sourceContentProperty.getValue());
                            if (isMultiLanguage()) {
                                destinationEnContentProperty.setValue(sourceEnContentProperty.getValue());
                            }
                            sourceContentProperty.setValue("");
                            if (isMultiLanguage()) {
                                sourceEnContentProperty.setValue("");
                            }

                            destinationTypeProperty.setValue(sourceTypeProperty.getValue());
                            sourceTypeProperty.setValue("TEXT");
                        }

                        // Inserting at the selected fragment's list position puts the new fragment
                        // before it. Example: with three fragments and the second selected, index
                        // is 1, slots 3 and 2 move to 4 and 3, slot 2 is cleared to empty TEXT,
                        // and the new fragment becomes the second.
                        fragments.add(index, newFragment);

                        selectedFragment = newFragment;
                        storeCounter();
                        Bubble newBubble = new Bubble();
                        // The bubble view is inserted at the same index so the on-screen order
                        // matches the list and slot order.
                        newBubble.getView(index, getFragmentsView());
                        newBubble.setTag(newFragment);
                        newBubble.setAction(bubbleAction);
                        bubbles.add(index, newBubble);
                        redrawBubbles();
                    }
                });

                LinkButton deleteLink = new LinkButton();
                deleteLink.setImageId(R.drawable.icon_delete);
                deleteLink.getView(actionbar.getContentView());
                deleteLink.setAction(new Action() {
                    @Override
                    public void onExecute(View view) {
                        // 0-based position of the selected fragment; its slot is index+1.
                        int index = 0;
                        for (Fragment currentFragment : fragments) {
                            if (currentFragment == selectedFragment) {
                                break;
                            }
                            index++;
                        }

                        // shift the stored entries after the removed one slot down
                        for (int i = index + 1; i < fragments.size(); i++) {
                            PropertyText destinationContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + (i + 1));
                            if (destinationContentProperty == null) {
                                destinationContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + (i + 1), "");
                            }
                            PropertyText destinationEnContentProperty = null;
                            if (isMultiLanguage()) {
                                destinationEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + (i + 1));
                                if (destinationEnContentProperty == null) {
                                    destinationEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + (i + 1), "");
                                }
                            }
                            PropertyText destinationTypeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_"
                                    + (i + 1) + "_type");
                            if (destinationTypeProperty == null) {
                                destinationTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + (i + 1) + "_type", "TEXT");
                            }

                            PropertyText sourceContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + i);
                            if (sourceContentProperty == null) {
                                sourceContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + i, "");
                            }
                            PropertyText sourceEnContentProperty = null;
                            if (isMultiLanguage()) {
                                sourceEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + i);
                                if (sourceEnContentProperty == null) {
                                    sourceEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + i, "");
                                }
                            }
                            PropertyText sourceTypeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + i + "_type");
                            if (sourceTypeProperty == null) {
                                sourceTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + i + "_type", "TEXT");
                            }

                            // Each pass copies slot i+1 into slot i. Example: with three fragments
                            // and the first selected, slot 2 goes to 1 and slot 3 to 2, leaving
                            // slot 3 as a duplicate that is removed below.
                            sourceContentProperty.setValue(destinationContentProperty.getValue());
                            if (isMultiLanguage()) {
                                sourceEnContentProperty.setValue(destinationEnContentProperty.getValue());
                            }
                            sourceTypeProperty.setValue(destinationTypeProperty.getValue());
                        }

                        // The last slot is now surplus, so its content, English and type keys are
                        // removed; fragments.size() still counts the deleted fragment here, which
                        // is why this runs before fragments.remove.
                        form.getDocument().getProperties().remove(propertyName + "_" + fragments.size());
                        form.getDocument().getProperties().remove(propertyName + "_en_" + fragments.size());
                        form.getDocument().getProperties().remove(propertyName + "_" + fragments.size() + "_type");

                        fragments.remove(selectedFragment);

                        // Written after the list shrinks so the counter equals the new count.
                        storeCounter();

                        // The bubble at the same index belongs to the deleted fragment, since
                        // bubbles and fragments share order.
                        getFragmentsView().removeView(bubbles.get(index).getView());
                        bubbles.remove(bubbles.get(index));

                        redrawBubbles();
                    }
                });

                LinkButton downLink = new LinkButton();
                downLink.setImageId(R.drawable.icon_arrow_down);
                downLink.getView(actionbar.getContentView());
                // Hidden on the last bubble: position-1 is the 0-based position, so with three
                // fragments only positions 1 and 2 show the down arrow.
                downLink.setVisible(position - 1 < fragments.size() - 1);
                downLink.setAction(new Action() {
                    @Override
                    public void onExecute(View view) {
                        // Starting at 1 makes index the 1-based slot of the selected fragment.
                        int index = 1;
                        for (Fragment currentFragment : fragments) {
                            if (currentFragment == selectedFragment) {
                                break;
                            }
                            index++;
                        }

                        PropertyText destinationContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + (index + 1));
                        if (destinationContentProperty == null) {
                            destinationContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + (index + 1), "");
                        }
                        PropertyText destinationEnContentProperty = null;
                        if (isMultiLanguage()) {
                            destinationEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + (index + 1));
                            if (destinationEnContentProperty == null) {
                                destinationEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + (index + 1), "");
                            }
                        }
                        PropertyText destinationTypeProperty = (PropertyText) form.getDocument().getProperty(
                                propertyName + "_" + (index + 1) + "_type");
                        if (destinationTypeProperty == null) {
                            destinationTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + (index + 1) + "_type", "TEXT");
                        }

                        PropertyText sourceContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + index);
                        if (sourceContentProperty == null) {
                            sourceContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + index, "");
                        }
                        PropertyText sourceEnContentProperty = null;
                        if (isMultiLanguage()) {
                            sourceEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + index);
                            if (sourceEnContentProperty == null) {
                                sourceEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + index, "");
                            }
                        }
                        PropertyText sourceTypeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + index + "_type");
                        if (sourceTypeProperty == null) {
                            sourceTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + index + "_type", "TEXT");
                        }

                        // Content, English text and type of slots index and index+1 are swapped
                        // through a temporary; the fragments list itself keeps its order.
                        String auxContentValue = destinationContentProperty.getValue();
                        destinationContentProperty.setValue(sourceContentProperty.getValue());
                        sourceContentProperty.setValue(auxContentValue);
                        if (isMultiLanguage()) {
                            String auxEnContentValue = destinationEnContentProperty.getValue();
                            destinationEnContentProperty.setValue(sourceEnContentProperty.getValue());
                            sourceEnContentProperty.setValue(auxEnContentValue);
                        }

                        String auxTypeValue = destinationTypeProperty.getValue();
                        destinationTypeProperty.setValue(sourceTypeProperty.getValue());
                        sourceTypeProperty.setValue(auxTypeValue);

                        // fragments.get(index) is the next list entry (0-based), so the selection
                        // follows the moved content down one slot; for example, selected slot 2
                        // swaps with slot 3 and the third fragment becomes selected.
                        selectedFragment = fragments.get(index);
                        redrawBubbles();
                    }
                });

                LinkButton upLink = new LinkButton();
                upLink.setImageId(R.drawable.icon_arrow_up);
                upLink.getView(actionbar.getContentView());
                // Hidden on the first bubble, which has no slot above it.
                upLink.setVisible(position > 1);
                upLink.setAction(new Action() {
                    @Override
                    public void onExecute(View view) {
                        int index = 1;
                        for (Fragment currentFragment : fragments) {
                            if (currentFragment == selectedFragment) {
                                break;
                            }
                            index++;
                        }

                        PropertyText destinationContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + (index - 1));
                        if (destinationContentProperty == null) {
                            destinationContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + (index - 1), "");
                        }
                        PropertyText destinationEnContentProperty = null;
                        if (isMultiLanguage()) {
                            destinationEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + (index - 1));
                            if (destinationEnContentProperty == null) {
                                destinationEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + (index - 1), "");
                            }
                        }
                        PropertyText destinationTypeProperty = (PropertyText) form.getDocument().getProperty(
                                propertyName + "_" + (index - 1) + "_type");
                        if (destinationTypeProperty == null) {
                            destinationTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + (index - 1) + "_type", "TEXT");
                        }

                        PropertyText sourceContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + index);
                        if (sourceContentProperty == null) {
                            sourceContentProperty = new PropertyText(form.getDocument(), propertyName + "_" + index, "");
                        }
                        PropertyText sourceEnContentProperty = null;
                        if (isMultiLanguage()) {
                            sourceEnContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + index);
                            if (sourceEnContentProperty == null) {
                                sourceEnContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + index, "");
                            }
                        }
                        PropertyText sourceTypeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + index + "_type");
                        if (sourceTypeProperty == null) {
                            sourceTypeProperty = new PropertyText(form.getDocument(), propertyName + "_" + index + "_type", "TEXT");
                        }

                        // Swaps slots index and index-1 the same way the down action swaps with
                        // the slot below.
                        String auxContentValue = destinationContentProperty.getValue();
                        destinationContentProperty.setValue(sourceContentProperty.getValue());
                        sourceContentProperty.setValue(auxContentValue);
                        if (isMultiLanguage()) {
                            String auxEnContentValue = destinationEnContentProperty.getValue();
                            destinationEnContentProperty.setValue(sourceEnContentProperty.getValue());
                            sourceEnContentProperty.setValue(auxEnContentValue);
                        }

                        String auxTypeValue = destinationTypeProperty.getValue();
                        destinationTypeProperty.setValue(sourceTypeProperty.getValue());
                        sourceTypeProperty.setValue(auxTypeValue);

                        // index-2 turns the slot above into a 0-based list position: selected slot
                        // 3 swaps with slot 2, and the second fragment (list index 1) becomes
                        // selected.
                        selectedFragment = fragments.get(index - 2);
                        redrawBubbles();
                    }
                });

                // One button per kind; addFragmentTypeLink draws the button for the selected
                // fragment's current type in blue.
                addFragmentTypeLink(actionbar, R.drawable.icon_section, Fragment.TYPE_SECTION);
                addFragmentTypeLink(actionbar, R.drawable.icon_subsection, Fragment.TYPE_SUBSECTION);
                addFragmentTypeLink(actionbar, R.drawable.icon_text, Fragment.TYPE_TEXT);
                addFragmentTypeLink(actionbar, R.drawable.icon_bold, Fragment.TYPE_BOLD);
                addFragmentTypeLink(actionbar, R.drawable.icon_italic, Fragment.TYPE_ITALIC);
                if (additionalFormatters) {
                    addFragmentTypeLink(actionbar, R.drawable.icon_note, Fragment.TYPE_NOTEBOX);
                    addFragmentTypeLink(actionbar, R.drawable.icon_information, Fragment.TYPE_INFOBOX);
                    addFragmentTypeLink(actionbar, R.drawable.icon_notice, Fragment.TYPE_NOTICEBOX);
                    addFragmentTypeLink(actionbar, R.drawable.icon_warning, Fragment.TYPE_WARNINGBOX);
                    addFragmentTypeLink(actionbar, R.drawable.icon_code, Fragment.TYPE_CODEBOX);
                    addFragmentTypeLink(actionbar, R.drawable.icon_link, Fragment.TYPE_LINK);
                    addFragmentTypeLink(actionbar, R.drawable.icon_image, Fragment.TYPE_IMAGE);
                }

                // Editors use the properties of this bubble's slot, created with defaults when
                // missing.
                PropertyText contentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + position);
                if (contentProperty == null) {
                    contentProperty = new PropertyText(form.getDocument(), propertyName + "_" + position, "");
                }
                PropertyText enContentProperty = null;
                if (isMultiLanguage()) {
                    enContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + position);
                    if (enContentProperty == null) {
                        enContentProperty = new PropertyText(form.getDocument(), propertyName + "_en_" + position, "");
                    }
                }
                PropertyText typeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + position + "_type");
                if (typeProperty == null) {
                    typeProperty = new PropertyText(form.getDocument(), propertyName + "_" + position + "_type", "TEXT");
                }
                // IMAGE slots get the toolbar but no text editors.
                if (!typeProperty.getValue().equals("IMAGE")) {
                    Expression labelExpression = new Expression();
                    labelExpression.setEnglish("Enter content (sk)");
                    labelExpression.setSlovak("Zadaj obsah (sk)");
                    // The label comes from an Expression holding English and Slovak variants.
                    Field contentField = new Field(form, contentProperty, null, labelExpression.getValue());
                    contentField.getView(bubble.getContentView());
                    // Margins are zeroed so the editor sits flush inside the bubble; the cast
                    // holds only when the field's parent is a LinearLayout.
                    LayoutParams contentParams = (LayoutParams) contentField.getView().getLayoutParams();
                    contentParams.setMargins(0, 0, 0, 0);
                    contentField.getView().setLayoutParams(contentParams);

                    if (isMultiLanguage()) {
                        Expression labelEnExpression = new Expression();
                        labelEnExpression.setEnglish("Enter content (en)");
                        labelEnExpression.setSlovak("Zadaj obsah (en)");
                        Field contentEnField = new Field(form, enContentProperty, null, labelEnExpression.getValue());
                        contentEnField.getView(bubble.getContentView());
                        LayoutParams contentEnParams = (LayoutParams) contentEnField.getView().getLayoutParams();
                        contentEnParams.setMargins(0, 0, 0, 0);
                        contentEnField.getView().setLayoutParams(contentEnParams);
                        if (!isShowMultiLanguage()) {
                            contentEnField.setVisible(false);
                        }
                    }
                }

            } else {
                bubble.setBackgroundImageId(0);
                bubble.getContentView().removeAllViews();

                // Previews read the slot's properties; the English property is only looked up, not
                // created, so a missing one counts as empty below.
                PropertyText contentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + position);
                if (contentProperty == null) {
                    contentProperty = new PropertyText(form.getDocument(), propertyName + "_" + position, "");
                }
                PropertyText enContentProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_en_" + position);
                PropertyText typeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + position + "_type");
                // A missing type defaults to an empty string here, which getPropertyType maps to
                // TEXT, the same result as the TEXT default used elsewhere.
                if (typeProperty == null) {
                    typeProperty = new PropertyText(form.getDocument(), propertyName + "_" + position + "_type", "");
                }

                // IMAGE slots get no preview in unselected bubbles.
                if (!typeProperty.getValue().equals("IMAGE")) {
                    new Fragment(getPropertyType(typeProperty.getValue()), contentProperty.getValue()).getView(bubble.getContentView());
                    // With multi-language on, a missing or empty English text marks the bubble
                    // with a red background.
                    if (isMultiLanguage() && (enContentProperty == null || enContentProperty.getValue().equals(""))) {
                        bubble.setBackgroundImageId(R.drawable.bubble_red_dark);
                    }
                }

            }
        }
    }

    /**
     * Looks up the fragments container through the inherited view field, so it only works after
     * getView has built the layout.
     */
    private LinearLayout getFragmentsView() {
        return (LinearLayout) view.findViewById(R.id.fragments);
    }

    /**
     * Writes the current number of fragments into P_counter, creating the property when missing;
     * call it after each list change so getView later reads back the same number of slots.
     */
    private void storeCounter() {
        PropertyInt counter = (PropertyInt) form.getDocument().getProperty(propertyName + "_counter");
        if (counter == null) {
            new PropertyInt(form.getDocument(), propertyName + "_counter", fragments.size());
        } else {
            counter.setValue(fragments.size());
        }
    }

    /**
     * Maps a stored type string to a Fragment type constant; unknown strings, including empty
     * ones, become TEXT.
     */
    private int getPropertyType(String type) {
        if (type.equals("SECTION")) {
            return Fragment.TYPE_SECTION;
        } else if (type.equals("SUBSECTION")) {
            return Fragment.TYPE_SUBSECTION;
        } else if (type.equals("BOLD")) {
            return Fragment.TYPE_BOLD;
        } else if (type.equals("ITALIC")) {
            return Fragment.TYPE_ITALIC;
        } else if (type.equals("NOTEBOX")) {
            return Fragment.TYPE_NOTEBOX;
        } else if (type.equals("INFOBOX")) {
            return Fragment.TYPE_INFOBOX;
        } else if (type.equals("NOTICEBOX")) {
            return Fragment.TYPE_NOTICEBOX;
        } else if (type.equals("WARNINGBOX")) {
            return Fragment.TYPE_WARNINGBOX;
        } else if (type.equals("CODEBOX")) {
            return Fragment.TYPE_CODEBOX;
        } else if (type.equals("LINK")) {
            return Fragment.TYPE_LINK;
        } else if (type.equals("IMAGE")) {
            return Fragment.TYPE_LINK;
        } else {
            return Fragment.TYPE_TEXT;
        }
    }

    /**
     * Maps a Fragment type constant to the string stored in P_N_type; unmatched constants become
     * TEXT.
     */
    public static String setPropertyType(int type) {
        if (type == Fragment.TYPE_SECTION) {
            return "SECTION";
        } else if (type == Fragment.TYPE_SUBSECTION) {
            return "SUBSECTION";
        } else if (type == Fragment.TYPE_BOLD) {
            return "BOLD";
        } else if (type == Fragment.TYPE_ITALIC) {
            return "ITALIC";
        } else if (type == Fragment.TYPE_NOTEBOX) {
            return "NOTEBOX";
        } else if (type == Fragment.TYPE_INFOBOX) {
            return "INFOBOX";
        } else if (type == Fragment.TYPE_NOTICEBOX) {
            return "NOTICEBOX";
        } else if (type == Fragment.TYPE_WARNINGBOX) {
            return "WARNINGBOX";
        } else if (type == Fragment.TYPE_CODEBOX) {
            return "CODEBOX";
        } else if (type == Fragment.TYPE_LINK) {
            return "LINK";
        } else if (type == Fragment.TYPE_IMAGE) {
            return "IMAGE";
        } else {
            return "TEXT";
        }
    }

    /**
     * Adds one type button to the selected bubble's toolbar; selectedFragment must be non-null,
     * which holds because this is only called while drawing the selected bubble.
     */
    private void addFragmentTypeLink(Actionbar actionbar, int resourceId, final int fragmentType) {
        Action action = new Action() {
            @Override
            public void onExecute(View view) {
                // The type is set on the in-memory fragment and also written to its slot's _type
                // key; index starts at 1 so it is the 1-based slot, e.g. the first list entry
                // writes P_1_type.
                selectedFragment.setType(fragmentType);
                int index = 1;
                for (Fragment currentFragment : fragments) {
                    if (currentFragment == selectedFragment) {
                        break;
                    }
                    index++;
                }
                PropertyText typeProperty = (PropertyText) form.getDocument().getProperty(propertyName + "_" + index + "_type");
                if (typeProperty == null) {
                    new PropertyText(form.getDocument(), propertyName + "_" + index + "_type", setPropertyType(selectedFragment.getType()));
                } else {
                    typeProperty.setValue(setPropertyType(selectedFragment.getType()));
                }
                redrawBubbles();
            }
        };
        // The current type is shown with LinkButtonBlue; the check runs when the toolbar is built,
        // so redrawBubbles must follow each change for the highlight to move.
        if (selectedFragment.getType() == fragmentType) {
            LinkButtonBlue typeLink = new LinkButtonBlue();
            typeLink.setImageId(resourceId);
            typeLink.setAction(action);
            typeLink.getView(actionbar.getContentView());
        } else {
            LinkButton typeLink = new LinkButton();
            typeLink.setImageId(resourceId);
            typeLink.setAction(action);
            typeLink.getView(actionbar.getContentView());
        }
    }

    @Override
    protected int getLayoutId() {
        // Picks the layout variant for the application's current theme; any theme other than the
        // light one gets the dark layout.
        if (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT) {
            return R.layout.component_information;
        } else {
            return R.layout.component_information_dark;
        }
    }

}
