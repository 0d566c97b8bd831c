// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (the Android-PullToRefresh
// library, not served as a jar or AAR by a registry). isRefreshing() tells whether it is
// refreshing, setState(state) sets the state. A refresh starts when the user scrolls the wrapped
// view to the end that the mode names (see PullToRefreshListView); onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private final TextView label;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private CharSequence refreshingLabel = "Loading...";

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        label = new TextView(context);
        label.setVisibility(GONE);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    public void setLastUpdatedLabel(CharSequence label) {
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                PullToRefreshBase.this.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                PullToRefreshBase.this.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                PullToRefreshBase.this.setReleaseLabel(label);
            }
        };
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /** Whether a refresh is under way. */
    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Sets the state; REFRESHING calls the refresh listener, RESET ends a refresh. */
    public final void setState(State newState) {
        state = newState;
        if (isRefreshing()) {
            label.setText(refreshingLabel);
            label.setVisibility(VISIBLE);
            if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        } else {
            label.setVisibility(GONE);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) setState(State.RESET);
    }

    /** Called when the wrapped view reaches its start (atStart) or its end. */
    protected final void onEdgeReached(boolean atStart) {
        if (isRefreshing() || onRefreshListener == null) return;
        boolean wanted = mode == Mode.BOTH
                || (atStart ? mode == Mode.PULL_FROM_START : mode == Mode.PULL_FROM_END);
        if (wanted) setState(State.REFRESHING);
    }
}
