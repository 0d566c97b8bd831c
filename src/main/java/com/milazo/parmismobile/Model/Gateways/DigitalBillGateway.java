/*
 * Persists DigitalBill records in the SQLite table digital_bill through MyDatabaseHelper and
 * rebuilds them from query rows. toContentValues is the single write mapping shared by insert and
 * update. getAll, getAllByState and getByID each repeat the same column-by-column mapping back
 * into a DigitalBill, so a new column means changing create, toContentValues and all three readers
 * together. The bill state travels as an integer: getState().getValue() on the way in,
 * setState(int) on the way out, and getAllByState filters on that same integer.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.GatewayInterfaces.IDigitalBillGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.DigitalBill;

import java.util.ArrayList;
import java.util.List;

public class DigitalBillGateway implements IDigitalBillGateway {
    private MyDatabaseHelper db;

    public DigitalBillGateway(Context context){
        db = new MyDatabaseHelper(context);
    }

    @Override
    public void create() {
        // Dates are plain TEXT and amount is REAL; nothing here converts or checks them, so the
        // values are stored and returned exactly as the DigitalBill holds them.
        db.createTable("CREATE TABLE IF NOT EXISTS " + getTableName() + " (id INTEGER PRIMARY KEY autoincrement, activity_id INTEGER," +
                " begin_date TEXT, end_date TEXT, amount REAL, bill_id TEXT, payment_id TEXT, description TEXT, state INTEGER)");
    }

    @Override
    public void deleteAll() {

    }

    /**
     * id is left out so SQLite assigns it on insert and update keeps the row's key; the bill's
     * state must be non-null because getValue is called on it.
     */
    private ContentValues toContentValues(DigitalBill record){
        ContentValues contentValues = new ContentValues();
        contentValues.put("activity_id", record.getActivityId());
        contentValues.put("begin_date", record.getBeginDate());
        contentValues.put("end_date", record.getEndDate());
        contentValues.put("amount", record.getAmount());
        contentValues.put("bill_id", record.getBillId());
        contentValues.put("payment_id", record.getPaymentId());
        contentValues.put("description", record.getDescription());
        contentValues.put("state", record.getState().getValue());
        return contentValues;
    }

    @Override
    public void delete(int i) {
        // Removes the row with this primary key; an unknown id deletes nothing.
        db.execSQL("DELETE FROM " + getTableName() + " WHERE id=?", new String[]{Integer.toString(i)});
    }


    @Override
    public List<DigitalBill> getAll() {
        // Rows come back unordered, and an empty table gives an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName(), new String[]{});
        List<DigitalBill> digitalBills = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DigitalBill digitalBill = new DigitalBill();
                digitalBill.setId(cursor.getLong(cursor.getColumnIndex("id")));
                digitalBill.setActivityId(cursor.getLong(cursor.getColumnIndex("activity_id")));
                digitalBill.setBeginDate(cursor.getString(cursor.getColumnIndex("begin_date")));
                digitalBill.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
                digitalBill.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                digitalBill.setBillId(cursor.getString(cursor.getColumnIndex("bill_id")));
                digitalBill.setPaymentId(cursor.getString(cursor.getColumnIndex("payment_id")));
                digitalBill.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                // The integer written from getState().getValue() in toContentValues is read back
                // here, so the two conversions must stay in step.
                digitalBill.setState(cursor.getInt(cursor.getColumnIndex("state")));

                digitalBills.add(digitalBill);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return digitalBills;
    }

    @Override
    public List<DigitalBill> getAllByState(DigitalBill.State state) {
        // The state's integer value is bound as a string parameter. The state column has INTEGER
        // affinity, so SQLite compares the argument as a number and rows stored by toContentValues
        // match.
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE state=?", new String[]{String.valueOf(state.getValue())});
        List<DigitalBill> digitalBills = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DigitalBill digitalBill = new DigitalBill();
                digitalBill.setId(cursor.getLong(cursor.getColumnIndex("id")));
                digitalBill.setActivityId(cursor.getLong(cursor.getColumnIndex("activity_id")));
                digitalBill.setBeginDate(cursor.getString(cursor.getColumnIndex("begin_date")));
                digitalBill.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
                digitalBill.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                digitalBill.setBillId(cursor.getString(cursor.getColumnIndex("bill_id")));
                digitalBill.setPaymentId(cursor.getString(cursor.getColumnIndex("payment_id")));
                digitalBill.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                digitalBill.setState(cursor.getInt(cursor.getColumnIndex("state")));

                digitalBills.add(digitalBill);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return digitalBills;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "digital_bill";
    }

    @Override
    public List<DigitalBill> getObjectsWithWhereClause(String whereClause) {
        return null;
    }

    @Override
    public DigitalBill getByID(int id) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE id=?", new String[]{id + ""});
        DigitalBill digitalBill = new DigitalBill();
        // When no row has this id, null is returned and the object created above goes unused.
        if (cursor.moveToFirst()) {
            digitalBill.setId(cursor.getLong(cursor.getColumnIndex("id")));
            digitalBill.setActivityId(cursor.getLong(cursor.getColumnIndex("activity_id")));
            digitalBill.setBeginDate(cursor.getString(cursor.getColumnIndex("begin_date")));
            digitalBill.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
            digitalBill.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
            digitalBill.setBillId(cursor.getString(cursor.getColumnIndex("bill_id")));
            digitalBill.setPaymentId(cursor.getString(cursor.getColumnIndex("payment_id")));
            digitalBill.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            digitalBill.setState(cursor.getInt(cursor.getColumnIndex("state")));
            cursor.close();
            return digitalBill;
        }

        cursor.close();
        return null;
    }

    @Override
    public DigitalBill insert(DigitalBill object) throws IllegalArgumentException, IllegalAccessException {
        // A null bill is returned as is, without touching the database.
        if(object != null) {
            long tmpId = db.insert(toContentValues(object), getTableName());
            // The caller's bill receives the id reported by the helper's insert and is itself the
            // return value.
            object.setId(tmpId);
        }
        return object;
    }

    @Override
    public boolean update(DigitalBill object) throws IllegalArgumentException, IllegalAccessException {
        // Returns true in every case, even when no row has the bill's id.
        db.Update(getTableName(), toContentValues(object), "id=?", new String[] {""+object.getId()});
        return true;
    }
}
