/*
 * Holds references to one row's views: a container layout, four buttons and four text views. All
 * are public and stay null until assigned.
 */
package com.milazo.parmismobile.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemViews {
    public LinearLayout container;

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;

    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;

}
