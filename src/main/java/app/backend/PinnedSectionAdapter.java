/*
 * Marker interface that adds no methods to ListAdapter.
 */
package app.backend;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
}
