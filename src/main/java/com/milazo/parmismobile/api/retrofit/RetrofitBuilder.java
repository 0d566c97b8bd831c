/*
 * Builds a new Retrofit instance on each call. It targets BASE_URL, uses Gson to convert JSON
 * bodies, and runs on an OkHttp client whose connect, read and write timeouts are each fifteen
 * seconds.
 */
package com.milazo.parmismobile.api.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuilder {
    public static final String BASE_URL = "http://api.example";

    /**
     * Nothing is cached, so every call builds a new OkHttpClient and a new Retrofit.
     */
    public static Retrofit getRetrofit() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15,TimeUnit.SECONDS)
                .writeTimeout(15,TimeUnit.SECONDS);

        Retrofit retro = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        return retro;
    }
}
