package v4;

import android.view.View;

/**
 * Lets the SMS filter sheet clear the active filter of the page that opened it.
 */
public interface DeleteFilterListener {
    void deleteFilter(View view);
}
