/*
 * Scroller whose five-argument startScroll ignores the requested duration and uses the duration
 * field instead, which stays 0 until a caller sets it.
 */
package app.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {
    public int duration;

    @Override // android.widget.Scroller
    public final void startScroll(int startX, int startY, int dx, int dy, int requestedDuration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
