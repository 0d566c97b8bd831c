// Stand-in for org.achartengine.renderer.XYSeriesRenderer (AChartEngine): how one x,y series is
// drawn.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private float lineWidth = 1;

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
