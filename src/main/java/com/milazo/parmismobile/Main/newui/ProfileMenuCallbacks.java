/*
 * Handles taps on the profile menu list and the result of saving the proxy setting for a profile
 * screen. A tap position is mapped to a menu entry, allowing for the entry that is hidden when
 * proxy retention is off. Each entry starts a screen, shares the app, shows a review dialog or
 * opens a privacy-policy page chosen by locale. When the proxy setting is saved, the retention
 * flag given at construction is written to the messaging preferences.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.milazo.parmismobile.About;
import com.milazo.parmismobile.Class.Dialog.PointActivationHandler;
import com.milazo.parmismobile.Settings.Support.QuestionList;
import com.milazo.parmismobile.activity.LearningActivity1;
import com.milazo.parmismobile.activity.ManageBackup;
import com.milazo.parmismobile.activity.PermissionActivity;
import com.milazo.parmismobile.adapter.PointBuyAdapter;
import com.milazo.parmismobile.adapter.ItemClickListener;

import app.notify.AppHelper;
import tasks.ResultListener;

public final class ProfileMenuCallbacks implements ItemClickListener, ResultListener {

    public final Context context;
    /**
     * Fixed at construction; it both shifts menu positions and is the value stored when the proxy
     * setting is saved.
     */
    public final boolean proxyRetention;

    public ProfileMenuCallbacks(Context context, boolean proxyRetention) {
        this.context = context;
        this.proxyRetention = proxyRetention;
    }

    @Override
    public void onItemClick(int followPos) {
        // The context must be a ProfileActivityNewUI, or the cast throws ClassCastException.
        ProfileActivityNewUI activity = ((ProfileActivityNewUI) context);
        int DEFAULT_MODE = ProfileActivityNewUI.DEFAULT_MODE;

        // Without proxy retention the item at position 4 is hidden, so later positions shift by one
        int pos = followPos;
        // Example: with retention off, a tap at position 4 becomes 5 and opens the question list,
        // while position 9 becomes 10, which matches no case and does nothing.
        if (!proxyRetention && followPos >= 4) pos++;
        switch (pos) {
            case 0:
                activity.openUserInfo(false);
                break;
            case 1:
                Intent backupInt = new Intent(activity, ManageBackup.class);
                activity.startActivity(backupInt);
                break;
            case 2:
                Intent perm = new Intent(activity, PermissionActivity.class);
                activity.startActivity(perm);
                break;
            case 3:
                Intent others = new Intent(activity, BaseSettingActivityNewUI.class);
                activity.startActivity(others);
                break;
            case 4:
                if (proxyRetention) {
                    Intent ptx = new Intent(activity, LearningActivity1.class);
                    activity.startActivity(ptx);
                }
                break;
            case 5:
                Intent help = new Intent(activity, QuestionList.class);
                activity.startActivity(help);
                break;
            case 6:
                PointBuyAdapter.shareApp(activity);
                break;
            case 7:
                new PointActivationHandler(activity, 2).showReviewDialog();
                break;
            case 8:
                // The Persian locale code fa gets the first page, and every other locale gets the
                // second.
                String url = "fa".equals(AppHelper.getLocaleCode()) ?
                        "https://www.vendor.example/privacy-policy/" :
                        "https://www.vendor.example/news/mobile-privacy-policy.php/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
                break;
            case 9:
                activity.startActivity(new Intent(activity, About.class));
                break;
        }
    }

    @Override
    public void onProxySettingSaved(Object result) {
        SharedPreferences.Editor editor = com.bumptech.glide.SmallHelpers.messagingPreferences(context).edit();
        editor.putBoolean("proxy_retention", proxyRetention);
        editor.apply();
    }
}
