// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart): draws each data set's
// entries as bars of the data's bar width from zero to their value, inside the content area, with the
// x axis labels drawn by its XAxisRenderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer transformer = new Transformer(mViewPortHandler);
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(mViewPortHandler, xAxis, transformer);
    private boolean drawBarShadow, drawGridBackground, drawBorders, scaleEnabled = true, pinchZoom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float xMin, xMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The argument is ignored and both axis sides share one transformer in this stub, unlike
     * MPAndroidChart, which keeps a separate transformer for each axis side.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * The stored pinchZoom and scaleEnabled flags are never read in this class, so touch gestures
     * never zoom in this stub, unlike MPAndroidChart.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (BarDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin() - half);
            xMax = Math.max(xMax, set.getXMax() + half);
        }
        if (xAxis.isAxisMinCustom()) xMin = xAxis.getAxisMinimum();
        if (xAxis.isAxisMaxCustom()) xMax = xAxis.getAxisMaximum();
        if (xMin > xMax) return;
        // In this stub the visible window always starts at xMin and bars beyond the range are only
        // clipped, while MPAndroidChart lets the user drag to the rest.
        xMax = Math.min(xMax, xMin + visibleXRangeMaximum);
        // The y range here runs from 0 to 1.1 times the largest value, whatever the YAxis objects
        // hold, unlike MPAndroidChart, where the axis settings decide the range.
        float yMax = Math.max(mData.getYMax(), 1e-6f) * 1.1f;
        RectF content = mViewPortHandler.getContentRect();
        float labelSpace = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? xAxis.getTextSize() * density * 2f : 0;
        content.bottom -= labelSpace;
        transformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax, 0f);
        if (drawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        float phaseY = mAnimator.getPhaseY();
        canvas.save();
        canvas.clipRect(content);
        ValueFormatter fallback = new ValueFormatter();
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX() - half, e.getY() * phaseY, e.getX() + half, 0f};
                transformer.pointValuesToPixel(pts);
                if (drawBarShadow) {
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(pts[0], content.top, pts[2], content.bottom, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mPaint);
                if (set.isDrawValuesEnabled()) {
                    ValueFormatter f = set.getValueFormatter() != null ? set.getValueFormatter() : fallback;
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(f.getFormattedValue(e.getY()), (pts[0] + pts[2]) / 2f, pts[1] - 2 * density, mPaint);
                }
            }
        }
        canvas.restore();
        if (drawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.GRAY);
            canvas.drawRect(content, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        xAxisRenderer.computeAxis(xMin, xMax);
        xAxisRenderer.renderAxisLabels(canvas);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX() - mData.getBarWidth() / 2f, e.getY(), e.getX() + mData.getBarWidth() / 2f, 0f};
                transformer.pointValuesToPixel(pts);
                if (x >= pts[0] && x <= pts[2]) {
                    Highlight h = new Highlight(e.getX(), e.getY(), s);
                    h.setDraw((pts[0] + pts[2]) / 2f, pts[1]);
                    return h;
                }
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        BarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (BarEntry e : set.getValues()) if (e.getX() == h.getX()) return e;
        return null;
    }
}
