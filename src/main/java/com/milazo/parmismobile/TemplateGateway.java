/*
 * Stores templates in the SQLite table named Pattern through a MyDatabaseHelper, with each
 * TemplateObject field mapped to one pat_ column. create must run before the other calls so that
 * the table exists. insert and update turn the entity into column values with toContentValues.
 * getAll and getObjectsWithWhereClause read rows back by column name into new TemplateObject
 * instances. The pat_ column names appear in create, toContentValues and both readers, so a column
 * change must be made in all four places.
 */
package com.milazo.parmismobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class TemplateGateway implements IBaseGateWay<TemplateObject> {

    /**
     * Built once per gateway in the constructor; every table operation below goes through it.
     */
    private MyDatabaseHelper _connection;

    public TemplateGateway(Context context) {
        _connection = new MyDatabaseHelper(context);
    }

    @Override
    public void create() {

        // The if not exists guard lets create run on every start without failing or dropping
        // stored rows; pat_id, being INTEGER PRIMARY KEY, gets a generated key when an insert
        // leaves it out.
        String sqlStatement = "CREATE TABLE if not exists " + getTableName() + " (pat_id INTEGER PRIMARY KEY NOT NULL," +
                "pat_title TEXT," +
                "pat_rec_accParentId INTEGER," +
                "pat_rec_accChildId INTEGER," +
                "pat_rec_accSubChildId INTEGER," +
                "pat_pay_accParentId INTEGER," +
                "pat_pay_accChildId INTEGER," +
                "pat_pay_accSubChildId INTEGER," +
                "pat_amount REAL," +
                "pat_info TEXT," +
                "pat_type INTEGER," +
                "pat_member_accId INTEGER," +
                "pat_accountId_show INTEGER)";
        _connection.createTable(sqlStatement);

    }

    @Override
    public TemplateObject insert(TemplateObject entity) throws IllegalArgumentException, IllegalAccessException {

        // toContentValues never sets pat_id, so the database picks the key; the returned row id is
        // narrowed to int and written onto the same entity, so callers can read the new ID from
        // the object they passed.
        long ID = _connection.insert(toContentValues(entity), getTableName());
        entity.setID((int) ID);
        return entity;
    }

    @Override
    public boolean update(TemplateObject entity) throws IllegalArgumentException, IllegalAccessException {
        // The entity's ID selects the row, and because toContentValues has no pat_id, the key
        // itself is never changed; true is returned whenever Update returns without throwing.
        _connection.Update(getTableName(), toContentValues(entity), "pat_id=?", new String[]{""+entity.getID()});
        return true;
    }

    @Override
    public void delete(int id) {
        // The id is passed as a bound argument rather than joined into the statement text.
        _connection.execSQL("DELETE FROM " + getTableName() + " WHERE pat_id=?", new String[]{Integer.toString(id)});
    }

    @Override
    public TemplateObject getByID(int ID) {
        return null;
    }

    @Override
    public List<TemplateObject> getAll() {
        List<TemplateObject> templates=new ArrayList<>();
        // Reads the same table that getTableName names; on an empty table moveToFirst is false,
        // the loop is skipped and an empty list is returned.
        Cursor cur= _connection.rawQuery("SELECT * FROM Pattern",new String[]{});
        if(cur.moveToFirst())
            do{
                TemplateObject temp=new TemplateObject();
                // Each column is looked up by name, so the column order in create does not matter
                // here; pat_amount is the only value read as a double.
                temp.setID(cur.getInt(cur.getColumnIndex("pat_id")));
                temp.setTitle(cur.getString(cur.getColumnIndex("pat_title")));
                temp.setPat_rec_accParentId(cur.getInt(cur.getColumnIndex("pat_rec_accParentId")));
                temp.setPat_rec_accChildId(cur.getInt(cur.getColumnIndex("pat_rec_accChildId")));
                temp.setPat_rec_accSubChildId(cur.getInt(cur.getColumnIndex("pat_rec_accSubChildId")));
                temp.setPat_pay_accParentId(cur.getInt(cur.getColumnIndex("pat_pay_accParentId")));
                temp.setPat_pay_accChildId(cur.getInt(cur.getColumnIndex("pat_pay_accChildId")));
                temp.setPat_pay_accSubChildId(cur.getInt(cur.getColumnIndex("pat_pay_accSubChildId")));
                temp.setPat_amount(cur.getDouble(cur.getColumnIndex("pat_amount")));
                temp.setPat_info(cur.getString(cur.getColumnIndex("pat_info")));
                temp.setPat_type(cur.getInt(cur.getColumnIndex("pat_type")));
                temp.setPat_member_accId(cur.getInt(cur.getColumnIndex("pat_member_accId")));
                temp.setPat_accountId_show(cur.getInt(cur.getColumnIndex("pat_accountId_show")));
                templates.add(temp);
            }while (cur.moveToNext());
        cur.close();
        return templates;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        List<Integer> iconIds = new ArrayList<Integer>();
        // DISTINCT yields one entry per stored pat_accountId_show value; for example, rows holding
        // 5, 5 and 7 give the two values 5 and 7.
        String query = "SELECT DISTINCT pat_accountId_show FROM Pattern";
        Cursor cur = _connection.rawQuery(query, new String[] {});

        if (cur.moveToFirst())
            do {
                iconIds.add(cur.getInt(cur.getColumnIndex("pat_accountId_show")));
            } while (cur.moveToNext());

        cur.close();

        return iconIds;
    }

    @Override
    public String getTableName() {
        return "Pattern";
    }

    /**
     * Builds the column map shared by insert and update; pat_id is left out, so insert gets a
     * generated key and update keeps the existing one. An exception from a getter is printed, and
     * the partly filled map is still returned.
     */
    private ContentValues toContentValues(TemplateObject entity){
        ContentValues cv=new ContentValues();
        try {
            cv.put("pat_title",entity.getTitle());
            cv.put("pat_rec_accParentId",entity.getPat_rec_accParentId());
            cv.put("pat_rec_accChildId",entity.getPat_rec_accChildId());
            cv.put("pat_rec_accSubChildId",entity.getPat_rec_accSubChildId());
            cv.put("pat_pay_accParentId",entity.getPat_pay_accParentId());
            cv.put("pat_pay_accChildId",entity.getPat_pay_accChildId());
            cv.put("pat_pay_accSubChildId",entity.getPat_pay_accSubChildId());
            cv.put("pat_amount",entity.getPat_amount());
            cv.put("pat_info",entity.getPat_info());
            cv.put("pat_type",entity.getPat_type());
            cv.put("pat_member_accId",entity.getPat_member_accId());
            cv.put("pat_accountId_show",entity.getPat_accountId_show());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cv;
    }

    @Override
    public List<TemplateObject> getObjectsWithWhereClause(String whereClause) {
        List<TemplateObject> templates=new ArrayList<>();
        // whereClause is appended after WHERE as raw SQL with no bound arguments, so callers must
        // pass a complete, non-empty condition such as pat_type=1, with any values already written
        // into it.
        Cursor cur= _connection.rawQuery("SELECT * FROM Pattern WHERE "+ whereClause, null);
        if(cur.moveToFirst())
            do{
                // Same row-to-object mapping as getAll; a column change must be made in both
                // loops.
                TemplateObject temp=new TemplateObject();
                temp.setID(cur.getInt(cur.getColumnIndex("pat_id")));
                temp.setTitle(cur.getString(cur.getColumnIndex("pat_title")));
                temp.setPat_rec_accParentId(cur.getInt(cur.getColumnIndex("pat_rec_accParentId")));
                temp.setPat_rec_accChildId(cur.getInt(cur.getColumnIndex("pat_rec_accChildId")));
                temp.setPat_rec_accSubChildId(cur.getInt(cur.getColumnIndex("pat_rec_accSubChildId")));
                temp.setPat_pay_accParentId(cur.getInt(cur.getColumnIndex("pat_pay_accParentId")));
                temp.setPat_pay_accChildId(cur.getInt(cur.getColumnIndex("pat_pay_accChildId")));
                temp.setPat_pay_accSubChildId(cur.getInt(cur.getColumnIndex("pat_pay_accSubChildId")));
                temp.setPat_amount(cur.getDouble(cur.getColumnIndex("pat_amount")));
                temp.setPat_info(cur.getString(cur.getColumnIndex("pat_info")));
                temp.setPat_type(cur.getInt(cur.getColumnIndex("pat_type")));
                temp.setPat_member_accId(cur.getInt(cur.getColumnIndex("pat_member_accId")));
                temp.setPat_accountId_show(cur.getInt(cur.getColumnIndex("pat_accountId_show")));
                templates.add(temp);
            }while (cur.moveToNext());
        cur.close();
        return templates;
    }
}
