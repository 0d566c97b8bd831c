/*
 * One DataSetObserver class serving several targets: kind, fixed at construction, decides how
 * target is cast and what a data change or invalidation does to it. Kind 0 rebuilds a
 * PinnedSectionListView's pinned shadow, and kind 2 updates a CursorListAdapter's dataValid flag
 * and notifies it. Kinds 1, 3, 4 and 5 call methods on a PageIndicatorView, a TabLayout, an h_2
 * and a ViewPager. target must be of the class its kind casts to, or the first callback throws
 * ClassCastException.
 */
package app.backend;

import android.database.DataSetObserver;

import androidx.appcompat.widget.h_2;
import androidx.viewpager.widget.ViewPager;

import app.adapters.CursorListAdapter;

import com.google.android.material.tabs.TabLayout;
import com.hb.views.PinnedSectionListView;
import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;

public final class DataSetObserverAdapter extends DataSetObserver {
    public final int kind;
    public final Object target;

    public DataSetObserverAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                ((PinnedSectionListView) this.target).recreatePinnedShadow();
                return;
            case 1:
                PageIndicatorView pageIndicatorView = (PageIndicatorView) this.target;
                int staticValue = PageIndicatorView.p;
                pageIndicatorView.h();
                return;
            case 2:
                CursorListAdapter cursorAdapter = (CursorListAdapter) this.target;
                // The flag is set before notifying, so code run by notifyDataSetChanged already
                // sees the data as valid.
                cursorAdapter.dataValid = true;
                cursorAdapter.notifyDataSetChanged();
                return;
            case 3:
                ((TabLayout) this.target).l();
                return;
            case 4:
                h_2 popup = (h_2) this.target;
                // c() runs only while O.isShowing() is true; otherwise the change is ignored.
                if (popup.O.isShowing()) {
                    popup.c();
                    return;
                }
                return;
            // Every kind other than 0 to 4 lands here, but onInvalidated casts to ViewPager only
            // for kind 5, so a ViewPager should use kind 5.
            default:
                ((ViewPager) this.target).f();
                return;
        }
    }

    @Override // android.database.DataSetObserver
    public void onInvalidated() {
        switch (this.kind) {
            case 0:
                ((PinnedSectionListView) this.target).recreatePinnedShadow();
                break;
            case 1:
            default:
                // The base DataSetObserver method does nothing, so kind 1 ignores invalidation.
                super.onInvalidated();
                break;
            case 2:
                CursorListAdapter cursorAdapter = (CursorListAdapter) this.target;
                cursorAdapter.dataValid = false;
                cursorAdapter.notifyDataSetInvalidated();
                break;
            case 3:
                ((TabLayout) this.target).l();
                break;
            case 4:
                ((h_2) this.target).dismiss();
                break;
            case 5:
                ((ViewPager) this.target).f();
                break;
        }
    }
}
