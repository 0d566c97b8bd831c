package com.milazo.parmismobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of an account row of the home screen's balance list (amount, name, icon, the row
 * and its action buttons) so they are looked up only once.
 */
public final class AccountRowHolder {
    public boolean checked;
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public LinearLayout item;
    public LinearLayout paye;
    public LinearLayout vaz;
    public LinearLayout daryaft;
    public LinearLayout pardakht;

    public AccountRowHolder() {
    }
}
