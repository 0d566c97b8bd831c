/*
 * Handles a dialog's rate-the-app button: it records lastMessageDate, clears the stored
 * MessageDto, opens the app's store page through a market URI and dismisses the dialog. Action 0
 * works through a MainActivity and its prefs, and any other action through a NewMainActivity and
 * its preferences.
 */
package com.milazo.parmismobile.Main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.milazo.parmismobile.Main.newui.NewMainActivity;

public final class RateAppClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentActivity activity;
    public final long lastMessageDate;
    public final Dialog dialog;

    public RateAppClickListener(FragmentActivity activity, long lastMessageDate, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.lastMessageDate = lastMessageDate;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The cast throws ClassCastException unless the activity passed in is a
                // MainActivity; the default branch needs a NewMainActivity in the same way.
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.prefs.edit().putLong("LastMessageDate", lastMessageDate).commit();
                // MessageDto is overwritten with an empty string rather than removed.
                mainActivity.prefs.edit().putString("MessageDto", "").commit();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=com.milazo.parmismobile"));
                try {
                    mainActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("exceptoin", "" + e);
                }

                dialog.dismiss();
                return;
            default:
                NewMainActivity newMainActivity = (NewMainActivity) activity;
                newMainActivity.preferences.edit().putLong("LastMessageDate", lastMessageDate).commit();
                newMainActivity.preferences.edit().putString("MessageDto", "").commit();
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("market://details?id=com.milazo.parmismobile"));
                try {
                    newMainActivity.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Log.e("exceptoin", "" + e);
                }
                dialog.dismiss();
        }
    }
}
