/*
 * Lays out a group of child components under an optional title and decides whether that title is
 * shown. The title starts hidden and is turned on only when some child counts as content: any
 * field on an editable form, a read-only non-text field, a read-only text field with text, or any
 * other visible child. Empty read-only text fields are hidden instead. save and recalculation walk
 * the same children to push field values into their properties or to refresh computed fields.
 */
package sk.selsavo.framework.ui.components;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.ui.Component;

public class Section extends HasChildren {

    Title title;
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_section;
    }

    @Override
    public android.view.View getView(ViewGroup convertView) {
        LinearLayout view = (LinearLayout) super.getView(convertView);

        // The title is inserted as the first child, so it is rendered before the rest.
        if (name != null) {
            title = new Title();
            title.setText(name);
            children.add(0, title);
            title.setVisible(false);
        }

        for (Component component : children) {
            component.getView(view);

            // Exact class match: subclasses of Field take the generic visibility branch below.
            if (component.getClass().equals(Field.class)) {
                Field field = (Field) component;
                if (field.getForm().isEditable()) {
                    if (name != null)
                        title.setVisible(true);
                } else {
                    if (field.getProperty().getClass() == PropertyText.class) {
                        // Example: on a read-only form whose only field holds empty text, that
                        // field is hidden and the title stays hidden.
                        if (field.getProperty().getValueAsText().equals("")) {
                            field.setVisible(false);
                        } else {
                            if (name != null)
                                title.setVisible(true);
                        }
                    } else {
                        if (name != null) {
                            title.setVisible(true);
                        }
                    }
                }
            } else {
                if (component != title && component.isVisible()) {
                    if (name != null)
                        title.setVisible(true);
                }
            }
        }

        return view;
    }

    public void addChildrenAndView(Component component) {
        addChildren(component);
        if (getView() != null) {
            component.getView((LinearLayout)getView());
        }
    }

    public void recalculation() {
        for (Component component : children) {
            if (component.getClass() == Field.class) {
                Field field = (Field) component;
                if (field.isComputed()) {
                    field.loadValueFromProperty();
                }
            }
        }
    }

    public void save() {
        for (Component component : children) {
            if (component.getClass() == Field.class) {
                Field field = (Field) component;
                field.storeValueToProperty();
            }
        }
    }
}
