/*
 * Pairs a title with a boxed Double balance, set once in the constructor and read-only afterwards;
 * the balance may be null.
 */
package com.milazo.parmismobile.dt;

public class BalanceResult {
	private String _title;
	private Double _balance;

    public BalanceResult(String title, Double balance) {
        this._title = title;
		this._balance = balance;
    }
    public String get_title() {
        return _title;
    }

    public Double get_balance() {
		return _balance;
	}
}
