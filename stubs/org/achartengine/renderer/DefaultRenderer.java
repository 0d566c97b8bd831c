// Stand-in for org.achartengine.renderer.DefaultRenderer (AChartEngine): the settings every chart
// reads when it draws (title, colours, text, margins, zoom and pan switches) and its series
// renderers.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private String chartTitle = "";
    private int backgroundColor = Color.TRANSPARENT;
    private int marginsColor;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private Typeface textTypeface;
    private int[] margins = {20, 30, 10, 20};
    private float scale = 1;
    private boolean zoomEnabled = true;
    private boolean zoomButtonsVisible;
    private boolean externalZoomEnabled;
    private float zoomRate = 1.5f;
    private boolean panEnabled = true;
    private boolean inScroll;
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
    }

    /** Top, left, bottom, right. */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public boolean isZoomButtonsVisible() {
        return zoomButtonsVisible;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public boolean isExternalZoomEnabled() {
        return externalZoomEnabled;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        externalZoomEnabled = enabled;
    }

    public float getZoomRate() {
        return zoomRate;
    }

    public void setZoomRate(float rate) {
        zoomRate = rate;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public boolean isInScroll() {
        return inScroll;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }
}
