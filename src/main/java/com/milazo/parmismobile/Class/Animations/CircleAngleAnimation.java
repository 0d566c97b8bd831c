package com.milazo.parmismobile.Class.Animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.milazo.parmismobile.Class.Components.Smile;

/**
 * Sweeps the home screen's smile chart from its current angle to toAngle over the animation's
 * duration, redrawing it at each step.
 */
public class CircleAngleAnimation extends Animation {
    public Smile target;
    public float fromAngle;
    public float toAngle;

    public CircleAngleAnimation() {
    }

    public CircleAngleAnimation(Smile target, int toAngle) {
        this.target = target;
        this.fromAngle = target.getAngle();
        this.toAngle = toAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        target.setAngle(fromAngle + (toAngle - fromAngle) * interpolatedTime);
        target.requestLayout();
        target.invalidate();
    }
}
