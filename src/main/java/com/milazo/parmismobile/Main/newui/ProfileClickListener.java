/*
 * Routes clicks on the profile screen to one action chosen by mode: 0 returns to the main screen,
 * 1 and 2 open user info with false and true, and any other value starts LearningActivity1.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.activity.LearningActivity1;

public final class ProfileClickListener implements View.OnClickListener {

    public final ProfileActivityNewUI profileActivity;
    public final int mode;

    public ProfileClickListener(ProfileActivityNewUI profileActivity, int mode) {
        this.mode = mode;
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                profileActivity.navigateToMain();
                break;

            case 1:
                profileActivity.openUserInfo(false);
                break;
            case 2:
                profileActivity.openUserInfo(true);
                break;

            // Every mode above 2, and any negative mode, lands here.
            default:
                profileActivity.startActivity(new Intent(profileActivity, LearningActivity1.class));
        }
    }
}
