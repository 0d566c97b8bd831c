package app.chart.style;

/**
 * The style a paint renderer (app.chart.paint.RectPaintRenderer) is made with; its callers name
 * the type only.
 */
public class ChartStyle {
}
