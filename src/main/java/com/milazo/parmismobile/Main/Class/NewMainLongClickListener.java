/*
 * On a long press, starts NewMainActivity from the given activity. FLAG_ACTIVITY_CLEAR_TOP is set,
 * and the event is reported as not consumed.
 */
package com.milazo.parmismobile.Main.Class;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.activity.BaseActivity;

public final class NewMainLongClickListener implements View.OnLongClickListener {

    public final BaseActivity activity;

    public NewMainLongClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
    @Override
    public boolean onLongClick(View v) {
            int passwordState = App.passwordState;
            BaseActivity activity = this.activity;
            Intent i = new Intent(activity, NewMainActivity.class);
            // With CLEAR_TOP, if NewMainActivity is already in the task, the activities above it
            // are finished instead of a second copy being stacked.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);

        // Returning false leaves the long click unconsumed, so the view's normal click handling
        // can still run when the touch ends.
        return false;
    }
}
