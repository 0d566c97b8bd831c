/*
 * Serves the main activity both as a network response callback and as the handler for the
 * transaction sheet's three buttons. Each button starts an add screen for a result under request
 * code 111, names AllTransactions as the caller and clears the task. A successful response is
 * parsed as an ActionResult of feature DTOs, and its list is stored back as JSON under ListFeature
 * in the activity's preferences.
 */
package com.milazo.parmismobile.Main.newui;

import android.content.Intent;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.AllTransactions;
import com.milazo.parmismobile.fragments.TransactionSheetActions;

import org.json.JSONObject;

import java.util.List;

import app.network.ResponseCallback;
import reflect.GsonTypeToken;

public final class NewMainActivityCallbacks implements
        ResponseCallback,
        TransactionSheetActions {

    public final NewMainActivity activity;

    public NewMainActivityCallbacks(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryAction() {
        Intent i = new Intent(activity, AddTransaction.class);
        i.putExtra("caller", AllTransactions.class.getName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // All three actions share request code 111, so the activity's result handling cannot tell
        // from the code alone which screen returned.
        activity.startActivityForResult(i, 111);
    }

    @Override
    public void onSecondaryAction() {
        Intent i = new Intent(activity, AddOutcomeTransaction.class);
        i.putExtra("caller", AllTransactions.class.getName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivityForResult(i, 111);
    }

    @Override
    public void onTertiaryAction() {
        Intent i = new Intent(activity, AddTransfer.class);
        i.putExtra("caller", AllTransactions.class.getName());
        // Only the transfer screen gets the transfer extra, set to true.
        i.putExtra("transfer", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivityForResult(i, 111);
    }

    /**
     * Failures are ignored, which leaves any feature list saved earlier in place.
     */
    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(JSONObject resultObj) {
        // The token subclass supplies the parameterized type, so Gson builds FeatureDto objects
        // inside the list rather than generic maps.
        GsonTypeToken<ActionResult<List<FeatureDto>>> typeToken = new FeatureListResultToken();
        ActionResult<List<FeatureDto>> result =
                new Gson().fromJson(resultObj.toString(), typeToken.getType());

        if (result != null && result.isSuccess()) {
            Gson gson = new Gson();
            // Only the inner list is serialized again, not the ActionResult wrapper, and a null
            // result list would be written as the string null.
            String json = gson.toJson(result.getResult());
            SharedSteps.putString(activity.preferences, "ListFeature", json);
        }
    }
}
