/*
 * Wraps one PointTransactionDataDto in the field pointTransaction, so the transaction data sits
 * one level down inside this object.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class PointTransactionDto {
    PointTransactionDataDto pointTransaction;

    public PointTransactionDataDto getPointTransaction() {
        return pointTransaction;
    }

    public void setPointTransaction(PointTransactionDataDto pointTransaction) {
        this.pointTransaction = pointTransaction;
    }
}
