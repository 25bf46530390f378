/*
 * Shows one Property of a Form as a labelled input row and keeps the two in step. getView builds
 * the row: computed fields are read-only and only display the value, while other fields write
 * every text change back through storeValueToProperty and then ask the form to recalculate. That
 * recalculation refreshes computed fields through loadValueFromProperty. The input type and
 * helpers are chosen from the property class and the field type. These helpers are date and time
 * pickers, an embedded Base64 picture, and dial, browser or mail actions that appear only while
 * the form is read-only.
 */
package sk.selsavo.framework.ui.components;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Property;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.basics.properties.PropertyLong;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.ui.Component;

/**
 * Set the field type and the flags before getView runs, since getView reads them only once, while
 * it builds the row.
 */
public class Field extends Component {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_PHONE_NUMBER = 2;
    public static final int TYPE_PASSWORD = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_DATE = 5;
    public static final int TYPE_TIME = 6;
    public static final int TYPE_PICTURE = 7;


    private Property property;
    private String description;
    private String hint;
    private Form form;

    /**
     * Computed fields show values that other code derives; the user never edits them, and the form
     * refreshes them after each edit elsewhere.
     */
    private boolean computed = false;
    /**
     * When true, plain text input leaves out the automatic capital letter at the start of each
     * sentence.
     */
    private boolean lowerCase = false;
    /**
     * Holds one of the TYPE_ constants above; any other number is treated like a default text
     * field that has no extra helper.
     */
    private int type = TYPE_DEFAULT;

    public boolean isComputed() {
        return computed;
    }

    public void setComputed(boolean computed) {
        this.computed = computed;
    }

    public void setLowerCase(boolean lowerCase) {
        this.lowerCase = lowerCase;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Field(Form form, Property property, String description, String hint) {
        this.form = form;
        this.property = property;
        this.description = description;
        this.hint = hint;
    }

    public Property getProperty() {
        return property;
    }

    public Form getForm() {
        return form;
    }

    @Override
    protected int getLayoutId() {
        return ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.component_field : R.layout.component_field_dark;
    }

    @Override
    public View getView(ViewGroup viewGroup) {
        // The label is hidden rather than left empty when there is no description, so it takes no
        // space in the row.
        View view = super.getView(viewGroup);
        if (description != null)
            ((TextView) view.findViewById(R.id.label)).setText(description);
        else
            view.findViewById(R.id.label).setVisibility(View.GONE);
        EditText editText = view.findViewById(R.id.value);
        ImageView imageView = view.findViewById(R.id.image);
        editText.setHint(hint);
        // A computed field is disabled and cannot take focus, so it gets no text watcher and
        // cannot write back to its property. Its text is rendered as HTML with line breaks turned
        // into <br/>, so a value of "a\nb" shows on two lines.
        if (computed) {
            editText.setEnabled(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setBackgroundResource(ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.field_blue_disabled : R.drawable.field_dark_disabled);
            if (property.getValueAsText() != null)
                editText.setText(Html.fromHtml(property.getValueAsText().replace("\n", "<br/>")));
        } else {
            // Picture fields skip this, because their text is Base64 data, which is shown as an
            // image further down. A read-only form shows the value rendered as HTML, while an
            // editable form shows the raw text, so the raw text can be edited and written back
            // unchanged.
            if (type != TYPE_PICTURE) {
                if (!getForm().isEditable()) {
                    if (property.getValueAsText() != null)
                        editText.setText(Html.fromHtml(property.getValueAsText().replace("\n", "<br/>")));
                } else {
                    if (property.getValueAsText() != null)
                        editText.setText(property.getValueAsText());
                }
            }
            // The watcher is added after the initial setText, so filling the row does not write
            // back to the property. From here on, every change does, including text that the
            // pickers and focus listeners set in code.
            editText.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // Store first, so that the recalculation sees the new value when it refreshes
                    // the computed fields.
                    storeValueToProperty();
                    form.recalculation();
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

            });
        }
        // Exact class comparison: a subclass of these property classes does not match and falls
        // into the text branch instead.
        if (property.getClass() == PropertyInt.class || property.getClass() == PropertyLong.class) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On focus, a lone "0" is cleared so that typing replaces it instead of being
                    // appended to it. On leaving an empty box, "0" is put back. Both changes pass
                    // through the text watcher and so reach the property.
                    if (hasFocus && ((EditText) view).getText().toString().equals("0"))
                        ((EditText) view).setText("");
                    if (!hasFocus && ((EditText) view).getText().toString().equals(""))
                        ((EditText) view).setText("0");
                }
            });
        } else if (property.getClass() == PropertyDouble.class) {
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Same as the integer case, but the placeholder is "0.0".
                    if (hasFocus && ((EditText) view).getText().toString().equals("0.0"))
                        ((EditText) view).setText("");
                    if (!hasFocus && ((EditText) view).getText().toString().equals(""))
                        ((EditText) view).setText("0.0");
                }
            });
        } else {
            // Only properties that are not integer, long or double reach this chain. The email,
            // web, phone and password types get their input type further down.
            if (type == TYPE_DEFAULT) {
                if (lowerCase) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
            } else if (type == TYPE_DATE) {
                editText.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE | InputType.TYPE_CLASS_DATETIME);
                // Not focusable, so a tap opens the picker rather than the keyboard; the text
                // changes only through the picker.
                editText.setFocusable(false);
                editText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        final String value = ((EditText) v).getText().toString();

                        // The picker starts on today, unless the box already holds a date in the
                        // form "dd.MM.yyyy". If parsing fails, the stack trace is printed and
                        // today is kept.
                        Calendar c = Calendar.getInstance(Locale.getDefault());
                        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                        int monthOfYear = c.get(Calendar.MONTH);
                        int year = c.get(Calendar.YEAR);

                        if (!value.equals("")) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                            try {
                                Date date = dateFormat.parse(value);
                                c = Calendar.getInstance(Locale.getDefault());
                                c.setTime(date);
                                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                                monthOfYear = c.get(Calendar.MONTH);
                                year = c.get(Calendar.YEAR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The picker's month is zero-based, hence the + 1. Fields are written
                        // without zero padding, so month index 2 and day 5 become "5.3." followed
                        // by the year.
                        DatePickerDialog datePicker = new DatePickerDialog(ActivityUniverozum.getActivity(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                ((EditText) v).setText(dayOfMonth + "." + (monthOfYear + 1) + "." + year);
                            }
                        }, year, monthOfYear, dayOfMonth);
                        datePicker.show();
                    }
                });
            } else if (type == TYPE_TIME) {
                editText.setInputType(InputType.TYPE_DATETIME_VARIATION_TIME | InputType.TYPE_CLASS_DATETIME);
                editText.setFocusable(false);
                editText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        final String value = ((EditText) v).getText().toString();

                        // The picker starts at the current time, unless the box already holds
                        // "HH:mm".
                        Calendar c = Calendar.getInstance(Locale.getDefault());
                        int minutes = c.get(Calendar.MINUTE);
                        int hours = c.get(Calendar.HOUR_OF_DAY);

                        if (!value.equals("")) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            try {
                                Date date = dateFormat.parse(value);
                                c = Calendar.getInstance(Locale.getDefault());
                                c.setTime(date);
                                minutes = c.get(Calendar.MINUTE);
                                hours = c.get(Calendar.HOUR_OF_DAY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // The picker is opened in 24-hour mode. The result is formatted as "HH:mm"
                        // with zero padding, so 9 hours and 5 minutes give "09:05".
                        TimePickerDialog timePicker = new TimePickerDialog(ActivityUniverozum.getActivity(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                Calendar c = Calendar.getInstance(Locale.getDefault());
                                c.set(Calendar.HOUR_OF_DAY, hours);
                                c.set(Calendar.MINUTE, minutes);
                                ((EditText) v).setText(format.format(c.getTime()));
                            }
                        }, hours, minutes, true);

                        timePicker.show();
                    }
                });
            } else if (type == TYPE_PICTURE) {
                try {
                    // The cast assumes picture fields are bound to a PropertyText. The image
                    // replaces the text box only when the bytes decode to a bitmap; otherwise the
                    // text box stays visible.
                    byte[] decodedBytes = Base64.decode(((PropertyText) property).getValue(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    if (bitmap != null) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(bitmap);
                        editText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // No text, or text that is not Base64, gives no bitmap either.
                    e.printStackTrace();
                }
            }
        }

        // Applies to every field type on a read-only form, after the type-specific setup.
        if (!form.isEditable()) {
            editText.setEnabled(false);
            editText.setBackgroundResource(ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.field_blue_disabled : R.drawable.field_dark_disabled);
        }

        // The phone, web, email and password input types are set after the property-class branch,
        // so they also replace a numeric input type set there.
        if (type == TYPE_PHONE_NUMBER) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            // The action button appears only on a read-only form whose value is not empty.
            if (!TextUtils.isEmpty(property.getValueAsText()) && !form.isEditable()) {
                ((ImageView) view.findViewById(R.id.actionImage)).setImageResource(R.drawable.icon_phone);
                view.findViewById(R.id.action).setVisibility(View.VISIBLE);
                view.findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        String phone = "tel:" + property.getValueAsText();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(phone));
                        ActivityUniverozum.getActivity().startActivity(intent);
                    }
                });
            }
        }
        if (type == TYPE_WEB) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            if (!TextUtils.isEmpty(property.getValueAsText()) && !form.isEditable()) {
                ((ImageView) view.findViewById(R.id.actionImage)).setImageResource(R.drawable.icon_web);
                view.findViewById(R.id.action).setVisibility(View.VISIBLE);
                view.findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only the scheme is compared without case; the address is opened as written.
                            String url = property.getValueAsText();
                            String lowerCaseUrl = url.toLowerCase(Locale.getDefault());
                            if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://")) {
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
        if (type == TYPE_EMAIL) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            if (!TextUtils.isEmpty(property.getValueAsText()) && !form.isEditable()) {
                ((ImageView) view.findViewById(R.id.actionImage)).setImageResource(R.drawable.icon_email_edit);
                view.findViewById(R.id.action).setVisibility(View.VISIBLE);
                view.findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a plain-text message through a chooser with an empty title, with
                        // the field value as the single recipient.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{property.getValueAsText()});
                        ActivityUniverozum.getActivity().startActivity(Intent.createChooser(emailIntent, ""));
                    }
                });
            }
        }
        if (type == TYPE_PASSWORD) {
            // Set last, so it replaces the multi-line text flags with a single masked line.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return view;
    }

    /**
     * Reads the current text from the view that getView built and lets the property parse it with
     * setValueFromText. The log reads the value back from the property, so it shows the parsed
     * value.
     */
    public void storeValueToProperty() {
        EditText editText = getView().findViewById(R.id.value);
        String newValue = editText.getText().toString();
        property.setValueFromText(newValue);
        Logger.log("New property value = " + property.getValueAsText());
    }

    /**
     * Does nothing before the view exists. For computed fields, which have no watcher, setText
     * does not start another recalculation; Form.recalculation calls this only for those fields.
     */
    public void loadValueFromProperty() {
        if (getView() == null) return;
        EditText editText = getView().findViewById(R.id.value);
        if (editText != null) {
            editText.setHintTextColor(ContextCompat.getColor(ApplicationUniverozum.getApplication(), R.color.darkgray));
            if (property != null) {
                editText.setText(property.getValueAsText());
            }
        }
    }


}
