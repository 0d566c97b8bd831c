// Stand-in for com.facebook.shimmer.ShimmerFrameLayout (Facebook's shimmer library). The served
// library's members have their own names, and the app calls those of the shrunk build it was made
// with: u tells whether it starts by itself. While started, a light band sweeps across the children
// again and again.
package com.facebook.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private boolean started;
    public boolean u = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    /** Starts the shimmer. */
    public void startShimmer() {
        if (started) return;
        started = true;
        animator.start();
    }

    /** Stops the shimmer. */
    public void stopShimmer() {
        if (!started) return;
        started = false;
        animator.cancel();
        invalidate();
    }

    public boolean isShimmerStarted() {
        return started;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (u) startShimmer();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!started || getWidth() == 0) return;
        float band = getWidth() / 3f;
        float x = -band + (getWidth() + band) * phase;
        paint.setShader(new LinearGradient(x, 0, x + band, 0,
                new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
