/*
 * Describes an SMS sender for parsing: a name, its sender numbers as an array, and the list of
 * TransactionType rules that belong to it.
 */
package com.milazo.parmismobile.SMSEntities;

import java.util.ArrayList;
import java.util.List;

public class SMSBank {
    private String Name;
    private String[] Numbers;
    /**
     * Starts as an empty list, so getTransactionTypes returns a usable list before any setter
     * runs; setTransactionTypes replaces it by reference.
     */
    private List<TransactionType> TransactionTypes = new ArrayList<TransactionType>();


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String[] getNumbers() {
        return Numbers;
    }

    public void setNumbers(String[] numbers) {
        Numbers = numbers;
    }

    public List<TransactionType> getTransactionTypes(){
        return TransactionTypes;
    }

    public void setTransactionTypes(List<TransactionType> transactionTypes){
        TransactionTypes = transactionTypes;
    }
}
