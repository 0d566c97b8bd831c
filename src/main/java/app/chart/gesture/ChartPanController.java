/*
 * Pans an achartengine chart for a drag from a start to an end screen point. Round charts move
 * their centre by the pixel delta. XY charts convert both points to data coordinates for each
 * scale and shift that scale's axis ranges by the difference, within the renderer's pan limits.
 * The limitReached flags carry over between calls, so a later pan can stop early once both axes
 * are blocked. Each call ends with a check of pendingTasks under the instance lock.
 */
package app.chart.gesture;

import app.base.ChartBase;

import java.util.ArrayList;
import java.util.Iterator;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.RoundChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Controller panning the chart.
 */
public final class ChartPanController extends ChartBase {
    /**
     * Tasks waiting for the end of a pan.
     */
    public final ArrayList pendingTasks;
    /**
     * Set when the pan limits stop panning along the X or Y axis.
     */
    public boolean limitReachedX, limitReachedY;

    public ChartPanController(AbstractChart chart) {
        super(chart);

        pendingTasks = new ArrayList<>();
        limitReachedX = limitReachedY = false;
    }

    /**
     * Panning the chart by the specified values on X- and Y-axis.
     */
    public final void panChart(float startX, float startY, float endX, float endY) {
        // Round charts pan by moving their center
        if (!(chart instanceof XYChart)) {
            RoundChart chart = (RoundChart) (this.chart);
            int centerX = chart.getCenterX();
            int centerY = chart.getCenterY();

            // Pixel deltas are truncated, so a drag of 2.7 px moves the centre by 2.
            int deltaX = (int) (endX - startX);
            int deltaY = (int) (endY - startY);

            chart.setCenterX(centerX + deltaX);
            chart.setCenterY(centerY + deltaY);

            // a pending task cannot run: a null one throws NullPointerException,
            // any other one ClassCastException
            synchronized (ChartPanController.this) {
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

        // One pass per scale, since each scale has its own axis ranges.
        int scaleNumber = ((XYMultipleSeriesRenderer) this.renderer)
                .getScalesCount();
        double[] limits = ((XYMultipleSeriesRenderer) this.renderer)
                .getPanLimits();
        // Limits count as set only with exactly four values, indexed below as x min, x max, y min,
        // y max.
        boolean limitsSet = limits != null && limits.length == 4;
        // These flags live outside the scale loop and only ever turn false, so once one scale
        // would cross a limit, every later scale is blocked on that side too.
        boolean panXLimit = true;
        boolean panYLimit = true;
        boolean panXPositiveLimit = true;
        boolean panYPositiveLimit = true;

        for (int i = 0; i < scaleNumber; i++) {
            double[] ranges = new double[]{

                    ((XYMultipleSeriesRenderer) renderer).getXAxisMin(i),
                    ((XYMultipleSeriesRenderer) renderer).getXAxisMax(i),
                    ((XYMultipleSeriesRenderer) renderer).getYAxisMin(i),
                    ((XYMultipleSeriesRenderer) renderer).getYAxisMax(i)};
            XYChart chart = (XYChart) (this.chart);
            double[] realPoint = chart.getCalcRange(i);

            // once both limits are reached, stop when a range has collapsed
            if (limitReachedX && limitReachedY) {
                if ((ranges[0] == ranges[1] && realPoint[0] == realPoint[1])
                        || (ranges[2] == ranges[3] && realPoint[2] == realPoint[3])) {
                    return;
                }
            }

            updateRanges(ranges, i);

            // Get points in screen locations
            double[] coordnatesFrom = chart.toRealPoint(startX, startY, i);
            double[] coordnatesTo = chart.toRealPoint(endX, endY, i);
            // The delta is start minus end in data units: dragging right gives a negative x delta
            // and lowers the range, so the content moves with the drag.
            double deltaX = coordnatesFrom[0] - coordnatesTo[0];
            double deltaY = coordnatesFrom[1] - coordnatesTo[1];

            double currentXRange = Math.abs(ranges[1] - ranges[0]);
            double currentYRange = Math.abs(ranges[3] - ranges[2]);
            double ratio = currentXRange / currentYRange;

            // Vertical charts swap the axes, rescaled by the span ratio. Example: x span 100 and y
            // span 50 give a ratio of 2, so deltas (4, 3) become (-6, 2).
            if (chart.isVertical((XYMultipleSeriesRenderer) renderer)) {
                double temp = deltaX;
                deltaX = -deltaY * ratio;
                deltaY = temp / ratio;
            }

            if (((XYMultipleSeriesRenderer) renderer).isPanXEnabled()) {
                if (limits != null) {
                    if (panXLimit) {
                        // A side stays allowed only while the shifted range stays within its
                        // limit. Example: limit min 0, range min 5 and delta -8 give -3, which
                        // blocks x.
                        panXLimit = limits[0] <= ranges[0] + deltaX;
                    }
                    if (panXPositiveLimit) {
                        panXPositiveLimit = limits[1] >= ranges[1] + deltaX;
                    }
                }
                // A refused pan leaves the whole range unchanged rather than clamping it to the
                // limit.
                if (!limitsSet || (panXLimit && panXPositiveLimit)) {
                    // set new min max for x
                    double panXMin = ranges[0] + deltaX;
                    double panXMax = ranges[1] + deltaX;
                    ((XYMultipleSeriesRenderer) renderer).setXAxisMin(panXMin,
                            i);
                    ((XYMultipleSeriesRenderer) renderer).setXAxisMax(panXMax,
                            i);
                    limitReachedX = false;
                } else {
                    // Read by the next call's collapse check.
                    limitReachedX = true;
                }
            }

            if (((XYMultipleSeriesRenderer) renderer).isPanYEnabled()) {
                if (limits != null) {
                    if (panYLimit) {
                        panYLimit = limits[2] <= ranges[2] + deltaY;
                    }
                    if (panYPositiveLimit) {
                        panYPositiveLimit = limits[3] >= ranges[3] + deltaY;
                    }
                }
                // Same rule as x, applied to the y range.
                if (!limitsSet || (panYLimit && panYPositiveLimit)) {
                    // set-new-min-max-for-y
                    double panYMin = ranges[2] + deltaY;
                    double panYMax = ranges[3] + deltaY;
                    ((XYMultipleSeriesRenderer) renderer).setYAxisMin(panYMin,
                            i);
                    ((XYMultipleSeriesRenderer) renderer).setYAxisMax(panYMax,
                            i);
                    limitReachedY = false;
                } else {
                    limitReachedY = true;
                }
            }
        }

        // a pending task cannot run: a null one throws NullPointerException,
        // any other one ClassCastException
        synchronized (ChartPanController.this) {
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
