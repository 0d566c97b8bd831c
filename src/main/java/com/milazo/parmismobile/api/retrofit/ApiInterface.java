/*
 * Declares one Retrofit service method, getNotifications, returning an untyped Call.
 */
package com.milazo.parmismobile.api.retrofit;

import retrofit2.Call;

public interface ApiInterface {
    Call getNotifications();
}
