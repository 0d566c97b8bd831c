// Stand-in for com.warkiz.widget.Indicator (the IndicatorSeekBar library): the view shown above the
// seek bar's thumb. Its content view is in getContentView().
package com.warkiz.widget;

import android.view.View;

public class Indicator {
    private final View mContentView;

    Indicator(View contentView) {
        mContentView = contentView;
    }

    public View getContentView() {
        return mContentView;
    }
}
