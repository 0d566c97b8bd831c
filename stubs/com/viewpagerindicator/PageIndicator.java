// Stand-in for com.viewpagerindicator.PageIndicator (the ViewPagerIndicator library, not served as a
// jar or AAR by a registry): an indicator bound to a ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
