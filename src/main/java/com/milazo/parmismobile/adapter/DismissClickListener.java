/*
 * Calls the static DialogHelper.dismiss() on click, so it holds no reference to any dialog.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        androidx.datastore.preferences.protobuf.DialogHelper.dismiss();
    }
}
