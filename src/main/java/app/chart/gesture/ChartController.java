/*
 * Thin final subclass that passes an achartengine chart unchanged to ChartBase.
 */
package app.chart.gesture;

import app.base.ChartBase;

import org.achartengine.chart.AbstractChart;

public final class ChartController extends ChartBase {
    public ChartController(AbstractChart chart) {
        super(chart);
    }
}
