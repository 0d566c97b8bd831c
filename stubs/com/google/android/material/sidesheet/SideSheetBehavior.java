// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior (Material Components 1.8+,
// newer than the Material 1.2.1 that links with the aapt used here): a plain stand-in. The app
// shows no side sheet; it only names the behavior's settling members, under the short names it
// was built against: w the drag helper, v the state, x(duration) a settle step.
package com.google.android.material.sidesheet;

import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewDragHelper w;
    public int v;

    public void x(int duration) {
    }
}
