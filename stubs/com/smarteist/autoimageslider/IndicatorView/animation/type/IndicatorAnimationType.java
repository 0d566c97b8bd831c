// Stand-in for com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
// (the auto image slider library): the ways the indicator can move between pages.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
