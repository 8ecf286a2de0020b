// Stand-in for the hellocharts chart library: only what the app calls (plus the getters LineChartView reads).
package lecho.lib.hellocharts.model;

/** How points are drawn. */
public enum ValueShape {
    CIRCLE
}
