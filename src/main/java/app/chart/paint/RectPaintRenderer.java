/*
 * ChartBase subclass taking two values; its Paint and ChartStyle constructor also creates an empty
 * RectF.
 */
package app.chart.paint;

import app.base.ChartBase;
import app.chart.style.ChartStyle;

import android.graphics.Paint;
import android.graphics.RectF;

public class RectPaintRenderer extends ChartBase {
    /**
     * Stays null after the two-Object constructor.
     */
    public Object bounds;

    public RectPaintRenderer(Paint paint, ChartStyle style) {
        super(paint, style);
        bounds = new RectF();
    }

    public RectPaintRenderer(Object first, Object second) {
        super(first, second);
    }
}
