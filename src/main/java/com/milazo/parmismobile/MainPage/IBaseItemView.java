/*
 * Single-method contract: implementers return the View to display for the item.
 */
package com.milazo.parmismobile.MainPage;

import android.view.View;

public interface IBaseItemView {
    public View getView();
}
