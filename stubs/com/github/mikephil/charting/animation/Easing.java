// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart): the pace curves chart
// animations use.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {
    private Easing() {
    }

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = input -> input;
}
