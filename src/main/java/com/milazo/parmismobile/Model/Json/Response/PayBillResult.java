package com.milazo.parmismobile.Model.Json.Response;

/**
 * The result of a bill payment request: the address of the payment page, or an error message.
 */
public class PayBillResult {
    private boolean Successful;
    private String Url;
    private String ErrorMessage;

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean Successful) {
        this.Successful = Successful;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }
}
