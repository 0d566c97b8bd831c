/*
 * Extends ActionResultBase with one int Result, exposed by a plain getter and setter.
 */
package com.milazo.parmismobile.Model.Json.Response;

public class PointResult extends ActionResultBase {
    int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
