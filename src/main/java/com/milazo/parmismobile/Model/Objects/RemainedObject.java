/*
 * Serializable bean linking an account id and a fiscal year id to the balance carried over, plus
 * its own row id. remained is a double, so amounts can carry binary rounding error, and it reads
 * 0.0 when never set.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * The balance an account carried into a fiscal year (RemainedAccount table).
 */
public class RemainedObject implements Serializable {
    private int id;
    private int accountId;
    private int fiscalYearId;
    private double remained;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getFiscalYearId() {
        return fiscalYearId;
    }

    public void setFiscalYearId(int fiscalYearId) {
        this.fiscalYearId = fiscalYearId;
    }

    public double getRemained() {
        return remained;
    }

    public void setRemained(double remained) {
        this.remained = remained;
    }
}
