/*
 * Accessibility delegate shared by several widgets: kind, fixed at construction, picks how target
 * is cast and what c adds to an accessibility event, d to node info and g to action handling.
 * Kinds 0 and 4 treat a SliderPager and a ViewPager alike, reporting class name, scrollability,
 * item count and index and offering one-page forward and backward actions. Kind 1 sets a
 * MaterialCalendar hint, 2 and 3 report checkable state, 5 makes a cancelable PickerDialog
 * dismissable, and any other kind places a MaterialButton within its toggle group.
 */
package app.views;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.b_2;
import androidx.viewpager.widget.ViewPager;

import app.accessibility.CollectionItemInfoWrapper;
import app.accessibility.NodeInfoWrapper;
import app.dialogs.PickerDialog;
import app.pager.PageAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.milazo.parmismobile.R;
import com.smarteist.autoimageslider.SliderPager;

public final class ComponentAccessibilityDelegate extends b_2 {
    public final int kind;
    public final Object target;

    public ComponentAccessibilityDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.core.view.b_2
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        // z starts true and is cleared when the adapter from p is null or holds at most one page:
        // a count of 1 gives a non-scrollable event, 3 a scrollable one.
        boolean z = true;
        switch (this.kind) {
            case 0:
                SliderPager sliderPager = (SliderPager) this.target;
                super.c(view, accessibilityEvent);
                accessibilityEvent.setClassName(SliderPager.class.getName());
                PageAdapter sliderAdapter = sliderPager.p;
                if (sliderAdapter == null || sliderAdapter.getCount() <= 1) {
                    z = false;
                }
                accessibilityEvent.setScrollable(z);
                // Only events of type 4096 get the item count, with from and to index both set to
                // t, so one page is named; without an adapter nothing is added.
                if (accessibilityEvent.getEventType() == 4096) {
                    PageAdapter sliderEventAdapter = sliderPager.p;
                    if (sliderEventAdapter != null) {
                        accessibilityEvent.setItemCount(sliderEventAdapter.getCount());
                        accessibilityEvent.setFromIndex(sliderPager.t);
                        accessibilityEvent.setToIndex(sliderPager.t);
                        return;
                    }
                    return;
                }
                return;
            case 1:
            case 3:
            case 5:
            default:
                super.c(view, accessibilityEvent);
                return;
            case 2:
                super.c(view, accessibilityEvent);
                // The checked value comes from g, the same field d uses for node info, so event
                // and node agree.
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).g);
                return;
            case 4:
                ViewPager viewPager = (ViewPager) this.target;
                super.c(view, accessibilityEvent);
                // Same steps as kind 0, applied to a ViewPager.
                accessibilityEvent.setClassName(ViewPager.class.getName());
                PageAdapter pagerAdapter = viewPager.p;
                if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
                    z = false;
                }
                accessibilityEvent.setScrollable(z);
                if (accessibilityEvent.getEventType() == 4096) {
                    PageAdapter pagerEventAdapter = viewPager.p;
                    if (pagerEventAdapter != null) {
                        accessibilityEvent.setItemCount(pagerEventAdapter.getCount());
                        accessibilityEvent.setFromIndex(viewPager.t);
                        accessibilityEvent.setToIndex(viewPager.t);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // androidx.core.view.b_2
    public final void d(View view, NodeInfoWrapper nodeInfo) {
        Object obj;
        switch (this.kind) {
            case 0:
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
                nodeInfo.setClassName(SliderPager.class.getName());
                SliderPager sliderPager = (SliderPager) this.target;
                PageAdapter sliderAdapter = sliderPager.p;
                nodeInfo.setScrollable(sliderAdapter != null && sliderAdapter.getCount() > 1);
                // Forward action 4096 is offered only while canScrollHorizontally(1) holds and
                // backward 8192 only while canScrollHorizontally(-1) holds; g checks the same
                // conditions before acting on them.
                if (sliderPager.canScrollHorizontally(1)) {
                    nodeInfo.addAction(4096);
                }
                if (sliderPager.canScrollHorizontally(-1)) {
                    nodeInfo.addAction(8192);
                    return;
                }
                return;
            case 1:
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
                MaterialCalendar materialCalendar = (MaterialCalendar) this.target;
                // The hint uses the year-selection string while u0.getVisibility() is 0 and the
                // day-selection string otherwise; the value from t is cast to CharSequence.
                if (materialCalendar.u0.getVisibility() == 0) {
                    obj = materialCalendar.t(R.string.mtrl_picker_toggle_to_year_selection);
                } else {
                    obj = materialCalendar.t(R.string.mtrl_picker_toggle_to_day_selection);
                }
                nodeInfo.setHintText((CharSequence) obj);
                return;
            case 2:
                AccessibilityNodeInfo accessibilityNodeInfo2 = nodeInfo.info;
                a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo2);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                // Checkable comes from p and checked from g, two separate fields, so each is
                // reported independently.
                accessibilityNodeInfo2.setCheckable(checkableImageButton.p);
                accessibilityNodeInfo2.setChecked(checkableImageButton.g);
                return;
            case 3:
                AccessibilityNodeInfo accessibilityNodeInfo3 = nodeInfo.info;
                a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo3);
                // Only the checkable flag, from L, is set for menu items.
                accessibilityNodeInfo3.setCheckable(((NavigationMenuItemView) this.target).L);
                return;
            case 4:
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
                nodeInfo.setClassName(ViewPager.class.getName());
                ViewPager viewPager = (ViewPager) this.target;
                PageAdapter pagerAdapter = viewPager.p;
                nodeInfo.setScrollable(pagerAdapter != null && pagerAdapter.getCount() > 1);
                if (viewPager.canScrollHorizontally(1)) {
                    nodeInfo.addAction(4096);
                }
                if (viewPager.canScrollHorizontally(-1)) {
                    nodeInfo.addAction(8192);
                    return;
                }
                return;
            case 5:
                AccessibilityNodeInfo accessibilityNodeInfo4 = nodeInfo.info;
                a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo4);
                // A cancelable dialog gets action 1048576 and is marked dismissable; otherwise it
                // is marked not dismissable, and g passes that action on to super.g.
                if (((PickerDialog) this.target).cancelable) {
                    nodeInfo.addAction(1048576);
                    accessibilityNodeInfo4.setDismissable(true);
                    return;
                }
                accessibilityNodeInfo4.setDismissable(false);
                return;
            default:
                a.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                int staticValue = MaterialButtonToggleGroup.y;
                // Stays -1 when view is not a MaterialButton or is not found among the children.
                int indexWithinVisible = -1;
                if (view instanceof MaterialButton) {
                    int visibleCount = 0;
                    // The index counts only earlier children that are MaterialButtons passing
                    // c(child), and the loop stops at view: with children A, B, C where B fails c,
                    // C gets index 1.
                    for (int child = 0; child < materialButtonToggleGroup.getChildCount(); child++) {
                        if (materialButtonToggleGroup.getChildAt(child) == view) {
                            indexWithinVisible = visibleCount;
                            break;
                        }
                        if ((materialButtonToggleGroup.getChildAt(child) instanceof MaterialButton) && materialButtonToggleGroup.c(child)) {
                            visibleCount++;
                        }
                    }
                }
                nodeInfo.setCollectionItemInfo(CollectionItemInfoWrapper.obtain(((MaterialButton) view).C, 0, 1, indexWithinVisible, 1));
                return;
        }
    }

    @Override // androidx.core.view.b_2
    public boolean g(View view, int action, Bundle bundle) {
        switch (this.kind) {
            case 0:
                SliderPager sliderPager = (SliderPager) this.target;
                if (super.g(view, action, bundle)) {
                    return true;
                }
                if (action != 4096) {
                    if (action != 8192 || !sliderPager.canScrollHorizontally(-1)) {
                        return false;
                    }
                    // Backward step, taken only when canScrollHorizontally(-1) holds: from t = 2
                    // the pager is sent to item 1.
                    sliderPager.setCurrentItem(sliderPager.t - 1);
                    return true;
                } else if (!sliderPager.canScrollHorizontally(1)) {
                    return false;
                } else {
                    // Forward step guarded by canScrollHorizontally(1): from t = 2 the pager goes
                    // to item 3.
                    sliderPager.setCurrentItem(sliderPager.t + 1);
                    return true;
                }
            case 1:
            case 2:
            case 3:
            default:
                return super.g(view, action, bundle);
            case 4:
                ViewPager viewPager = (ViewPager) this.target;
                if (super.g(view, action, bundle)) {
                    return true;
                }
                if (action != 4096) {
                    if (action != 8192 || !viewPager.canScrollHorizontally(-1)) {
                        return false;
                    }
                    // Mirrors the kind 0 steps: t - 1 backward and t + 1 forward, each behind its
                    // canScrollHorizontally check.
                    viewPager.setCurrentItem(viewPager.t - 1);
                    return true;
                } else if (!viewPager.canScrollHorizontally(1)) {
                    return false;
                } else {
                    viewPager.setCurrentItem(viewPager.t + 1);
                    return true;
                }
            case 5:
                // Only action 1048576 on a cancelable dialog is handled here, by cancel(); any
                // other action, or that one on a non-cancelable dialog, goes to super.g.
                if (action != 1048576) {
                    return super.g(view, action, bundle);
                }
                PickerDialog pickerDialog = (PickerDialog) this.target;
                if (!pickerDialog.cancelable) {
                    return super.g(view, action, bundle);
                }
                pickerDialog.cancel();
                return true;
        }
    }
}
