/*
 * Callback with one method that is handed a BankAccount item.
 */
package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.Model.Objects.BankAccount;

public interface OnChangeBankAccountState {
    public void onchange(BankAccount newItem);
}
