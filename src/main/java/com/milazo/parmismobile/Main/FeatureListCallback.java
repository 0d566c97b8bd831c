/*
 * Receives a network response and parses it as an ActionResult holding a list of FeatureDto. On
 * success it writes that list back out as JSON into the activity's preferences under the key
 * ListFeature.
 */
package com.milazo.parmismobile.Main;

import com.google.gson.Gson;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import app.network.ResponseCallback;
import reflect.GsonTypeToken;

import org.json.JSONObject;

public final class FeatureListCallback implements ResponseCallback {
    public final MainActivity activity;

    public FeatureListCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are ignored, so any list stored earlier stays as it is.
     */
    @Override
    public final void onError(String s) {
    }

    @Override
    public final void onSuccess(JSONObject obj) {
        GsonTypeToken token = new FeatureListTypeToken();
        Gson gson = new Gson();
        ActionResult actionResult = gson.fromJson(obj.toString(), token.getType());
        // A null parse result, or one not marked successful, leaves the preferences unchanged.
        if ((actionResult != null) && (actionResult.isSuccess())) {
            Gson gSon = new Gson();
            String strJsonShopResponse = gSon.toJson(actionResult.getResult());
            activity.prefs.edit().putString("ListFeature", strJsonShopResponse).commit();
        }
    }
}
