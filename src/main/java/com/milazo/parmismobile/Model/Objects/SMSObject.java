/*
 * Serializable bean for one bank text message: its id, bank name, account number, amount, raw
 * content, date and time, a description, the linked transaction id and an integer type. Amount,
 * date and time are kept as strings, so no arithmetic or date check happens here, and nothing in
 * this class derives them from content.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A bank SMS of smsTable: its parsed account number, amount, date and time, and the
 * transaction made from it. type holds the state of the message in the list.
 */
public class SMSObject implements Serializable {
    private int ID;
    private String bankName;
    /**
     * Kept as text, so leading zeros and separators survive exactly as stored.
     */
    private String accountNumber;
    private String amount;
    private String content;
    private String date;
    private String time;
    private String description;
    /**
     * An int that reads 0 until set; the class gives 0 no special meaning.
     */
    private int transactionId;
    private int type;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
