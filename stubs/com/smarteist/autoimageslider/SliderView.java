// Stand-in for com.smarteist.autoimageslider.SliderView (the auto image slider library, not served
// by a registry): shows the adapter's pages in a SliderPager with a dot indicator below, and moves
// to the next page (round to the first) every p milliseconds. It runs itself on its handler c;
// both short names are those the app was built against.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;

public class SliderView extends FrameLayout implements Runnable {
    public final Handler c = new Handler(Looper.getMainLooper());
    public int p = 2000;
    private final SliderPager pager;
    private final PageIndicatorView indicator;
    private SliderViewAdapter<?> sliderAdapter;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new SliderPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PageIndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelection(position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content slider is as tall as its tallest page; the pager alone would take all the room.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                page.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, page.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public <VH extends SliderViewAdapter.ViewHolder> void setSliderAdapter(final SliderViewAdapter<VH> adapter) {
        sliderAdapter = adapter;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                VH holder = adapter.onCreateViewHolder(container);
                adapter.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                return holder.itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        adapter.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pager.e();
                indicator.setCount(adapter.getCount());
            }
        });
        indicator.setCount(adapter.getCount());
        startAutoCycle();
    }

    public SliderViewAdapter<?> getSliderAdapter() {
        return sliderAdapter;
    }

    public void setScrollTimeInSec(int seconds) {
        p = seconds * 1000;
    }

    public void startAutoCycle() {
        c.removeCallbacks(this);
        c.postDelayed(this, p);
    }

    public void stopAutoCycle() {
        c.removeCallbacks(this);
    }

    @Override
    public void run() {
        PagerAdapter a = pager.getAdapter();
        if (a != null && a.getCount() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % a.getCount(), true);
        c.removeCallbacks(this);
        c.postDelayed(this, p);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }
}
