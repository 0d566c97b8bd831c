// Stand-in for com.warkiz.widget.Indicator (the IndicatorSeekBar library): the view shown above the
// seek bar's thumb. Its content view is in getContentView() and, under the short name the app was
// built against, in the field l.
package com.warkiz.widget;

import android.view.View;

public class Indicator {
    public final View l;

    Indicator(View contentView) {
        l = contentView;
    }

    public View getContentView() {
        return l;
    }
}
