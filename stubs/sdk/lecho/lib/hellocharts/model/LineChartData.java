// Stand-in for the hellocharts chart library: only what the app calls (plus the getters LineChartView reads).
package lecho.lib.hellocharts.model;

import java.util.List;

/** The lines of a chart and its bottom and left axes (null for none). The base value is not drawn. */
public class LineChartData {
    private final List<Line> lines;
    private Axis axisXBottom;
    private Axis axisYLeft;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public void setAxisXBottom(Axis axis) {
        this.axisXBottom = axis;
    }

    public void setAxisYLeft(Axis axis) {
        this.axisYLeft = axis;
    }

    public void setBaseValue(float baseValue) {
    }

    public List<Line> getLines() {
        return lines;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }
}
