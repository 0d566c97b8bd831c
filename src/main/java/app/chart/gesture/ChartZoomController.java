/*
 * Zooms an achartengine chart in or out by a ratio fixed at construction. Round charts multiply or
 * divide the renderer scale. XY charts resize each scale's axis ranges around their centre and
 * keep each new span at least the allowed minimum. zoomState picks the axes: 0 for both, 1 for x
 * only, 2 for y only. The zoomLimited flags are recomputed from scale 0 on every call and stop the
 * range from growing on a limited axis.
 */
package app.chart.gesture;

import app.base.ChartBase;

import java.util.ArrayList;
import java.util.Iterator;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.RoundChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Controller for the chart zoom in/out.
 */
public final class ChartZoomController extends ChartBase {

    /**
     * Set when the first scale's range touches the zoom limits on X or Y;
     * zooming out along that axis is then blocked.
     */
    public boolean zoomLimitedX = false, zoomLimitedY = false;
    /**
     * The zoom ratio.
     */
    public float zoomRatio;
    /**
     * Holds "true" if is zoomIn, "false" if is zoomOut.
     */
    public final boolean zoomIn;
    /**
     * Tasks waiting for the end of a zoom.
     */
    public final ArrayList pendingTasks;

    /**
     * @param chart     reference to the chart
     * @param zoomIn    zoom-in if "true", else zoom-out
     * @param zoomRatio the zoom-ratio
     */
    public ChartZoomController(AbstractChart chart, boolean zoomIn,
                               float zoomRatio) {
        super(chart);

        pendingTasks = new ArrayList<>();
        this.zoomIn = zoomIn;
        this.zoomRatio = zoomRatio;
    }

    /**
     * Zoom the chart by the specified ratio and zoom type (x, y or both).
     */
    public final void zoomChart(int zoomState) {
        // Round charts zoom by changing their scale
        if (!(chart instanceof XYChart)) {
            RoundChart chart = (RoundChart) (this.chart);
            DefaultRenderer renderer = chart.getRenderer();
            // Example: scale 1.0 with ratio 1.5 becomes 1.5 on zoom in and about 0.67 on zoom out.
            if (zoomIn)
                renderer.setScale(renderer.getScale() * zoomRatio);
            else
                renderer.setScale(renderer.getScale() / zoomRatio);

            // a pending task cannot run: a null one throws NullPointerException,
            // any other one ClassCastException
            synchronized (ChartZoomController.this) {
                Iterator iterator = pendingTasks.iterator();
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw new NullPointerException();
                    }
                    throw new ClassCastException();
                }
            }
            return;
        }

        int scaleNumber = ((XYMultipleSeriesRenderer) this.renderer)
                .getScalesCount();

        for (int i = 0; i < scaleNumber; i++) {
            double[] ranges = new double[]{
                    ((XYMultipleSeriesRenderer) renderer).getXAxisMin(i),
                    ((XYMultipleSeriesRenderer) renderer).getXAxisMax(i),
                    ((XYMultipleSeriesRenderer) renderer).getYAxisMin(i),
                    ((XYMultipleSeriesRenderer) renderer).getYAxisMax(i)};
            updateRanges(ranges, i);

            // Used below as x min, x max, y min, y max.
            double[] zoomLimits = ((XYMultipleSeriesRenderer) renderer)
                    .getZoomLimits();

            // The left, right, bottom and top values rebuilt from centre and span equal the
            // current bounds.
            double centerX = (ranges[1] + ranges[0]) / 2;
            double centerY = (ranges[3] + ranges[2]) / 2;

            double newXRange = ranges[1] - ranges[0];
            double newYRange = ranges[3] - ranges[2];

            double left = centerX - newXRange / 2;
            double right = centerX + newXRange / 2;
            double bottom = centerY - newYRange / 2;
            double top = centerY + newYRange / 2;

            // Only scale 0 sets the flags, and later scales reuse them.
            if (i == 0) {
                // Touching either limit counts as limited; for example, an x range of 0..100 with
                // limits 0..500 is limited because left equals the minimum.
                zoomLimitedX = (zoomLimits != null && (left <= zoomLimits[0] || right >= zoomLimits[1]));
                zoomLimitedY = (zoomLimits != null && (bottom <= zoomLimits[2] || top >= zoomLimits[3]));
            }

            if (zoomIn) {
                if (((XYMultipleSeriesRenderer) renderer).isZoomXEnabled()
                        && (zoomState == 1 || zoomState == 0)) {
                    // Dividing shrinks the span (span 100 at ratio 2 becomes 50); a ratio below 1
                    // would enlarge it, which a limited axis refuses.
                    if (!zoomLimitedX || !(zoomRatio < (float) 1))
                        newXRange /= zoomRatio;
                }

                if (((XYMultipleSeriesRenderer) renderer).isZoomYEnabled()
                        && (zoomState == 2 || zoomState == 0)) {
                    if (!zoomLimitedY || !(zoomRatio < (float) 1))
                        newYRange /= zoomRatio;
                }
            } else {
                // Zoom out multiplies the span and is skipped entirely on a limited axis.
                if (((XYMultipleSeriesRenderer) renderer).isZoomXEnabled()
                        && !zoomLimitedX && (zoomState == 1 || zoomState == 0)) {
                    newXRange *= zoomRatio;
                }

                if (((XYMultipleSeriesRenderer) renderer).isZoomYEnabled()
                        && !zoomLimitedY && (zoomState == 2 || zoomState == 0)) {
                    newYRange *= zoomRatio;
                }
            }

            double minNewXRange = 0;
            double minNewYRange = 0;

            // The smallest span is the zoom-in limit, capped by the full width of the zoom limits;
            // for example, a limit of 10 with bounds 0..8 allows spans down to 8.
            if (zoomLimits != null) {
                minNewXRange = Math.min(
                        ((XYMultipleSeriesRenderer) renderer).getZoomInLimitX(),
                        zoomLimits[1] - zoomLimits[0]);
                minNewYRange = Math.min(
                        ((XYMultipleSeriesRenderer) renderer).getZoomInLimitY(),
                        zoomLimits[3] - zoomLimits[2]);
            } else {
                minNewXRange = ((XYMultipleSeriesRenderer) renderer)
                        .getZoomInLimitX();
                minNewYRange = ((XYMultipleSeriesRenderer) renderer)
                        .getZoomInLimitY();
            }

            // Both spans are clamped, but only the enabled axes chosen by zoomState are written
            // back.
            newXRange = Math.max(newXRange, minNewXRange);
            newYRange = Math.max(newYRange, minNewYRange);
            // Keeps the old centre; for example, centre 50 with span 50 gives 25..75.
            if (((XYMultipleSeriesRenderer) renderer).isZoomXEnabled()
                    && (zoomState == 1 || zoomState == 0)) {
                ((XYMultipleSeriesRenderer) renderer).setXAxisMin(centerX
                        - newXRange / 2, i);
                ((XYMultipleSeriesRenderer) renderer).setXAxisMax(centerX
                        + newXRange / 2, i);
            }

            if (((XYMultipleSeriesRenderer) renderer).isZoomYEnabled()
                    && (zoomState == 2 || zoomState == 0)) {
                ((XYMultipleSeriesRenderer) renderer).setYAxisMin(centerY
                        - newYRange / 2, i);
                ((XYMultipleSeriesRenderer) renderer).setYAxisMax(centerY
                        + newYRange / 2, i);
            }
        }
        // a pending task cannot run: a null one throws NullPointerException,
        // any other one ClassCastException
        synchronized (ChartZoomController.this) {
            Iterator iterator = pendingTasks.iterator();
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    throw new NullPointerException();
                }
                throw new ClassCastException();
            }
        }
    }
}
