/*
 * Plays the bounce and bounce-dropdown animation resources on one RelativeLayout, using the
 * context and layout stored by setContextAndLayout.
 */
package com.milazo.parmismobile.Class.Animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.milazo.parmismobile.R;

public class RelativeLayoutAnimations extends Animations {

    @Override
    public void bounceAnimationUpwards() {
        Animation bounceUpwards = AnimationUtils.loadAnimation(_ctx, R.anim.bounce);
        _relativeLayout.startAnimation(bounceUpwards);
    }

    @Override
    public void bounceDropDown() {
        Animation bounceDropDown = AnimationUtils.loadAnimation(_ctx, R.anim.bouncedropdown);
        _relativeLayout.startAnimation(bounceDropDown);
    }

    /**
     * Call this before either bounce method, since both load their resource through _ctx and start
     * it on _relativeLayout.
     */
    public void setContextAndLayout(Context context, RelativeLayout relativeLayout) {
        this._relativeLayout = relativeLayout;
        this.setContext(context);
    }
}
