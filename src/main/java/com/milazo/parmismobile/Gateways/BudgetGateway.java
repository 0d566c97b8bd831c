/*
 * Stores and queries budgets in the Budget table through a DBContext connection and works out how
 * much of each budget has been spent. getBudgets selects budgets by a period type relative to a
 * given date. For each row it fills in the account title, the transaction sum that
 * getSumTransaction computes over the budget's own date range, and an icon. getSumTransaction uses
 * the pay or the receive columns of the transaction table, depending on the parent id, and narrows
 * the filter by how many levels of the account path are set.
 */
package com.milazo.parmismobile.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.IBudgetGetway;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.Objects.Budget;

import java.util.ArrayList;
import java.util.List;

public class BudgetGateway implements IBudgetGetway {
    protected DBContext _connection;
    /**
     * Kept for PicAccounts, which getBudgets builds for each budget that has neither a child nor a
     * sub-child account set.
     */
    private Context _context;

    public BudgetGateway(Context context){
        _connection = new DBContext(context);
        _context = context;
    }
    public String getTableName(){
        return "Budget";
    }

    /**
     * save new budget
     */
    @Override
    public boolean saveBudget(Budget budget){
        ContentValues cv = getValues(budget);
        long ID = _connection.insert(getTableName(), cv);
        // A positive row id counts as success; any other value reports false.
        return (ID>0);
    }

    /**
     * update this budget
     */
    @Override
    public boolean updateBudget(Budget budget){
        ContentValues cv = getValues(budget);
        String[] budgetID = new String[] { Integer.toString(budget.getBudgetId())};
        // The row is matched on budgetId, which getValues never writes, so the key stays
        // unchanged; the result is true only if at least one row changed.
        int rowID = _connection.update(getTableName(), cv, " budgetId = ?", budgetID);
        return (rowID > 0 );
    }

    /**
     * delete this budget
     */
    @Override
    public boolean deleteBudget(int budgetID){
        // True only when a row with that id existed and was removed.
        int rowID = _connection.delete(getTableName(), " budgetId = ? ", new String[]{ Integer.toString(budgetID)});
        return (rowID > 0 );
    }

    /**
     * get a list of budgets that was selected by type
     */
    @Override
    public List<Budget> getBudgets(String type, String date){
        List<Budget> budgets = new ArrayList<>();

        String query = "select * from "+getTableName()+" where ";
        String[] args;
        // type must be non-null, since equals is called on it. "current" keeps budgets whose range
        // contains date and "future" those that begin after it; any other value keeps those that
        // ended before it. All of these compare dates as strings.
        if (type.equals("current")) {
            query += " beginDate<=? AND endDate>=?";
            args = new String[]{date, date};
        } else if (type.equals("future")) {
            query += " beginDate>?";
            args = new String[]{date};
        } else {
            query += " endDate<?";
            args = new String[]{date};
        }

        query += " order by endDate";

        Cursor cursor=_connection.rawQuery(query,args);

        if (cursor != null && cursor.moveToFirst()){
            do {
                Budget budget = new Budget();
                budget.setBudgetId(cursor.getInt(cursor.getColumnIndex("budgetId")));
                budget.setBeginDate(cursor.getString(cursor.getColumnIndex("beginDate")));
                budget.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));

                // Amounts are stored as REAL and handed back as text through Double.toString, so a
                // stored 500 becomes "500.0".
                Double min = cursor.getDouble(cursor.getColumnIndex("minAmount"));
                budget.setMinAmount(min.toString());
                Double max = cursor.getDouble(cursor.getColumnIndex("maxAmount"));
                budget.setMaxAmount(max.toString());

                budget.setEndDateRepeat(cursor.getString(cursor.getColumnIndex("endDateRepeat")));

                budget.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
                budget.setType(cursor.getInt(cursor.getColumnIndex("type")));

                budget.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
                budget.setChildId(cursor.getInt(cursor.getColumnIndex("childId")));
                budget.setSubChildId(cursor.getInt(cursor.getColumnIndex("subChildId")));

                budget.setAccountId(cursor.getInt(cursor.getColumnIndex("accountId")));
                budget.setTitle(_connection.getTitleAccount(budget.getAccountId()));

                int[] directoryIds = new int[]{budget.getParentId(), budget.getChildId(), budget.getSubChildId()};
                // Each budget costs one extra SUM query, using its stored parent, child and
                // sub-child ids as the account path.
                budget.setSumTransaciton(this.getSumTransaction(directoryIds, budget.getBeginDate(), budget.getEndDate()));

                // If either lower level is positive, the icon comes from the child account's
                // image, even when only subChildId is set. Otherwise it is looked up by the title
                // fetched just above, so the title must be set first.
                if (budget.getSubChildId()>0 || budget.getChildId()>0){
                    budget.setIcon(_connection.getImageNameOfAccount(budget.getChildId()));
                } else {
                    budget.setIcon(new PicAccounts(_context).getPicAccount(budget.getTitle()));
                }

                budgets.add(budget);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return budgets;
    }

    /**
     * get sum amount for this budget
     */
    @Override
    public double getSumTransaction(int[] directoryIds, String begin, String end){
        double sumAmount = 0;
        int parent = directoryIds[0];
        int child = directoryIds[1];
        int subChild = directoryIds[2];

        // Parent id 1 selects the pay-side columns, and any other value the receive side.
        String root = (parent == 1) ? "Act_pay_Root_id" : "Act_rec_Root_id";
        String sub = (parent == 1) ? "Act_pay_Subacc_id" : "Act_rec_Subacc_id";
        String leaf = (parent == 1) ? "Act_accPay_id" : "Act_accRecive_id";

        String query = "SELECT SUM(Act_amount) AS sum" +
                " FROM " + DBContext.transaction_table +
                " WHERE ";
        // -1 marks an unused level. For example, {1, 7, -1} filters on Act_pay_Root_id=1 AND
        // Act_pay_Subacc_id=7, while {2, -1, x} filters on the receive root alone, whatever x is.
        // The ids are ints joined into the SQL, while the dates are bound as arguments.
        if (child == -1)
            query += "(" + root + "=" + parent + ")";

        else if (subChild == -1)
            query += " ( "+root+"="+parent+" AND "+sub+"="+child+" ) ";

        else
            query += " ( "+root+"="+parent+" AND "+sub+"="+child+" AND "+leaf+"="+subChild+" ) ";

        // Both date bounds are inclusive and compared as strings.
        query += " AND (Act_date>=? AND Act_date<=?)";

        Cursor cursor = _connection.rawQuery(query, new String[]{begin, end});

        if (cursor != null && cursor.moveToFirst()){
            sumAmount = cursor.getDouble(cursor.getColumnIndex("sum"));
        }
        if (cursor != null)
            cursor.close();
        return sumAmount;
    }
    /**
     * budgetId is left out, so insert gets a new key and update keeps the existing one.
     */
    private ContentValues getValues(Budget budget){
        ContentValues cv = new ContentValues();
        cv.put("title", budget.getTitle());
        cv.put("beginDate", budget.getBeginDate());
        cv.put("endDate", budget.getEndDate());
        cv.put("type", budget.getType());
        cv.put("endDateRepeat", budget.getEndDateRepeat());
        cv.put("repeat", budget.getRepeat());
        cv.put("accountId", budget.getAccountId());
        cv.put("minAmount", budget.getMinAmount());
        cv.put("maxAmount", budget.getMaxAmount());
        cv.put("parentId", budget.getParentId());
        cv.put("childId", budget.getChildId());
        cv.put("subChildId", budget.getSubChildId());
        return cv;
    }

    public void create() {
        // The table is created only if absent, so a later change to this schema does not alter an
        // existing table.
        _connection.createTable("CREATE TABLE if not exists Budget(budgetId INTEGER PRIMARY KEY NOT NULL,title TEXT,beginDate TEXT,endDate TEXT,type INTEGER,repeat INTEGER,accountId INTEGER,parentId INTEGER,childId INTEGER,subChildId INTEGER,minAmount REAL,maxAmount REAL,endDateRepeat TEXT)");
    }

}
