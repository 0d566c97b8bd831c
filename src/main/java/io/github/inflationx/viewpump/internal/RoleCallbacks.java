package io.github.inflationx.viewpump.internal;

import android.content.Context;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Dialog.DialogCallback;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Tag.AddTagActivity;
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetGetPassword;

import org.json.JSONObject;

import app.network.ResponseCallback;
import singleton.MessageUtils;

/**
 * Answers that the screens make by a role number; target is the screen each one works on:
 * - 1 the delete confirmation of AddTagActivity: the tag being edited is deleted and the screen
 *   closes;
 * - 11 the points answer after a log-in (target a Context): a success stores the points, encrypted,
 *   under "point"; errors are dropped;
 * - 12 the new-password answer of FragmentForgetGetPassword: an error is shown, a success is told
 *   and closes the screen; the submit button comes back either way.
 */
public class RoleCallbacks implements ResponseCallback, DialogCallback {

    public final Object target;
    public final int role;

    public RoleCallbacks(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void onClose() {
        if (role == 1) {
            AddTagActivity activity = (AddTagActivity) target;
            new TagGateway(activity).deleteTag(activity.tag.getTagId());
            activity.finish();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (role == 11) {
            PointResult result = new Gson().fromJson(response.toString(), PointResult.class);
            if (result != null && result.isSuccess()) {
                ((Context) target).getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit()
                        .putString("point", BackupCrypto.encrypt(String.valueOf(result.getResult()))).apply();
            }
        } else if (role == 12) {
            FragmentForgetGetPassword fragment = (FragmentForgetGetPassword) target;
            fragment.resetSubmitButton();
            ActionResultBase result = new Gson().fromJson(response.toString(), ActionResultBase.class);
            if (result == null)
                return;
            if (result.isSuccess()) {
                MessageUtils.showToast(fragment.requireContext(), fragment.getString(R.string.changingPasswordDone));
                fragment.requireActivity().finish();
            } else {
                MessageUtils.showToast(fragment.requireContext(), result.getMessage());
            }
        }
    }

    @Override
    public void onFailure(String message) {
        if (role == 12) {
            FragmentForgetGetPassword fragment = (FragmentForgetGetPassword) target;
            fragment.resetSubmitButton();
            DialogHelper.showMessage(fragment.requireContext(), fragment.getString(R.string.parmis), message);
        }
    }
}
