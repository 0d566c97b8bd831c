package com.milazo.parmismobile.Accounts;

import android.view.View;

import androidx.datastore.preferences.protobuf.J0_2;

/**
 * Holds no state; every click only calls J0_2.l().
 */
public final class SimpleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        J0_2.l();
    }
}
