// Stand-in for org.achartengine.GraphicalView (AChartEngine, not served by a registry): the view that
// shows a chart. The app fills its fields itself under the short names it was built against: c the
// chart, d its renderer, f the drawing bounds, g a handler, p the zoom rectangle, t/u/v the zoom
// button images, w the button size, x/y/z the zoom tools, B the touch handler, A the paint. Dragging
// a finger pans the x range within the renderer's pan limits when panning is on.
package org.achartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
    public XYChart c;
    public XYMultipleSeriesRenderer d;
    public Rect f = new Rect();
    public Handler g;
    public RectF p = new RectF();
    public Bitmap t, u, v;
    public int w = 50;
    public Object x, y, z, B;
    public Paint A = new Paint();
    private float lastX;

    public GraphicalView(Context context) {
        super(context);
    }

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        g = new Handler();
        if (chart instanceof XYChart) {
            c = (XYChart) chart;
            d = c.getRenderer();
            if (d.getMarginsColor() == 0) d.setMarginsColor(A.getColor());
        }
    }

    public RectF getZoomRectangle() {
        return p;
    }

    public void repaint() {
        g.post(this::invalidate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (c == null) return;
        canvas.getClipBounds(f);
        c.draw(canvas, f.left, f.top, f.width(), f.height(), A);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (c == null || d == null || !d.isPanEnabled() || !d.isPanXEnabled()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            if (d.isInScroll()) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double[] range = c.getCalcRange(0);
            double shift = c.toRealPoint(lastX, 0, 0)[0] - c.toRealPoint(event.getX(), 0, 0)[0];
            double[] limits = d.getPanLimits();
            if (limits != null && limits.length == 4) {
                shift = Math.max(limits[0] - range[0], Math.min(limits[1] - range[1], shift));
            }
            d.setXAxisMin(range[0] + shift);
            d.setXAxisMax(range[1] + shift);
            lastX = event.getX();
            invalidate();
            return true;
        }
        return true;
    }
}
