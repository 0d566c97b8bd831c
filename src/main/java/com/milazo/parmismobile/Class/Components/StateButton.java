/*
 * Button built on the Class-package ParmisButton, not the Components one of the same name, so it
 * gets the secondary typeface without digit conversion.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.util.AttributeSet;

public class StateButton extends com.milazo.parmismobile.Class.ParmisButton {
    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The position is stored boxed as an Integer, so getTag() returns an Integer.
     */
    public void setPositionTag(int position) {
        this.setTag(position);
    }
}
