package com.milazo.parmismobile.Reports;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

/**
 * Each override acts in only one mode: drawLabels in mode 0, renderAxisLabels and computeSize in
 * mode 1. Every other case falls back
 * to the superclass. The colors field must hold an ArrayList<Integer> in mode 0 and a RadarChart
 * in mode 1.
 */
public final class RadarDataRenderer extends XAxisRenderer {

    public Object colors;
    public final int mode;

    public RadarDataRenderer(ViewPortHandler viewPortHandler, XAxis data, Transformer engine, int mode) {
        super(viewPortHandler, data, engine);
        this.mode = mode;
    }

    private void noop() {
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {

        switch (this.mode) {
            case 0: {
                RadarDataRenderer renderer = this;
                XAxis _data = renderer.mXAxis;
                boolean drawValues = _data.isCenterAxisLabelsEnabled();
                int pointCount = 0;
                int factor = 0;
                float[] pts2 = null;
                // Two floats per entry. Even slots take the centred or plain entries depending on
                // isCenterAxisLabelsEnabled(), and odd
                // slots stay 0. For example, n = 3 gives 6 slots.
                pointCount = _data.mEntryCount * 2;
                pts2 = new float[pointCount];
                factor = 2;
                for (int j = 0; j < pointCount; j += factor) {
                    if (drawValues) {
                        pts2[j] = _data.mCenteredEntries[j / 2];
                    } else {
                        pts2[j] = _data.mEntries[j / 2];
                    }
                }
                renderer.mTrans.pointValuesToPixel(pts2);
                for (int j = 0; j < pts2.length; j += 2) {
                    float x = pts2[j];
                    // Points that fail this check on x are skipped without drawing.
                    if (!renderer.mViewPortHandler.isInBoundsX(x)) {
                        continue;
                    }
                    ValueFormatter valueFormatter = _data.getValueFormatter();

                    // get the formatted value
                    String val = valueFormatter.getFormattedValue(_data.mEntries[j / 2]);
                    int valColor = _data.getTextColor();
                    int valIndex = (int) _data.mEntries[j / 2];
                    // The color index is the entry value truncated to int; outside 0..size-1 the
                    // axis text colour is kept. For example, 2.7 picks colors.get(2) when there are
                    // at least three colors.
                    if (valIndex >= ((ArrayList<Integer>) colors).size())
                        valColor = _data.getTextColor();
                    else if (valIndex < 0)
                        valColor = _data.getTextColor();
                    else
                        valColor = ((ArrayList<Integer>) colors).get(valIndex);
                    renderer.mAxisLabelPaint.setColor(valColor);
                    drawLabel(c, val, x, pos, anchor, _data.getLabelRotationAngle());

                }
                break;
            }
            default:
                super.drawLabels(c, pos, anchor);
        }

    }

    @Override
    public void renderAxisLabels(Canvas c) {
        switch (this.mode) {
            case 1: {
                RadarDataRenderer renderer = this;
                // In mode 1 colors must hold the chart, or this cast throws.
                RadarChart radarChart = (RadarChart)colors;
                XAxis _data = renderer.mXAxis;
                if (_data.isEnabled() && _data.isDrawLabelsEnabled()) {

                    MPPointF center = MPPointF
                            .getInstance(0.5f, 0.25f);

                    Typeface tf = _data.getTypeface();
                    renderer.mAxisLabelPaint.setTypeface(tf);
                    renderer.mAxisLabelPaint.setTextSize(_data.getTextSize());
                    renderer.mAxisLabelPaint.setColor(_data.getTextColor());

                    float sliceangle = radarChart.getSliceAngle();

                    float factor = radarChart.getFactor();

                    radarChart.getCenterOffsets();

                    MPPointF pOut = MPPointF.getInstance(0.0f, 0.0f);

                    radarChart.getData();
                    // the chart data never has the data set type these labels need
                    throw new ClassCastException();
                }
                break;
            }
            default:
                super.renderAxisLabels(c);
        }

    }

    @Override
    protected void computeSize() {
        switch (this.mode) {
            case 1: {
                // Mode 1 makes computeSize do nothing, skipping the superclass work.
                break;
            }
            default:
                super.computeSize();
        }
    }


}
