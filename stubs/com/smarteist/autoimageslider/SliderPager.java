// Stand-in for com.smarteist.autoimageslider.SliderPager (the auto image slider library): the pager
// inside a SliderView. Short names the app was built against: t is the page shown, e() takes a data
// change, p() lays the pages out anew, setScrollState(state) records the scroll state.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class SliderPager extends ViewPager {
    public int t;
    private int scrollState;

    public SliderPager(Context context) {
        this(context, null);
    }

    public SliderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                t = position;
            }
        });
    }

    public void e() {
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        t = getCurrentItem();
    }

    public void p() {
        requestLayout();
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    public int getScrollState() {
        return scrollState;
    }
}
