/*
 * Draws a colour wheel in a white area 200 dp tall and writes the colour under the lifted finger
 * into a linked Field as six-digit hex text. When its size is known, the inner view builds a hue
 * sweep with a white radial overlay. A touch is turned into hue and saturation with brightness
 * fixed at 1. setColorField must be called before the first touch, because the result is written
 * through colorField's property and the field is then asked to reload from it.
 */
package sk.selsavo.framework.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Component;

public class ColorPicker extends Component {

    private Field colorField;

    public Field getColorField() {
        return colorField;
    }

    public void setColorField(Field colorField) {
        this.colorField = colorField;
    }

    @Override
    public android.view.View getView(ViewGroup layout) {
        // The layout is built in code rather than inflated, which is why getLayoutId returns -1.
        LinearLayout layoutMain = new LinearLayout(ActivityUniverozum.getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Helper.dpToPx(200));
        layoutParams.bottomMargin = 10;
        layoutMain.setLayoutParams(layoutParams);
        layoutMain.setBackgroundColor(ContextCompat.getColor(ApplicationUniverozum.getApplication(), R.color.white));
        layout.addView(layoutMain);
        final ColorPickerView colorPickerView = new ColorPickerView(ActivityUniverozum.getActivity());
        // The outer layout becomes this component's view, so the visibility check below and any
        // later use of this.view refer to it.
        this.view = layoutMain;
        layoutMain.addView(colorPickerView);
        if (!this.isVisible()) {
            this.view.setVisibility(android.view.View.GONE);
        }
        return layoutMain;
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    private class ColorPickerView extends android.view.View {

        private Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float centerX, centerY, radius;

        public ColorPickerView(Context context) {
            this(context, null);
        }

        public ColorPickerView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldW, int oldH) {
            float width = w - this.getPaddingLeft() - this.getPaddingRight();
            float height = h - this.getPaddingTop() - this.getPaddingBottom();
            // The radius is half of the smaller side after padding. With no padding, a 400 by 600
            // view gets radius 200, centred at (200, 300).
            this.radius = Math.min(width, height) * 0.5f;
            // The radius is negative when the padding exceeds the size. In that case the shaders
            // and centre keep their previous values.
            if (this.radius < 0) return;
            this.centerX = w * 0.5f;
            this.centerY = h * 0.5f;

            // The sweep starts to the right of the centre and runs clockwise on screen, with the
            // six colour steps spanning 60 degrees each.
            Shader hueShader = new SweepGradient(this.centerX, this.centerY,
                    new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED},
                    null);
            this.huePaint.setShader(hueShader);

            // The overlay fades from opaque white at the centre to fully transparent at the rim.
            // Drawn over the hue circle, it leaves the middle white and the edge at full colour.
            Shader saturationShader = new RadialGradient(this.centerX, this.centerY, this.radius,
                    0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
            this.saturationPaint.setShader(saturationShader);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.huePaint);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.saturationPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            float x = event.getX(), y = event.getY();
            // the color is picked only when the finger is lifted
            if (action == MotionEvent.ACTION_UP) {
                this.getColorAtPoint(x, y);
            }
            // Returning true keeps the gesture's later events coming to this view, which is what
            // lets ACTION_UP arrive.
            return true;
        }

        private void getColorAtPoint(float x, float y) {
            float dx = x - this.centerX, dy = y - this.centerY;
            double distance = Math.sqrt(dx*dx + dy*dy);
            float[] hsv = {0,0,1};
            // atan2(dy, -dx) in degrees plus 180 gives a hue between 0 and 360. For example, a
            // point straight left of the centre gives 180, and a point straight below it (positive
            // dy) gives 270.
            hsv[0] = (float) (Math.atan2(dy, -dx)/Math.PI*180)+180.0f;
            // Saturation is the distance divided by the radius, clamped to 0..1. With radius 200,
            // a point 100 away gives 0.5, and any point outside the circle gives 1.
            hsv[1] = Math.max(0.0f, Math.min(1.0f, (float)(distance/radius)));
            // The mask drops the alpha byte so the text has exactly six digits; for example,
            // opaque red 0xFFFF0000 becomes "#FF0000".
            colorField.getProperty().setValueFromText(String.format("#%06X", (0xFFFFFF & Color.HSVToColor(hsv))));
            colorField.loadValueFromProperty();
        }
    }
}
