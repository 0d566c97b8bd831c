/*
 * Closes a fiscal year for an account tree whose paths are root, parent and account ids.
 * calculateAndInsertCostAndBenefit walks the accounts under roots 1 and 2 and adds each one's
 * stored balance to its activity over the fiscal year. It books that total against a given
 * cost/benefit account through ActivityGateway, using the comma-separated id paths that
 * getAccountPath builds. insertRemainAmountOfAccountsToAccountBalance walks the other top-level
 * trees and writes accumulated balances back through AccountsGateway, rolling sub-account balances
 * up into their level-2 parents. Both methods need activityGateway assigned and the inherited
 * target to be an AccountsGateway.
 */
package accounting.balance;

import app.listeners.DateHelper;

import android.util.Log;

import com.google.gson.internal.RoleHolder;
import com.milazo.parmismobile.Model.GatewayInterfaces.IAccountsBaseGateway;
import com.milazo.parmismobile.Model.GatewayInterfaces.IActivityBaseGateway;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;

import java.util.Iterator;

public final class CostBenefitCalculator extends RoleHolder {
    /**
     * Both closing methods read this without a null check, so it must be assigned before either is
     * called; this.target is likewise cast to AccountsGateway on every use.
     */
    public ActivityGateway activityGateway;

    /**
     * Closes the balances of the accounts under root accounts 1 and 2 into the given
     * cost/benefit account by inserting one transaction per account.
     */
    public final void calculateAndInsertCostAndBenefit(FiscalYearObject fiscalYearObject, Account costBenefitObject) {
        ActivityGateway activityGateway = this.activityGateway;
        AccountsGateway accountsGateway = (AccountsGateway) this.target;
        // These are the level-2 accounts directly under root ids 1 and 2. Each is closed through
        // its sub-accounts or, when it has none, on its own balance after the inner loop.
        for (Account parentAccount : accountsGateway.getObjectsWithWhereClause("Ac_parent_id = 1 OR Ac_parent_id = 2")) {
            Iterator<Account> iterator = accountsGateway.getObjectsWithWhereClause("Ac_parent_id = " + parentAccount.getId()).iterator();
            // Set to 1 after any sub-account is visited, even one whose zero total inserts
            // nothing, so such a parent is never closed on its own balance.
            int hasChildren = 0;
            while (iterator.hasNext()) {
                int[] accountIds = new int[3];
                Account childAccount = iterator.next();
                Transaction transaction = new Transaction();
                transaction.setFiscalId(fiscalYearObject.getId());
                // Each transaction takes a fresh serial from the activity gateway before it is
                // inserted.
                transaction.setSerial(activityGateway.generateNewTranactionSerial());
                // Gives the sub-account's root,parent,account path, e.g. account 25 under 12 under
                // root 1 gives "1,12,25"; accountIds below holds the same three ids for
                // getBalance.
                String path = ((AccountsGateway) this.target).getParentId(childAccount.getParentId()) + "," + childAccount.getParentId()
                        + "," + childAccount.getId();
                accountIds[0] = accountsGateway.getParentId(childAccount.getParentId());
                accountIds[1] = childAccount.getParentId();
                accountIds[2] = childAccount.getId();
                // Activity for these three ids between the fiscal year's begin and end dates;
                // adding the stored balance gives the amount to close.
                double balance = activityGateway.getBalance(accountIds, fiscalYearObject.getBeginDate(), fiscalYearObject.getEndDate(), 0);
                double total = childAccount.getBalance() + balance;
                transaction.setAttribute(2);
                transaction.setSet(2);
                // Dated at the fiscal year's end, while each branch stamps the current clock time.
                transaction.setDate(fiscalYearObject.getEndDate());
                // Stored 100 and activity -250 give total -150, so 150 is booked with the
                // sub-account paying and the cost/benefit account receiving. A total of 300 books
                // 300 the other way, from the cost/benefit account into the sub-account, so the
                // amount is always positive.
                if (total < 0.0) {
                    transaction.setAmount(total * -1.0);
                    transaction.setAccPayId(childAccount.getId());
                    transaction.setPaySubaccId(childAccount.getParentId());
                    transaction.setPayRootId(accountsGateway.getParentId(childAccount.getParentId()));
                    // The cost/benefit account fills the sub-account and root slots with -1 as
                    // account id, one level above where the closed account sits.
                    transaction.setAccReciveId(-1);
                    transaction.setRecSubaccId(costBenefitObject.getId());
                    transaction.setRecRootId(costBenefitObject.getParentId());
                    transaction.setPayPath(path);
                    transaction.setRecivePath(getAccountPath(costBenefitObject));
                    new DateHelper();
                    transaction.setTime(DateHelper.getCurrentTime());
                    transaction.setIsChash(1);
                    transaction.setInfo(" ");
                } else {
                    transaction.setAmount(total);
                    transaction.setAccPayId(-1);
                    transaction.setPaySubaccId(costBenefitObject.getId());
                    transaction.setPayRootId(costBenefitObject.getParentId());
                    transaction.setAccReciveId(childAccount.getId());
                    transaction.setRecSubaccId(childAccount.getParentId());
                    transaction.setRecRootId(accountsGateway.getParentId(childAccount.getParentId()));
                    transaction.setPayPath(getAccountPath(costBenefitObject));
                    transaction.setRecivePath(path);
                    new DateHelper();
                    transaction.setTime(DateHelper.getCurrentTime());
                    transaction.setIsChash(1);
                    transaction.setInfo(" ");
                }
                // A zero total is not inserted. An insert failure is logged and rethrown, which
                // ends the closing.
                if (total != 0.0) {
                    try {
                        activityGateway.insert(transaction);
                    } catch (Exception e) {
                        Log.d("calculateAndInsertCostAndBenefit", e.getMessage());
                        throw new RuntimeException(e);
                    }
                }
                hasChildren = 1;
            }
            // Built for every level-2 account, but given an amount and inserted only in the
            // childless case below.
            Transaction transaction = new Transaction();
            transaction.setFiscalId(fiscalYearObject.getId());
            transaction.setSerial(activityGateway.generateNewTranactionSerial());
            // A level-2 account has no third level, so its path ends in -1, e.g. account 12 under
            // root 1 gives "1,12,-1"; getBalance gets the same triple.
            String path = parentAccount.getParentId() + "," + parentAccount.getId() + ",-1";
            transaction.setAttribute(2);
            transaction.setDate(fiscalYearObject.getEndDate());
            transaction.setSet(2);
            // accounts without sub-accounts are closed on their own balance
            if (hasChildren == 0) {
                double balance = activityGateway.getBalance(new int[]{parentAccount.getParentId(), parentAccount.getId(), -1},
                        fiscalYearObject.getBeginDate(), fiscalYearObject.getEndDate(), 0);
                double total = parentAccount.getBalance() + balance;
                if (total < 0.0) {
                    transaction.setAmount(total * -1.0);
                    // Here the level-2 account fills the sub-account and root slots with no
                    // account id, the same way the cost/benefit account is placed.
                    transaction.setAccPayId(-1);
                    transaction.setPaySubaccId(parentAccount.getId());
                    transaction.setPayRootId(parentAccount.getParentId());
                    transaction.setAccReciveId(-1);
                    transaction.setRecSubaccId(costBenefitObject.getId());
                    transaction.setRecRootId(costBenefitObject.getParentId());
                    transaction.setPayPath(path);
                    transaction.setRecivePath(getAccountPath(costBenefitObject));
                    new DateHelper();
                    transaction.setTime(DateHelper.getCurrentTime());
                    transaction.setIsChash(1);
                    transaction.setInfo(" ");
                } else {
                    transaction.setAmount(total);
                    transaction.setAccPayId(-1);
                    transaction.setPaySubaccId(costBenefitObject.getId());
                    transaction.setPayRootId(costBenefitObject.getParentId());
                    transaction.setAccReciveId(-1);
                    transaction.setRecSubaccId(parentAccount.getId());
                    transaction.setRecRootId(parentAccount.getParentId());
                    transaction.setPayPath(getAccountPath(costBenefitObject));
                    transaction.setRecivePath(path);
                    new DateHelper();
                    transaction.setTime(DateHelper.getCurrentTime());
                    transaction.setIsChash(1);
                    transaction.setInfo(" ");
                }
                if (total != 0.0) {
                    try {
                        activityGateway.insert(transaction);
                    } catch (Exception e) {
                        Log.d("calculateAndInsertCostAndBenefit", e.getMessage());
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * Builds the "root,parent,account" path of an account; level-2 accounts end with -1.
     */
    public final String getAccountPath(Account account) {
        IAccountsBaseGateway accountsGateway = (AccountsGateway) this.target;
        // The level is looked up from the gateway. Any level other than 2 or 3 returns null, which
        // callers pass straight into setPayPath or setRecivePath.
        if (accountsGateway.isInWhichLevel(account.getId()) == 2) {
            return account.getParentId() + "," + account.getId() + ",-1";
        }
        if (accountsGateway.isInWhichLevel(account.getId()) == 3) {
            return accountsGateway.getParentId(account.getParentId()) + "," + account.getParentId() + "," + account.getId();
        }
        return null;
    }

    /**
     * Covers top-level accounts other than 1 and 2. Each level-2 sub-account's stored balance gets
     * its gateway balance with endDate as end date added, and the level-2 account then takes their
     * sum. A level-2 account with no sub-accounts adds its own gateway balance to its own stored
     * balance.
     */
    public final void insertRemainAmountOfAccountsToAccountBalance(String endDate) {
        IActivityBaseGateway activityGateway = this.activityGateway;
        AccountsGateway accountsGateway = (AccountsGateway) this.target;
        Iterator iterator = accountsGateway.getObjectsWithWhereClause("Ac_parent_id = 0 AND Ac_id != 1 AND Ac_id != 2").iterator();
        while (iterator.hasNext()) {
            for (Account account : accountsGateway.getObjectsWithWhereClause("Ac_parent_id = " + ((Account) iterator.next()).getId())) {
                // Accounts not at level 2 are skipped.
                if (accountsGateway.isInWhichLevel(account.getId()) == 2) {
                    Double sum = 0.0;
                    Iterator<Account> childIterator = accountsGateway.getObjectsWithWhereClause("Ac_parent_id = " + account.getId())
                            .iterator();
                    int hasChildren = 0;
                    while (childIterator.hasNext()) {
                        int[] accountIds = new int[3];
                        Account childAccount = childIterator.next();
                        accountIds[0] = ((AccountsGateway) this.target).getParentId(childAccount.getParentId());
                        accountIds[1] = childAccount.getParentId();
                        accountIds[2] = childAccount.getId();
                        // Here the begin-date argument is the empty string, unlike the fiscal
                        // range used when closing. Stored 40 plus a gateway balance of 60 stores
                        // 100 and adds 100 to sum.
                        double balance = activityGateway.getBalance(accountIds, "", endDate, 0) + childAccount.getBalance();
                        childAccount.setBalance(balance);
                        try {
                            // A failed sub-account update is rethrown and stops the whole pass.
                            accountsGateway.updateBalance(childAccount);
                        } catch (Exception e) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", e.getMessage());
                            throw new RuntimeException(e);
                        }
                        sum = sum + balance;
                        hasChildren = 1;
                    }
                    if (hasChildren == 0) {
                        double balance = activityGateway.getBalance(new int[]{account.getParentId(), account.getId(), -1}, "", endDate,
                                0);
                        account.setBalance(account.getBalance() + balance);
                        try {
                            accountsGateway.updateBalance(account);
                            // continue skips the roll-up below, so a childless account keeps its
                            // own balance instead of being overwritten with a sum of 0. A failed
                            // update here is only logged.
                            continue;
                        } catch (Exception e) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", e.getMessage());
                            continue;
                        }
                    }
                    // a parent account's balance is the sum of its sub-accounts
                    account.setBalance(sum);
                    try {
                        // A failed update of the summed balance is only logged, and the loop goes
                        // on.
                        accountsGateway.updateBalance(account);
                    } catch (Exception e) {
                        Log.d("insertRemainAmountOfAccountsToAccountBalance", e.getMessage());
                    }
                }
            }
        }
    }

    public CostBenefitCalculator(Object o, int i) {
        super(o, i);
    }
}
