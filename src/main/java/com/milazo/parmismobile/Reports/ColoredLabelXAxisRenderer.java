/*
 * Draws a chart's x-axis labels with the same placement steps as the MPAndroidChart base renderer,
 * but sets the label paint's colour for each label before drawing it. The colour comes from a list
 * indexed by the integer part of each axis entry value. Values outside that list fall back to the
 * axis text colour. The colour list is fixed when the renderer is built.
 */
package com.milazo.parmismobile.Reports;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Collections;
import java.util.List;

public class ColoredLabelXAxisRenderer extends XAxisRenderer {

    /**
     * Empty by default, so the three-argument constructor draws every label in the axis text
     * colour.
     */
    List<Integer> labelColors = Collections.emptyList();

    public ColoredLabelXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    public ColoredLabelXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, List<Integer> labelColors) {
        super(viewPortHandler, xAxis, trans);
        this.labelColors = labelColors;
    }

    /**
     * Draws the x-axis labels, each in the colour given for its x value.
     */
    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {

        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Holds interleaved x,y pairs, the layout pointValuesToPixel expects; only the even (x)
        // slots are filled, and the y slots stay 0.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        // Converts the x values in place from chart values to pixel positions.
        mTrans.pointValuesToPixel(positions);

        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];

            if (mViewPortHandler.isInBoundsX(x)) {

                // The label text and colour come from mEntries even when centering placed the
                // label at the matching mCenteredEntries position.
                String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);

                // The entry value is truncated to int, so an entry of 2.7 takes
                // labelColors.get(2).
                int color = getColorForXValue((int) mXAxis.mEntries[i / 2]);
                mAxisLabelPaint.setColor(color);

                // consider first and last labels
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // avoid clipping of the last
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);

                        // The last label is pulled left by half its width only when it is wider
                        // than twice the right offset and its right edge would pass the chart
                        // width.
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth())
                            x -= width / 2;

                        // avoid clipping of the first
                    } else if (i / 2 == 0) {

                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    }
                }

                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }

    /**
     * Returns the colour at index x, or the axis text colour when x is negative or past the end;
     * with three colours, x = 3 and x = -1 both get the text colour.
     */
    private int getColorForXValue(int x){

        if (x >= labelColors.size()){
            return mXAxis.getTextColor();
        }

        if (x < 0){
            return mXAxis.getTextColor();
        }

        return labelColors.get(x);
    }
}
