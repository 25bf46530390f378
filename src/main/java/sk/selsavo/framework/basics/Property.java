/*
 * Base for named, serializable values that subclasses convert to and from text and Android
 * SharedPreferences.
 */
package sk.selsavo.framework.basics;

import android.content.SharedPreferences;

import java.io.Serializable;

public abstract class Property implements Serializable {

    private String name;

    public Property(String name) {
        this.name = name;
    }
  
    public String getName() {
        return name;
    }

    /**
     * For name "age", class simple name "X" and text "5" the result is "<age:X>5</age>"; any
     * newline in the text becomes "<br/>".
     */
    public String getStorableText() {
        return "<" + getName() + ":" + this.getClass().getSimpleName() + ">" + getValueAsText().replace("\n", "<br/>") + "</"
                + getName() + ">";
    }

    public abstract void setValueFromText(String text);

    public abstract void setValueFromSharedPreferences(SharedPreferences prefs);

    public abstract void setValueToSharedPreferences(SharedPreferences.Editor editor);

    public abstract String getValueAsText();
}
