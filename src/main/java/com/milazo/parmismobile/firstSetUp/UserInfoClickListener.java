/*
 * Dispatches clicks in UserInfoActivityNew by the mode fixed at construction: close the screen,
 * start the forgot-password flow, open the activation-code dialog, or, for any other mode, show or
 * hide the linearlReagent row from the checkbox state. The activation branch builds an
 * ActivationManager, fills its context, loader, gateway and pending phone and email, then creates
 * its dialog, looks up its views and wires ActivationSubmitListener for submit and resend. A code
 * is requested on open only while LockoutCountdown is not locked, which ties this path to the lock
 * ActivationResponseHandler starts after a successful request.
 */
package com.milazo.parmismobile.firstSetUp;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Dialog.ActivationManager;
import com.milazo.parmismobile.Class.Dialog.ActivationSubmitListener;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.R;

import ui.clicks.ActivationDismissListener;
import app.notify.AppHelper;

/**
 * Click handler for {@link UserInfoActivityNew}.
 */
public final class UserInfoClickListener implements View.OnClickListener {

    private static final int FORGOT_PASSWORD = 0;
    private static final int CLOSE = 1;
    private static final int ACTIVATION = 2;

    /**
     * Values 0, 1 and 2 select the fixed actions, and any other value toggles the linearlReagent
     * row.
     */
    public final int action;
    public final UserInfoActivityNew activity;

    /**
     * Create a new click listener bound to the given activity and mode.
     *
     * @param activity the host {@link UserInfoActivityNew}
     * @param mode     one of the mode constants defined on this class
     */
    public UserInfoClickListener(UserInfoActivityNew activity, int mode) {
        this.action = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            case CLOSE:
                activity.onBackPressed();
                break;

            case FORGOT_PASSWORD:
                activity.forgetPassClicked(v);
                break;

            case ACTIVATION: {
                // True when the trimmed email text is empty; for input "  " it is true, so the
                // mail code views are hidden and showMailCode is false.
                boolean mailValidated = activity.txtEmail.getText().toString().trim().equals("");
                // Same rule for the phone field: a blank phone hides the phone code views and sets
                // showPhoneCode to false.
                boolean mobileValidated = activity.edtPhone.getText().toString().trim().equals("");
                String phone = SharedSteps.textOf(activity.edtPhone);
                String email = SharedSteps.textOf(activity.txtEmail);

                ActivationManager dialog = new ActivationManager();
                dialog.context = activity;
                dialog.showMailCode = !mailValidated;
                dialog.showPhoneCode = !mobileValidated;
                // The loader and gateway are attached before the dialog is built, so they are
                // already set when resendCode and the submit listeners run.
                dialog.loader = new MixedUtilityHelper(25, activity);
                dialog.pendingPhone = phone;
                dialog.pendingEmail = email;
                new AppHelper(4, activity).restoreLocaleSettings();
                dialog.userGateway = new UserInfoGateway(activity);
                (dialog.dialog = new Dialog(activity)).requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.dialog.setContentView(R.layout.dialog_code_del_account);
                dialog.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // -2 is WRAP_CONTENT for both width and height, so the dialog sizes to its layout
                // on a transparent background.
                dialog.dialog.getWindow().setLayout(-2, -2);
                // Codes are only requested while no lockout countdown is running
                if (!LockoutCountdown.isLocked()) {
                    // Runs before the code views are looked up, so requesting a code does not
                    // depend on those fields.
                    dialog.resendCode();
                }
                dialog.mailCodeInput = dialog.dialog.findViewById(R.id.mail_code);
                dialog.mailCodeLayout = dialog.dialog.findViewById(R.id.mailCodeConstraint);
                dialog.phoneCodeLayout = dialog.dialog.findViewById(R.id.phoneCodeConstraint);
                dialog.phoneCodeInput = dialog.dialog.findViewById(R.id.phone_code);
                dialog.phoneCodeInput = dialog.dialog.findViewById(R.id.phone_code);
                // Only the rows for blank fields are hidden; with both fields blank the dialog
                // shows neither code input.
                if (mailValidated) {
                    dialog.mailCodeInput.setVisibility(View.GONE);
                    dialog.mailCodeLayout.setVisibility(View.GONE);
                }
                if (mobileValidated) {
                    dialog.phoneCodeInput.setVisibility(View.GONE);
                    dialog.phoneCodeLayout.setVisibility(View.GONE);
                }
                Button activateButton = dialog.dialog.findViewById(R.id.btnActivation);
                dialog.resendLayout = dialog.dialog.findViewById(R.id.reSendCode);
                dialog.resendText = dialog.dialog.findViewById(R.id.txtReSend);
                // The activate button and the resend row share one listener type, told apart by
                // modes 0 and 1.
                activateButton.setOnClickListener(new ActivationSubmitListener(dialog, 0));
                dialog.resendLayout.setOnClickListener(new ActivationSubmitListener(dialog, 1));
                // The resend timer starts before show, and the dismiss listener with mode 3 is
                // attached so closing the dialog reaches ActivationManager.
                dialog.startResendTimer();
                dialog.dialog.setOnDismissListener(new ActivationDismissListener(dialog, 3));
                dialog.dialog.show();
                // Any dialog held in DialogHelper.dialog is dismissed only after the code dialog is already
                // showing.
                Dialog currentDialog = DialogHelper.dialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                break;
            }

            default:
                // Default mode: checking the box fades the row in, and unchecking fades it out and
                // hides it.
                if (activity.checkBox.isChecked()) {
                    activity.linearlReagent.setVisibility(View.VISIBLE);
                    activity.linearlReagent.animate().alpha(1.0f);
                } else {
                    activity.linearlReagent.setVisibility(View.GONE);
                    activity.linearlReagent.animate().alpha(0.0f);
                    // Clearing the code on uncheck keeps a hidden field from keeping a value the
                    // user can no longer see.
                    activity.edtReagentCode.setText("");
                }
                break;
        }
    }
}
