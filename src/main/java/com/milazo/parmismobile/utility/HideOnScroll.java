/*
 * Scroll listener contract for AbsListView that also asks implementers to hide a given view and to
 * show again.
 */
package com.milazo.parmismobile.utility;

import android.view.View;
import android.widget.AbsListView;

public interface HideOnScroll extends AbsListView.OnScrollListener {
    public void hide(View view);

    public void show();
}
