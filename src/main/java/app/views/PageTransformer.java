/*
 * Single-method contract that receives a page view and a float position.
 */
package app.views;

import android.view.View;

public interface PageTransformer {
    void transformPage(View view, float position);
}
