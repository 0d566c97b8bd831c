// Stand-in for com.warkiz.widget.IndicatorSeekBar (the IndicatorSeekBar library, not served by a
// registry): draws a track from min to max, the part up to the progress filled, a thumb at the
// progress (or the drawable given by setThumbDrawable), and above the thumb its indicator view (getIndicator()). The indicator's content is
// the layout named by app:isb_indicator_content_layout, else a TextView showing the progress.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.milazo.parmismobile.R;

public class IndicatorSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final Indicator indicator;
    private float min, max = 100, progress;
    private Drawable thumb;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        track.setColor(Color.LTGRAY);
        track.setStrokeWidth(4 * density);
        track.setStrokeCap(Paint.Cap.ROUND);
        fill.setColor(Color.rgb(0x43, 0xA0, 0x47));
        fill.setStrokeWidth(4 * density);
        fill.setStrokeCap(Paint.Cap.ROUND);
        int layout = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
            layout = a.getResourceId(R.styleable.IndicatorSeekBar_isb_indicator_content_layout, 0);
            a.recycle();
        }
        View content = layout != 0 ? LayoutInflater.from(context).inflate(layout, null) : new TextView(context);
        // The content has no parent to give it layout params; a TextView that was laid out needs them on a later setText.
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        indicator = new Indicator(content);
        showProgressText();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setMin(float min) {
        this.min = min;
        if (max < min) max = min;
        setProgress(progress);
    }

    public void setMax(float max) {
        this.max = Math.max(max, min);
        setProgress(progress);
    }

    /** Sets the progress, held between min and max. */
    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        showProgressText();
        requestLayout();
        invalidate();
    }

    public void setThumbDrawable(Drawable drawable) {
        thumb = drawable;
        invalidate();
    }

    private void showProgressText() {
        if (indicator.getContentView() instanceof TextView) ((TextView) indicator.getContentView()).setText(String.valueOf(Math.round(progress)));
    }

    private void measureIndicator() {
        View v = indicator.getContentView();
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureIndicator();
        int h = indicator.getContentView().getMeasuredHeight() + (int) (16 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureIndicator();
        float r = 6 * density;
        float left = getPaddingLeft() + r, right = getWidth() - getPaddingRight() - r;
        float y = getHeight() - getPaddingBottom() - 8 * density;
        float fraction = max > min ? (progress - min) / (max - min) : 0;
        float x = left + (right - left) * fraction;
        canvas.drawLine(left, y, right, y, track);
        canvas.drawLine(left, y, x, y, fill);
        if (thumb == null) {
            canvas.drawCircle(x, y, r, fill);
        } else {
            int w = thumb.getIntrinsicWidth() / 2, h = thumb.getIntrinsicHeight() / 2;
            thumb.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
            thumb.draw(canvas);
        }
        View v = indicator.getContentView();
        float ix = Math.max(0, Math.min(getWidth() - v.getWidth(), x - v.getWidth() / 2f));
        canvas.save();
        canvas.translate(ix, getPaddingTop());
        v.draw(canvas);
        canvas.restore();
    }
}
