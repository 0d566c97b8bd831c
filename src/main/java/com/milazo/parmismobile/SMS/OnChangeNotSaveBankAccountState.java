/*
 * Callback pair that is handed a BankAccountsSMS row, one method for a change and one for onPlus.
 */
package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS;

public interface OnChangeNotSaveBankAccountState {
    public void onchange(BankAccountsSMS rowData);
    public void onPlus(BankAccountsSMS rowData);
}
