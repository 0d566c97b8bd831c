/*
 * Handles server replies for actions driven from a BudgetPanel, reading its untyped fields through
 * casts. Mode 0 parses an ActionResult<String>, stores the string result in budgetList and picks
 * its confirmation by whether footer contains '@'. The other modes dismiss the loader and, on
 * success, confirm the password change and close the editor dialog. A failed result shows the
 * server's message, and onError shows the exception text.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import org.json.JSONObject;

import singleton.MessageUtils;

/**
 * Network callback bound to BudgetPanel fields. collapseButton must be a BaseActivity, container a
 * MixedUtilityHelper, editor a Dialog and footer a String, or the casts fail. Mode 0 handles a
 * code resend and the other modes a password change.
 */
public final class ChangePasswordCallback implements app.network.ResponseCallback {

    /**
     * Mode 1 and the default branch run identical code; only mode 0 behaves differently.
     */
    public final int mode;
    public final BudgetPanel state;

    public ChangePasswordCallback(BudgetPanel state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void onError(String exception) {
        switch (mode) {
            // Mode 0 does not touch the loader here or in onResponse, unlike the other modes.
            case 0:
                DialogHelper.showMessage((BaseActivity) this.state.collapseButton, ((BaseActivity) this.state.collapseButton).getString(R.string.parmis), exception);
                return;
            case 1:
                BudgetPanel state = this.state;
                ((MixedUtilityHelper) state.container).dismissDialog(); // Dismiss the loading1 dialog
                DialogHelper.showMessage((BaseActivity) state.collapseButton, ((BaseActivity) state.collapseButton).getString(R.string.parmis), exception);
                return;
            default:
                BudgetPanel state2 = this.state;
                ((MixedUtilityHelper) state2.container).dismissDialog(); // Dismiss the loading1 dialog
                DialogHelper.showMessage((BaseActivity) state2.collapseButton, ((BaseActivity) state2.collapseButton).getString(R.string.parmis), exception);
                return;
        }
    }

    @Override
    public final void onResponse(JSONObject result) {
        switch (mode) {
            case 0:
                // A typed token is needed because Gson cannot recover the String type argument of
                // ActionResult from a plain class literal.
                StringResultToken resultBaseToken = new StringResultToken();

                ActionResult<String> result1 = new Gson().fromJson(result.toString(), resultBaseToken.getType());
                // When parsing yields null, no message is shown.
                if (result1 != null) {
                    if (result1.isSuccess()) {
                        // The returned string replaces budgetList before any message is shown.
                        state.budgetList = result1.getResult();
                        // A footer containing '@' gets the check-spam hint; anything else gets the
                        // generic resend text. For example, "x@y" takes the first branch and "abc"
                        // takes the second.
                        if (((String) state.footer).contains("@")) {
                            MessageUtils.showMessage((BaseActivity) state.collapseButton, ((BaseActivity) state.collapseButton).getString(R.string.check_email_spam_for_activation_code));
                        } else {
                            MessageUtils.showMessage((BaseActivity) state.collapseButton, ((BaseActivity) state.collapseButton).getString(R.string.resend_code_successed));
                        }
                    } else {
                        MessageUtils.showMessage(((BaseActivity) state.collapseButton), result1.getMessage());
                    }
                }
                return;
            case 1:
                BudgetPanel state = this.state;
                ((MixedUtilityHelper) state.container).dismissDialog(); //dismiss dialog

                ActionResultBase result2 = new Gson().fromJson(result.toString(), ActionResultBase.class);
                if (result2 != null) {
                    if (result2.isSuccess()) {

                        // The editor dialog is closed only on success, so a rejected change leaves
                        // it open for another attempt.
                        MessageUtils.showMessage((BaseActivity) state.collapseButton, ((BaseActivity) state.collapseButton).getString(R.string.changingPasswordDone));
                        ((Dialog) state.editor).dismiss();
                    } else {
                        MessageUtils.showMessage(((BaseActivity) state.collapseButton), result2.getMessage());
                    }
                }
                return;
            default:
                BudgetPanel state2 = this.state;
                ((MixedUtilityHelper) state2.container).dismissDialog(); //dismiss dialog
                ActionResultBase result3 = new Gson().fromJson(result.toString(), ActionResultBase.class);
                if (result3 != null) {

                    if (result3.isSuccess()) {
                        MessageUtils.showMessage((BaseActivity) state2.collapseButton, ((BaseActivity) state2.collapseButton).getString(R.string.changingPasswordDone));
                        ((Dialog) state2.editor).dismiss();
                    } else {
                        MessageUtils.showMessage(((BaseActivity) state2.collapseButton), result3.getMessage());
                    }
                }
                return;
        }
    }

}
