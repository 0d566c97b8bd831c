/*
 * Declares account-specific operations on top of the generic gateway: hierarchy queries over
 * parent ids, bank-account and icon lookup by title, child checks, and balances of sub-accounts
 * over a date range.
 */
package com.milazo.parmismobile.GatewayInterfaces;

import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.BalanceResult;

import java.util.ArrayList;

public interface IAccountsBaseGateway extends IBaseGateWay<Account> {

    public int isInWhichLevel(int ID);

    public int getParentId(int ID);

    public Account findBankAccount(String cc_info, String cc_id);

    String bankIcon(String optString);

    boolean hasChild(int id);

    ArrayList<BalanceResult> getSubAccountsBalance(int id, String mDateStart, String mDateEnd);
}
