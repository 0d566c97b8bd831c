/*
 * Plays the bounce and bounce-dropdown animation resources on one LinearLayout, using the context
 * and layout stored by setContextAndLayout.
 */
package com.milazo.parmismobile.Class.Animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.milazo.parmismobile.R;

public class LinearLayoutAnimations extends Animations {

    /**
     * Call this before either bounce method, since both load their resource through _ctx and start
     * it on _linearLayout.
     */
    public void setContextAndLayout(Context context, LinearLayout linearLayout) {
        this._linearLayout = linearLayout;
        this.setContext(context);
    }

    @Override
    public void bounceDropDown() {
        Animation bounceDropDown = AnimationUtils.loadAnimation(_ctx, R.anim.bouncedropdown);
        _linearLayout.startAnimation(bounceDropDown);
    }

    @Override
    public void bounceAnimationUpwards() {
        Animation bounceUpwards = AnimationUtils.loadAnimation(_ctx, R.anim.bounce);
        _linearLayout.startAnimation(bounceUpwards);
    }
}
