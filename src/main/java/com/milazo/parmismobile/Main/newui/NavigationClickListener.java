/*
 * Opens one of three screens from the home fragment, chosen by mode. Mode 0 starts the message
 * list, 1 starts the support question list, and any other value starts the profile screen. Modes
 * other than 0 tag the intent with FromTab "Home" and finish the hosting activity.
 * ProfileActivityNewUI reads that extra and passes it back to NewMainActivity when it leaves. Mode
 * 0 leaves the host activity on the back stack.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.milazo.parmismobile.AppMessage.MessageActivity;
import com.milazo.parmismobile.Settings.Support.QuestionList;

public final class NavigationClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int mode;

    public NavigationClickListener(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                HomeFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                // The host activity is not finished here, so back returns to it.
                fragment.startActivity(new Intent(activity, MessageActivity.class));
                return;
            }
            case 1: {
                HomeFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, QuestionList.class);
                intent.putExtra("FromTab", "Home");
                fragment.startActivity(intent);
                // Finishing the host after starting the next screen removes it from the back
                // stack.
                fragment.getActivity().finish();
                return;
            }
            default: {
                HomeFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, ProfileActivityNewUI.class);
                intent.putExtra("FromTab", "Home");
                fragment.startActivity(intent);
                fragment.getActivity().finish();
                return;
            }
        }
    }
}
