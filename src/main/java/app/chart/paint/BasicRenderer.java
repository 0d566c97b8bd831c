/*
 * Final ChartBase subclass that forwards two objects to its constructor.
 */
package app.chart.paint;

import app.base.ChartBase;

public final class BasicRenderer extends ChartBase {
    public BasicRenderer(Object first, Object second) {
        super(first, second);
    }
}
