package com.milazo.parmismobile.Model.Json.Response;

/**
 * An answer of the web service that carries a result of type T, and on failure an error code
 * (see ConsumerValidationErrCode).
 */
public class ActionResult<T> extends ActionResultBase {
    private T Result;
    private int ErrorCode;

    public T getResult() {
        return Result;
    }

    public void setResult(T Result) {
        this.Result = Result;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }
}
