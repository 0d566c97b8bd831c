/*
 * Stores user budgets in a SQLite Budget table and loads them for a time period, each with the
 * activity total it has used. All methods share one DBContext made in the constructor. Save and
 * update normalize the date and amount strings with DigitConverter before writing, so the text
 * date comparisons in getBudgets and getSumTransaction see a single format. For every loaded
 * budget, getBudgets calls getSumTransaction to sum Activity amounts for the budget's account ids
 * and dates, and fills its title and icon from account data.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGetway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.Reports.ReportExporter;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;

public class BudgetGateway implements IBudgetGateway, IBudgetGetway {
    private Context _context;
    protected DBContext _connection;

    /**
     * One DBContext is built here and used by all methods; the Context is kept only for
     * ReportExporter in getBudgets.
     */
    public BudgetGateway(Context context) {
        this._connection = new DBContext(context);
        this._context = context;
    }

    /**
     * Builds the row for insert and update; budgetId is left out, so on insert SQLite assigns the
     * INTEGER PRIMARY KEY and on update the key stays as it is.
     */
    private ContentValues getValues(Budget budget) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", budget.getTitle());
        contentValues.put("beginDate", DigitConverter.normalize(budget.getBeginDate()));
        contentValues.put("endDate", DigitConverter.normalize(budget.getEndDate()));
        contentValues.put("type", Integer.valueOf(budget.getType()));
        contentValues.put("endDateRepeat", DigitConverter.normalize(budget.getEndDateRepeat()));
        contentValues.put("repeat", Integer.valueOf(budget.getRepeat()));
        contentValues.put("accountId", Integer.valueOf(budget.getAccountId()));
        contentValues.put("minAmount", DigitConverter.normalize(budget.getMinAmount()));
        contentValues.put("maxAmount", DigitConverter.normalize(budget.getMaxAmount()));
        contentValues.put("parentId", Integer.valueOf(budget.getParentId()));
        contentValues.put("childId", Integer.valueOf(budget.getChildId()));
        contentValues.put("subChildId", Integer.valueOf(budget.getSubChildId()));
        return contentValues;
    }

    public void create() {
        // Runs CREATE TABLE IF NOT EXISTS, so it can be called again without effect on an existing
        // table.
        this._connection.createTable("CREATE TABLE if not exists Budget(budgetId INTEGER PRIMARY KEY NOT NULL,title TEXT,beginDate TEXT,endDate TEXT,type INTEGER,repeat INTEGER,accountId INTEGER,parentId INTEGER,childId INTEGER,subChildId INTEGER,minAmount REAL,maxAmount REAL,endDateRepeat TEXT)");
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway
    public boolean deleteBudget(int i) {
        return this._connection.delete(getTableName(), " budgetId = ? ", new String[]{Integer.toString(i)}) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway
    public List<Budget> getBudgets(String period, String date) {
        // Localized period names are mapped to the internal keys
        if (period.equals("جاری")) {
            period = "current";
        }
        if (period.equals("آینده") || period.equals("مستقبل")) {
            period = "future";
        }
        if (period.equals("گذشته") || period.equals("ماضی")) {
            period = "past";
        }
        ArrayList<Budget> budgets = new ArrayList<>();
        String baseQuery = "select * from " + getTableName() + " where ";
        String filteredQuery;
        String[] args;
        // Any period other than current or future, including an unrecognized name, falls into the
        // past branch.
        if (period.equals("current")) {
            // Dates are compared as text in SQL, so they must share the format DigitConverter
            // writes on save and update.
            filteredQuery = baseQuery + " beginDate<=? AND endDate>=?";
            args = new String[]{String.valueOf(date), String.valueOf(date)};
        } else if (period.equals("future")) {
            filteredQuery = baseQuery + " beginDate>?";
            args = new String[]{String.valueOf(date)};
        } else {
            filteredQuery = baseQuery + " endDate<?";
            args = new String[]{String.valueOf(date)};
        }
        // Results are sorted by end date in ascending text order.
        String query = TextSteps.concat(filteredQuery, " order by endDate");
        // try-with-resources closes the cursor on both the normal and the failing path.
        try (Cursor cursor = this._connection.rawQuery(query, args)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Budget budget = new Budget();
                    budget.setBudgetId(cursor.getInt(cursor.getColumnIndex("budgetId")));
                    budget.setBeginDate(cursor.getString(cursor.getColumnIndex("beginDate")));
                    budget.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                    budget.setMinAmount(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("minAmount"))).toString());
                    budget.setMaxAmount(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("maxAmount"))).toString());
                    budget.setEndDateRepeat(cursor.getString(cursor.getColumnIndex("endDateRepeat")));
                    budget.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
                    budget.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    budget.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
                    budget.setChildId(cursor.getInt(cursor.getColumnIndex("childId")));
                    budget.setSubChildId(cursor.getInt(cursor.getColumnIndex("subChildId")));
                    budget.setAccountId(cursor.getInt(cursor.getColumnIndex("accountId")));
                    // The stored title is replaced with the title of the budget's account.
                    budget.setTitle(this._connection.getTitleAccount(budget.getAccountId()));
                    // The used amount is the Activity sum for the budget's three account ids
                    // within its own begin and end dates.
                    budget.setSumTransaciton(getSumTransaction(new int[]{budget.getParentId(), budget.getChildId(), budget.getSubChildId()}, budget.getBeginDate(), budget.getEndDate()));
                    // With a child or sub-child account the icon comes from the child account's
                    // image name; a root-only budget gets an icon looked up by its title.
                    if (budget.getSubChildId() > 0 || budget.getChildId() > 0) {
                        budget.setIcon(this._connection.getImageNameOfAccount(budget.getChildId()));
                    } else {
                        budget.setIcon(new ReportExporter(5, this._context).getTitleIconName(budget.getTitle()));
                    }
                    budgets.add(budget);
                } while (cursor.moveToNext());
            }
            return budgets;
        } catch (Exception e) {
            // Any failure returns the budgets collected so far, with no error for the caller.
            return budgets;
        }
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway
    public double getSumTransaction(int[] accountIds, String beginDate, String endDate) {
        String rootColumn;
        String subAccountColumn;
        String accountColumn;
        String query;
        int i = accountIds[0];
        int i2 = accountIds[1];
        int i3 = accountIds[2];
        // Root id 1 selects the paying side, anything else the receiving side
        if (i == 1) {
            rootColumn = "Act_pay_Root_id";
        } else {
            rootColumn = "Act_rec_Root_id";
        }
        if (i == 1) {
            subAccountColumn = "Act_pay_Subacc_id";
        } else {
            subAccountColumn = "Act_rec_Subacc_id";
        }
        if (i == 1) {
            accountColumn = "Act_accPay_id";
        } else {
            accountColumn = "Act_accRecive_id";
        }
        // The filter is cut at the first -1, so a -1 in the second slot ignores the third id
        // entirely.
        if (i2 == -1) {
            query = "SELECT SUM(Act_amount) AS sum FROM Activity WHERE (" + rootColumn + "=" + i + ")";
        } else if (i3 == -1) {
            query = "SELECT SUM(Act_amount) AS sum FROM Activity WHERE  ( " + rootColumn + "=" + i + " AND " + subAccountColumn + "=" + i2 + " ) ";
        } else {
            query = "SELECT SUM(Act_amount) AS sum FROM Activity WHERE  ( " + rootColumn + "=" + i + " AND " + subAccountColumn + "=" + i2 + " AND " + accountColumn + "=" + i3 + " ) ";
        }
        // The ids are written into the SQL text as ints, while both dates are bound as parameters
        // and compared as inclusive text bounds.
        query = query + " AND (Act_date>=? AND Act_date<=?)";
        try (Cursor cursor = this._connection.rawQuery(query, new String[]{String.valueOf(beginDate), String.valueOf(endDate)})) {
            // A missing cursor or an empty result gives 0.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0.0d;
            }
            return cursor.getDouble(cursor.getColumnIndex("sum"));
        }
    }

    public String getTableName() {
        return "Budget";
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway
    public boolean saveBudget(Budget budget) {
        // The fields are normalized in place on the caller's Budget before insert, so the caller
        // sees the normalized values afterwards.
        budget.setBeginDate(DigitConverter.normalize(budget.getBeginDate()));
        budget.setEndDate(DigitConverter.normalize(budget.getEndDate()));
        budget.setEndDateRepeat(DigitConverter.normalize(budget.getEndDateRepeat()));
        budget.setMaxAmount(DigitConverter.normalize(budget.getMaxAmount()));
        budget.setMinAmount(DigitConverter.normalize(budget.getMinAmount()));
        // Returns true when insert returns a positive result.
        return this._connection.insert(getTableName(), getValues(budget)) > 0;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway
    public boolean updateBudget(Budget budget) {
        budget.setBeginDate(DigitConverter.normalize(budget.getBeginDate()));
        budget.setEndDate(DigitConverter.normalize(budget.getEndDate()));
        budget.setEndDateRepeat(DigitConverter.normalize(budget.getEndDateRepeat()));
        budget.setMaxAmount(DigitConverter.normalize(budget.getMaxAmount()));
        budget.setMinAmount(DigitConverter.normalize(budget.getMinAmount()));
        return this._connection.update(getTableName(), getValues(budget), " budgetId = ?", new String[]{Integer.toString(budget.getBudgetId())}) > 0;
    }
}
