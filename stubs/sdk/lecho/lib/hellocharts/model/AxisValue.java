// Stand-in for the hellocharts chart library: only what the app calls (plus the getters LineChartView reads).
package lecho.lib.hellocharts.model;

/** A labelled position on an axis. */
public class AxisValue {
    private final float value;
    private final char[] label;

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public char[] getLabel() {
        return label;
    }
}
