package app.network;

import org.json.JSONObject;

/**
 * What a request to the web service reports back: the JSON answer, or an error text. The request
 * helper calls onResponse or onError; a callback may take the answer as onSuccess and the error
 * as onFailure instead, so each pair leads to the other.
 */
public interface ResponseCallback {

    default void onResponse(JSONObject response) {
        onSuccess(response);
    }

    default void onSuccess(JSONObject response) {
    }

    default void onError(String message) {
        onFailure(message);
    }

    default void onFailure(String message) {
    }
}
