/*
 * Reacts to global layout passes for one of several target objects, with the branch chosen by the
 * kind value given at construction. The target is cast to the type that kind selects, so the pair
 * must match or a ClassCastException is thrown. Kind 0 restarts a shimmer layout's animation.
 * Kinds 1, 2 and the default check whether an anchor view is still shown or attached, then either
 * dismiss the target or call c() on it. Kind 3 runs once for a spinner and then unregisters
 * itself.
 */
package theme;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.d;
import androidx.appcompat.widget.h_2;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import l.B_2;
import l.e_2;
import l.f_2;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Values 0 to 3 select their own branches; any other value uses the default branch.
     */
    public final int kind;
    public final Object target;

    public PopupLayoutListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) this.target;
                // Read before stopShimmer() so the restart decision uses the state from before that call.
                boolean wasStarted = shimmerFrameLayout.isShimmerStarted();
                shimmerFrameLayout.stopShimmer();
                // Example: a shimmer that was running is stopped and then started again; if it was
                // not running and u is false, it stays stopped.
                if (shimmerFrameLayout.u || wasStarted) {
                    shimmerFrameLayout.startShimmer();
                    return;
                }
                return;
            case 1:
                f_2 cascadingPopup = (f_2) this.target;
                ArrayList showingMenus = cascadingPopup.v;
                if (cascadingPopup.a() && showingMenus.size() > 0) {
                    int i = 0;
                    // Nothing happens if the first entry's N flag is set, or if the list is empty.
                    if (!((e_2) showingMenus.get(0)).a.N) {
                        View view = cascadingPopup.C;
                        // A missing or hidden anchor C dismisses the whole target instead of
                        // updating its entries.
                        if (view == null || !view.isShown()) {
                            cascadingPopup.dismiss();
                            return;
                        }
                        int size = showingMenus.size();
                        // Each entry in showingMenus gets its c() call, in list order.
                        while (i < size) {
                            Object menu = showingMenus.get(i);
                            i++;
                            ((e_2) menu).a.c();
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                B_2 menuPopup = (B_2) this.target;
                h_2 popupWindow = menuPopup.v;
                if (menuPopup.a()) {
                    // If N is set on v the pass is ignored; otherwise a hidden or missing anchor A
                    // leads to dismissal and a shown one to popupWindow.c().
                    if (popupWindow.N) {
                        return;
                    }
                    View anchorView = menuPopup.A;
                    if (anchorView == null || !anchorView.isShown()) {
                        menuPopup.dismiss();
                        return;
                    } else {
                        popupWindow.c();
                        return;
                    }
                }
                return;
            case 3:
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) this.target;
                // t.k receives the spinner's current text direction and alignment only while the
                // internal popup's a() is false.
                if (!appCompatSpinner.getInternalPopup().a()) {
                    appCompatSpinner.t.k(appCompatSpinner.getTextDirection(), appCompatSpinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
                // Removing the listener makes this branch run on the first layout pass only; the
                // null check skips removal when no observer is returned.
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                return;
            default:
                d dropdownPopup = (d) this.target;
                View dropdownAnchor = dropdownPopup.W;
                dropdownPopup.getClass();
                // getGlobalVisibleRect fills U and returns false when none of the anchor is
                // visible, so a detached or fully clipped anchor leads to dismiss().
                if (dropdownAnchor.isAttachedToWindow() && dropdownAnchor.getGlobalVisibleRect(dropdownPopup.U)) {
                    dropdownPopup.s();
                    dropdownPopup.c();
                    return;
                }
                dropdownPopup.dismiss();
                return;
        }
    }
}
