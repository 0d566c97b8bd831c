package app.base;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Base of the chart tools (app.chart.gesture: pan, zoom) and of the paint renderers
 * (app.chart.paint): holds the chart and, for an XY chart, its renderer.
 */
public abstract class ChartBase {
    /** The chart the tool works on. */
    protected AbstractChart chart;
    /** The chart's renderer (an XYMultipleSeriesRenderer for an XY chart, else null). */
    protected DefaultRenderer renderer;

    public ChartBase(AbstractChart chart) {
        this.chart = chart;
        if (chart instanceof XYChart) {
            renderer = ((XYChart) chart).getRenderer();
        }
    }

    public ChartBase(Object first, Object second) {
        if (first instanceof AbstractChart) {
            this.chart = (AbstractChart) first;
        }
        if (second instanceof DefaultRenderer) {
            this.renderer = (DefaultRenderer) second;
        }
    }

    /**
     * Fills in range (xmin, xmax, ymin, ymax) of the given scale: where the renderer has no bound
     * of its own, the bound the chart calculated from its data is taken and set on the renderer.
     */
    protected void updateRanges(double[] range, int scale) {
        if (!(chart instanceof XYChart)) {
            return;
        }
        double[] calc = ((XYChart) chart).getCalcRange(scale);
        if (calc == null) {
            return;
        }
        XYMultipleSeriesRenderer r = (XYMultipleSeriesRenderer) renderer;
        if (!r.isMinXSet(scale)) {
            range[0] = calc[0];
            r.setXAxisMin(range[0], scale);
        }
        if (!r.isMaxXSet(scale)) {
            range[1] = calc[1];
            r.setXAxisMax(range[1], scale);
        }
        if (!r.isMinYSet(scale)) {
            range[2] = calc[2];
            r.setYAxisMin(range[2], scale);
        }
        if (!r.isMaxYSet(scale)) {
            range[3] = calc[3];
            r.setYAxisMax(range[3], scale);
        }
    }
}
