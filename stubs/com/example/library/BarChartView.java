// Stand-in for com.example.library.BarChartView (a bar chart view library the app names, not served
// by a registry). It draws one vertical bar per value, scaled to the given maximum, with the bar
// titles under the bars and the range labels up the left side (the first at the base, the last at
// the top). Tapping a bar marks it and hands its index to the click listener.
package com.example.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BarChartView extends View {

    /** Told the index of the bar the user tapped. */
    public interface OnViewClickListener {
        void onViewClick(int index);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private String[] titles = new String[0];
    private String[] ranges = new String[0];
    private float[] values = new float[0];
    private int maxValue;
    private int selected = -1;
    private OnViewClickListener listener;
    private RectF[] bars = new RectF[0];

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setFont(Typeface font) {
        textPaint.setTypeface(font);
        invalidate();
    }

    public void setCharTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setBarChartList(float[] values) {
        this.values = values == null ? new float[0] : values;
        selected = -1;
        invalidate();
    }

    public void setRangeValue(String[] ranges) {
        this.ranges = ranges == null ? new String[0] : ranges;
        invalidate();
    }

    public void setOnViewClick(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft();
        for (String range : ranges) left = Math.max(left, getPaddingLeft() + textPaint.measureText(range) + textHeight / 2);
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float right = getWidth() - getPaddingRight();
        if (bottom <= top || right <= left) return;

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < ranges.length; i++) {
            float y = ranges.length == 1 ? bottom : bottom - (bottom - top) * i / (ranges.length - 1);
            canvas.drawLine(left, y, right, y, linePaint);
            canvas.drawText(ranges[i], left - textHeight / 4, y + textHeight / 3, textPaint);
        }

        int count = values.length;
        bars = new RectF[count];
        if (count == 0) return;
        float slot = (right - left) / count;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float share = maxValue > 0 ? Math.min(1f, Math.max(0f, values[i] / maxValue)) : 0f;
            float x = left + slot * i;
            RectF bar = new RectF(x + slot * 0.2f, bottom - (bottom - top) * share, x + slot * 0.8f, bottom);
            bars[i] = bar;
            barPaint.setColor(i == selected ? Color.rgb(0xF5, 0x7C, 0x00) : Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawRect(bar, barPaint);
            if (i < titles.length && titles[i] != null) {
                String title = titles[i];
                while (title.length() > 1 && textPaint.measureText(title) > slot) title = title.substring(0, title.length() - 1);
                canvas.drawText(title, x + slot / 2, bottom + textHeight * 1.2f, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        for (int i = 0; i < bars.length; i++) {
            RectF bar = bars[i];
            // A bar is hit anywhere in its column, so short bars can be tapped too.
            if (bar != null && event.getX() >= bar.left && event.getX() <= bar.right) {
                selected = i;
                invalidate();
                if (listener != null) listener.onViewClick(i);
                performClick();
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
