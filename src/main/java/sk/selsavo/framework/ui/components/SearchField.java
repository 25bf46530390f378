/*
 * Provides a themed text box with a search button that drives a document list. Each edit is
 * written straight into the bound PropertyText. The button points the owning View's searchValue at
 * that property and calls newSearch, which reloads the list with the property's text as a title
 * filter. loadValueFromProperty and storeValueToProperty copy the value explicitly, using the view
 * built by getView.
 */
package sk.selsavo.framework.ui.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.ui.Component;

public class SearchField extends Component {

    /**
     * The components View that owns the list being searched, not an Android view.
     */
    private View parentView;

    private PropertyText property;

    public PropertyText getProperty() {
        return property;
    }

    public SearchField(View parentView, PropertyText property) {
        this.parentView = parentView;
        this.property = property;
    }

    @Override
    public android.view.View getView(ViewGroup convertView) {
        final android.view.View view = super.getView(convertView);

        EditText value = (EditText) view.findViewById(R.id.value);

        // Seeds the box before the watcher is added, so this initial setText does not write back
        // into the property.
        value.setText(property.getValueAsText());

        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the property current on every keystroke, so a search never sees stale
                // text.
                storeValueToProperty();
            }
        });

        TextView searchButton = (TextView) view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                parentView.searchValue = property;
                parentView.newSearch();
            }
        });

        return view;
    }

    public void storeValueToProperty() {
        // Needs getView to have been called first, unlike loadValueFromProperty, which returns
        // early when there is no view.
        EditText value = (EditText) getView().findViewById(R.id.value);

        String vstup = value.getText().toString();
        property.setValue(vstup);
    }

    public void loadValueFromProperty() {
        if (getView() == null)
            return;

        EditText value = (EditText) getView().findViewById(R.id.value);

        if (value != null && property != null)
            value.setText(property.getValueAsText());
    }

    @Override
    protected int getLayoutId() {
        if (ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT)
            return R.layout.component_search_field;
        else
            return R.layout.component_search_field_dark;
    }

}
