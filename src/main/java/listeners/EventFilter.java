package listeners;

import android.view.View;
import android.view.ViewParent;

import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView;

/**
 * Focus listener of a box of a BorderPinEntryView: when a box gains or loses focus, the row
 * redraws its box backgrounds, so only the focused box shows as active.
 */
public final class EventFilter implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ViewParent parent = view.getParent();
        if (parent instanceof BorderPinEntryView) {
            ((BorderPinEntryView) parent).updateBackgrounds();
        }
    }
}
