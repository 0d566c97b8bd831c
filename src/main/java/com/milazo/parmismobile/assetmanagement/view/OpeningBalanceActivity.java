/*
 * Screen that restores locale settings, shows activity_opening_balance and wires its back button
 * to a SwitchClickListener bound to this activity.
 */
package com.milazo.parmismobile.assetmanagement.view;

import app.notify.AppHelper;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.SwitchClickListener;

public final class OpeningBalanceActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new AppHelper(4, this).restoreLocaleSettings();
        // This must come before setContentView, because requesting a window feature later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_opening_balance);
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new SwitchClickListener(this, 14));
    }
}
