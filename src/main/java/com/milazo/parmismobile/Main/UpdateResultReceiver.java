/*
 * Receives result codes for three kinds of activity, picked by the mode given at construction.
 * Modes 0 and 1 react to code 8344 by building and showing a non-cancelable update dialog from the
 * bundle's message, title and VersionName, for MainActivity and NewMainActivity respectively. They
 * then clear the CheckUpdate flag that InitializeCallback sets. Any other mode treats the activity
 * as SMSActivity and shows a message for codes 8430 and 2310. The two dialog branches differ only
 * in the activity type, the preferences field and the listener codes.
 */
package com.milazo.parmismobile.Main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.clicklisteners.DialogDismissListener;
import app.notify.AppHelper;
import singleton.MessageUtils;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.SMS.SMSActivity;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;

public final class UpdateResultReceiver
extends ResultReceiver {
    /**
     * The mode must match the activity's class: 0 needs MainActivity, 1 needs NewMainActivity and
     * any other value needs SMSActivity, or the casts in onReceiveResult throw ClassCastException.
     */
    public final int mode;
    public final FragmentActivity activity;

    public UpdateResultReceiver(FragmentActivity fragmentActivity, Handler handler, int n) {
        // With a non-null handler, onReceiveResult is posted to that handler's thread; with null
        // it runs on the sending thread.
        super(handler);
        this.mode = n;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onReceiveResult(int n, Bundle bundle) {
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.activity;
                super.onReceiveResult(n, bundle);
                // Any other code only reaches super and returns without a dialog.
                if (n == 8344) {
                    String message = bundle.getString("message");
                    String title = bundle.getString("title");
                    String versionName = bundle.getString("VersionName");
                    Dialog dialog = new Dialog(mainActivity);
                    new AppHelper(4, mainActivity).restoreLocaleSettings();
                    // Android requires Window.FEATURE_NO_TITLE to be requested before
                    // setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.update_dialog_new);
                    // Not cancelable, so the back key and outside touches do not close it.
                    dialog.setCancelable(false);
                    TextView titleView = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                            dialog.getWindow(), dialog, R.id.update_bodytext);
                    TextView changesView = dialog.findViewById(R.id.update_newchange);
                    TextView versionView = dialog.findViewById(R.id.txtAppVersion);
                    View okButton = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
                    View cancelButton = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
                    View closeButton = (ImageView) dialog.findViewById(R.id.imgClose);
                    // Each line gets a trailing newline. For example, the lines -Fix and -New
                    // become • Fix and • New, each followed by a newline, and a dash inside a
                    // line, as in a-b, also becomes a bullet.
                    String[] lines = message.split("\n");
                    String changes = "";
                    // Each line's dashes are shown as bullets
                    for (String line : lines) {
                        changes = SharedSteps.newBuilder(changes).append(line.replace("-", "\u2022 ")).append("\n").toString();
                    }
                    changesView.setText(changes);
                    titleView.setText(title);
                    versionView.setText(mainActivity.getString(R.string.update_dialog_version) + "  " + versionName);
                    // OK is wired to ActionClickListener2 with this receiver and the dialog;
                    // cancel and close get DialogDismissListener instances on the same dialog.
                    okButton.setOnClickListener(new ActionClickListener2(12, this, dialog));
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 6));
                    closeButton.setOnClickListener(new DialogDismissListener(dialog, 7));
                    try {
                        // The dialog is shown only while the activity is not finishing, but
                        // CheckUpdate is set to false either way, and commit writes it
                        // synchronously.
                        if (!mainActivity.isFinishing()) {
                            dialog.show();
                        }
                        mainActivity.prefs.edit().putBoolean("CheckUpdate", false).commit();
                    } catch (Exception exception) {
                        // An exception from show or the commit is only logged with its message.
                        MixedUtilityHelper.getInstance().logTagged(exception.getMessage(), "showversiondialog");
                    }
                }
                return;
            }
            case 1: {
                NewMainActivity newMainActivity = (NewMainActivity) this.activity;
                super.onReceiveResult(n, bundle);
                if (n == 8344) {
                    String message = bundle.getString("message");
                    String title = bundle.getString("title");
                    String versionName = bundle.getString("VersionName");
                    Dialog dialog = new Dialog(newMainActivity);
                    new AppHelper(4, newMainActivity).restoreLocaleSettings();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.update_dialog_new);
                    dialog.setCancelable(false);
                    TextView titleView = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                            dialog.getWindow(), dialog, R.id.update_bodytext);
                    TextView changesView = dialog.findViewById(R.id.update_newchange);
                    TextView versionView = dialog.findViewById(R.id.txtAppVersion);
                    View okButton = (Button) dialog.findViewById(R.id.select_dialog_ok_btn);
                    View cancelButton = (Button) dialog.findViewById(R.id.select_dialog_cancel_btn);
                    View closeButton = (ImageView) dialog.findViewById(R.id.imgClose);
                    String[] lines = message.split("\n");
                    String changes = "";
                    // Each line's dashes are shown as bullets
                    for (String line : lines) {
                        changes = SharedSteps.newBuilder(changes).append(line.replace("-", "\u2022 ")).append("\n").toString();
                    }
                    changesView.setText(changes);
                    titleView.setText(title);
                    versionView.setText(newMainActivity.getString(R.string.update_dialog_version) + "  " + versionName);
                    // Same wiring as mode 0, with listener codes 15, 13 and 14 instead of 12, 6
                    // and 7.
                    okButton.setOnClickListener(new ActionClickListener2(15, this, dialog));
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 13));
                    closeButton.setOnClickListener(new DialogDismissListener(dialog, 14));
                    try {
                        if (!newMainActivity.isFinishing()) {
                            dialog.show();
                        }
                        // This branch writes through the activity's preferences field rather than
                        // prefs.
                        newMainActivity.preferences.edit().putBoolean("CheckUpdate", false).commit();
                    } catch (Exception exception) {
                        MixedUtilityHelper.getInstance().logTagged(exception.getMessage(), "showversiondialog");
                    }
                }
                return;
            }
            default: {
                AppCompatActivity smsActivity = (SMSActivity) this.activity;
                super.onReceiveResult(n, bundle);
                // 8430 shows the save-success text and 2310 the internet-needed text; other codes
                // show nothing.
                if (n == 8430) {
                    MessageUtils.showMessage(smsActivity, smsActivity.getResources().getString(R.string.success_save_user_info));
                } else if (n == 2310) {
                    MessageUtils.showMessage(smsActivity, smsActivity.getResources().getString(R.string.internetConnectionNeeded));
                }
                return;
            }
        }
    }
}
