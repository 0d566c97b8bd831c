package com.milazo.parmismobile.Model.Json.Parameters;

/**
 * A bill inquiry request: the bill type and the identifier entered for it.
 */
public class BillInquiryDto {
    private String billType;
    private String parameter;

    public String getBillType() {
        return billType;
    }

    public String getParameter() {
        return parameter;
    }

    public BillInquiryDto(String billType, String parameter) {
        this.billType = billType;
        this.parameter = parameter;
    }
}
