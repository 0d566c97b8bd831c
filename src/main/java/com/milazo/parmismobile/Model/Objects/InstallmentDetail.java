/*
 * Holds one installment line: date, amount, profit amount, status, reminder id, master id, and the
 * ids of three linked transactions (pay, profit and fine). The linked transactions are not kept
 * here. getTransactionPay and getTransactionFine fetch them from a MyDatabaseHelper that the
 * caller passes in, on every call. The public position, isOpen and select fields carry list state,
 * starting at 0 and false.
 */
package com.milazo.parmismobile.Model.Objects;

import com.milazo.parmismobile.Model.MyDatabaseHelper;

import java.io.Serializable;

public class InstallmentDetail implements Serializable {

    private static final long serialVersionUID =  -2837964626012933239L;

    /**
     * Name of the table these rows belong to; it is public, static and can be reassigned.
     */
    public static String tableName = "instDetails";
    private int ID;
    private int MasterID;
    private String date;
    private int transactionIdPay;
    private int transactionIdProfit;
    private int transactionIdFine;
    private int reminderID;
    private int status;
    private double amount;
    private double amountProfit;
    private Transaction transactionPay;
    public int position;
    /**
     * List state that no method here reads or writes; callers change these flags directly.
     */
    public boolean isOpen = false;
    public boolean select = false;

    public double getAmount() {
        return amount;
    }

    public double getAmountProfit() {
        return amountProfit;
    }

    public String getDate() {
        return date;
    }

    public int getID() {
        return ID;
    }

    public int getMasterID() {
        return MasterID;
    }

    public int getReminderID() {
        return reminderID;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Queries through the caller's helper each time, with no caching, so the helper must be
     * usable; what comes back for an id of 0 or a missing row depends on getTransactionById.
     */
    public Transaction getTransactionFine(MyDatabaseHelper myDatabaseHelper) {
        return myDatabaseHelper.getTransactionById(getTransactionIdFine());
    }

    public int getTransactionIdFine() {
        return transactionIdFine;
    }

    public int getTransactionIdPay() {
        return transactionIdPay;
    }

    public int getTransactionIdProfit() {
        return transactionIdProfit;
    }

    /**
     * Same uncached lookup, keyed by transactionIdPay, so two calls can return different objects
     * if the row changed in between.
     */
    public Transaction getTransactionPay(MyDatabaseHelper myDatabaseHelper) {
        return myDatabaseHelper.getTransactionById(getTransactionIdPay());
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountProfit(double amountProfits) {
        this.amountProfit = amountProfits;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setID(int installmentDetailID) {
        this.ID = installmentDetailID;
    }

    public void setMasterID(int installmentMasterID) {
        this.MasterID = installmentMasterID;
    }

    public void setReminderID(int reminderId) {
        this.reminderID = reminderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransactionIdFine(int transactionIDFine) {
        this.transactionIdFine = transactionIDFine;
    }

    public void setTransactionIdPay(int transactionIdPay) {
        this.transactionIdPay = transactionIdPay;
    }

    public void setTransactionIdProfit(int transactionIDProfits) {
        this.transactionIdProfit = transactionIDProfits;
    }
}
