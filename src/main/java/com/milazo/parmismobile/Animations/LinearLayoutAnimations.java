/*
 * Plays the two bounce animations on a linear layout; setContextAndLayout must run first, since
 * both animation methods read the stored context and layout.
 */
package com.milazo.parmismobile.Animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.milazo.parmismobile.R;

public class LinearLayoutAnimations extends Animations {
    @Override
    public void bounceAnimationUpwards() {
        // Each call loads a fresh Animation from resources, so repeated bounces never share one
        // instance.
        Animation anim = AnimationUtils.loadAnimation(_ctx, R.anim.bounce);
        _linearLayout.startAnimation(anim);
    }

    public void setContextAndLayout(Context ctx, LinearLayout ll) {
        _linearLayout = ll;
        setContext(ctx);
    }
    @Override
    public void bounceDropDown() {
        Animation anim = AnimationUtils.loadAnimation(_ctx, R.anim.bouncedropdown);
        _linearLayout.startAnimation(anim);
    }
}
