/*
 * Extends ActionResultBase with one string Result, set and read through plain accessors.
 */
package com.milazo.parmismobile.Model.Json.Response;

public class AppPassResult extends ActionResultBase {
    String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
