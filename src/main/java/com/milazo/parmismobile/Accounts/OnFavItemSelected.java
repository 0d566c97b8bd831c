/*
 * Callback that receives the Account the user chose.
 */
package com.milazo.parmismobile.Accounts;

import com.milazo.parmismobile.Model.Objects.Account;

public interface OnFavItemSelected {
    void onSelect(Account item);
}
