// Stand-in for the hellocharts chart library: only what the app calls (plus the getters LineChartView reads).
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its labelled values (none means LineChartView labels the axis from the viewport) and
 * whether grid lines are drawn at them. The name is not drawn.
 */
public class Axis {
    private List<AxisValue> values = new ArrayList<AxisValue>();
    private boolean hasLines;

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public void setName(String name) {
    }

    public void setValues(List<AxisValue> values) {
        this.values = values;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean hasLines() {
        return hasLines;
    }
}
