package app.menu;

import com.milazo.parmismobile.activity.PermissionActivity;
import com.milazo.parmismobile.fragments.ExecutableAction;

public final class PermissionCallbackListener implements ExecutableAction {

    public final int mode;
    public final com.google.gson.internal.b_2 holder;

    public PermissionCallbackListener(com.google.gson.internal.b_2 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }


    @Override
    public final void execute() {
        // Every mode opens the app settings screen. The cast throws unless holder.d holds a
        // PermissionActivity.
        switch (mode) {
            case 0:
                ((PermissionActivity) holder.d).openAppSettings();
                break;
            default:
                ((PermissionActivity) holder.d).openAppSettings();
        }
    }
}
