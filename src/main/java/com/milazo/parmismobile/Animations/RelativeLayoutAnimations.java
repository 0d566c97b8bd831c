/*
 * Plays the same pair of bounce animations on a relative layout; call setContextAndLayout before
 * either animation, as both read the stored context and layout fields.
 */
package com.milazo.parmismobile.Animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.milazo.parmismobile.R;

public class RelativeLayoutAnimations extends Animations {
    @Override
    public void bounceAnimationUpwards() {
        Animation anim = AnimationUtils.loadAnimation(_ctx, R.anim.bounce);
        _relativeLayout.startAnimation(anim);
    }
    @Override
    public void bounceDropDown() {
        Animation anim = AnimationUtils.loadAnimation(_ctx, R.anim.bouncedropdown);
        _relativeLayout.startAnimation(anim);
    }
    public void setContextAndLayout(Context ctx, RelativeLayout rl) {
        // Only the relative layout field is set here; the inherited linear layout field stays
        // unused by this class.
        _relativeLayout = rl;
        setContext(ctx);
    }
}
