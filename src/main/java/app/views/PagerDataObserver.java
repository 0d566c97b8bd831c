/*
 * Forwards both data changes and invalidation to the same e() call on the SliderPager it holds, so
 * either event gets the same handling.
 */
package app.views;

import android.database.DataSetObserver;

import com.smarteist.autoimageslider.SliderPager;

public final class PagerDataObserver extends DataSetObserver {
    public final SliderPager pager;

    public PagerDataObserver(SliderPager sliderPager) {
        this.pager = sliderPager;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        this.pager.e();
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        this.pager.e();
    }
}
