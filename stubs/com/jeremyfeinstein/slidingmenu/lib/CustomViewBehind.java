// Stand-in for com.jeremyfeinstein.slidingmenu.lib.CustomViewBehind (the SlidingMenu library): the
// menu layer of a SlidingMenu. While its children are disabled it takes no touches.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomViewBehind extends FrameLayout {
    private boolean childrenEnabled;

    public CustomViewBehind(Context context) {
        super(context);
    }

    public void setChildrenEnabled(boolean enabled) {
        childrenEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !childrenEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !childrenEnabled;
    }
}
