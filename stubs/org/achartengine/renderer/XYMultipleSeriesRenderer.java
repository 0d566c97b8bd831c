// Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer (AChartEngine): the settings of
// an x,y chart: axis ranges (a range left unset is fitted to the data), pan and zoom switches and
// limits, axis titles, the labels along each axis and the text labels placed at given x values.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final double[] xMin = {Double.MAX_VALUE}, xMax = {-Double.MAX_VALUE};
    private final double[] yMin = {Double.MAX_VALUE}, yMax = {-Double.MAX_VALUE};
    private boolean panX = true, panY = true, zoomX = true, zoomY = true;
    private double[] panLimits, zoomLimits;
    private String xTitle = "", yTitle = "";
    private float xLabelsAngle;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
    private float yLabelsPadding;
    private int xLabels = 5, yLabels = 5;
    private int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
    private double barSpacing;
    private final Map<Double, String> xTextLabels = new TreeMap<>();

    /**
     * Fixed at 1 in this stub, whose range arrays hold one scale, so any scale other than 0 throws
     * ArrayIndexOutOfBoundsException; AChartEngine returns the scale count given to its
     * constructor.
     */
    public int getScalesCount() {
        return 1;
    }

    public double getXAxisMin() {
        return xMin[0];
    }

    public double getXAxisMin(int scale) {
        return xMin[scale];
    }

    public void setXAxisMin(double min) {
        xMin[0] = min;
    }

    public void setXAxisMin(double min, int scale) {
        xMin[scale] = min;
    }

    public double getXAxisMax(int scale) {
        return xMax[scale];
    }

    public void setXAxisMax(double max) {
        xMax[0] = max;
    }

    public void setXAxisMax(double max, int scale) {
        xMax[scale] = max;
    }

    public double getYAxisMin(int scale) {
        return yMin[scale];
    }

    public void setYAxisMin(double min) {
        yMin[0] = min;
    }

    public void setYAxisMin(double min, int scale) {
        yMin[scale] = min;
    }

    public double getYAxisMax(int scale) {
        return yMax[scale];
    }

    public void setYAxisMax(double max) {
        yMax[0] = max;
    }

    public void setYAxisMax(double max, int scale) {
        yMax[scale] = max;
    }

    public boolean isMinXSet(int scale) {
        return xMin[scale] != Double.MAX_VALUE;
    }

    public boolean isMaxXSet(int scale) {
        return xMax[scale] != -Double.MAX_VALUE;
    }

    public boolean isMinYSet(int scale) {
        return yMin[scale] != Double.MAX_VALUE;
    }

    public boolean isMaxYSet(int scale) {
        return yMax[scale] != -Double.MAX_VALUE;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
        setPanEnabled(x || y);
    }

    public boolean isPanXEnabled() {
        return panX;
    }

    public boolean isPanYEnabled() {
        return panY;
    }

    /** xmin, xmax, ymin, ymax. */
    public double[] getPanLimits() {
        return panLimits;
    }

    public void setPanLimits(double[] limits) {
        panLimits = limits;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
        setZoomEnabled(x || y);
    }

    public boolean isZoomXEnabled() {
        return zoomX;
    }

    public boolean isZoomYEnabled() {
        return zoomY;
    }

    public double[] getZoomLimits() {
        return zoomLimits;
    }

    public void setZoomLimits(double[] limits) {
        zoomLimits = limits;
    }

    /**
     * Fixed at 0 with no setter in this stub; AChartEngine returns the limit set by
     * setZoomInLimitX.
     */
    public double getZoomInLimitX() {
        return 0;
    }

    /**
     * Likewise fixed at 0, unlike AChartEngine, which returns the value set by setZoomInLimitY.
     */
    public double getZoomInLimitY() {
        return 0;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public float getXLabelsAngle() {
        return xLabelsAngle;
    }

    public void setXLabelsAngle(float angle) {
        xLabelsAngle = angle;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    /** How many numeric labels the x axis gets; 0 leaves only the text labels. */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /**
     * The scale argument is ignored, so one colour serves every scale here, where AChartEngine
     * keeps one colour per scale.
     */
    public int getYLabelsColor(int scale) {
        return yLabelsColor;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<>(xTextLabels);
    }
}
