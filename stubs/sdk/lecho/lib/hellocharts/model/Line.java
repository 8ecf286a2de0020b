// Stand-in for the hellocharts chart library: only what the app calls (plus the getters LineChartView reads).
package lecho.lib.hellocharts.model;

import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;

/**
 * One series. LineChartView draws it as straight segments and circles; the shape, cubic, filled
 * and label settings are not drawn.
 */
public class Line {
    private final List<PointValue> values;
    private int color = ChartUtils.COLORS[0];
    private Integer pointColor;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private int pointRadius = 6;
    private int strokeWidth = 3;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public void setShape(ValueShape shape) {
    }

    public void setCubic(boolean cubic) {
    }

    public void setFilled(boolean filled) {
    }

    public void setHasLabels(boolean hasLabels) {
    }

    public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public void setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
    }

    /** In dp. */
    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
    }

    /** In dp. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    /** The point colour, or the line colour when none was set. */
    public int getPointColor() {
        return pointColor != null ? pointColor : color;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }
}
