// Stand-in for com.github.mikephil.charting.charts.RadarChart (MPAndroidChart): draws each data
// set's values as a closed polygon on spokes round the centre, one spoke per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class RadarChart extends Chart<ChartData<DataSet<Entry>>> {

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The angle between two spokes: 360 over the entry count of the largest set. */
    public float getSliceAngle() {
        int n = 0;
        if (mData != null) for (DataSet<Entry> set : mData.getDataSets()) n = Math.max(n, set.getEntryCount());
        return 360f / Math.max(n, 1);
    }

    /** Pixels per value unit along a spoke. */
    public float getFactor() {
        float radius = Math.min(mViewPortHandler.getContentRect().width(), mViewPortHandler.getContentRect().height()) / 2f;
        return radius / Math.max(mData == null ? 0f : mData.getYMax(), 1e-6f);
    }

    /** The centre of the web. */
    public MPPointF getCenterOffsets() {
        return MPPointF.getInstance(mViewPortHandler.getContentRect().centerX(), mViewPortHandler.getContentRect().centerY());
    }

    @Override
    protected void drawData(Canvas canvas) {
        float cx = mViewPortHandler.getContentRect().centerX(), cy = mViewPortHandler.getContentRect().centerY();
        float radius = Math.min(mViewPortHandler.getContentRect().width(), mViewPortHandler.getContentRect().height()) / 2f;
        float max = Math.max(mData.getYMax(), 1e-6f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        // The web is a single grey circle in this stub, with no spokes, inner rings or labels.
        // MPAndroidChart draws its web as lines along each spoke and polygons joining the spokes.
        canvas.drawCircle(cx, cy, radius, mPaint);
        for (DataSet<Entry> set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                double a = Math.toRadians(-90 + 360.0 * i / n);
                float r = radius * set.getEntryForIndex(i).getY() / max * mAnimator.getPhaseY();
                float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Taps never highlight anything on this stub's radar chart, unlike MPAndroidChart, which
        // highlights the entries on the spoke nearest the tap.
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        return null;
    }
}
