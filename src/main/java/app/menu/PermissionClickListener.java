/*
 * Click handler for the permission screen: action 0 finishes the activity outright, and any other
 * action goes through its back-press handling instead.
 */
package app.menu;

import android.view.View;

import com.milazo.parmismobile.activity.PermissionActivity;

public final class PermissionClickListener implements View.OnClickListener {

    public final int action;
    public final PermissionActivity activity;

    public PermissionClickListener(PermissionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                activity.onBackPressed();
        }
    }
}
