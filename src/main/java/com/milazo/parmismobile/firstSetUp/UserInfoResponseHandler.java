/*
 * Handles replies from UserInfoActivityNew requests: feature list, user-info save, user-info
 * update and, for any other action, a PointResult reply. It branches on the action value fixed at
 * construction. The three user-info branches dismiss the host's loader and parse an ActionResult
 * through a type token. On success they write into the activity's SharedPreferences the feature
 * list JSON, the consumer code and an encrypted list of active features, and the PointResult
 * branch writes an encrypted value. The save branch also records a tracking event and refreshes
 * activity state through saveUserData and applyActivationState. It then requests consumer info and
 * either offers to restore a returned backup or finishes the activity.
 */
package com.milazo.parmismobile.firstSetUp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Class.utility.BackupCrypto;
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Model.Json.Response.LoginResult;
import com.milazo.parmismobile.Model.Json.Response.PointResult;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.ClickDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import ui.clicks.ActionClickListener;
import app.notify.AppHelper;
import reflect.GsonTypeToken;
import singleton.MessageUtils;
import app.network.ResponseCallback;

/**
 * Network response handler for {@link UserInfoActivityNew}.
 */
public final class UserInfoResponseHandler implements ResponseCallback {

    private static final int USER_FEATURE_LIST = 0;
    private static final int USER_INFO_SAVE = 1;
    private static final int USER_INFO_UPDATE = 2;

    /**
     * 0 to 2 select the user-info branches, and any other value parses a PointResult without
     * touching the loader.
     */
    public final int action;
    public final UserInfoActivityNew activity;

    /**
     * Create a new handler bound to the given activity and action.
     *
     * @param activity the host {@link UserInfoActivityNew}
     * @param action   one of the action constants defined on this class
     */
    public UserInfoResponseHandler(UserInfoActivityNew activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    private void notifyUser(String message) {
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (action) {
            case USER_FEATURE_LIST: {
                activity.loader.dismissDialog();
                GsonTypeToken token = new FeatureListResultType();
                // The type token keeps the List<FeatureDto> element type, so the result
                // re-serialises as feature objects rather than generic maps.
                ActionResult result = new Gson().fromJson(response.toString(), token.getType());
                if (result != null && result.isSuccess()) {
                    String features = new Gson().toJson(result.getResult());
                    // commit writes synchronously here, while the save branch stores the same key
                    // with apply.
                    activity.preferences.edit().putString("ListFeature", features).commit();
                }
                break;
            }
            case USER_INFO_SAVE: {
                activity.loader.dismissDialog();
                SharedPreferences sharedPreferences = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                // Tracking defaults to enabled when the flag has never been stored.
                boolean adTraceEnabled = sharedPreferences.getBoolean("EnableAdTrace", true);
                // An unset value splits into a single empty entry, so the loop below runs once and
                // matches nothing.
                String[] events = sharedPreferences.getString("AdTraceEvents", "").split(",");
                ArrayList list = new ArrayList<>(Arrays.asList(events));
                if (adTraceEnabled) {
                    int size = list.size();
                    int i = 0;
                    // Each list entry equal to the fixed event id triggers one trackEvent call;
                    // for "a,x,x" with x as that id it fires twice.
                    while (i < size) {
                        Object event = list.get(i);
                        i++;
                        if (((String) event).equals("bpj3vy")) {
                            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent("bpj3vy", true);
                        }
                    }
                }
                GsonTypeToken token = new LoginResultType();
                ActionResult result = new Gson().fromJson(response.toString(), token.getType());
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only a non-null, non-empty code overwrites the stored consumerCode, so
                        // an empty reply keeps the previous one.
                        String consumerCode = ((LoginResult) result.getResult()).RegisterDeviceResult
                                .getConsumerCode();
                        if (consumerCode != null && !consumerCode.equals("")) {
                            SharedSteps.putString(activity.preferences, "consumerCode", consumerCode);
                        }
                        // false is passed here and true in the update branch, telling saveUserData
                        // which path supplied the data.
                        activity.saveUserData(((LoginResult) result.getResult()).GetConsumerData, false);
                        activity.applyActivationState(((LoginResult) result.getResult()).GetConsumerData.isEmailValidated(),
                                ((LoginResult) result.getResult()).GetConsumerData.isMobileValidated());
                        // Must be non-null, because it is iterated directly below; a null list
                        // would throw before any preference is written.
                        List<FeatureDto> features = ((LoginResult) result.getResult()).GetFeatureList;
                        String featuresJson = new Gson().toJson(features);
                        activity.preferences.edit().putString("ListFeature", featuresJson).apply();
                        ArrayList<PointTransactionAction> activeActions = new ArrayList<>();
                        PointTransactionAction noneAction = PointTransactionAction.None;
                        // Only active features are kept, each mapped to a PointTransactionAction
                        // by its ID through the enum's static valueOf.
                        for (FeatureDto dto : features) {
                            if (dto.isActive()) {
                                activeActions.add(noneAction.valueOf(dto.getID()));
                            }
                        }
                        Gson gson = new Gson();
                        ActiveFeaturesDto activeFeatures = new ActiveFeaturesDto();
                        // The consumer id is set to -1 here, not taken from the reply.
                        activeFeatures.setConsumerID(-1);
                        activeFeatures.setFeatures(activeActions);
                        // The list is stored encrypted under active_list, and send_active_features
                        // is set to true next to it.
                        String encrypted = BackupCrypto.encrypt(gson.toJson(activeFeatures));
                        SharedSteps.putString(activity.preferences, "active_list", encrypted);
                        activity.preferences.edit().putBoolean("send_active_features", true).apply();
                        MessageUtils.showMessage(activity, activity.getString(R.string.success_save_user_info));
                        // Consumer info is requested before the backup check, so it runs whether
                        // or not a restore dialog follows.
                        activity.requestConsumerInfo();
                        // With a backup present the activity stays open under the restore dialog;
                        // otherwise it finishes at once.
                        if (((LoginResult) result.getResult()).GetLastBackup != null) {
                            byte[] backup = ((LoginResult) result.getResult()).GetLastBackup;
                            if (backup != null) {
                                // Offer to restore the online backup returned with the login
                                Dialog dialog = new Dialog(activity);
                                new AppHelper(4, activity).restoreLocaleSettings();
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.warning_dialog);
                                TextView title = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                                        dialog.getWindow(), dialog, R.id.select_dialog_title);
                                TextView body = dialog.findViewById(R.id.select_dialog_bodytext);
                                Button okButton = dialog.findViewById(R.id.select_dialog_ok_btn);
                                Button cancelButton = dialog.findViewById(R.id.select_dialog_cancel_btn);
                                title.setText(R.string.restore_backup);
                                body.setText(R.string.restore_online_backup);
                                // OK hands the backup bytes and the dialog to ActionClickListener
                                // mode 27, and Cancel goes to ClickDispatcher mode 18.
                                okButton.setOnClickListener(new ActionClickListener(activity, 27, backup, dialog));
                                cancelButton.setOnClickListener(new ClickDispatcher(18, activity, dialog));
                                dialog.show();
                            }
                        } else {
                            activity.finish();
                        }
                    } else {
                        // This exact server message is replaced by a localized string, and any
                        // other message is shown as received.
                        if (result.getMessage().equals("TheUserWasNotFound")) {
                            MessageUtils.showMessage(activity, activity.getString(R.string.the_user_was_not_found));
                        } else {
                            MessageUtils.showMessage(activity, result.getMessage());
                        }
                        // The password field is cleared after every failed save, whatever the
                        // message.
                        activity.loginPasswordInput.setText("");
                    }
                }
                break;
            }
            case USER_INFO_UPDATE: {
                activity.loader.dismissDialog();
                GsonTypeToken token = new ConsumerDataResultType();
                ActionResult result = new Gson().fromJson(response.toString(), token.getType());
                if (result != null) {
                    if (result.isSuccess()) {
                        // Both calls read the same ConsumerDataDto, so saved data and activation
                        // state stay consistent.
                        activity.saveUserData((ConsumerDataDto) result.getResult(), true);
                        activity.applyActivationState(((ConsumerDataDto) result.getResult()).isEmailValidated(),
                                ((ConsumerDataDto) result.getResult()).isMobileValidated());
                    } else {
                        MessageUtils.showMessage(activity, result.getMessage());
                    }
                }
                break;
            }
            default: {
                // Parsed directly as PointResult with no type token, and the loader is not
                // dismissed in this branch.
                PointResult result = new Gson().fromJson(response.toString(), PointResult.class);
                if (result != null && result.isSuccess()) {
                    // The result is turned into a string and encrypted before being stored under
                    // point in parmisPreference.
                    String point = BackupCrypto.encrypt(String.valueOf(result.getResult()));
                    activity.getSharedPreferences("parmisPreference", 0).edit().putString("point", point).apply();
                }
                break;
            }
        }
    }

    @Override
    public final void onError(String errorMessage) {
        // Only the three user-info actions dismiss the loader and show the error; PointResult
        // failures are ignored.
        switch (action) {
            case USER_FEATURE_LIST:
            case USER_INFO_SAVE:
            case USER_INFO_UPDATE:
                activity.loader.dismissDialog();
                DialogHelper.showMessage(activity, activity.getString(R.string.parmis), errorMessage);
                break;
            default:
                break;
        }
    }
}
