/*
 * Immutable pair of a title and a boxed Double balance, set once in the constructor; the balance
 * may be null.
 */
package com.milazo.parmismobile.Model.Objects;

public class BalanceResult {

    private String _title;
    private Double _balance;

    public BalanceResult(String title, Double balance){
        this._title = title;
        this._balance = balance;
    }

    public Double get_balance() {
        return _balance;
    }

    public String get_title() {
        return _title;
    }
}
