/*
 * Quintic easing: mode 3 gives input^5, any other mode gives (input - 1)^5 + 1; at 0.5 these are
 * 0.03125 and 0.96875.
 */
package app.views;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int mode;

    public EaseOutQuintInterpolator(int mode) {
        this.mode = mode;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        return this.mode != 3 ? (input - 1.0f) * (input - 1.0f) * (input - 1.0f) * (input - 1.0f) * (input - 1.0f) + 1.0f : input * input * input * input * input;
    }
}
