/*
 * Immutable pairing of a BaseActivity with an int index, both fixed at construction and publicly
 * readable.
 */
package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.activity.BaseActivity;

public final class ActivityHolder {
    public final BaseActivity activity;
    public final int index;

    public ActivityHolder(BaseActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
