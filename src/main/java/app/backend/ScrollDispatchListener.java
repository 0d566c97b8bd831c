/*
 * Scroll listener whose kind, fixed at construction, selects the target. Kind 0 forwards events to
 * a PinnedSectionListView's delegate and keeps its pinned section shadow in step with the top row.
 * Kind 1 asks a fiscal transaction list for more rows near the end, and kind 2 shows or hides an
 * add button on an installment details screen. Only kind 0 reacts to scroll state changes, by
 * forwarding them, and other kinds ignore both callbacks.
 */
package app.backend;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.hb.views.PinnedSectionListView;
import com.milazo.parmismobile.FiscalYear.ListTransactionCloseFiscal;
import com.milazo.parmismobile.Installment.InstDetailsActivity;

public final class ScrollDispatchListener implements AbsListView.OnScrollListener {
    // Selects which kind of target this listener serves.
    public final int kind;
    /**
     * Cast on each callback to the class its kind expects.
     */
    public final Object target;

    public ScrollDispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void dispatchScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private final void dispatchScrollIdle(AbsListView absListView, int scrollState) {
    }

    private final void dispatchScrollState(AbsListView absListView, int scrollState) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kind 0 calls the stored listener mDelegateOnScrollListener before any early return, so
        // it still gets every event, even when there is no adapter or no visible row.
        switch (this.kind) {
            case 0:
                PinnedSectionListView pinnedSectionListView = (PinnedSectionListView) this.target;
                AbsListView.OnScrollListener onScrollListener = pinnedSectionListView.mDelegateOnScrollListener;
                if (onScrollListener != null) {
                    onScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Reading the top row's view type needs an adapter, and getChildAt(0) below needs
                // at least one visible child, hence the early return.
                ListAdapter adapter = pinnedSectionListView.getAdapter();
                if (adapter == null || visibleItemCount == 0) {
                    return;
                }
                boolean isPinnedSection = PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem));
                if (!isPinnedSection) {
                    // The top row is an ordinary row: the shadow shows its section, and a result
                    // of -1 means there is none, so the shadow is removed.
                    int sectionPosition = pinnedSectionListView.findCurrentSectionPosition(firstVisibleItem);
                    if (sectionPosition > -1) {
                        pinnedSectionListView.ensureShadowForPosition(sectionPosition, firstVisibleItem, visibleItemCount);
                        return;
                    } else {
                        pinnedSectionListView.destroyPinnedShadow();
                        return;
                    }
                }
                // The top row is itself a pinned section: while its top sits exactly at the padded
                // edge the real header is fully shown and no shadow is needed; once it moves off
                // that edge the shadow is drawn for it.
                if (pinnedSectionListView.getChildAt(0).getTop() == pinnedSectionListView.getPaddingTop()) {
                    pinnedSectionListView.destroyPinnedShadow();
                    return;
                } else {
                    pinnedSectionListView.ensureShadowForPosition(firstVisibleItem, firstVisibleItem, visibleItemCount);
                    return;
                }
            case 1:
                // Loads more rows when the visible range reaches within two items of the end: with
                // 20 items, first 15 and 3 visible gives 18, not below 18, so loadTransactions
                // runs; first 14 gives 17 and returns.
                if (totalItemCount <= 0 || firstVisibleItem + visibleItemCount < totalItemCount - 2) {
                    return;
                }
                ListTransactionCloseFiscal listTransactionCloseFiscal = (ListTransactionCloseFiscal) this.target;
                int defaultId = ListTransactionCloseFiscal.DEFAULT_ID;
                listTransactionCloseFiscal.loadTransactions(null);
                return;
            case 2:
                InstDetailsActivity instDetailsActivity = (InstDetailsActivity) this.target;
                // View.INVISIBLE keeps the button's layout space. The button hides only when the
                // last item is visible and the first row has scrolled off; otherwise it is visible.
                if (firstVisibleItem + visibleItemCount != totalItemCount || firstVisibleItem <= 0) {
                    instDetailsActivity.addButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // For example, 10 items with first 3 and 7 visible give 10 == 10 and first >
                    // 0, so the button hides; first 0 with 10 visible keeps it shown.
                    instDetailsActivity.addButton.setVisibility(View.INVISIBLE);
                    return;
                }
            default:
                return;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (this.kind) {
            case 0:
                AbsListView.OnScrollListener onScrollListener = ((PinnedSectionListView) this.target).mDelegateOnScrollListener;
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(absListView, scrollState);
                    return;
                }
                return;
            // Kinds 1 and 2 act only on positions, so state changes need nothing.
            case 1:
            case 2:
                return;
            default:
                return;
        }
    }
}
