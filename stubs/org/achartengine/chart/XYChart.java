// Stand-in for org.achartengine.chart.XYChart (AChartEngine): draws axes, the y labels, the x text
// labels and then each series (drawSeries) inside the margins. Ranges the renderer leaves unset are
// fitted to the data; the ranges and the drawn rectangle of the last draw turn screen points into
// values (toRealPoint).
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import java.util.Map;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public abstract class XYChart extends AbstractChart {
    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;
    protected final Rect mScreenR = new Rect();
    private final double[] calcRange = new double[4];

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    /**
     * Always false in this stub; AChartEngine answers from the renderer's orientation, so a
     * vertical chart is never reported as vertical here.
     */
    public boolean isVertical(XYMultipleSeriesRenderer renderer) {
        return false;
    }

    /** xmin, xmax, ymin, ymax of the last draw. */
    public double[] getCalcRange(int scale) {
        // The scale argument is ignored: this stub keeps a single range from the last draw, while
        // AChartEngine keeps one range per scale.
        return calcRange.clone();
    }

    /**
     * The scale is ignored here as well, so the one range of the last draw is used, where
     * AChartEngine maps the point through the range of the given scale.
     */
    public double[] toRealPoint(float screenX, float screenY, int scale) {
        double w = Math.max(1, mScreenR.width()), h = Math.max(1, mScreenR.height());
        return new double[]{
                calcRange[0] + (screenX - mScreenR.left) * (calcRange[1] - calcRange[0]) / w,
                calcRange[3] - (screenY - mScreenR.top) * (calcRange[3] - calcRange[2]) / h};
    }

    protected float toScreenX(double x) {
        return (float) (mScreenR.left + (x - calcRange[0]) * mScreenR.width() / (calcRange[1] - calcRange[0]));
    }

    protected float toScreenY(double y) {
        return (float) (mScreenR.bottom - (y - calcRange[2]) * mScreenR.height() / (calcRange[3] - calcRange[2]));
    }

    /**
     * Unlike AChartEngine, this stub draws no legend and no axis titles; the renderer's x and y
     * titles are never read.
     */
    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = mRenderer;
        fitRanges();
        paint.setAntiAlias(true);
        paint.setTextSize(r.getLabelsTextSize());
        if (r.getTextTypeface() != null) paint.setTypeface(r.getTextTypeface());
        int[] m = r.getMargins();
        float text = r.getLabelsTextSize();
        int left = x + m[1] + (int) (text * 4), top = y + m[0];
        int right = x + width - m[3], bottom = y + height - m[2] - (int) (text * 2);
        if (r.getXLabelsAngle() != 0) bottom -= (int) (text * 4);
        mScreenR.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
        if (r.getBackgroundColor() != 0) {
            paint.setColor(r.getBackgroundColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mScreenR, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDataset.getSeriesCount() && i < r.getSeriesRendererCount(); i++) {
            XYSeries s = mDataset.getSeriesAt(i);
            float[] points = new float[s.getItemCount() * 2];
            for (int k = 0; k < s.getItemCount(); k++) {
                points[2 * k] = toScreenX(s.getX(k));
                points[2 * k + 1] = toScreenY(s.getY(k));
            }
            canvas.save();
            canvas.clipRect(mScreenR);
            drawSeries(canvas, paint, points, r.getSeriesRendererAt(i), toScreenY(Math.max(calcRange[2], 0)), i);
            canvas.restore();
        }
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, mScreenR.bottom, mScreenR.right, mScreenR.bottom, paint);
        canvas.drawLine(left, top, left, mScreenR.bottom, paint);
        paint.setColor(r.getYLabelsColor(0));
        paint.setTextAlign(Paint.Align.RIGHT);
        int n = r.getYLabels();
        for (int i = 0; i <= n && n > 0; i++) {
            double v = calcRange[2] + (calcRange[3] - calcRange[2]) * i / n;
            canvas.drawText(label(v), left - text / 2 - r.getYLabelsPadding(), toScreenY(v) + text / 3, paint);
        }
        paint.setColor(r.getXLabelsColor());
        paint.setTextAlign(r.getXLabelsAngle() != 0 ? r.getXLabelsAlign() : Paint.Align.CENTER);
        for (Map.Entry<Double, String> e : r.getXTextLabels().entrySet()) {
            if (e.getKey() < calcRange[0] || e.getKey() > calcRange[1]) continue;
            float sx = toScreenX(e.getKey()), sy = mScreenR.bottom + text * 1.2f;
            canvas.save();
            canvas.rotate(r.getXLabelsAngle(), sx, sy);
            canvas.drawText(e.getValue(), sx, sy, paint);
            canvas.restore();
        }
        int xl = r.getXLabels();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= xl && xl > 0; i++) {
            double v = calcRange[0] + (calcRange[1] - calcRange[0]) * i / xl;
            canvas.drawText(label(v), toScreenX(v), mScreenR.bottom + text * 1.2f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(r.getLabelsColor());
        if (!r.getChartTitle().isEmpty()) canvas.drawText(r.getChartTitle(), x + width / 2f, y + text, paint);
    }

    private static String label(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    private void fitRanges() {
        XYMultipleSeriesRenderer r = mRenderer;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries s = mDataset.getSeriesAt(i);
            for (int k = 0; k < s.getItemCount(); k++) {
                minX = Math.min(minX, s.getX(k));
                maxX = Math.max(maxX, s.getX(k));
                minY = Math.min(minY, s.getY(k));
                maxY = Math.max(maxY, s.getY(k));
            }
        }
        if (minX > maxX) {
            minX = minY = 0;
            maxX = maxY = 1;
        }
        calcRange[0] = r.isMinXSet(0) ? r.getXAxisMin(0) : minX - 0.5;
        calcRange[1] = r.isMaxXSet(0) ? r.getXAxisMax(0) : maxX + 0.5;
        calcRange[2] = r.isMinYSet(0) ? r.getYAxisMin(0) : Math.min(0, minY);
        calcRange[3] = r.isMaxYSet(0) ? r.getYAxisMax(0) : maxY;
        if (calcRange[1] <= calcRange[0]) calcRange[1] = calcRange[0] + 1;
        if (calcRange[3] <= calcRange[2]) calcRange[3] = calcRange[2] + 1;
    }

    /** Draws one series; points holds screen x,y pairs and yAxisValue is the screen y of value 0. */
    public abstract void drawSeries(Canvas canvas, Paint paint, float[] points, SimpleSeriesRenderer seriesRenderer,
                                    float yAxisValue, int seriesIndex);
}
