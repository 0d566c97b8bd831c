/*
 * Thin facade over an IAccountsBaseGateway that forwards queries straight to the gateway. These
 * cover where-clause queries, lookups by id, parent and tree-level queries, child checks, bank
 * icon and bank account lookups. Only update adds handling of its own.
 */
package com.milazo.parmismobile.TableModules;

import android.util.Log;

import com.milazo.parmismobile.Model.GatewayInterfaces.IAccountsBaseGateway;
import com.milazo.parmismobile.Model.Objects.Account;

import java.util.List;

public class AccountsTableModule {
    IAccountsBaseGateway accountsGateway;

    public AccountsTableModule(IAccountsBaseGateway gateway){
        this.accountsGateway = gateway;
    }
    public List<Account> getObjectsWithWhereClause(String whereClause){
        return accountsGateway.getObjectsWithWhereClause(whereClause);
    }

    public Account getById(int accId){
        return accountsGateway.getByID(accId);
    }
    /**
     * Any exception from the gateway is logged under the tag "update" and turned into false, so
     * callers get one failure value whether the gateway threw or reported an unsuccessful update.
     */
    public boolean update(Account acc){
        try{
            return accountsGateway.update(acc);
        }
        catch (Exception ex){
            Log.d("update",ex.getMessage());
            return false;
        }
    }
    public Account findBankAccount(String email,String password){
        return accountsGateway.findBankAccount(email,password);
    }

    public int getParentId(int accId){
        return accountsGateway.getParentId(accId);
    }

    public String bankIcon(String title){
        return accountsGateway.bankIcon(title);
    }

    public int isInWhichLevel(int accId){
        return accountsGateway.isInWhichLevel(accId);
    }

    public boolean hasChild(int parentId){
        return accountsGateway.hasChild(parentId);
    }
}
