/*
 * Draws a pie chart with one legend row per slice. addValue records a GraphValue with a name,
 * value and colour. getView inflates the layout, puts a GraphView into the chart container and
 * builds a legend row for each value added so far. Slice angles and legend percentages are both
 * divided by the total given to setTotal, not by the sum of the values, so the slices close the
 * circle only when the two match. The GraphValue setters rewrite the legend texts and redraw the
 * pie once they are built.
 */
package sk.selsavo.framework.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.ui.Component;

public class GraphPie extends Component {

    private ArrayList<GraphValue> values;
    /**
     * The divisor for both sweep angles and percentages. While it is 0 the pie draws nothing.
     */
    private double total;
    /**
     * Null until getView runs; the GraphValue setters check it before invalidating.
     */
    private GraphView graphView;

    public GraphPie() {
        values = new ArrayList<GraphValue>();
    }

    /**
     * At this point the value has no legend view, so the setters only store their fields. The
     * colour must not be null, because onDraw calls equals on it.
     */
    public GraphValue addValue(String name, double value, String color) {
        GraphValue v = new GraphValue();
        v.setColor(color);
        v.setName(name);
        v.setValue(value);
        values.add(v);
        return v;
    }

    /**
     * Neither redraws nor refreshes the legend, so set the total before getView.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    @Override
    public android.view.View getView(ViewGroup parent) {
        // The superclass call is relied on to fill view, where the chart and legend containers are
        // looked up.
        super.getView(parent);
        LinearLayout layoutChart = (LinearLayout) view.findViewById(R.id.graph_pie_chart);
        LinearLayout layoutLegend = (LinearLayout) view.findViewById(R.id.graph_pie_legend);
        graphView = new GraphView(ActivityUniverozum.getActivity());
        layoutChart.addView(graphView);
        // Legend rows are made only for the values present now.
        for (GraphValue gv : values) {
            gv.getView(layoutLegend);
        }
        if (!isVisible()) view.setVisibility(android.view.View.GONE);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.component_graph_pie;
    }

    private class GraphView extends android.view.View {

        private Paint paint;
        private Paint paintBlack;
        private Paint paintWhite;

        public GraphView(Context context) {
            super(context);
            paint = new Paint();
            paintBlack = new Paint();
            paintBlack.setColor(ContextCompat.getColor(ApplicationUniverozum.getApplication(), R.color.black));
            paintBlack.setAntiAlias(true);
            paintBlack.setStrokeWidth(1f);
            paintWhite = new Paint();
            paintWhite.setColor(ContextCompat.getColor(ApplicationUniverozum.getApplication(), R.color.white));
            paintWhite.setAntiAlias(true);
            paintWhite.setTextSize(Helper.dpToPx(10));
            paintWhite.setStrokeWidth(1f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            Logger.log("Parent width = " + parentWidth);
            Logger.log("Parent height = " + parentHeight);
            // The parent-offered sizes, which are logged above, are set as the measured size.
            this.setMeasuredDimension(parentWidth, parentHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A zero total would divide by zero below, so nothing is drawn.
            if (total == 0.0) return;
            // On Canvas.drawArc, angle 0 is the three o'clock position and sweeps go clockwise.
            // Each slice starts where the previous one ended.
            float angle = 0;
            for (GraphValue v : values) {
                // An empty colour, or one Color.parseColor rejects (which is logged), falls back
                // to #FF0000.
                if (v.color.equals("")) {
                    paint.setColor(Color.parseColor("#FF0000"));
                } else {
                    try {
                        paint.setColor(Color.parseColor(v.color));
                    } catch (Exception e) {
                        Logger.log("Bad color='" + v.color + "'");
                        paint.setColor(Color.parseColor("#FF0000"));
                    }
                }
                // The oval fills the whole canvas, so a view that is not square draws an ellipse.
                RectF rectf = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                // Example: with total 200, values 50 and 150 sweep 90° from 0° and then 270° from
                // 90°. A zero value draws nothing and leaves the angle unchanged.
                if (v.value != 0) canvas.drawArc(rectf, angle, (float) v.value * 360 / (float) total, true, paint);
                angle += (float) v.value * 360 / (float) total;
            }
        }
    }

    /**
     * Itself a Component that inflates one legend row. As an inner class it reads the pie's
     * values, total and graphView.
     */
    public class GraphValue extends Component {

        private String name;
        private double value;
        private String color;

        @Override
        protected int getLayoutId() {
            return R.layout.component_graph_pie_legend_item;
        }

        @Override
        public android.view.View getView(ViewGroup parent) {
            super.getView(parent);
            // The colour falls back as in onDraw: an empty or unparseable string gives #FF0000.
            int c = 0;
            if (color.equals("")) {
                c = Color.parseColor("#FF0000");
            } else {
                try {
                    c = Color.parseColor(color);
                } catch (Exception e) {
                    c = Color.parseColor("#FF0000");
                }
            }
            view.findViewById(R.id.graph_pie_legend_item_color).setBackgroundColor(c);
            ((TextView) view.findViewById(R.id.graph_pie_legend_item_text)).setText(name + " : " + Formatter.getValueAsMoney(value) + " (" + Helper.round(value * 100 / total) + " %)");
            return view;
        }

        /**
         * Changing one name rewrites every legend row, then redraws the pie.
         */
        public void setName(String name) {
            this.name = name;
            updateValues();
            if (graphView != null) graphView.invalidate();
        }

        public void setValue(double value) {
            this.value = value;
            updateValues();
            if (graphView != null) graphView.invalidate();
        }

        /**
         * Runs only when this value's own row exists, then rewrites each built row from its
         * current name, value and the shared total.
         */
        private void updateValues() {
            if (getView() != null) {
                for (GraphValue gv : values) {
                    // A value added after the chart was built has no legend row yet.
                    if (gv.getView() != null)
                    ((TextView) gv.getView().findViewById(R.id.graph_pie_legend_item_text)).setText(gv.getName() + " : " + Formatter.getValueAsMoney(gv.getValue()) + " (" + Helper.round(gv.getValue() * 100 / total) + " %)");
                }
            }
        }

        public double getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setColor(String color) {
            this.color = color;
            // Recolours this row's swatch directly if it is built. The pie picks up the new colour
            // on the invalidate below.
            if (view != null) {
                int c = 0;
                if (color.equals("")) {
                    c = Color.parseColor("#FF0000");
                } else {
                    try {
                        c = Color.parseColor(color);
                    } catch (Exception e) {
                        c = Color.parseColor("#FF0000");
                    }
                }
                view.findViewById(R.id.graph_pie_legend_item_color).setBackgroundColor(c);
            }
            if (graphView != null) graphView.invalidate();
        }

    }

}
