package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.milazo.parmismobile.api.utils.JsonListener;
import com.milazo.parmismobile.api.utils.ServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseCallback;

/**
 * A request to the maker's web service: post sends the JSON params to the
 * service address and hands the JSON answer (or the error text) to the callback. The sending is
 * ServiceClient's.
 */
public final class ServiceRequest {

    /** Which use this request object was made for (e.g. 26 the service calls); not sent. */
    private final transient int kind;

    public ServiceRequest(int kind) {
        this.kind = kind;
    }

    public void post(Context context, String url, String params, final ResponseCallback callback) {
        try {
            new ServiceClient().jsonRequest(context, "POST", url, params, new JsonListener() {
                @Override
                public void onError(String error) {
                    if (callback != null) callback.onError(error);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    if (callback != null) callback.onResponse(response);
                }
            });
        } catch (JSONException e) {
            // The params are no JSON text: the request is not sent.
            if (callback != null) callback.onError(e.getMessage());
        }
    }
}
