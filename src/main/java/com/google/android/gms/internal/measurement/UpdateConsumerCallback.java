package com.google.android.gms.internal.measurement;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew;

import org.json.JSONObject;

import app.network.ResponseCallback;

/**
 * The answer to UserInfoActivityNew's update-consumer request. Like the
 * register answer it goes through UserInfoActivityNew.handleRegisterResult; the activation-mail
 * hint is shown only for an email that is given and not yet verified.
 */
public final class UpdateConsumerCallback implements ResponseCallback {
    public final UserInfoActivityNew activity;
    public final boolean emailVerified;
    public final String email;

    public UpdateConsumerCallback(UserInfoActivityNew activity, boolean emailVerified, String email) {
        this.activity = activity;
        this.emailVerified = emailVerified;
        this.email = email;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loader.dismissDialog();
        UserInfoActivityNew.handleRegisterResult(activity, response,
                activity.getString(R.string.success_changed), !emailVerified && !email.isEmpty());
    }

    @Override
    public void onError(String message) {
        activity.loader.dismissDialog();
        DialogHelper.showMessage(activity, activity.getString(R.string.parmis), message);
    }
}
