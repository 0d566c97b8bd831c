/*
 * Builds and shows the activation-code dialog for a UserInfoActivityNew. It inflates the layout,
 * hides the mail or phone code rows that the constructor flags exclude, wires the submit button
 * and the resend row to listeners, starts the resend countdown and attaches a dismiss listener.
 * The view fields are assigned only in show(), so startResendTimer() and any code reading the
 * inputs depend on show() having run first.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.notify.AppHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import ui.clicks.ActivationDismissListener;

public final class ActivationDialog {
    public final UserInfoActivityNew activity;
    public EditText mailCodeInput;
    public ConstraintLayout mailCodeLayout;
    public final boolean showMailCode;
    public EditText phoneCodeInput;
    public ConstraintLayout phoneCodeLayout;
    public final boolean showPhoneCode;
    public LinearLayout resendLayout;
    public TextView resendText;
    /**
     * Loading-dialog helper built in the constructor. ActivationResponseHandler dismisses it
     * through this field before handling a reply.
     */
    public final MixedUtilityHelper loader;
    public ButtonCountdownTimer resendTimer;

    public ActivationDialog(UserInfoActivityNew activity, boolean showMailCode, boolean showPhoneCode) {
        this.activity = activity;
        this.showMailCode = showMailCode;
        this.showPhoneCode = showPhoneCode;
        this.loader = new MixedUtilityHelper(25, activity);
    }

    /**
     * Cancels any running countdown before starting a new one, so repeated calls leave a single
     * timer driving resendLayout and resendText. Both views must already be assigned by show(),
     * because this method has no null guard.
     */
    public final void startResendTimer() {
        if (resendTimer != null) resendTimer.cancel();
        resendTimer = LockoutCountdown.startCountdown(resendLayout, resendText);
    }

    public final void show() {
        // Runs before the Dialog is built and inflated, so whatever locale restoreLocaleSettings
        // applies is in effect for the dialog's text.
        new AppHelper(4, activity).restoreLocaleSettings();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_activition);
        // A transparent window background plus WRAP_CONTENT sizing lets the inflated layout's own
        // shape define what is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


        mailCodeInput = dialog.findViewById(R.id.mail_code);
        mailCodeLayout = dialog.findViewById(R.id.mailCodeConstraint);
        phoneCodeLayout = dialog.findViewById(R.id.phoneCodeConstraint);
        phoneCodeInput = dialog.findViewById(R.id.phone_code);

        // Hiding the ConstraintLayout as well as the EditText removes the whole row from the
        // layout, not only the input.
        if (!showMailCode) {
            mailCodeInput.setVisibility(View.GONE);
            mailCodeLayout.setVisibility(View.GONE);
        }
        if (!showPhoneCode) {
            phoneCodeInput.setVisibility(View.GONE);
            phoneCodeLayout.setVisibility(View.GONE);
        }

        Button button = dialog.findViewById(R.id.btnActivation);
        resendLayout = dialog.findViewById(R.id.reSendCode);
        resendText = dialog.findViewById(R.id.txtReSend);

        // One listener class serves both the submit and the resend click; the mode argument, 0 or
        // 1, tells the two apart.
        button.setOnClickListener(new ActivationClickListener(this, 0));

        resendLayout.setOnClickListener(new ActivationClickListener(this, 1));

        // The countdown starts as soon as the dialog opens, before the user has asked for any
        // resend.
        startResendTimer();

        dialog.setOnDismissListener(new ActivationDismissListener(this, 2));
        dialog.show();

    }

}
