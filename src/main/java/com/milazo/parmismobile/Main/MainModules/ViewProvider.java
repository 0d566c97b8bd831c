/*
 * Exposes a module's root view; CircleChartHolder implements it.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.view.View;

public interface ViewProvider {
    View getView();
}
