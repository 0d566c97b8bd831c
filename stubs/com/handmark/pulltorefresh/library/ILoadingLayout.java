// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (the Android-PullToRefresh
// library): sets the texts shown while pulling and refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
