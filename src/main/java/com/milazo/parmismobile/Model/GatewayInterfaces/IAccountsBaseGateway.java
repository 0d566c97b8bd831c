/*
 * Adds account queries to the generic gateway: balance updates, sub-account balances over a date
 * range, bank account lookup and icon, and parent, child and level checks for an account id.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BalanceResult;

import java.util.ArrayList;

/**
 * Queries that only related to accounts table should be put in this interface
 */
public interface IAccountsBaseGateway extends IBaseGateWay<Account>{

    boolean updateBalance(Account item) throws IllegalArgumentException, IllegalAccessException;

    ArrayList<BalanceResult> getSubAccountsBalance(int accoutnIfParent, String from_date, String to_date);

    Account findBankAccount(String id, String name);

    String bankIcon(String accNumber);

    boolean hasChild(int accountId);

    int getParentId(int accountId);

    int isInWhichLevel(int accountId);
}
