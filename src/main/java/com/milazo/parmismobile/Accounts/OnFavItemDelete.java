/*
 * Callback for deleting an account from the favourites and for reporting that the favourites
 * changed.
 */
package com.milazo.parmismobile.Accounts;

import com.milazo.parmismobile.Model.Objects.Account;

public interface OnFavItemDelete {
    void onSelectDelete(Account account);
    void onItemChange();
}
