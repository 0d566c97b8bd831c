// Stand-in for com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar (the dilating-dots
// progress bar library, not served by a registry). show() shows it at once, show(delay) and
// hide(delay) show and hide it after delay ms (callers also use showProgress(delay) and
// hideProgress(delay) for them); b() hides it at once, under the short name the app was built
// against.
// While shown it draws a row of dots that grow and shrink one after another.
package com.zl.reik.dilatingdotsprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DilatingDotsProgressBar extends View {
    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float phase;
    private ValueAnimator animator;
    private final Runnable showTask = this::show;
    private final Runnable hideTask = this::b;

    public DilatingDotsProgressBar(Context context) {
        this(context, null);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    /** Shows the dots at once and starts them moving. */
    public void show() {
        removeCallbacks(showTask);
        removeCallbacks(hideTask);
        setVisibility(VISIBLE);
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, DOTS);
            animator.setDuration(300L * DOTS);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        if (!animator.isStarted()) animator.start();
    }

    /** Stops the dots and hides them at once. */
    public void b() {
        removeCallbacks(showTask);
        removeCallbacks(hideTask);
        if (animator != null) animator.cancel();
        setVisibility(GONE);
    }

    /** Shows the dots after delay milliseconds. */
    public void show(int delay) {
        removeCallbacks(hideTask);
        if (delay <= 0) show(); else postDelayed(showTask, delay);
    }

    /** Hides the dots after delay milliseconds. */
    public void hide(int delay) {
        removeCallbacks(showTask);
        if (delay <= 0) b(); else postDelayed(hideTask, delay);
    }

    /** Ends the loading: hides the dots after delay milliseconds, as hide does (the SMS list
     *  calls it when a page load is done). */
    public void setLoading(int delay) {
        hide(delay);
    }

    public void showProgress(int delay) {
        show(delay);
    }

    public void hideProgress(int delay) {
        hide(delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (radius * 2 * (DOTS * 2 + 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius * 4;
        float startX = getWidth() / 2f - step * (DOTS - 1) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOTS; i++) {
            float d = Math.abs(phase - i - 0.5f);
            float scale = d < 1f ? 2f - d : 1f;
            canvas.drawCircle(startX + i * step, cy, radius * scale / 2f + radius / 2f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showTask);
        removeCallbacks(hideTask);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
