// Stand-in for org.achartengine.chart.RoundChart (AChartEngine): a chart drawn round a centre that
// can be moved (pan) and scaled through its renderer (zoom).
package org.achartengine.chart;

import org.achartengine.renderer.DefaultRenderer;

public abstract class RoundChart extends AbstractChart {
    protected final DefaultRenderer mRenderer;
    protected int mCenterX = Integer.MAX_VALUE;
    protected int mCenterY = Integer.MAX_VALUE;

    protected RoundChart(DefaultRenderer renderer) {
        mRenderer = renderer;
    }

    public DefaultRenderer getRenderer() {
        return mRenderer;
    }

    public int getCenterX() {
        return mCenterX;
    }

    public void setCenterX(int centerX) {
        mCenterX = centerX;
    }

    public int getCenterY() {
        return mCenterY;
    }

    public void setCenterY(int centerY) {
        mCenterY = centerY;
    }
}
