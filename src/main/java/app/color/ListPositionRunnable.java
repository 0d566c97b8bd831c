package app.color;

import android.widget.ListView;

import com.milazo.parmismobile.adapter.MultiRowAdapter;

/**
 * Posted on a cheque list after a row is expanded or collapsed: scrolls the adapter's ListView
 * (held in its source field) so that the row at position stays in view. mode is the kind the
 * caller passes (2 for the cheque rows).
 */
public final class ListPositionRunnable implements Runnable {
    public final MultiRowAdapter adapter;
    public final int position;
    public final int mode;

    public ListPositionRunnable(MultiRowAdapter adapter, int position, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ((ListView) adapter.source).smoothScrollToPosition(position);
    }
}
