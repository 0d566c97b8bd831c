/*
 * Callback that receives the favourite accounts after they are reordered.
 */
package com.milazo.parmismobile.Accounts;

import com.milazo.parmismobile.Model.Objects.Account;

import java.util.List;

public interface OnFavListReOrder {
    void OnFavListChange(List<Account> favArray);
}
