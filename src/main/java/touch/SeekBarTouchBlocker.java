package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a budget's seek bar, which only shows how much of the budget is spent: it takes every
 * touch, so the user can't drag the bar, and a release clicks it. The kind names the screen that
 * sets it (1 the budget report, 2 the budget list, 3 the multi-row list); each kind blocks alike.
 */
public final class SeekBarTouchBlocker implements View.OnTouchListener {
    private final int kind;

    public SeekBarTouchBlocker(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) view.performClick();
        return true;
    }
}
