/*
 * Facade over an IActivityBaseGateway that passes calls through unchanged. These cover transaction
 * queries, the first transaction date, fiscal-year conflict checks, serial lookups and the
 * resolveBugBahreAtiChangeFiscalID call.
 */
package com.milazo.parmismobile.TableModules;

import com.milazo.parmismobile.Model.GatewayInterfaces.IActivityBaseGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;

import java.util.List;

public class ActivityTableModule {
    IActivityBaseGateway activityGateway;

    public ActivityTableModule(IActivityBaseGateway gateway){
        this.activityGateway = gateway;
    }
    public String firstTransactionDate(){
        return activityGateway.firstTransactionDate();
    }

    public List<Integer> transactionsWithFiscalYearConflicts(FiscalYearObject fiscalObject){
        return activityGateway.transactionsWithFiscalYearConflicts(fiscalObject);
    }

    public int getSerialById(int fiscalObjectId){
        return activityGateway.getSerialById(fiscalObjectId);
    }

    public List<Transaction> getObjectsWithWhereClause(String whereclause){
        return  activityGateway.getObjectsWithWhereClause(whereclause);
    }

    public void resolveBugBahreAtiChangeFiscalID(){
         activityGateway.resolveBugBahreAtiChangeFiscalID();
    }

    /**
     * A gateway exception prints its stack trace and returns false, so a caller cannot tell a
     * thrown error from an update the gateway reported as unsuccessful.
     */
    public boolean update(Transaction transaction){
        try{
            return activityGateway.update(transaction);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }
}
