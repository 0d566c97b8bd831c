/*
 * Stores and reads digital bill dictionary entries (a name, an inquiry parameter and a bill type)
 * in the SQLite table digital_bill_dictionary through MyDatabaseHelper, and maps each row to a
 * DigitalBillDictionary and back. Every query is built from getTableName, so create must have run
 * before any read or write can succeed. Each entry also has a times_used counter that starts at 1
 * on insert. isAlreadyExists raises that counter whenever it finds a matching parameter and bill
 * type, and getAllByType lists the most used entries first, so repeated lookups move an entry up
 * that list.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.GatewayInterfaces.IDigitalBillDictionaryGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.DigitalBillDictionary;

import java.util.ArrayList;
import java.util.List;

public class DigitalBillDictionaryGateway implements IDigitalBillDictionaryGateway {
    private MyDatabaseHelper db;

    public DigitalBillDictionaryGateway(Context context){
        db = new MyDatabaseHelper(context);
    }

    @Override
    public void create() {
        // times_used is not part of toContentValues, so its DEFAULT 1 fills it on insert and
        // update never overwrites it; IF NOT EXISTS lets create run on every start without error.
        db.createTable("CREATE TABLE IF NOT EXISTS " + getTableName() + " (id INTEGER PRIMARY KEY autoincrement, name TEXT," +
                "inquiry_parameter TEXT, bill_type TEXT, times_used INTEGER DEFAULT 1)");
    }

    @Override
    public void deleteAll() {

    }

    /**
     * Only name, inquiry_parameter and bill_type are mapped; id is omitted so SQLite assigns it on
     * insert and update leaves the key alone.
     */
    private ContentValues toContentValues(DigitalBillDictionary dictionary) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", dictionary.getName());
        contentValues.put("inquiry_parameter", dictionary.getParameter());
        contentValues.put("bill_type", dictionary.getBillType());
        return contentValues;
    }

    @Override
    public void delete(int i) {
        db.execSQL("DELETE FROM " + getTableName() + " WHERE id=?", new String[]{Integer.toString(i)});
    }


    @Override
    public List<DigitalBillDictionary> getAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite scans them; an empty
        // table gives an empty list, not null.
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName(), new String[]{});
        List<DigitalBillDictionary> digitalBills = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DigitalBillDictionary digitalBillDictionary = new DigitalBillDictionary();
                digitalBillDictionary.setId(cursor.getLong(cursor.getColumnIndex("id")));
                digitalBillDictionary.setName(cursor.getString(cursor.getColumnIndex("name")));
                digitalBillDictionary.setParameter(cursor.getString(cursor.getColumnIndex("inquiry_parameter")));
                digitalBillDictionary.setBillType(cursor.getString(cursor.getColumnIndex("bill_type")));
                digitalBills.add(digitalBillDictionary);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return digitalBills;
    }

    @Override
    public List<DigitalBillDictionary> getAllByType(String type) {
        // Most used first: with counts 5, 2 and 1, the rows come back in that order; rows with
        // equal counts have no fixed order among them.
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE bill_type=? ORDER BY times_used DESC", new String[]{type});
        List<DigitalBillDictionary> digitalBills = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DigitalBillDictionary digitalBillDictionary = new DigitalBillDictionary();
                digitalBillDictionary.setId(cursor.getLong(cursor.getColumnIndex("id")));
                digitalBillDictionary.setName(cursor.getString(cursor.getColumnIndex("name")));
                digitalBillDictionary.setParameter(cursor.getString(cursor.getColumnIndex("inquiry_parameter")));
                digitalBillDictionary.setBillType(cursor.getString(cursor.getColumnIndex("bill_type")));
                digitalBills.add(digitalBillDictionary);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return digitalBills;
    }

    @Override
    public int getCountByType(String type) {
        // Counts by fetching the matching rows and taking the cursor size, so the result is 0 when
        // no entry has this bill type.
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE bill_type=?", new String[]{type});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "digital_bill_dictionary";
    }

    @Override
    public List<DigitalBillDictionary> getObjectsWithWhereClause(String whereClause) {
        return null;
    }

    /**
     * Besides answering whether an entry with this inquiry parameter and bill type exists, this
     * records a use: the first matching row's times_used goes up by one (for example, 3 becomes
     * 4), and any other matching rows keep their counts.
     */
    public boolean isAlreadyExists(DigitalBillDictionary record){
        Cursor cursor = db.rawQuery("SELECT * FROM "+getTableName() + " WHERE inquiry_parameter=? AND bill_type=?", new String[]{record.getParameter(), record.getBillType()});
        boolean exists = false;
        if(cursor.moveToFirst()){
            exists = true;
            int newTimesUsed = cursor.getInt(cursor.getColumnIndex("times_used")) + 1;
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            db.execSQL("UPDATE "+getTableName() + " SET times_used = ? WHERE id = ?", new String[]{newTimesUsed+"", id+""});
        }
        cursor.close();
        return exists;
    }

    @Override
    public DigitalBillDictionary getByID(int id) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE id=?", new String[]{id + ""});
        DigitalBillDictionary digitalBillDictionary = new DigitalBillDictionary();
        // When no row has this id, null is returned and the empty object built above is discarded.
        if (cursor.moveToFirst()) {
            digitalBillDictionary.setId(cursor.getLong(cursor.getColumnIndex("id")));
            digitalBillDictionary.setName(cursor.getString(cursor.getColumnIndex("name")));
            digitalBillDictionary.setParameter(cursor.getString(cursor.getColumnIndex("inquiry_parameter")));
            digitalBillDictionary.setBillType(cursor.getString(cursor.getColumnIndex("bill_type")));
            cursor.close();
            return digitalBillDictionary;
        }

        cursor.close();
        return null;
    }

    @Override
    public DigitalBillDictionary insert(DigitalBillDictionary object) {
        // A null argument is passed back unchanged and nothing is written.
        if(object != null) {
            // The id reported by the helper's insert is written into the caller's object, which is
            // also the value returned.
            long tmpId = db.insert(toContentValues(object), getTableName());
            object.setId(tmpId);
        }
        return object;
    }

    @Override
    public boolean update(DigitalBillDictionary object) throws IllegalArgumentException, IllegalAccessException {
        // Always reports true, whether or not a row with the object's current id existed.
        db.Update(getTableName(), toContentValues(object), "id=?", new String[] {""+object.getId()});
        return true;
    }
}
