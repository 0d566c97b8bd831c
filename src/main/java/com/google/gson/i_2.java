package com.google.gson;

import java.lang.reflect.Type;

/**
 * The app's JSON reader and writer under the shrinker's name: Gson (final, so held), called as the
 * shrunk build called it (b reads a JSON text into a class, d into a generic type, h writes an
 * object).
 */
public class i_2 {

    private final Gson gson = new Gson();

    public <T> T b(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public <T> T d(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String h(Object value) {
        return gson.toJson(value);
    }
}
