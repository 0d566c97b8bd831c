/*
 * Timer task that leaves the splash screen for a screen chosen by the mode given at construction.
 * Mode 0 opens ActivityGetInfo with getSplash set, mode 1 opens PasswordActivity, and any other
 * mode opens NewMainActivity with CLEAR_TOP.
 */
package com.milazo.parmismobile.Main;

import android.content.Context;
import android.content.Intent;

import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.firstSetUp.fragment.information.ActivityGetInfo;
import com.milazo.parmismobile.password.PasswordActivity;

import java.util.TimerTask;

public final class SplashNavigationTask extends TimerTask {
    
    public final int mode;
    
    public final SplashActivity activity;

    public SplashNavigationTask(SplashActivity splashActivity, int n) {
        super();
        this.mode = n;
        this.activity = splashActivity;
    }

    /**
     * Runs on the Timer's thread, not the main thread.
     */
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Intent intent = new Intent(this.activity, ActivityGetInfo.class);
                intent.putExtra("getSplash", true);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
            case 1: {
                Context context = this.activity;
                // Unlike the other branches, the splash activity is not finished here, so it stays
                // on the back stack.
                context.startActivity(new Intent(context, PasswordActivity.class));
                return;
            }
            default: {
                Intent intent = new Intent(this.activity, NewMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
        }
    }
}
