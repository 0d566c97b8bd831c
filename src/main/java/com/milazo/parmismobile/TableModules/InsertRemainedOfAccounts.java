package com.milazo.parmismobile.TableModules;

import android.util.Log;

import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.RemainedObject;

public class InsertRemainedOfAccounts extends RemainedTableModule {


    IBaseGateWay<Account> accountsGateway;

    public InsertRemainedOfAccounts(IBaseGateWay<RemainedObject> remainGateway, IBaseGateWay<Account> _accountsGateway) {
        super(remainGateway);
        this.accountsGateway = _accountsGateway;
    }


    /**
     * Copies each account's current balance into a remained row for the given fiscal year. A
     * failed insert, which insert reports with the row id -1, is logged and rethrown; otherwise
     * the result is true.
     */
    public boolean insertAllFirstBalances(FiscalYearObject fiscalYearObject) {
        for (Account accountObject : accountsGateway.getAll()) {
            RemainedObject remainObject = new RemainedObject();

            remainObject.setAccountId(accountObject.getId());
            remainObject.setRemained(accountObject.getBalance());
            remainObject.setFiscalYearId(fiscalYearObject.getId());
            try {
                if (this.remainedGateway.insert(remainObject).getId() == -1) {
                    throw new IllegalStateException("no remainder row for account " + accountObject.getId());
                }
            } catch (Exception ex) {
                Log.d("insertAllRemaines", ex.getMessage());
                throw new RuntimeException(ex);
            }

        }
        return true;
    }

}
