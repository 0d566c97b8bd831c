// Stand-in for com.warkiz.widget.IndicatorStayLayout (the IndicatorSeekBar library): the layout that
// holds seek bars whose indicators stay shown. The stand-in seek bar always draws its indicator, so
// this is a vertical LinearLayout.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndicatorStayLayout extends LinearLayout {
    public IndicatorStayLayout(Context context) {
        this(context, null);
    }

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
