package com.milazo.parmismobile.Accounts;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

/**
 * Holds no state; every click only calls DialogHelper.dismiss().
 */
public final class SimpleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogHelper.dismiss();
    }
}
