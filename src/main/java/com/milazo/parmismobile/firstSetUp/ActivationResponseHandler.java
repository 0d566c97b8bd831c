/*
 * Handles network replies to activation-code and registration requests from Login or
 * UserInfoActivityNew, and picks its branch from the action value fixed at construction. Every
 * branch first dismisses the host's progress dialog. It then reports the error, passes a
 * registration reply to UserInfoActivityNew.handleRegisterResult, or parses an ActionResult whose
 * string result is kept as a pending token or saved login id. A successful code request starts
 * LockoutCountdown, which UserInfoClickListener checks before asking for a new code, and then
 * opens the BudgetPanel forgot-password dialog.
 */
package com.milazo.parmismobile.firstSetUp;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Dialog.BudgetPanel;
import com.milazo.parmismobile.Class.utility.LockoutCountdown;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.lang.reflect.Type;

import org.json.JSONObject;

import singleton.MessageUtils;
import digits.DigitConverter;
import app.network.ResponseCallback;

/**
 * Network response handler for {@link Login} and {@link UserInfoActivityNew}.
 */
public final class ActivationResponseHandler implements ResponseCallback {

    private static final int FORGET_PASSWORD_USERINFO = 0;
    private static final int USER_INFO_REGISTRATION = 1;

    /**
     * Values 0 and 1 route to UserInfoActivityNew branches, and any other value is handled as a
     * Login request.
     */
    public final int action;
    /**
     * Cast to Login or UserInfoActivityNew according to action, so the two must agree or the cast
     * throws ClassCastException.
     */
    public final BaseActivity activity;
    /**
     * Must be non-null in every reply branch, because contains and equals are called on it
     * directly.
     */
    public final String identifier;

    /**
     * Create a new handler bound to the given action and activity.
     *
     * @param activity   the host {@link BaseActivity} such as {@link Login} or {@link UserInfoActivityNew}
     * @param identifier the mobile or email identifier entered by the user
     * @param action     one of the action constants defined on this class
     */
    public ActivationResponseHandler(BaseActivity activity, String identifier, int action) {
        this.action = action;
        this.activity = activity;
        this.identifier = identifier;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (action) {

            default: {
                // Reached for every action except 0 and 1, so the host here must be a Login.
                Login login = (Login) activity;
                login.utilityHelper.dismissDialog();
                Type type = new ActionResultStringToken().getType();
                ActionResult result =
                        (ActionResult) new Gson().fromJson(response.toString(), type);
                // A null parse result ends handling silently, with the progress dialog already
                // dismissed.
                if (result == null) return;
                if (result.isSuccess()) {
                    // The string result becomes the pending token that the BudgetPanel below is
                    // built with.
                    login.pendingToken = (String) result.getResult();
                    // Starting the lock here makes a later ActivationManager open skip its
                    // automatic resendCode call while the countdown runs.
                    LockoutCountdown.startLock();
                    if (identifier.contains("@")) {
                        MessageUtils.showMessage(login, login.getString(R.string.check_email_spam_for_activation_code));
                    }
                    // The dialog takes the pending token and the current text of mailOrPhoneInput,
                    // not the identifier captured at construction.
                    BudgetPanel forgetPassword =
                            new BudgetPanel(login, login.pendingToken, SharedSteps.textOf(login.mailOrPhoneInput), false);
                    forgetPassword.showForgetPasswordDialog();
                } else {
                    MessageUtils.showMessage(login, result.getMessage());
                }
                break;
            }

            case USER_INFO_REGISTRATION: {
                UserInfoActivityNew uia = (UserInfoActivityNew) activity;
                uia.loader.dismissDialog();
                // The last argument is true only when the identifier is non-empty, for example
                // false for "".
                UserInfoActivityNew.handleRegisterResult(uia, response, uia.getString(R.string.success_save_user_info), !identifier.equals(""));
                break;
            }

            case FORGET_PASSWORD_USERINFO: {
                UserInfoActivityNew uia = (UserInfoActivityNew) activity;
                uia.loader.dismissDialog();
                Type type = new StringResultType().getType();
                ActionResult result =
                        (ActionResult) new Gson().fromJson(response.toString(), type);
                if (result == null) return;
                if (result.isSuccess()) {
                    // Stored through the setter so that getSavedLoginId below returns this same
                    // value to BudgetPanel.
                    uia.setSavedLoginId((String) result.getResult());
                    LockoutCountdown.startLock();
                    if (identifier.contains("@")) {
                        MessageUtils.showMessage(uia, uia.getString(R.string.check_email_spam_for_activation_code));
                    }
                    BudgetPanel forgetPassword =
                            new BudgetPanel(uia, uia.getSavedLoginId(), DigitConverter.toEnglishDigits(uia.loginIdentityInput.getText().toString()).trim(), false);
                    forgetPassword.showForgetPasswordDialog();
                } else {
                    MessageUtils.showMessage(uia, result.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public final void onError(String errorMessage) {
        // Each branch dismisses the host's progress dialog and then shows errorMessage in a dialog
        // titled with the app-name string; only the host cast differs.
        switch (action) {
            default: {
                Login login = (Login) activity;
                login.utilityHelper.dismissDialog();
                DialogHelper.showMessage(login, login.getString(R.string.parmis), errorMessage);
                break;
            }
            case USER_INFO_REGISTRATION: {
                UserInfoActivityNew uia = (UserInfoActivityNew) activity;
                uia.loader.dismissDialog();
                DialogHelper.showMessage(uia, uia.getString(R.string.parmis), errorMessage);
                break;
            }
            case FORGET_PASSWORD_USERINFO: {
                UserInfoActivityNew uia = (UserInfoActivityNew) activity;
                uia.loader.dismissDialog();
                DialogHelper.showMessage(uia, uia.getString(R.string.parmis), errorMessage);
                break;
            }
        }
    }
}
