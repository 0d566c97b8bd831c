/*
 * Runnable whose action code picks one job: codes 0, 1 and 3 and the default each set one badge's
 * width equal to its height, and code 2 shows the backup-success message.
 */
package com.milazo.parmismobile.Main;

import com.milazo.parmismobile.R;

import singleton.MessageUtils;

public final class MainDeferredTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainDeferredTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Copying the height into the width gives a square badge; if this runs before
                // layout, getHeight() returns 0 and the width becomes 0.
                activity.cheqsBadge.setWidth(activity.cheqsBadge.getHeight());
                break;
            case 1:
                activity.installmentsBadge.setWidth(activity.installmentsBadge.getHeight());
                break;
            case 2:
                int resId = MainActivity.DEFAULT_INDEX;
                MessageUtils.showMessage(activity, activity.getResources().getString(R.string.success_build_backup));
                break;
            case 3:
                activity.smsBadge.setWidth(activity.smsBadge.getHeight());
                break;
            // Any code other than 0 to 3 lands here.
            default:
                activity.operationBadge.setWidth(activity.operationBadge.getHeight());
                break;
        }
    }
}
