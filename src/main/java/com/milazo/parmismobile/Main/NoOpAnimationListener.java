/*
 * Implements all three Animation.AnimationListener callbacks as empty methods, so start, repeat
 * and end events are ignored.
 */
package com.milazo.parmismobile.Main;

import android.view.animation.Animation;

public final class NoOpAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
