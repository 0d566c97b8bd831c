/*
 * Pairs one BankAccount with a list of SMSObject entries. Both fields stay null until their
 * setters run, and the getters return the stored objects themselves, so callers share the list
 * they set.
 */
package com.milazo.parmismobile.SMS.SMSEntities;

import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.SMSObject;

import java.util.List;

public class BankAccountsSMS {
    private BankAccount bankAccount;

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public List<SMSObject> getSmsObjectList() {
        return smsObjectList;
    }

    private List<SMSObject> smsObjectList;

    public void setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setSmsObjectList(List<SMSObject> smsObjectList) {
        this.smsObjectList = smsObjectList;
    }
}
