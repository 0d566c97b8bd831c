// Stand-in for com.github.mikephil.charting.animation.ChartAnimator (MPAndroidChart): the share of
// each axis drawn so far (1 when no animation runs); animating the phases redraws the chart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    public final ValueAnimator.AnimatorUpdateListener updateListener;
    protected float mPhaseX = 1f, mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }
}
