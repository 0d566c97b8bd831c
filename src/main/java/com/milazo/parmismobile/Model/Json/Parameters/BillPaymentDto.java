package com.milazo.parmismobile.Model.Json.Parameters;

/**
 * A bill payment request: bill and payment ids, and the cellphone and email of the payer.
 */
public class BillPaymentDto {
    private String billId;
    private String paymentId;
    private String cellphone;
    private String email;

    public String getBillId() {
        return billId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }

    public BillPaymentDto(String billId, String paymentId, String cellphone, String email) {
        this.billId = billId;
        this.paymentId = paymentId;
        this.cellphone = cellphone;
        this.email = email;
    }
}
