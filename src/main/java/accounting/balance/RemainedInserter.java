package accounting.balance;

import app.clicks.BaseGatewayHolder;

import android.util.Log;

import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.RemainedGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.RemainedObject;

public final class RemainedInserter extends BaseGatewayHolder {
    public AccountsGateway activeIfoGateway;

    /**
     * Stores the current balance of every account as its remainder for the given fiscal year.
     */
    public final void insertAllRemaines(FiscalYearObject fiscalYearObject) {
        // One remainder row per account returned by getAll. A failed insert, which insert reports
        // with the row id -1, is logged and rethrown to the caller.
        for (Account account : activeIfoGateway.getAll()) {
            RemainedObject remainedObject = new RemainedObject();
            remainedObject.setAccountId(account.getId());
            remainedObject.setRemained(account.getBalance());
            remainedObject.setFiscalYearId(fiscalYearObject.getId());
            try {
                if (((RemainedGateway) this.gateway).insert(remainedObject).getId() == -1) {
                    throw new IllegalStateException("no remainder row for account " + account.getId());
                }
            } catch (Exception e) {
                Log.d("insertAllRemaines", e.getMessage());
                throw new RuntimeException(e);
            }
        }
    }

    public RemainedInserter(Object o, int i) {
        super(o, i);
    }
}
