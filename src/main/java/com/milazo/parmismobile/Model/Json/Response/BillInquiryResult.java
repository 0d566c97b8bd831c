/*
 * Carries the outcome of a bill inquiry as four independent properties with no logic joining them;
 * nothing here makes ErrorMessage depend on Successful, so a caller must check isSuccessful itself
 * before relying on BillId and PayId.
 */
package com.milazo.parmismobile.Model.Json.Response;

/**
 * The result of a bill inquiry: the bill and payment ids, or an error message.
 */
public class BillInquiryResult {
    /**
     * Defaults to false, so a result whose flag was never set reads as a failure.
     */
    private boolean Successful;
    private String BillId;
    private String PayId;
    private String ErrorMessage;

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean Successful) {
        this.Successful = Successful;
    }

    public String getBillId() {
        return BillId;
    }

    public void setBillId(String BillId) {
        this.BillId = BillId;
    }

    public String getPayId() {
        return PayId;
    }

    public void setPayId(String PayId) {
        this.PayId = PayId;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }
}
