/*
 * Gives each of three language constants a fixed code read by getCode: Fa 1, En 2, Ar 3, each one
 * above its ordinal.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public enum LanguageApp {
    Fa(1),En(2),Ar(3);

    int lang;
    LanguageApp(int lang) {
        this.lang = lang;
    }

    public int getCode() {
        return  lang;
    }
}
