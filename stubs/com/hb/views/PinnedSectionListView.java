// Stand-in for com.hb.views.PinnedSectionListView (the pinned-section-listview library; the served
// de.halfbit artifact names another package). A ListView whose adapter marks some item view types as
// section headers: the header of the section at the top stays drawn at the top of the list, pushed up
// by the next header as it arrives. mDelegateOnScrollListener is the caller's scroll listener,
// isItemViewTypePinned(adapter, type) tells whether a type is a header,
// findCurrentSectionPosition(position) finds the header at or above a position,
// ensureShadowForPosition(...) pins a header, destroyPinnedShadow() unpins and
// recreatePinnedShadow() pins anew after a data change.
package com.hb.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public AbsListView.OnScrollListener mDelegateOnScrollListener;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int translateY;
    private ListAdapter observed;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            recreatePinnedShadow();
        }

        @Override
        public void onInvalidated() {
            recreatePinnedShadow();
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mDelegateOnScrollListener != null) mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mDelegateOnScrollListener != null) mDelegateOnScrollListener.onScroll(view, first, visible, total);
                ListAdapter adapter = getAdapter();
                if (adapter == null || visible == 0) return;
                if (!isItemViewTypePinned(adapter, adapter.getItemViewType(first))) {
                    int section = findCurrentSectionPosition(first);
                    if (section > -1) ensureShadowForPosition(section, first, visible); else destroyPinnedShadow();
                } else if (getChildAt(0).getTop() == getPaddingTop()) {
                    destroyPinnedShadow();
                } else {
                    ensureShadowForPosition(first, first, visible);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observed != null) observed.unregisterDataSetObserver(observer);
        observed = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        destroyPinnedShadow();
        super.setAdapter(adapter);
    }

    public static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    /** The position of the section header at or above fromPosition, or -1. */
    public int findCurrentSectionPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) return -1;
        for (int pos = Math.min(fromPosition, adapter.getCount() - 1); pos >= 0; pos--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(pos))) return pos;
        }
        return -1;
    }

    /** Pins the header at sectionPosition, pushed up by the next header among the visible rows. */
    public void ensureShadowForPosition(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (pinnedPosition != sectionPosition || pinnedView == null) {
            pinnedView = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = sectionPosition;
        }
        translateY = 0;
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null) translateY = Math.min(0, next.getTop() - getPaddingTop() - pinnedView.getHeight());
                break;
            }
        }
        invalidate();
    }

    /** Unpins the header. */
    public void destroyPinnedShadow() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    /** Pins anew for the rows now shown. */
    public void recreatePinnedShadow() {
        destroyPinnedShadow();
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) return;
        int first = getFirstVisiblePosition();
        int section = findCurrentSectionPosition(first);
        if (section > -1) ensureShadowForPosition(section, first, getLastVisiblePosition() - first + 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null) return;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
        canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
