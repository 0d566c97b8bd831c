/*
 * Base for helpers that play two bounce animations on a layout; subclasses store the context and
 * their own layout here before starting either.
 */
package com.milazo.parmismobile.Animations;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class Animations {
    Context _ctx;
    LinearLayout _linearLayout;
    RelativeLayout _relativeLayout;

    public void setContext(Context ctx) {
        _ctx = ctx;
    }

    public abstract void bounceAnimationUpwards();

    public abstract void bounceDropDown();
}
