/*
 * Stores an account's remaining balance per fiscal year in the RemainedAccount table through a
 * MyDatabaseHelper, mapping RemainedObject to and from its columns. Writes go through
 * toContentValues, which leaves out id so the database assigns it. Reads go through a where clause
 * supplied by the caller.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.RemainedObject;

import java.util.ArrayList;
import java.util.List;

public class RemainedGateway implements IBaseGateWay<RemainedObject> {

    private MyDatabaseHelper _connection;

    public RemainedGateway(Context context){
        this._connection = new MyDatabaseHelper(context);
    }

    @Override
    public void create() {
        String command = "CREATE TABLE if not exists RemainedAccount" +
                " (id INTEGER PRIMARY KEY NOT NULL," +
                "AccountId INTEGER," +
                "FiscalId INTEGER," +
                "remained REAL)";
        _connection.createTable(command);
    }



    @Override
    public String getTableName() {
        return "RemainedAccount";
    }

    @Override
    public RemainedObject getByID(int ID) {
        return null;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public RemainedObject insert(RemainedObject object) throws IllegalArgumentException, IllegalAccessException {
        // The generated row id is cast to int and set on the same object, which is then returned.
        int i = (int) _connection.insert(toContentValues(object),getTableName());
        object.setId(i);
        return object;
    }

    @Override
    public boolean update(RemainedObject object) throws IllegalArgumentException, IllegalAccessException {
        // Returns true whatever the update call reports.
        _connection.Update(getTableName(),toContentValues(object),"id=?",new String[]{object.getId() + ""});
        return true;
    }

    @Override
    public void delete(int ID) {
        // Deletes every row whose FiscalId equals the argument, so all balances of that fiscal
        // year go at once; SQLite matches fiscalId to FiscalId regardless of case.
        String qu = "DELETE FROM " + getTableName() + " WHERE fiscalId=?";
        _connection.execSQL(qu,new String[]{Integer.toString(ID)});
    }

    @Override
    public void deleteAll() {
        String qu = "DELETE FROM " + getTableName();
        _connection.execSQL(qu);
    }

    @Override
    public List<RemainedObject> getAll() {
        return null;
    }

    @Override
    public List<RemainedObject> getObjectsWithWhereClause(String clause) {
        List<RemainedObject> items = new ArrayList<>();
        // The clause is appended as raw SQL with no bound arguments, so any text values in it have
        // to be quoted inside the clause. No match gives an empty list.
        Cursor res =  _connection.rawQuery( "SELECT * FROM " + getTableName() + " WHERE " + clause , null );
        if (res.moveToFirst())
        {
            do {
                RemainedObject item = new RemainedObject();
                item.setId(res.getInt(res.getColumnIndex("id")));
                item.setAccountId(res.getInt(res.getColumnIndex("AccountId")));
                item.setFiscalYearId(res.getInt(res.getColumnIndex("FiscalId")));
                item.setRemained(res.getDouble(res.getColumnIndex("remained")));
                items.add(item);
            }while (res.moveToNext());
        }
        res.close();
        return items;
    }

    private ContentValues toContentValues(RemainedObject object){
        ContentValues contentValues = new ContentValues();
        // A failure while filling the values is printed and the values filled so far are still
        // returned.
        try {
            contentValues.put("AccountId", object.getAccountId());
            contentValues.put("FiscalId", object.getFiscalYearId());
            contentValues.put("remained", object.getRemained());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }
}
