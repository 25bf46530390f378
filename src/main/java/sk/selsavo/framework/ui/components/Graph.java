/*
 * Draws a line chart of one or more coloured series inside a white LinearLayout that is 200 dp
 * high and fills the parent's width; each point pairs a Period with a balance. addChart creates a
 * series. The series' addHistory methods and the GraphHistory setters store or change points, and
 * once getView has built the container they invalidate its first child, the GraphView. On every
 * draw GraphView scans all points of all series for the period and balance ranges. It lays out an
 * eleven-step axis and grid with year / month and balance labels, then joins each series' points
 * with lines and dots. Points are joined in the order they were added, not sorted by period.
 */
package sk.selsavo.framework.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Period;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Component;

public class Graph extends Component {

    /**
     * Series are drawn in list order, so a later series paints over earlier ones where they cross.
     */
    private ArrayList<GraphChart> charts;

    public Graph() {
        charts = new ArrayList<GraphChart>();
    }

    /**
     * The colour string is only parsed in onDraw, so a string Color.parseColor rejects throws
     * while drawing, not here.
     */
    public GraphChart addChart(String color) {
        GraphChart chart = new GraphChart();
        chart.setColor(color);
        charts.add(chart);
        return chart;
    }

    @Override
    public android.view.View getView(ViewGroup parent) {
        // container
        LinearLayout layoutGraph = new LinearLayout(ActivityUniverozum.getActivity());
        // The height is converted from dp, but the bottom margin of 10 is in raw pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Helper.dpToPx(200));
        lp.bottomMargin = 10;
        layoutGraph.setLayoutParams(lp);
        layoutGraph.setBackgroundColor(ContextCompat.getColor(ApplicationUniverozum.getApplication(), R.color.white));
        parent.addView(layoutGraph);
        // graph view
        GraphView graphView = new GraphView(ActivityUniverozum.getActivity(), layoutGraph);
        // The container goes into the inherited view field. The invalidate calls in GraphChart and
        // GraphHistory cast getView() to LinearLayout and take child 0, which is the GraphView
        // added on the next line.
        view = layoutGraph;
        layoutGraph.addView(graphView);
        // visibility
        if (!isVisible()) view.setVisibility(android.view.View.GONE);
        // result
        return layoutGraph;
    }

    private class GraphView extends android.view.View {

        private Paint paint;
        private Paint paintBlack;
        private Paint paintLightGrey;
        /**
         * Width and height for all drawing come from this container, not from the GraphView
         * itself.
         */
        private LinearLayout layoutGraph;

        public GraphView(Context context, LinearLayout layoutGraph) {
            super(context);
            paint = new Paint();
            paintBlack = new Paint();
            paintBlack.setColor(ContextCompat.getColor(ApplicationUniverozum.getApplication(), R.color.black));
            paintBlack.setAntiAlias(true);
            paintBlack.setStrokeWidth(1f);
            paintLightGrey = new Paint();
            paintLightGrey.setColor(ContextCompat.getColor(ApplicationUniverozum.getApplication(), R.color.lightgrey));
            paintLightGrey.setAntiAlias(true);
            paintLightGrey.setStrokeWidth(1f);
            this.layoutGraph = layoutGraph;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The ranges start from fixed sentinels: periods from 0 up and from 9999.99 down,
            // balances from ±10,000,000. A range only moves where a data point lies beyond its
            // starting value. With no points at all the sentinels stay and the axis labels are
            // computed from them.
            float maxValue = 0;
            float minValue = 9999.99f;
            float maxBalance = -10000000f;
            float minBalance = 10000000f;
            for (GraphChart c : charts) {
                for (GraphHistory gh : c.getHistory()) {
                    if (gh.period.getValue() > maxValue) maxValue = gh.period.getValue();
                    if (gh.period.getValue() < minValue) minValue = gh.period.getValue();
                    if (gh.balance > maxBalance) maxBalance = (float) gh.balance;
                    if (gh.balance < minBalance) minBalance = (float) gh.balance;
                }
            }
            // Leaves room for the balance labels: 5 px plus the text width of the largest balance
            // in float form (for example "12500.0"). The same margin is kept on the right, because
            // the plot width is the view width minus twice the margin.
            float marginHorizontal = 5 + paintBlack.measureText("" + maxBalance);
            float multiplierHorizontal;
            float temp = (maxValue - minValue);
            // A zero span, for example a single point or all points in one period, gives a
            // multiplier of 0. Every point is then drawn at the left margin, and the division by
            // zero is avoided.
            if (temp == 0) {
                multiplierHorizontal = 0;
            } else {
                // Example: width 1000 px, margin 55 px and periods spanning 2 units give (1000 −
                // 110) / 2 = 445 px per unit.
                multiplierHorizontal = (layoutGraph.getWidth() - marginHorizontal * 2) / temp;
            }
            float multiplierVertical;
            temp = (maxBalance - minBalance);
            if (temp == 0) {
                multiplierVertical = 0;
            } else {
                // 40 px are held back, 20 above the plot and 20 below it for the period labels.
                // Example: height 600 px and balances from 0 to 1000 give 560 / 1000 = 0.56 px per
                // unit.
                multiplierVertical = (layoutGraph.getHeight() - 40f) / temp;
            }
            // draw axis
            for (int i = 0; i <= 10; i++) {
                // i runs 0..10, so eleven ticks split the plot width and height into tenths.
                float offsetHorizontal = (layoutGraph.getWidth() - marginHorizontal * 2) / 10f * i;
                float offsetVertical = (layoutGraph.getHeight() - 40f) / 10f * i;
                // period
                float period = minValue + (maxValue - minValue) / 10f * i;
                // The month is the fractional part plus 0.1, times 12, truncated. Example: 2020.5
                // gives (0.5 + 0.1) × 12 = 7.2, so 7, and the label reads "2020 / 7".
                int month = (int) ((period - (int) Math.floor(period) + 0.1f) * 12f);
                // balance
                float balance = minBalance + (maxBalance - minBalance) / 10f * i;
                // The first tick draws the black axes with arrowheads. Every other tick draws a
                // light grey grid line in each direction.
                if (i == 0) {
                    // AXIS
                    canvas.drawLine(offsetHorizontal + marginHorizontal, 20, offsetHorizontal + marginHorizontal, layoutGraph.getHeight() - 20 + 5, paintBlack);
                    canvas.drawLine(offsetHorizontal + marginHorizontal, 20, offsetHorizontal + marginHorizontal + 3, 20 + 5,
                            paintBlack);
                    canvas.drawLine(offsetHorizontal + marginHorizontal, 20, offsetHorizontal + marginHorizontal - 3, 20 + 5,
                            paintBlack);
                    // The horizontal axis sits on the baseline at height − 20 and ends in an
                    // arrowhead at width − margin.
                    canvas
                            .drawLine(marginHorizontal - 5, layoutGraph.getHeight() - offsetVertical - 20, layoutGraph.getWidth()
                                    - marginHorizontal, layoutGraph.getHeight() - offsetVertical - 20, paintBlack);
                    canvas.drawLine(layoutGraph.getWidth() - marginHorizontal - 5, layoutGraph.getHeight() - offsetVertical - 20 - 3,
                            layoutGraph.getWidth() - marginHorizontal, layoutGraph.getHeight() - offsetVertical - 20, paintBlack);
                    canvas.drawLine(layoutGraph.getWidth() - marginHorizontal - 5, layoutGraph.getHeight() - offsetVertical - 20 + 3,
                            layoutGraph.getWidth() - marginHorizontal, layoutGraph.getHeight() - offsetVertical - 20, paintBlack);
                } else {
                    // GRID
                    canvas.drawLine(offsetHorizontal + marginHorizontal, 20, offsetHorizontal + marginHorizontal, layoutGraph.getHeight() - 20,
                            paintLightGrey);
                    // The horizontal grid line for tick i sits offsetVertical above the baseline,
                    // matching where that tick's balance label is drawn.
                    canvas.drawLine(marginHorizontal, layoutGraph.getHeight() - offsetVertical - 20, layoutGraph.getWidth() - marginHorizontal,
                            layoutGraph.getHeight() - offsetVertical - 20, paintLightGrey);
                }
                // PERIOD : year / month label
                canvas.drawText("" + (int) period + " / " + month, offsetHorizontal + marginHorizontal - paintBlack.measureText("" + (int) period + " / " + month) / 2f,
                        layoutGraph.getHeight() - 5, paintBlack);
                // BALANCE
                canvas.drawText("" + (int) balance, 2, layoutGraph.getHeight() - offsetVertical - 20 + 5, paintBlack);
            }
            // draw charts
            for (GraphChart c : charts) {
                // The iterator walks the live history list in insertion order.
                Iterator<GraphHistory> i = c.getHistory().iterator();
                GraphHistory previousPoint = null;
                // The paint is shared by all series and is reset to each series' colour before its
                // points are drawn.
                paint.setColor(Color.parseColor(c.getColor()));
                paint.setAntiAlias(true);
                paint.setStrokeWidth(3f);
                while (i.hasNext()) {
                    GraphHistory actualPoint = i.next();
                    if (previousPoint != null) {
                        // x is (period − minValue) × multiplier + margin, and y is height −
                        // (balance − minBalance) × multiplier − 20. So minBalance lands on the
                        // baseline and maxBalance at y = 20. Example: height 600, multiplier 0.56,
                        // balance 1000 and minimum 0 give 600 − 560 − 20 = 20.
                        canvas.drawLine((previousPoint.period.getValue() - minValue) * multiplierHorizontal + marginHorizontal,
                                layoutGraph.getHeight() - ((float) previousPoint.balance - minBalance) * multiplierVertical - 20,
                                (actualPoint.period.getValue() - minValue) * multiplierHorizontal + marginHorizontal, layoutGraph.getHeight()
                                        - ((float) actualPoint.balance - minBalance) * multiplierVertical - 20, paint);
                    }
                    // Each point, the first one included, gets a dot of radius 4 px.
                    canvas.drawCircle((actualPoint.period.getValue() - minValue) * multiplierHorizontal + marginHorizontal, layoutGraph.getHeight()
                            - ((float) actualPoint.balance - minBalance) * multiplierVertical - 20, 4, paint);
                    previousPoint = actualPoint;
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        // getView builds its views in code and does not call the superclass, so no layout id is
        // used.
        return -1;
    }

    /**
     * Non-static inner class, so its methods can reach the enclosing Graph's getView() to trigger
     * a redraw.
     */
    public class GraphChart {

        private ArrayList<GraphHistory> history;
        private String color;

        public GraphChart() {
            history = new ArrayList<GraphHistory>();
        }

        /**
         * Builds the Period from year and month. The returned GraphHistory can be changed later
         * through its setters, which also redraw.
         */
        public GraphHistory addHistory(int year, int month, double balance) {
            Period period = new Period(year, month);
            GraphHistory history = new GraphHistory();
            history.period = period;
            history.balance = balance;
            this.history.add(history);
            // Before getView has run nothing is invalidated; the points are simply stored and
            // appear on the first draw.
            if (getView() != null) ((LinearLayout) getView()).getChildAt(0).invalidate();
            return history;
        }

        /**
         * onDraw calls period.getValue() on every point, so a point added here needs its period
         * set first.
         */
        public void addHistory(GraphHistory graphHistory) {
            history.add(graphHistory);
            if (getView() != null) ((LinearLayout) getView()).getChildAt(0).invalidate();
        }

        /**
         * Returns the live list. Adding to it directly does not trigger a redraw.
         */
        public ArrayList<GraphHistory> getHistory() {
            return history;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

    }

    /**
     * onDraw reads these private fields directly, which works because both classes are nested in
     * Graph.
     */
    public class GraphHistory {

        private Period period;
        private double balance;

        public void setPeriod(Period period) {
            this.period = period;
            if (getView() != null) ((LinearLayout) getView()).getChildAt(0).invalidate();
        }

        /**
         * Like setPeriod, this redraws at once if the chart is already built.
         */
        public void setBalance(double balance) {
            this.balance = balance;
            if (getView() != null) ((LinearLayout) getView()).getChildAt(0).invalidate();
        }

    }

}
