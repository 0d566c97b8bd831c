// Stand-in for org.achartengine.chart.BarChart (AChartEngine): draws each point as a bar from the
// x axis to its value; with several series the bars of one x stand side by side (DEFAULT) or on one
// another's place (STACKED, HEAP).
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {

    public enum Type {
        DEFAULT, STACKED, HEAP
    }

    protected final Type mType;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        mType = type;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, float[] points, SimpleSeriesRenderer seriesRenderer,
                           float yAxisValue, int seriesIndex) {
        int seriesCount = mType == Type.DEFAULT ? Math.max(1, mDataset.getSeriesCount()) : 1;
        float unit = Math.abs(toScreenX(1) - toScreenX(0));
        float barWidth = (float) (unit / (1 + mRenderer.getBarSpacing()) / seriesCount);
        paint.setColor(seriesRenderer.getColor());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < points.length; i += 2) {
            float x = points[i], y = points[i + 1];
            float start = x - barWidth * seriesCount / 2f + (mType == Type.DEFAULT ? seriesIndex * barWidth : 0);
            canvas.drawRect(start, Math.min(y, yAxisValue), start + barWidth, Math.max(y, yAxisValue), paint);
        }
    }
}
