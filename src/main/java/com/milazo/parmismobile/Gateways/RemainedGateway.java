/*
 * Stores per-account remained amounts for each fiscal year in the RemainedAccount table through a
 * MyDatabaseHelper connection, converting rows to and from RemainedObject. Inserts and updates
 * share toContentValues, which writes the account id, fiscal id and amount but never the row id.
 * getObjectsWithWhereClause is the read path.
 */
package com.milazo.parmismobile.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Objects.RemainedObject;

import java.util.ArrayList;
import java.util.List;

public class RemainedGateway implements IBaseGateWay<RemainedObject> {
    private MyDatabaseHelper _connection;
    public RemainedGateway(Context context){
        _connection=new MyDatabaseHelper(context);
    }
    @Override
    public void create() {
        _connection.createTable("CREATE TABLE if not exists RemainedAccount (id INTEGER PRIMARY KEY NOT NULL,AccountId INTEGER,FiscalId INTEGER,remained REAL)");
    }

    @Override
    public RemainedObject insert(RemainedObject object) throws IllegalArgumentException, IllegalAccessException {
        // id is not among the values, so the database assigns it and it is written back onto the
        // object.
        long ID = _connection.insert(toContentValues(object), getTableName());
        object.setId((int)ID);
        return object;
    }

    @Override
    public boolean update(RemainedObject object) throws IllegalArgumentException, IllegalAccessException {
        // The row is matched on its id, and true is returned without checking the helper's result.
        _connection.Update(getTableName(),toContentValues(object),"id=?",new String[]{""+object.getId()});
        return true;
    }

    @Override
    public void delete(int id) {
        // The argument is compared with the fiscal-year column (SQLite matches fiscalId to
        // FiscalId, ignoring case), so all remained rows of that fiscal year are removed at once.
        _connection.execSQL("DELETE FROM "+getTableName()+" WHERE fiscalId=?",new String[]{
                Integer.toString(id)
        });
    }

    @Override
    public RemainedObject getByID(int ID) {
        return null;
    }

    @Override
    public List<RemainedObject> getAll() {
        return null;
    }

    @Override
    public List<RemainedObject> getObjectsWithWhereClause(String whereClause) {
        List<RemainedObject> remainedList=new ArrayList<>();

        RemainedObject temp;

        // whereClause is appended verbatim after WHERE; a query with no match gives an empty list.
        Cursor cur=_connection.rawQuery("SELECT * FROM "+getTableName()+" WHERE "+whereClause,null);
        if(cur.moveToFirst()) {
            do
            {
                temp = new RemainedObject();
                temp.setId(cur.getInt(cur.getColumnIndex("id")));
                temp.setAccountId(cur.getInt(cur.getColumnIndex("AccountId")));
                // The FiscalId column maps to the object's fiscalYearId, the same pairing
                // toContentValues uses in reverse.
                temp.setFiscalYearId(cur.getInt(cur.getColumnIndex("FiscalId")));
                temp.setRemained(cur.getDouble(cur.getColumnIndex("remained")));
                remainedList.add(temp);
            } while(cur.moveToNext());
        }
        cur.close();
        return remainedList;


    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "RemainedAccount";
    }

    private ContentValues toContentValues(RemainedObject object)
    {
        ContentValues cv = new ContentValues();
        // A getter exception is printed and swallowed, so the values may be partial.
        try {
            cv.put("AccountId",object.getAccountId());
            cv.put("FiscalId",object.getFiscalYearId());
            cv.put("remained",object.getRemained());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return cv;
    }
}
