/*
 * Holds one cheque record as mutable fields with a getter and setter each, Serializable under a
 * fixed serialVersionUID. The constructor only sets bankName; the two directory arrays are
 * allocated by their initializers, and every other field keeps its zero or null default.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class Cheq implements Serializable {
    private static final long serialVersionUID = -6973032461459608810L;
    private int cheqId;
    private int cheqReceiverId;
    private int cheqBankId;
    private double cheqAmount;
    private int cheqState;
    private String cheqFinalDate;
    private String cheqSerial;
    private int cheqTransactionId;
    /**
     * Both directory arrays start with length 3, ids all 0 and names all null; nothing ties their
     * lengths together, and the setters accept arrays of any length.
     */
    private int[] cheqDirectoryId = new int[3];
    private String[] cheqDirectoryName = new String[3];
    private String bankName;


    public Cheq() {
        // Starting bankName as an empty string means getBankName returns a non-null value before
        // setBankName is called, unless null is set later.
        bankName = "";
    }

    public String getBankName() {
        return bankName;
    }

    public double getCheqAmount() {
        return cheqAmount;
    }

    public int getCheqBankId() {
        return cheqBankId;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this Cheq; the same
     * holds for getCheqDirectoryName and for arrays passed to the setters.
     */
    public int[] getCheqDirectoryId() {
        return cheqDirectoryId;
    }

    public String[] getCheqDirectoryName() {
        return cheqDirectoryName;
    }

    public String getCheqFinalDate() {
        return cheqFinalDate;
    }

    public int getCheqId() {
        return cheqId;
    }

    public int getCheqReceiverId() {
        return cheqReceiverId;
    }

    public String getCheqSerial() {
        return cheqSerial;
    }

    public int getCheqState() {
        return cheqState;
    }

    public int getCheqTransactionId() {
        return cheqTransactionId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCheqAmount(double cheqAmount) {
        this.cheqAmount = cheqAmount;
    }

    public void setCheqBankId(int cheqBankId) {
        this.cheqBankId = cheqBankId;
    }

    public void setCheqDirectoryId(int[] cheqDirectoryId) {
        this.cheqDirectoryId = cheqDirectoryId;
    }

    public void setCheqDirectoryName(String[] cheqDirectoryName) {
        this.cheqDirectoryName = cheqDirectoryName;
    }

    public void setCheqFinalDate(String cheqFinalDate) {
        this.cheqFinalDate = cheqFinalDate;
    }

    public void setCheqId(int cheqId) {
        this.cheqId = cheqId;
    }

    public void setCheqReceiverId(int cheqReceiverId) {
        this.cheqReceiverId = cheqReceiverId;
    }

    public void setCheqSerial(String cheqSerial) {
        this.cheqSerial = cheqSerial;
    }

    public void setCheqState(int cheqState) {
        this.cheqState = cheqState;
    }

    public void setCheqTransactionId(int cheqTransactionId) {
        this.cheqTransactionId = cheqTransactionId;
    }

}
