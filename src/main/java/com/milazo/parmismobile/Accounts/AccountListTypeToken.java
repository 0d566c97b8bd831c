/*
 * Fixes GsonTypeToken's type argument to List<Account>; subclassing keeps that generic type
 * readable at runtime despite erasure.
 */
package com.milazo.parmismobile.Accounts;

import com.milazo.parmismobile.Model.Objects.Account;

import reflect.GsonTypeToken;

import java.util.List;

class AccountListTypeToken extends GsonTypeToken<List<Account>> {
    public AccountListTypeToken() {
    }
}
