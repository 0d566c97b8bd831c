package com.milazo.parmismobile.Class.utility;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list scroll listener that also gives implementers hide(view) and show() callbacks.
 */
public interface HideOnScroll extends AbsListView.OnScrollListener {
    public void hide(View view);
    public void show();
}
