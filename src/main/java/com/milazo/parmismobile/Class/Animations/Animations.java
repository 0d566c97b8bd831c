/*
 * Base for bounce animations, holding the context and a linear or relative layout target that
 * subclasses fill before playing either bounce.
 */
package com.milazo.parmismobile.Class.Animations;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class Animations {
    Context _ctx;
    LinearLayout _linearLayout;
    RelativeLayout _relativeLayout;
    public void setContext(Context ctx) {
        this._ctx = ctx;
    }

    public abstract void bounceAnimationUpwards();
    public abstract void bounceDropDown();
}
