/*
 * Builds summary report data for accounts by reading balances, bills and sub-account totals from a
 * DBContext opened in the constructor. Each public method first passes its date strings through
 * NumFa.convertEn and reapplies the current locale through Localize, then queries the database and
 * wraps the results as Transaction or BalanceResult objects. getComparationGeneral and
 * getCompareDetails take a three-slot account path in which -1 marks an unused level, and both
 * compute each figure through getBalance.
 */
package com.milazo.parmismobile.TableModules;

import android.content.Context;

import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BalanceResult;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.NumFa;

import java.util.ArrayList;
import java.util.List;

public class SummeryModule {

    Context _context;
    protected DBContext _connection;

    public SummeryModule(Context context){

        this._context = context;
        this._connection = new DBContext(context);

        Localize localize = new Localize(context);
        localize.setCurrentLocale();

    }

    /**
     * Calls CalcBalance with both trailing flags true; the comparison methods get every balance
     * through here, while getSubAccounts does not.
     */
    public double getBalance(int accountId, String dateFrom , String dateTo){
        String dF = NumFa.convertEn(dateFrom);
        String dT = NumFa.convertEn(dateTo);
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        double value = _connection.CalcBalance(accountId,dF,dT,true,true);
        return value;
    }

    public List<Transaction> getBill(int[] accountId, String dateFrom , String dateTo){
        String dF = NumFa.convertEn(dateFrom);
        String dT = NumFa.convertEn(dateTo);
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        List<Transaction> result = _connection.getPayBillReport(accountId,dF,dT,false,new int[]{-1,-1,-1});
        int count = 5;
        int last = 0;
        // The first report row is dropped before counting, so the report must hold at least one
        // row or remove throws.
        result.remove(0);
        // Keeps at most the last five rows and walks them backwards so the newest comes first; for
        // example 8 rows give last = 3 and indexes 7 down to 3.
        if(result.size() >= count) last = result.size()-count;
        List<Transaction> newResult = new ArrayList<Transaction>();
        for(int i=result.size()-1; i>=last; i--){
            newResult.add(result.get(i));
        }

        // When more than five rows remained, a Transaction with id -1 is appended as a marker;
        // with exactly five rows no marker is added.
        if (result.size() > count) {
            Transaction t = new Transaction();
            t.setId(-1);
            newResult.add(t);
        }
        return newResult;
    }

    public List<BalanceResult> getComparationGeneral(int[] accountsId, int currentAccountId, String dateFrom , String dateTo){
        String dF = NumFa.convertEn(dateFrom);
        String dT = NumFa.convertEn(dateTo);
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        List<BalanceResult> balanceResults = new ArrayList<BalanceResult>();
        int fId = accountsId[0];
        int sId = accountsId[1];
        int tId = accountsId[2];

        int level = 1;
        int topParentId = -1;


        // accountsId needs at least three entries. When both later slots are -1 the path is level
        // 1 and only the current account is reported; [7, 12, -1] is level 2 with parent 7, and
        // [7, 12, 30] is level 3 with parent 12.
        if(sId == -1 && tId == -1){

        }else if(tId == -1){
            level = 2;
            topParentId = fId;
        }else{
            level = 3;
            topParentId = sId;
        }

        if(level>1){
            // The parent row takes its title and its balance from the same id, because level 2
            // picks fId and level 3 picks sId, both equal to topParentId.
            BalanceResult firstItem = setBalance(_connection.getTitleAccount(topParentId),getBalance(level==2 ? fId : sId,dF,dT));
            balanceResults.add(firstItem);
        }

        BalanceResult secondItem = setBalance(_connection.getTitleAccount(currentAccountId), getBalance(currentAccountId, dF, dT));
        balanceResults.add(secondItem);
        return balanceResults;
    }

    public List<BalanceResult> getCompareDetails(int[] accountsId, String dateFrom , String dateTo){
        String dF = NumFa.convertEn(dateFrom);
        String dT = NumFa.convertEn(dateTo);
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        List<BalanceResult> balanceResults = new ArrayList<BalanceResult>();

        int fId = accountsId[0];
        int sId = accountsId[1];
        int tId = accountsId[2];

        int currentAccountId = -1;
        int level = 1;

        // With only the first slot set, the sub-accounts of the first account are listed;
        // otherwise those of the second slot are listed, at both level 2 and level 3.
        if(sId == -1 && tId == -1){
            currentAccountId = accountsId[0];
        }else{
            if(tId == -1){
                level = 2;
            }else{
                level = 3;
            }

            currentAccountId = sId;
        }

        List<Account> list = _connection.getSubAccountsOfAccount(currentAccountId);

        // At level 2, a second-slot account with no sub-accounts falls back to the sub-accounts of
        // the first slot. At level 3 an empty list stays empty, so the result is empty.
        if(level == 2 && list.size() == 0){
            list = _connection.getSubAccountsOfAccount(fId);
        }

        for(int i=0; i<list.size(); i++){
            Account account = list.get(i);
            double balance = getBalance(account.getId(),dF,dT);
            BalanceResult balanceResult = setBalance(account.getTitle(),balance);
            balanceResults.add(balanceResult);

        }

        return balanceResults;
    }



    public List<BalanceResult> getSubAccounts(int accountId, String dateFrom , String dateTo){
        String dF = NumFa.convertEn(dateFrom);
        String dT = NumFa.convertEn(dateTo);
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        List<BalanceResult> balanceResults = new ArrayList<BalanceResult>();

        List<Account> list = _connection.getSubAccountsOfAccount(accountId);
        for(int i=0; i<list.size(); i++){
            Account account = list.get(i);
            // Uses the three-argument CalcBalance overload directly rather than going through
            // getBalance.
            double balance = _connection.CalcBalance(account.getId(), dF , dT);
            BalanceResult balanceResult = setBalance(account.getTitle(),balance);
            balanceResults.add(balanceResult);

        }

        return balanceResults;

    }

    private BalanceResult setBalance(String title, double balance){
        Localize localize = new Localize(_context);
        localize.setCurrentLocale();
        BalanceResult balanceResult = new BalanceResult(title, balance);
        return balanceResult;
    }
}
