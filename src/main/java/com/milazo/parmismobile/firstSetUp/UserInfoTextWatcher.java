package com.milazo.parmismobile.firstSetUp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

/**
 * Text watcher for {@link UserInfoActivityNew}. Swaps the gravity of the phone input
 * depending on whether the user has typed anything yet and hides the tick while it is empty.
 */
public final class UserInfoTextWatcher implements TextWatcher {

    public final UserInfoActivityNew activity;
    /**
     * True while the phone input is empty. Gravity is switched to END once per empty-to-filled
     * transition.
     */
    public boolean first;

    /**
     * Create a new listener bound to {@code activity}.
     *
     * @param activity the host {@link UserInfoActivityNew}
     */
    public UserInfoTextWatcher(UserInfoActivityNew activity) {
        this.activity = activity;
        this.first = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        UserInfoActivityNew host = activity;
        // The field is read directly, so whitespace-only input counts as empty.
        String text = host.edtPhone.getText().toString().trim();
        if (text.equals("")) {
            first = true;
            host.edtPhone.setGravity(Gravity.START);
            // The tick is only ever hidden here, never shown.
            host.phoneTick.setVisibility(View.GONE);
            return;
        }

        if (first) {
            host.edtPhone.setGravity(Gravity.END);
            first = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
