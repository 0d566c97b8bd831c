/*
 * Stores templates as rows of the Pattern table through a MyDatabaseHelper, converting between
 * TemplateObject fields and pat_ columns. create() makes the table, insert, update and delete
 * write rows, and getAll and getObjectsWithWhereClause read them back by mapping every column onto
 * a new TemplateObject. Each row holds parent, child and sub-child account ids on a rec side and a
 * pay side, plus an amount, a type, a member account id and a pat_accountId_show value.
 * getAllDistinctIconTemplates lists the pat_accountId_show values without repeats. toContentValues
 * writes every column except pat_id, which the database assigns.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.TemplateObject;

import java.util.ArrayList;
import java.util.List;

public class TemplateGateway implements IBaseGateWay<TemplateObject> {
    private MyDatabaseHelper _connection;

    public TemplateGateway(Context context) {
        this._connection = new MyDatabaseHelper(context);
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public void create() {
        // pat_id and pat_member_accId are also queried by TagGateway when it turns member accounts
        // into tags. Account references are INTEGER and pat_amount is REAL, read back with getInt
        // and getDouble.
        this._connection.createTable("CREATE TABLE if not exists Pattern (pat_id INTEGER PRIMARY KEY NOT NULL," +
                "pat_title" +
                " TEXT," +
                "pat_rec_accParentId" +
                " INTEGER," +
                "pat_rec_accChildId" +
                " INTEGER," +
                "pat_rec_accSubChildId" +
                " INTEGER," +
                "pat_pay_accParentId" +
                " INTEGER," +
                "pat_pay_accChildId" +
                " INTEGER," +
                "pat_pay_accSubChildId" +
                " INTEGER," +
                "pat_amount" +
                " REAL," +
                "pat_info" +
                " TEXT," +
                "pat_type" +
                " INTEGER," +
                "pat_member_accId" +
                " INTEGER," +
                "pat_accountId_show" +
                " INTEGER)");
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public TemplateObject insert(TemplateObject temp) throws IllegalArgumentException, IllegalAccessException {
        // MyDatabaseHelper.insert takes the values before the table name. The returned row id is
        // narrowed to int and set on the same object, which is returned holding its database id.
        temp.setID((int) this._connection.insert(toContentValues(temp), getTableName()));
        return temp;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public boolean update(TemplateObject t) throws IllegalArgumentException, IllegalAccessException {
        // Matches on pat_id and rewrites every other column; it returns true whatever the number
        // of rows changed.
        this._connection.Update(getTableName(), toContentValues(t), "pat_id=?", new String[]{"" + t.getID()});
        return true;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public void delete(int id) {
        // Runs a raw DELETE with the id bound as an argument rather than placed in the SQL text.
        this._connection.execSQL("DELETE FROM " + getTableName() + " WHERE " + "pat_id" + "=?", new String[]{Integer.toString(id)});
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public List<TemplateObject> getAll() {
        ArrayList<TemplateObject> result = new ArrayList<>();
        // Starts as null so the finally block closes the cursor only if rawQuery returned one.
        Cursor cursor = null;
        try {
            cursor = this._connection.rawQuery("SELECT * FROM Pattern", new String[0]);
            if (cursor.moveToFirst()) {
                do {
                    TemplateObject avl = new TemplateObject();
                    avl.setID(cursor.getInt(cursor.getColumnIndex("pat_id")));
                    avl.setTitle(cursor.getString(cursor.getColumnIndex("pat_title")));
                    avl.setPat_rec_accParentId(cursor.getInt(cursor.getColumnIndex("pat_rec_accParentId")));
                    avl.setPat_rec_accChildId(cursor.getInt(cursor.getColumnIndex("pat_rec_accChildId")));
                    avl.setPat_rec_accSubChildId(cursor.getInt(cursor.getColumnIndex("pat_rec_accSubChildId")));
                    avl.setPat_pay_accParentId(cursor.getInt(cursor.getColumnIndex("pat_pay_accParentId")));
                    avl.setPat_pay_accChildId(cursor.getInt(cursor.getColumnIndex("pat_pay_accChildId")));
                    avl.setPat_pay_accSubChildId(cursor.getInt(cursor.getColumnIndex("pat_pay_accSubChildId")));
                    avl.setPat_amount(cursor.getDouble(cursor.getColumnIndex("pat_amount")));
                    avl.setPat_info(cursor.getString(cursor.getColumnIndex("pat_info")));
                    avl.setPat_type(cursor.getInt(cursor.getColumnIndex("pat_type")));
                    avl.setPat_member_accId(cursor.getInt(cursor.getColumnIndex("pat_member_accId")));
                    avl.setPat_accountId_show(cursor.getInt(cursor.getColumnIndex("pat_accountId_show")));
                    result.add(avl);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Reached after success or after a swallowed exception. Any exception during the loop
            // ends reading silently, leaving only the rows mapped before it, possibly none.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        List<Integer> integers = new ArrayList<>();
        // DISTINCT yields each pat_accountId_show value once, and an empty table gives an empty
        // list.
        Cursor cursor = this._connection.rawQuery("SELECT DISTINCT pat_accountId_show FROM Pattern", new String[0]);
        if (cursor.moveToFirst()) {
            do {
                int iconId = cursor.getInt(cursor.getColumnIndex("pat_accountId_show"));
                integers.add(iconId);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return integers;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public TemplateObject getByID(int id) {
        return null;
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public String getTableName() {
        return "Pattern";
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public void deleteAll() {
    }

    @Override // com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
    public List<TemplateObject> getObjectsWithWhereClause(String whereClause) {
        ArrayList<TemplateObject> result = new ArrayList<>();
        // whereClause is appended after WHERE as given, with no bound arguments, so it must be a
        // complete condition such as pat_type = 1.
        Cursor cursor = this._connection.rawQuery("SELECT * FROM Pattern WHERE " + whereClause, null);
        if (cursor.moveToFirst()) {
            do {
                // Same column-to-field mapping as getAll, but without its exception handling.
                TemplateObject avl = new TemplateObject();
                avl.setID(cursor.getInt(cursor.getColumnIndex("pat_id")));
                avl.setTitle(cursor.getString(cursor.getColumnIndex("pat_title")));
                avl.setPat_rec_accParentId(cursor.getInt(cursor.getColumnIndex("pat_rec_accParentId")));
                avl.setPat_rec_accChildId(cursor.getInt(cursor.getColumnIndex("pat_rec_accChildId")));
                avl.setPat_rec_accSubChildId(cursor.getInt(cursor.getColumnIndex("pat_rec_accSubChildId")));
                avl.setPat_pay_accParentId(cursor.getInt(cursor.getColumnIndex("pat_pay_accParentId")));
                avl.setPat_pay_accChildId(cursor.getInt(cursor.getColumnIndex("pat_pay_accChildId")));
                avl.setPat_pay_accSubChildId(cursor.getInt(cursor.getColumnIndex("pat_pay_accSubChildId")));
                avl.setPat_amount(cursor.getDouble(cursor.getColumnIndex("pat_amount")));
                avl.setPat_info(cursor.getString(cursor.getColumnIndex("pat_info")));
                avl.setPat_type(cursor.getInt(cursor.getColumnIndex("pat_type")));
                avl.setPat_member_accId(cursor.getInt(cursor.getColumnIndex("pat_member_accId")));
                avl.setPat_accountId_show(cursor.getInt(cursor.getColumnIndex("pat_accountId_show")));
                result.add(avl);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * pat_id is left out, so an insert gets a new id and an update keeps the matched one.
     */
    private ContentValues toContentValues(TemplateObject t) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("pat_title", t.getTitle());
            cv.put("pat_rec_accParentId", Integer.valueOf(t.getPat_rec_accParentId()));
            cv.put("pat_rec_accChildId", Integer.valueOf(t.getPat_rec_accChildId()));
            cv.put("pat_rec_accSubChildId", Integer.valueOf(t.getPat_rec_accSubChildId()));
            cv.put("pat_pay_accParentId", Integer.valueOf(t.getPat_pay_accParentId()));
            cv.put("pat_pay_accChildId", Integer.valueOf(t.getPat_pay_accChildId()));
            cv.put("pat_pay_accSubChildId", Integer.valueOf(t.getPat_pay_accSubChildId()));
            cv.put("pat_amount", Double.valueOf(t.getPat_amount()));
            cv.put("pat_info", t.getPat_info());
            cv.put("pat_type", Integer.valueOf(t.getPat_type()));
            cv.put("pat_member_accId", Integer.valueOf(t.getPat_member_accId()));
            cv.put("pat_accountId_show", Integer.valueOf(t.getPat_accountId_show()));
        } catch (Exception e) {
            // An exception from a getter is printed and the values put so far are returned, so the
            // later columns are missing from that write.
            e.printStackTrace();
        }
        return cv;
    }
}
