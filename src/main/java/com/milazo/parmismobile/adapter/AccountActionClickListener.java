/*
 * Handles taps on an account row's action controls, with the behaviour chosen by the kind given at
 * construction. Kind 0 opens a bank report for the account over the date range read from the
 * owning adapter. Kinds 1 and 2 open a transaction form, but only for accounts with no children.
 * Any other kind opens an account-creation screen. Every branch takes its Context from the
 * adapter.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;

public final class AccountActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the report, 1 the outcome form, 2 the transaction form,
     * and anything else account creation.
     */
    public final int kind;
    public final AccountListAdapter owner;
    public final Account account;

    public AccountActionClickListener(AccountListAdapter owner, Account account, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:

                String startDate = this.owner.getLabel();
                String endDate = this.owner.getPrefix();
                // Report filter ids start at -1. A level-1 account fills only slot 0, and a
                // level-2 account puts its parent in slot 0 and itself in slot 1, e.g. account 12
                // under 3 gives {3, 12, -1}. Any other level leaves all three at -1.
                int[] ids = new int[]{-1, -1, -1};
                if ((new AccountsGateway(this.owner.getContext())).isInWhichLevel(account.getId()) == 1) {
                    ids[0] = account.getId();
                } else if ((new AccountsGateway(this.owner.getContext())).isInWhichLevel(account.getId()) == 2) {
                    ids[0] = account.getParentId();
                    ids[1] = account.getId();
                }

                Context context = this.owner.getContext();
                Intent itt = new Intent(context, ShowPayBillsActivityBank.class);
                itt.putExtra("StartDate", startDate);
                itt.putExtra("EndDate", endDate);
                itt.putExtra("ids", ids);
                boolean balance;
                // balance is true only when the end label is exactly "9999/99/99" and the start
                // label is empty; any other pair sends false.
                if ((endDate.equals("9999/99/99") && startDate.equals(""))) {
                    balance = true;
                } else {
                    balance = false;
                }

                itt.putExtra("balance", balance);
                itt.putExtra("Info", true);
                context.startActivity(itt);
                break;
            case 1:

                // An account with children gets no form, and the tap does nothing.
                if ((new AccountsGateway(this.owner.getContext())).hasChild(account.getId())) {
                    break;
                }

                context = this.owner.getContext();
                itt = new Intent(context, AddOutcomeTransaction.class);
                itt.putExtra("transactionAccount", account);
                context.startActivity(itt);
                break;
            case 2:

                if (!(new AccountsGateway(this.owner.getContext())).hasChild(account.getId())) {
                    context = this.owner.getContext();
                    itt = new Intent(context, AddTransaction.class);
                    itt.putExtra("transactionAccount", account);
                    context.startActivity(itt);
                    break;
                }
                break;
            default:
                context = this.owner.getContext();
                // Account id -4 opens the bank-account screen with no extras; every other id opens
                // the subaccount screen with MustReturn set to "3".
                if (account.getId() == -4) {
                    itt = new Intent(context, AddBankAccountsActivity.class);
                    context.startActivity(itt);
                } else {
                    itt = new Intent(context, AddSubaccountsActivity.class);
                    itt.putExtra("MustReturn", "3");
                    context.startActivity(itt);
                }
        }

    }
}
