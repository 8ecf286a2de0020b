// Stand-in for the hellocharts chart library: only what the app calls (plus the getters LineChartView reads).
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.PointValue;

/** Told by LineChartView when a touch lands on a point, or misses after one was selected. */
public interface LineChartOnValueSelectListener {
    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}
