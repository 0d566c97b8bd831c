// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart): the x axis. H is its
// position under the short name the app was built against.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public XAxisPosition H = XAxisPosition.TOP;
    /** The tallest label's height in pixels, as the renderer measured it. */
    public int mLabelHeight;
    private boolean avoidFirstLastClipping;

    public XAxisPosition getPosition() {
        return H;
    }

    public void setPosition(XAxisPosition position) {
        H = position;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
