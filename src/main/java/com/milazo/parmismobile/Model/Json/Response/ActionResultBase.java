package com.milazo.parmismobile.Model.Json.Response;

/**
 * The envelope of every answer of the web service: whether the call succeeded, and its
 * message.
 */
public class ActionResultBase {
    private boolean IsSuccess;
    private String Message;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
