// Stand-in for the hellocharts chart library: only what the app calls (plus the getters LineChartView reads).
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Draws the lines and points of its LineChartData inside the current viewport, with the bottom
 * axis's value labels below and the left axis's labels (five steps of the viewport) to the left.
 * A touch within TOUCH_RADIUS_DP of a point selects the nearest one; a touch that misses after a
 * selection deselects it.
 */
public class LineChartView extends View {
    private static final float TEXT_SIZE_DP = 10;
    private static final float MARGIN_DP = 8;
    private static final float TOUCH_RADIUS_DP = 24;
    private static final int Y_STEPS = 4;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineChartData data;
    private LineChartOnValueSelectListener listener;
    private boolean viewportCalculationEnabled = true;
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    private int selectedLine = -1;
    private int selectedPoint = -1;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(TEXT_SIZE_DP * density);
    }

    /** With viewport calculation on, both viewports become the data's bounds. */
    public void setLineChartData(LineChartData data) {
        this.data = data;
        selectedLine = -1;
        selectedPoint = -1;
        if (viewportCalculationEnabled) {
            Viewport bounds = dataBounds();
            copy(bounds, maximumViewport);
            copy(bounds, currentViewport);
        }
        invalidate();
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    /** A copy of the maximum viewport. */
    public Viewport getMaximumViewport() {
        return new Viewport(maximumViewport);
    }

    public void setMaximumViewport(Viewport v) {
        copy(v, maximumViewport);
    }

    /**
     * Unlike hellocharts, which fits a new current viewport inside the maximum viewport, this stub
     * copies the given viewport as it is and never clamps it.
     */
    public void setCurrentViewport(Viewport v) {
        copy(v, currentViewport);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float[] yTicks = yTicks();
        String[] yLabels = yLabels(yTicks);
        RectF c = content(yLabels);
        float textSize = paint.getTextSize();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(density);
        // The left axis's own values are ignored here: its labels are always the five even steps
        // of the current viewport, whereas hellocharts draws an axis's given values when it has
        // any.
        Axis axisY = data.getAxisYLeft();
        if (axisY != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < yTicks.length; i++) {
                float y = py(yTicks[i], c);
                if (axisY.hasLines()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(c.left, y, c.right, y, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(yLabels[i], c.left - MARGIN_DP * density / 2, y + textSize / 3, paint);
            }
        }
        Axis axisX = data.getAxisXBottom();
        if (axisX != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            // A bottom axis with no values gets no labels or grid lines in this stub, whereas
            // hellocharts generates them from the viewport.
            for (AxisValue v : axisX.getValues()) {
                float x = px(v.getValue(), c);
                if (axisX.hasLines()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, c.top, x, c.bottom, paint);
                }
                paint.setColor(Color.DKGRAY);
                char[] label = v.getLabel();
                canvas.drawText(label, 0, label.length, x, c.bottom + MARGIN_DP * density / 2 + textSize, paint);
            }
        }

        for (Line line : data.getLines()) {
            List<PointValue> values = line.getValues();
            if (line.hasLines() && values.size() > 1) {
                path.reset();
                for (int j = 0; j < values.size(); j++) {
                    float x = px(values.get(j).getX(), c);
                    float y = py(values.get(j).getY(), c);
                    if (j == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.getStrokeWidth() * density);
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            }
            if (line.hasPoints()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getPointColor());
                for (PointValue p : values) {
                    canvas.drawCircle(px(p.getX(), c), py(p.getY(), c), line.getPointRadius() * density, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        // Touch here only selects and deselects points; hellocharts by default also zooms and
        // scrolls the chart by touch, which this stub never does.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF c = content(yLabels(yTicks()));
            float best = TOUCH_RADIUS_DP * density;
            best *= best;
            int bestLine = -1;
            int bestPoint = -1;
            List<Line> lines = data.getLines();
            for (int i = 0; i < lines.size(); i++) {
                List<PointValue> values = lines.get(i).getValues();
                for (int j = 0; j < values.size(); j++) {
                    float dx = px(values.get(j).getX(), c) - event.getX();
                    float dy = py(values.get(j).getY(), c) - event.getY();
                    if (dx * dx + dy * dy <= best) {
                        best = dx * dx + dy * dy;
                        bestLine = i;
                        bestPoint = j;
                    }
                }
            }
            if (bestLine >= 0) {
                selectedLine = bestLine;
                selectedPoint = bestPoint;
                if (listener != null) {
                    listener.onValueSelected(bestLine, bestPoint, lines.get(bestLine).getValues().get(bestPoint));
                }
            } else if (selectedLine >= 0) {
                selectedLine = -1;
                selectedPoint = -1;
                if (listener != null) {
                    listener.onValueDeselected();
                }
            }
        }
        return true;
    }

    private Viewport dataBounds() {
        Viewport v = new Viewport();
        boolean first = true;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (first || p.getX() < v.left) v.left = p.getX();
                if (first || p.getX() > v.right) v.right = p.getX();
                if (first || p.getY() < v.bottom) v.bottom = p.getY();
                if (first || p.getY() > v.top) v.top = p.getY();
                first = false;
            }
        }
        return v;
    }

    private static void copy(Viewport from, Viewport to) {
        to.left = from.left;
        to.top = from.top;
        to.right = from.right;
        to.bottom = from.bottom;
    }

    private float[] yTicks() {
        float[] ticks = new float[Y_STEPS + 1];
        for (int i = 0; i <= Y_STEPS; i++) {
            ticks[i] = currentViewport.bottom + ySpan() * i / Y_STEPS;
        }
        return ticks;
    }

    private String[] yLabels(float[] ticks) {
        String[] labels = new String[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            labels[i] = ticks[i] == (int) ticks[i] ? String.valueOf((int) ticks[i])
                    : String.format("%.1f", ticks[i]);
        }
        return labels;
    }

    /** The area points are drawn in: the view less padding, a margin and room for the axis labels. */
    private RectF content(String[] yLabels) {
        float margin = MARGIN_DP * density;
        float left = getPaddingLeft() + margin;
        if (data.getAxisYLeft() != null) {
            float widest = 0;
            for (String s : yLabels) {
                widest = Math.max(widest, paint.measureText(s));
            }
            left += widest + margin / 2;
        }
        float bottom = getHeight() - getPaddingBottom() - margin;
        if (data.getAxisXBottom() != null) {
            bottom -= paint.getTextSize() + margin / 2;
        }
        return new RectF(left, getPaddingTop() + margin, getWidth() - getPaddingRight() - margin, bottom);
    }

    private float xSpan() {
        float span = currentViewport.right - currentViewport.left;
        return span > 0 ? span : 1;
    }

    private float ySpan() {
        float span = currentViewport.top - currentViewport.bottom;
        return span > 0 ? span : 1;
    }

    private float px(float x, RectF c) {
        return c.left + (x - currentViewport.left) / xSpan() * c.width();
    }

    private float py(float y, RectF c) {
        return c.bottom - (y - currentViewport.bottom) / ySpan() * c.height();
    }
}
