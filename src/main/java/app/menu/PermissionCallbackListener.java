/*
 * Deferred action that, when executed, sends the user from the permission screen to the app's
 * system settings page through the activity stored in a RoleHolder.
 */
package app.menu;

import com.milazo.parmismobile.activity.PermissionActivity;
import com.milazo.parmismobile.fragments.ExecutableAction;

public final class PermissionCallbackListener implements ExecutableAction {

    public final int mode;
    /**
     * Its target is read each time execute runs, not when this listener is built.
     */
    public final com.google.gson.internal.RoleHolder holder;

    public PermissionCallbackListener(com.google.gson.internal.RoleHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }


    @Override
    public final void execute() {
        // Every mode opens the app settings screen. The cast throws unless holder.target holds a
        // PermissionActivity.
        switch (mode) {
            case 0:
                ((PermissionActivity) holder.target).openAppSettings();
                break;
            default:
                ((PermissionActivity) holder.target).openAppSettings();
        }
    }
}
