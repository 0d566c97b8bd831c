/*
 * Common contract for main-list modules: each exposes its root View through getView.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.view.View;

public interface IBaseItemView {
    View getView();
}
