/*
 * Keeps fiscal-year records in the FiscalYear table through a MyDatabaseHelper connection,
 * converting rows to and from FiscalYearObject. Writes go through toContentValues, which covers
 * name, begin and end dates and status; reads fill the same four fields plus the id. The open
 * fiscal year is taken to be the one with the highest fiscal_id, and a separate check reports
 * whether any year has status 3.
 */
package com.milazo.parmismobile.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.IFiscalYearBaseGateway;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Objects.FiscalYearObject;

import java.util.ArrayList;
import java.util.List;

public class FiscalYearsGateway implements IFiscalYearBaseGateway {
    private MyDatabaseHelper _connection;
    public FiscalYearsGateway(Context context){
        _connection=new MyDatabaseHelper(context);
    }
    @Override
    public void create() {
        // The three Capital columns are created here, but toContentValues does not write them and
        // no query in this class reads them.
        _connection.createTable("CREATE TABLE if not exists FiscalYear (fiscal_id INTEGER PRIMARY KEY NOT NULL,fiscal_name TEXT,fiscal_beginDate TEXT,fiscal_endDate TEXT,fiscal_status INTEGER,Capital_parentId INTEGER,Capital_childId INTEGER,Capital_subChildId INTEGER)");

    }

    @Override
    public FiscalYearObject insert(FiscalYearObject object) throws IllegalArgumentException, IllegalAccessException {
        // fiscal_id is not among the values, so the database assigns it and the id is written back
        // into the passed object.
        long ID = _connection.insert(toContentValues(object), getTableName());
        object.setId((int)ID);
        return object;
    }

    @Override
    public boolean update(FiscalYearObject object) throws IllegalArgumentException, IllegalAccessException {
        // The row is matched on the object's id, and true is returned without checking the
        // helper's result.
        _connection.Update(getTableName(),toContentValues(object),"fiscal_id=?",new String[]{""+object.getId()});
        return true;
    }

    @Override
    public void delete(int id) {
        // Only the FiscalYear row is removed; nothing in this method touches other tables that
        // carry this id.
        _connection.execSQL("DELETE FROM "+getTableName()+" WHERE fiscal_id=?",new String[]{
                Integer.toString(id)
        });
    }

    @Override
    public FiscalYearObject getByID(int ID) {
        FiscalYearObject object;
        // Returns null when no row has that id, so callers must check before use.
        Cursor cur=_connection.rawQuery("SELECT * FROM "+getTableName()+" WHERE fiscal_id=?",new String[]{""+ID});
        if(cur.moveToFirst()) {
            object = new FiscalYearObject();
            object.setId(cur.getInt(cur.getColumnIndex("fiscal_id")));
            object.setName(cur.getString(cur.getColumnIndex("fiscal_name")));
            object.setBeginDate(cur.getString(cur.getColumnIndex("fiscal_beginDate")));
            object.setEndDate(cur.getString(cur.getColumnIndex("fiscal_endDate")));
            object.setStatus(cur.getInt(cur.getColumnIndex("fiscal_status")));
            cur.close();
        }
        else {
            cur.close();
            object=null;
        }
        return object;
    }

    @Override
    public List<FiscalYearObject> getAll() {
        List<FiscalYearObject> fiscalYearList=new ArrayList<>();

        FiscalYearObject temp;

        // Rows come newest first by id, and an empty table yields an empty list.
        Cursor cur=_connection.rawQuery("SELECT * FROM "+getTableName()+" ORDER BY fiscal_id DESC",new String[]{});
        if(cur.moveToFirst()) {
            do
            {
                temp = new FiscalYearObject();
                temp.setId(cur.getInt(cur.getColumnIndex("fiscal_id")));
                temp.setName(cur.getString(cur.getColumnIndex("fiscal_name")));
                temp.setBeginDate(cur.getString(cur.getColumnIndex("fiscal_beginDate")));
                temp.setEndDate(cur.getString(cur.getColumnIndex("fiscal_endDate")));
                temp.setStatus(cur.getInt(cur.getColumnIndex("fiscal_status")));
                fiscalYearList.add(temp);
            } while(cur.moveToNext());
        }
        cur.close();
        return fiscalYearList;
    }

    @Override
    public List<FiscalYearObject> getObjectsWithWhereClause(String whereClause) {
        List<FiscalYearObject> fiscalYearList=new ArrayList<>();

        FiscalYearObject temp;

        // whereClause goes in verbatim after WHERE and must be a full condition; no arguments are
        // bound.
        Cursor cur=_connection.rawQuery("SELECT * FROM "+getTableName()+" WHERE "+whereClause,new String[]{});
        if(cur.moveToFirst()) {
            do
            {
                temp = new FiscalYearObject();
                temp.setId(cur.getInt(cur.getColumnIndex("fiscal_id")));
                temp.setName(cur.getString(cur.getColumnIndex("fiscal_name")));
                temp.setBeginDate(cur.getString(cur.getColumnIndex("fiscal_beginDate")));
                temp.setEndDate(cur.getString(cur.getColumnIndex("fiscal_endDate")));
                temp.setStatus(cur.getInt(cur.getColumnIndex("fiscal_status")));
                fiscalYearList.add(temp);
            } while(cur.moveToNext());
        }
        cur.close();
        return fiscalYearList;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "FiscalYear";
    }

    private ContentValues toContentValues(FiscalYearObject object) {
        ContentValues cv = new ContentValues();

        try {

            cv.put("fiscal_name", object.getName());
            cv.put("fiscal_beginDate", object.getBeginDate());
            cv.put("fiscal_endDate", object.getEndDate());
            cv.put("fiscal_status", object.getStatus());

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return cv;
    }

    @Override
    public int returnOpenFiscalYearId() {
        int openId = 0;

        // The highest fiscal_id counts as the open year, so with ids 1, 2 and 3 the result is 3; 0
        // is returned if the cursor has no row.
        Cursor cur = _connection.rawQuery("SELECT MAX(fiscal_id) " +
                "FROM " + getTableName(), null);
        if(cur.moveToFirst()) {
            openId = cur.getInt(0);
            cur.close();
        }

        return openId;
    }

    @Override
    public boolean doesAnyReviewFiscalYearExist() {
        boolean exists;

        // Only existence matters, so the first row decides, and the cursor is closed on both
        // branches.
        Cursor cur = _connection.rawQuery("SELECT fiscal_id " +
                "FROM " + getTableName() + " " +
                "WHERE fiscal_status = 3", null);
        if(cur.moveToFirst()) {
            exists = true;
            cur.close();
        } else {
            exists = false;
            cur.close();
        }

        return exists;
    }
}
