package com.milazo.parmismobile.Reports;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.ArrayList;

/**
 * Each override acts in only one mode: u in mode 0, v and x in mode 1. Every other case falls back
 * to the superclass. The colors field must hold an ArrayList<Integer> in mode 0 and a RadarChart
 * in mode 1.
 */
public final class RadarDataRenderer extends o1.i_2 {

    public Object colors;
    public final int mode;

    public RadarDataRenderer(p1.g viewPortHandler, h1.h_2 data, A1.d engine, int mode) {
        super(viewPortHandler, data, engine);
        this.mode = mode;
    }

    private void noop() {
    }

    @Override
    public void u(Canvas c, float pos, p1.c_2 anchor) {

        switch (this.mode) {
            case 0: {
                RadarDataRenderer renderer = this;
                h1.h_2 _data = renderer.u;
                boolean drawValues = _data.f();
                int pointCount = 0;
                int factor = 0;
                float[] pts2 = null;
                // Two floats per entry. Even slots take m or l depending on _data.f(), and odd
                // slots stay 0. For example, n = 3 gives 6 slots.
                pointCount = _data.n * 2;
                pts2 = new float[pointCount];
                factor = 2;
                for (int j = 0; j < pointCount; j += factor) {
                    if (drawValues) {
                        pts2[j] = _data.m[j / 2];
                    } else {
                        pts2[j] = _data.l[j / 2];
                    }
                }
                renderer.f.s(pts2);
                for (int j = 0; j < pts2.length; j += 2) {
                    float x = pts2[j];
                    // Points that fail this check on x are skipped without drawing.
                    if (!(((p1.g) renderer.c).e(x))) {
                        continue;
                    }
                    j1.d valueFormatter = _data.e();

                    // get the formatted value
                    String val = valueFormatter.a(_data.l[j / 2]);
                    int valColor = _data.f;
                    int valIndex = (int) _data.l[j / 2];
                    // The color index is the value l[j/2] truncated to int; outside 0..size-1 the
                    // default _data.f is kept. For example, 2.7 picks colors.get(2) when there are
                    // at least three colors.
                    if (valIndex >= ((ArrayList<Integer>) colors).size())
                        valColor = _data.f;
                    else if (valIndex < 0)
                        valColor = _data.f;
                    else
                        valColor = ((ArrayList<Integer>) colors).get(valIndex);
                    renderer.p.setColor(valColor);
                    t(c, val, x, pos, anchor);

                }
                break;
            }
            default:
                super.u(c, pos, anchor);
        }

    }

    @Override
    public void v(Canvas c) {
        switch (this.mode) {
            case 1: {
                RadarDataRenderer renderer = this;
                // In mode 1 colors must hold the chart, or this cast throws.
                RadarChart radarChart = (RadarChart)colors;
                h1.h_2 _data = renderer.u;
                if (_data.a && _data.u) {

                    p1.c_2 center = p1.c_2
                            .b(0.5f, 0.25f);

                    Typeface tf = _data.d;
                    renderer.p.setTypeface(tf);
                    renderer.p.setTextSize(_data.e);
                    renderer.p.setColor(_data.f);

                    float sliceangle = radarChart.getSliceAngle();

                    float factor = radarChart.getFactor();

                    radarChart.getCenterOffsets();

                    p1.c_2 pOut = p1.c_2.b(0.0f, 0.0f);

                    radarChart.getData();
                    // the chart data never has the data set type these labels need
                    throw new ClassCastException();
                }
                break;
            }
            default:
                super.v(c);
        }

    }

    @Override
    public void x() {
        switch (this.mode) {
            case 1: {
                // Mode 1 makes x do nothing, skipping the superclass work.
                break;
            }
            default:
                super.x();
        }
    }


}
