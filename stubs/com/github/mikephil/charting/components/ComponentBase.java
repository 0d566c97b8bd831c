// Stand-in for com.github.mikephil.charting.components.ComponentBase (MPAndroidChart): a part of a
// chart that can be turned off, with its text look. a is the enabled flag under the short name the
// app was built against, as are d the typeface, f the text colour and a(size) setTextSize.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    public boolean a = true;
    public int f = Color.BLACK;
    protected float mTextSize = 10f;
    public Typeface d;

    public boolean isEnabled() {
        return a;
    }

    public void setEnabled(boolean enabled) {
        a = enabled;
    }

    public int getTextColor() {
        return f;
    }

    public void setTextColor(int color) {
        f = color;
    }

    public void a(float size) {
        setTextSize(size);
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public Typeface getTypeface() {
        return d;
    }

    public void setTypeface(Typeface typeface) {
        d = typeface;
    }
}
