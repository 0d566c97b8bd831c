// Stand-in for com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove (the SlidingMenu library): the
// content layer of a SlidingMenu. F is the menu layer behind it, under the short name the app was
// built against.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {
    public CustomViewBehind F;

    public CustomViewAbove(Context context) {
        super(context);
    }
}
