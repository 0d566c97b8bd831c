package com.milazo.parmismobile.TableModules;

import android.util.Log;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Model.GatewayInterfaces.IAccountsBaseGateway;
import com.milazo.parmismobile.Model.GatewayInterfaces.IActivityBaseGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;

import java.util.Iterator;

/**
 * Closes the cost and benefit accounts into one account at fiscal year end and rebuilds stored
 * balances of the other roots. Accounts are addressed by a three-part path "root,parent,account",
 * with -1 in the last slot for an account at level 2.
 */
public class CostAndBenefitTableModule extends AccountsTableModule {


    IActivityBaseGateway transactionGateway;

    /**
     * For every account under the roots 1 and 2, adds its stored balance to the balance of its
     * transactions within the fiscal year and moves the result to the given cost and benefit
     * account with a transaction dated at the last day of the fiscal year.
     * Accounts without child accounts are closed as a whole.
     *
     * @param fiscalYearObject
     * @param cost_benefit_accountObject
     * @return always true
     */
    public boolean calculateAndInsertCostAndBenefit(FiscalYearObject fiscalYearObject, Account cost_benefit_accountObject) {
        boolean doesTransactionsExist;

        // Reset for each first-level account. It only holds a value when that account has no
        // children.
        Double Balance_sl;
        for (Account first_level_account : getObjectsWithWhereClause("Ac_parent_id = 1 OR Ac_parent_id = 2")) {
            doesTransactionsExist = false;
            Balance_sl = 0.0;
            // Any child found marks the parent as handled here, even if the child's balance is
            // zero, so a parent with children is never closed as a whole.
            for (Account secondLevelAccount : getObjectsWithWhereClause("Ac_parent_id = " + first_level_account.getId())) {
                //create a new transaction :
                Transaction transactionObject = new Transaction();
                transactionObject.setFiscalId(fiscalYearObject.getId());
                transactionObject.setSerial(transactionGateway.generateNewTranactionSerial());

                // stored balance plus all transactions from the first to the last day of the fiscal year
                String path = getGrandParentId(secondLevelAccount) + "," + secondLevelAccount.getParentId() + "," + secondLevelAccount.getId();
                Double balance = secondLevelAccount.getBalance() + transactionGateway.getBalance(new int[]{getGrandParentId(secondLevelAccount), secondLevelAccount.getParentId(), secondLevelAccount.getId()}, fiscalYearObject.getBeginDate(), fiscalYearObject.getEndDate(), 0);

                transactionObject.setAttribute(2);
                transactionObject.setSet(2);
                transactionObject.setDate(fiscalYearObject.getEndDate());
                // The sign picks the direction and the amount is always positive. For example,
                // -500 makes the child pay 500 to the cost and benefit account, and 500 makes that
                // account pay 500 to the child.
                if (balance < 0) {
                    transactionObject.setAmount(balance * -1);

                    // move the balance from this account to the cost and benefit account
                    //set From account and path
                    transactionObject.setAccPayId(secondLevelAccount.getId());
                    transactionObject.setPaySubaccId(secondLevelAccount.getParentId());
                    transactionObject.setPayRootId(getGrandParentId(secondLevelAccount));
                    //set To account and path
                    transactionObject.setAccReciveId(-1);
                    transactionObject.setRecSubaccId(cost_benefit_accountObject.getId());
                    transactionObject.setRecRootId(cost_benefit_accountObject.getParentId());
                    //set path
                    transactionObject.setPayPath(path);
                    transactionObject.setRecivePath(getAccountPath(cost_benefit_accountObject));
                    transactionObject.setTime(getCurrentTime());
                    transactionObject.setIsChash(1);
                    transactionObject.setInfo(" ");
                } else {
                    transactionObject.setAmount(balance);

                    transactionObject.setAccPayId(-1);
                    transactionObject.setPaySubaccId(cost_benefit_accountObject.getId());
                    transactionObject.setPayRootId(cost_benefit_accountObject.getParentId());
                    transactionObject.setAccReciveId(secondLevelAccount.getId());
                    transactionObject.setRecSubaccId(secondLevelAccount.getParentId());
                    transactionObject.setRecRootId(getGrandParentId(secondLevelAccount));

                    transactionObject.setPayPath(getAccountPath(cost_benefit_accountObject));
                    transactionObject.setRecivePath(path);
                    transactionObject.setTime(getCurrentTime());
                    transactionObject.setIsChash(1);
                    transactionObject.setInfo(" ");
                }
                // The transaction is built for zero balances too, but only non-zero ones are
                // stored.
                if (balance != 0) //if not zero

                {
                    try {
                        transactionGateway.insert(transactionObject);
                    } catch (Exception ex) {
                        Log.d("calculateAndInsertCostAndBenefit", ex.getMessage());
                        throw new RuntimeException(ex);
                    }
                }
                doesTransactionsExist = true;
            }

            //create a new transaction :
            Transaction transactionObject2 = new Transaction();
            transactionObject2.setFiscalId(fiscalYearObject.getId());
            transactionObject2.setSerial(transactionGateway.generateNewTranactionSerial());

            // The path of a first-level account has -1 in the account slot, e.g. "2,31,-1".
            String path2 = first_level_account.getParentId() + "," + first_level_account.getId() + ",-1";

            transactionObject2.setAttribute(2);
            transactionObject2.setDate(fiscalYearObject.getEndDate());
            transactionObject2.setSet(2);
            //if the account has no child accounts
            if (!doesTransactionsExist) {
                // Stored balance plus the account's own transactions within the fiscal year. Only
                // accounts with no children reach this.
                Balance_sl = first_level_account.getBalance() + transactionGateway.getBalance(new int[]{first_level_account.getParentId(), first_level_account.getId(), -1}, fiscalYearObject.getBeginDate(), fiscalYearObject.getEndDate(), 0);
                //set transaction info
                if (Balance_sl < 0) {
                    transactionObject2.setAmount(Balance_sl * -1);

                    // move the balance from this account to the cost and benefit account
                    //set From account and path
                    transactionObject2.setAccPayId(-1);
                    transactionObject2.setPaySubaccId(first_level_account.getId());
                    transactionObject2.setPayRootId(first_level_account.getParentId());
                    //set To account and path
                    transactionObject2.setAccReciveId(-1);
                    transactionObject2.setRecSubaccId(cost_benefit_accountObject.getId());
                    transactionObject2.setRecRootId(cost_benefit_accountObject.getParentId());
                    //set path
                    transactionObject2.setPayPath(path2);
                    transactionObject2.setRecivePath(getAccountPath(cost_benefit_accountObject));
                    transactionObject2.setTime(getCurrentTime());
                    transactionObject2.setIsChash(1);
                    transactionObject2.setInfo(" ");
                } else {
                    transactionObject2.setAmount(Balance_sl);

                    transactionObject2.setAccPayId(-1);
                    transactionObject2.setPaySubaccId(cost_benefit_accountObject.getId());
                    transactionObject2.setPayRootId(cost_benefit_accountObject.getParentId());
                    transactionObject2.setAccReciveId(-1);
                    transactionObject2.setRecSubaccId(first_level_account.getId());
                    transactionObject2.setRecRootId(first_level_account.getParentId());

                    transactionObject2.setPayPath(getAccountPath(cost_benefit_accountObject));
                    transactionObject2.setRecivePath(path2);
                    transactionObject2.setTime(getCurrentTime());
                    transactionObject2.setIsChash(1);
                    transactionObject2.setInfo(" ");
                }

                if (Balance_sl != 0) //if not zero
                {
                    try {
                        transactionGateway.insert(transactionObject2);
                    } catch (Exception ex) {
                        Log.d("calculateAndInsertCostAndBenefit", ex.getMessage());
                        throw new RuntimeException(ex);
                    }
                }
            }
        }
        return true;
    }


    /**
     * This method do :
     * 1- takes all root accounts (parent id 0) except the accounts 1 and 2
     * 2- only handles their children that are in level 2
     * 3- updates the balance of every child of such an account and sums them into its balance
     * 4- if it has no children, updates its own balance from its transactions
     *
     * @return always true
     */
    public boolean insertRemainAmountOfAccountsToAccountBalance() {
        for (Account balance_sl : getObjectsWithWhereClause("Ac_parent_id = 0 AND Ac_id != 1 AND Ac_id != 2")) {
            //get all items with where clause of current balance_sl id
            for (Account FirstLevel : getObjectsWithWhereClause("Ac_parent_id = " + balance_sl.getId())) {
                if (accountsGateway.isInWhichLevel(FirstLevel.getId()) == 2) {
                    /**
                     * sum all accounts balance that's parent id is this account
                     */
                    Double Balance_sl_sub = 0.0;    //sub of this branch
                    boolean doTransactionExist = false;

                    for (Account SecondLevel : getObjectsWithWhereClause("Ac_parent_id = " + FirstLevel.getId())) {
                        doTransactionExist = true;

                        int grandParent_id = getGrandParentId(SecondLevel);

                        // "0000/00/00" and "9999/99/99" bound the query so that every transaction
                        // of the account is counted.
                        double balance = SecondLevel.getBalance() + transactionGateway.getBalance(new int[]{grandParent_id, SecondLevel.getParentId(), SecondLevel.getId()}, "0000/00/00", "9999/99/99", 0);
                        SecondLevel.setBalance(balance);

                        try {
                            accountsGateway.updateBalance(SecondLevel);
                        } catch (Exception ex) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", ex.getMessage());
                            throw new RuntimeException(ex);
                        }

                        Balance_sl_sub += balance;
                    }// end of for each (SecondLevel accounts)

                    //if the account has no child accounts, its own transactions make its balance
                    if (!doTransactionExist) {
                        Balance_sl_sub = FirstLevel.getBalance() + transactionGateway.getBalance(new int[]{FirstLevel.getParentId(), FirstLevel.getId(), -1}, "0000/00/00", "9999/99/99", 0);
                        FirstLevel.setBalance(Balance_sl_sub);

                        try {
                            accountsGateway.updateBalance(FirstLevel);
                        } catch (Exception ex) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", ex.getMessage());
                        }
                    }//end of if
                    else//if the account has child accounts
                    {
                        FirstLevel.setBalance(Balance_sl_sub);

                        try {
                            accountsGateway.updateBalance(FirstLevel);
                        } catch (Exception ex) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", ex.getMessage());
                        }
                    }
                }// end of if level 2

            }// end of for each (FirstLevel accounts)

        } //end of for each balance sl accounts
        return true;
    }

    public void insertRemainAmountOfAccountsToAccountBalanceWithDate(String beginDate, String endDate) {
        for (Account balance_sl : getObjectsWithWhereClause("Ac_parent_id = 0 AND Ac_id != 1 AND Ac_id != 2")) {
            //get all items with where clause of current balance_sl id
            for (Account FirstLevel : getObjectsWithWhereClause("Ac_parent_id = " + balance_sl.getId())) {
                if (accountsGateway.isInWhichLevel(FirstLevel.getId()) == 2) {
                    /**
                     * sum all accounts balance that's parent id is this account
                     */
                    Double Balance_sl_sub = 0.0;    //sub
                    boolean doTransactionExist = false;

                    for (Account SecondLevel : getObjectsWithWhereClause("Ac_parent_id = " + FirstLevel.getId())) {
                        doTransactionExist = true;

                        int grandParent_id = getGrandParentId(SecondLevel);

                        double balance = SecondLevel.getBalance() + transactionGateway.getBalance(new int[]{grandParent_id, SecondLevel.getParentId(), SecondLevel.getId()}, beginDate, endDate, 0);
                        SecondLevel.setBalance(balance);

                        try {
                            accountsGateway.updateBalance(SecondLevel);
                        } catch (Exception ex) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", ex.getMessage());
                            throw new RuntimeException(ex);
                        }

                        Balance_sl_sub += balance;
                    }// end of for each (SecondLevel accounts)

                    //if the account has no child accounts, its own transactions make its balance
                    if (!doTransactionExist) {
                        Balance_sl_sub = FirstLevel.getBalance() + transactionGateway.getBalance(new int[]{FirstLevel.getParentId(), FirstLevel.getId(), -1}, beginDate, endDate, 0);
                        FirstLevel.setBalance(Balance_sl_sub);

                        try {
                            accountsGateway.updateBalance(FirstLevel);
                        } catch (Exception ex) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", ex.getMessage());
                        }
                    }//end of if
                    else//if the account has child accounts
                    {
                        FirstLevel.setBalance(Balance_sl_sub);

                        try {
                            accountsGateway.updateBalance(FirstLevel);
                        } catch (Exception ex) {
                            Log.d("insertRemainAmountOfAccountsToAccountBalance", ex.getMessage());
                        }
                    }
                }// end of if level 2

            }// end of for each (FirstLevel accounts)
        } //end of for each balance sl accounts
    }

    public CostAndBenefitTableModule(IAccountsBaseGateway _accountsGateway, IActivityBaseGateway _transactionGateway) {
        super(_accountsGateway);
        this.transactionGateway = _transactionGateway;
    }

    private String getCurrentTime() {

        JavaDateFormatter mDateFormatter = new JavaDateFormatter();
        return mDateFormatter.getCurrentTime();
    }

    /**
     * Two lookups: the parent id is read from the account, and the gateway is asked for that
     * parent's own parent.
     */
    private int getGrandParentId(Account accountObject) {
        return accountsGateway.getParentId(accountObject.getParentId());
    }

    /**
     * Returns null for an account that is at neither level 2 nor level 3, and that null then
     * becomes the transaction path.
     */
    private String getAccountPath(Account accountObject) {
        if (accountsGateway.isInWhichLevel(accountObject.getId()) == 2) {
            return accountObject.getParentId() + "," + accountObject.getId() + "," + -1;
        } else if (accountsGateway.isInWhichLevel(accountObject.getId()) == 3) {
            return getGrandParentId(accountObject) + "," + accountObject.getParentId() + "," + accountObject.getId();
        } else {
            return null;
        }
    }

    public boolean deleteCostBenefitTransactionsOfAFiscalYear(int fiscalId) {
        return transactionGateway.deleteCostBenefitTransactionsOfAFiscalYear(fiscalId);
    }

    public boolean deleteAllCostBenefitTransactions() {
        return transactionGateway.deleteAllCostBenefitTransactions();
    }

}
