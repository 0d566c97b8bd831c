// Stand-in for com.github.mikephil.charting.renderer.XAxisRenderer (MPAndroidChart): works out the
// x axis label values for a range and draws the labels along the axis. Subclasses may draw the
// labels their own way (drawLabels) and use drawLabel for each.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** One label per granularity step from min to max. */
    public void computeAxis(float min, float max) {
        // Without granularity the step is a sixth of the range and is not rounded to a readable
        // interval, unlike MPAndroidChart's label-count logic.
        float step = mXAxis.isGranularityEnabled() ? Math.max(mXAxis.getGranularity(), 1e-6f) : Math.max((max - min) / 6f, 1e-6f);
        float first = (float) Math.ceil(min / step) * step;
        int n = max < first ? 0 : (int) Math.floor((max - first) / step) + 1;
        n = Math.min(n, 200);
        mXAxis.mEntryCount = n;
        mXAxis.mEntries = new float[n];
        mXAxis.mCenteredEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mXAxis.mEntries[i] = first + i * step;
            mXAxis.mCenteredEntries[i] = mXAxis.mEntries[i] + step / 2f;
        }
        computeSize();
    }

    /** Measures the tallest label into the axis' mLabelHeight. */
    protected void computeSize() {
        // The stub measures only the height, and it scales the axis text size by density;
        // MPAndroidChart uses getTextSize() as it is and also sets the label width and the rotated
        // sizes.
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        int height = 0;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis);
            if (label != null) height = Math.max(height, Utils.calcTextHeight(mAxisLabelPaint, label));
        }
        mXAxis.mLabelHeight = height;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize() * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        if (mXAxis.getTypeface() != null) mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float height = Math.max(mXAxis.mLabelHeight, mAxisLabelPaint.getTextSize());
        float pos = top ? mViewPortHandler.contentTop() - height / 2
                : mViewPortHandler.contentBottom() + height * 1.2f;
        drawLabels(c, pos, new MPPointF(0.5f, top ? 1f : 0f));
    }

    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.isCenterAxisLabelsEnabled() ? mXAxis.mCenteredEntries[i / 2] : mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (mViewPortHandler.isInBoundsX(x)) {
                String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);
                drawLabel(c, label, x, pos, anchor, mXAxis.getLabelRotationAngle());
            }
        }
    }

    /**
     * The anchor is ignored, so the text is always centred on x; MPAndroidChart places the text by
     * the anchor through Utils.drawXAxisValue.
     */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null) return;
        int save = c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(formattedLabel, x, y, mAxisLabelPaint);
        c.restoreToCount(save);
    }
}
