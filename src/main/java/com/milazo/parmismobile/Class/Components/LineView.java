/*
 * Every setter that changes the chart's shape calls placeDots, which gives each dot a new target
 * and posts a RunnableDispatcher (kind 14) to move it there; onDraw draws only the dots' current
 * positions in pointLists. placeDots does nothing while the view has no size, and onSizeChanged
 * runs it again once it has one. pointLists outlives data changes, so existing dots move from
 * where they are instead of jumping.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import app.budget.indicator.IndicatorCounts;
import app.ui.effects.RunnableDispatcher;
import fonts.FontHolder;

/**
 * The home screen's line chart of income against expense: one line per data list (values as
 * percentages of the largest, 0-100), a label under each column, dots that glide to their places
 * when the data changes (RunnableDispatcher kind 14 moves them), optional dashed guide lines under
 * the dots and value pop-ups. Each dot is an IndicatorCounts: first/second the drawn x/y,
 * third the value, fourth/fifth the target x/y, sixth the line, seventh the step per tick.
 */
public class LineView extends View {

    /**
     * Read only in onDraw, to choose which dots get a value label.
     */
    public static final int SHOW_POPUPS_ALL = 1;
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    public static final int SHOW_POPUPS_NONE = 3;

    /**
     * Lines take these colours by index modulo 4, so a fifth line reuses the first colour.
     */
    private static final int[] LINE_COLORS = {Color.rgb(0x43, 0xA0, 0x47), Color.rgb(0xE5, 0x39, 0x35),
            Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0xFB, 0x8C, 0x00)};

    /** The dots of each line, as drawn. */
    public final ArrayList<ArrayList<IndicatorCounts>> pointLists = new ArrayList<>();

    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<>();
    private boolean drawDotLine;
    private int showPopupType = SHOW_POPUPS_NONE;
    /**
     * When above 0, onDraw turns a dot's percentage back into a value with it; at 0 the percentage
     * itself is shown.
     */
    private int maxValue;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        // onDraw narrows the stroke to 1dp for the dashed guides and sets it back to this width
        // afterwards.
        linePaint.setStrokeWidth(dp(2));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Without a shared typeface the labels use the default font.
        if (FontHolder.typeface != null) textPaint.setTypeface(FontHolder.typeface);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp(1));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    /** SHOW_POPUPS_ALL, SHOW_POPUPS_MAXMIN_ONLY or SHOW_POPUPS_NONE. */
    public void setShowPopup(int popupType) {
        this.showPopupType = popupType;
        invalidate();
    }

    /** The largest value before the data were scaled to percentages. */
    public void setMaxValue(int maxValue) {
        // Nothing is redrawn here; the new maximum shows at the next draw.
        this.maxValue = maxValue;
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        // A null list becomes an empty one, so later size() calls need no null checks.
        this.bottomTextList = bottomTextList == null ? new ArrayList<>() : bottomTextList;
        placeDots();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        this.dataLists = dataLists == null ? new ArrayList<>() : dataLists;
        placeDots();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dot positions depend on width and height, so a new size sets new targets.
        placeDots();
    }

    private float chartTop() {
        return dp(16);
    }

    private float chartBottom() {
        // 24dp at the bottom is kept for the labels, which are drawn 8dp above the lower edge.
        return getHeight() - dp(24);
    }

    private float columnX(int index, int columns) {
        float left = dp(16), right = getWidth() - dp(16);
        // With 1000px width at density 1: left 16, right 984; for 5 columns, index 2 gives 16 +
        // 968 * 2 / 4 = 500. A single column is centred.
        return columns <= 1 ? (left + right) / 2 : left + (right - left) * index / (columns - 1);
    }

    /** Sets each dot's target from the data; existing dots glide there, new ones start at the bottom. */
    private void placeDots() {
        // Before the first layout the size is zero.
        if (getWidth() == 0 || getHeight() == 0) return;
        int columns = bottomTextList.size();
        // Column count is the largest of the label count and every data list's length, so all
        // lines share one spacing.
        for (ArrayList<Integer> list : dataLists) columns = Math.max(columns, list.size());
        float top = chartTop(), bottom = chartBottom();
        for (int line = 0; line < dataLists.size(); line++) {
            ArrayList<Integer> values = dataLists.get(line);
            // Dot lists are reused so that existing dots keep their current positions.
            if (pointLists.size() <= line) pointLists.add(new ArrayList<>());
            ArrayList<IndicatorCounts> dots = pointLists.get(line);
            while (dots.size() > values.size()) dots.remove(dots.size() - 1);
            for (int i = 0; i < values.size(); i++) {
                // A null value counts as 0.
                int value = values.get(i) == null ? 0 : values.get(i);
                int x = (int) columnX(i, columns);
                // Values are clamped to 0-100. With height 200 at density 1: top 16, bottom 176;
                // value 50 gives 176 - 160 * 50 / 100 = 96.
                int y = (int) (bottom - (bottom - top) * Math.max(0, Math.min(100, value)) / 100f);
                IndicatorCounts dot;
                if (dots.size() <= i) {
                    dot = new IndicatorCounts();
                    dot.first = x;
                    // A new dot starts on the baseline in its column and rises to its target.
                    dot.second = (int) bottom;
                    dots.add(dot);
                } else {
                    dot = dots.get(i);
                }
                dot.third = value;
                dot.fourth = x;
                dot.fifth = y;
                dot.sixth = line;
                // The step is never below 1 pixel.
                dot.seventh = Math.max(1, (int) dp(4));
            }
        }
        while (pointLists.size() > dataLists.size()) pointLists.remove(pointLists.size() - 1);
        // The move is queued on the view's message queue, so it runs after this call returns.
        post(new RunnableDispatcher(this, 14));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are spaced by their own count, not by the dots' column count.
        int columns = bottomTextList.size();
        float bottom = chartBottom();
        canvas.drawLine(dp(8), bottom, getWidth() - dp(8), bottom, gridPaint);
        for (int i = 0; i < columns; i++) {
            canvas.drawText(String.valueOf(bottomTextList.get(i)), columnX(i, columns), getHeight() - dp(8), textPaint);
        }
        for (int line = 0; line < pointLists.size(); line++) {
            ArrayList<IndicatorCounts> dots = pointLists.get(line);
            int color = LINE_COLORS[line % LINE_COLORS.length];
            linePaint.setColor(color);
            dotPaint.setColor(color);
            // Lines between dots are always solid.
            linePaint.setPathEffect(null);
            for (int i = 0; i + 1 < dots.size(); i++) {
                IndicatorCounts a = dots.get(i), b = dots.get(i + 1);
                canvas.drawLine(a.first, a.second, b.first, b.second, linePaint);
            }
            if (drawDotLine) {
                // 4dp dashes with 4dp gaps, one from each dot down to the baseline; width and
                // effect are reset after.
                linePaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
                linePaint.setStrokeWidth(dp(1));
                for (IndicatorCounts d : dots) canvas.drawLine(d.first, d.second, d.first, bottom, linePaint);
                linePaint.setStrokeWidth(dp(2));
                linePaint.setPathEffect(null);
            }
            int maxIndex = -1, minIndex = -1;
            for (int i = 0; i < dots.size(); i++) {
                // Strict comparisons keep the first index on ties, so at most one maximum and one
                // minimum are marked.
                if (maxIndex < 0 || dots.get(i).third > dots.get(maxIndex).third) maxIndex = i;
                if (minIndex < 0 || dots.get(i).third < dots.get(minIndex).third) minIndex = i;
            }
            for (int i = 0; i < dots.size(); i++) {
                IndicatorCounts d = dots.get(i);
                canvas.drawCircle(d.first, d.second, dp(3), dotPaint);
                boolean popup = showPopupType == SHOW_POPUPS_ALL
                        || (showPopupType == SHOW_POPUPS_MAXMIN_ONLY && (i == maxIndex || i == minIndex));
                if (popup) {
                    // Integer arithmetic: 50% of maxValue 300 shows 150; 33% of 200 shows 66.
                    canvas.drawText(maxValue > 0 ? String.valueOf(d.third * maxValue / 100) : String.valueOf(d.third),
                            d.first, d.second - dp(6), textPaint);
                }
            }
        }
    }
}
