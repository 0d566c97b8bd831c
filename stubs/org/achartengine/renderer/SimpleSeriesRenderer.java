// Stand-in for org.achartengine.renderer.SimpleSeriesRenderer (AChartEngine): how one series is
// drawn.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean showLegendItem = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }
}
