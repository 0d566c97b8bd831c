package com.milazo.parmismobile.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.ISMSBaseGateway;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Objects.SMSObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Be carefull when you work with code below!
 */
public class SMSGateway implements ISMSBaseGateway {

    private MyDatabaseHelper _connection;//save connection for database

    public SMSGateway(Context context) {
        _connection = new MyDatabaseHelper(context);//create connection by calling the connection class
    }

    @Override
    public void create() {
        // IF NOT EXISTS lets create() run on every start without failing, but it also means
        // columns added here never reach a table that already exists.
        _connection.createTable("CREATE TABLE IF NOT EXISTS " + this.getTableName() + " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Content TEXT," +
                "Type INTEGER," +
                "Date TEXT," +
                "Time TEXT," +
                "AccountNumber TEXT," +
                "Description TEXT," +
                "Amount TEXT," +
                "BankName TEXT, TransactionId INTEGER )");
    }

    @Override
    public void delete(int id) {
        // An ID with no matching row deletes nothing.
        _connection.execSQL("DELETE FROM " + getTableName() + " WHERE ID=?", new String[]{Integer.toString(id)});
    }

    /**
     * Returns every row in table order, or an empty list (never null) when the table is empty.
     */
    @Override
    public List<SMSObject> getAll() {
        /**
         *  execute query by rawQuery function and return data as cursor
         */
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName(), new String[]{});
        /**
         * create a object from SMSObject class to save data in it because we want all data from table return as a object
         */
        List<SMSObject> smsList = new ArrayList<>();
        /**
         * moveToFirst() is a function allow us to move first  row that database returned
         */
        if (cursor.moveToFirst()) {
            /**
             * write a do-while because we want one one object from class SMSObject allocate to each row from table
             */
            do {
                /**
                 * create a new temp object from SMSObject Class
                 */
                SMSObject temp = new SMSObject();
                /**
                 * assign temp objet value from each row get from database
                 * be careful use below code without a loop because we want fill as much as object
                 * if write below code outside the loop we just get one row
                 */
                temp.setContent(cursor.getString(cursor.getColumnIndex("Content")));
                temp.setType(cursor.getInt(cursor.getColumnIndex("Type")));
                temp.setDate(cursor.getString(cursor.getColumnIndex("Date")));
                temp.setTime(cursor.getString(cursor.getColumnIndex("Time")));
                temp.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                temp.setAmount(cursor.getString(cursor.getColumnIndex("Amount")));
                temp.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
                temp.setAccountNumber(cursor.getString(cursor.getColumnIndex("AccountNumber")));
                temp.setID(cursor.getInt(cursor.getColumnIndex("ID")));
                // A NULL TransactionId comes back as 0 from getInt.
                temp.setTransactionId(cursor.getInt(cursor.getColumnIndex("TransactionId")));
                /**
                 * in while loop we must fill fsmList value with temp object to fill data for every object
                 */
                smsList.add(temp);
            }
            /**
             * during loop moveToNext return us other rows
             * do-while loop automatically run do code in do part when it found a row
             * and when it not found loop break  ;)
             */
            while (cursor.moveToNext());
        }
        /**
         * close the cursor to release its resources
         */
        cursor.close();
        /**
         * return all filled smsList object
         */
        return smsList;
    }

    @Override
    public SMSObject insert(SMSObject object) {
        if (object != null) {
            // The new row id is written back to the object and cut to int; a null object is
            // returned as null with nothing inserted.
            long ID = _connection.insert(toContentValues(object), getTableName());
            object.setID((int) ID);
        }

        return object;
    }

    @Override
    public boolean update(SMSObject object) {
        // Rows are matched on ID, and true is returned whether or not any row changed.
        _connection.Update(this.getTableName(), this.toContentValues(object), "id=?", new String[]{object.getID() + ""});
        return true;
    }

    /**
     * Always returns null here; single rows have to be found through getAll or
     * getObjectsWithWhereClause.
     */
    @Override
    public SMSObject getByID(int ID) {
        /**
         * in this class we dont have any function who only return one row because we dont need this function
         */
        return null;
    }

    @Override
    public String getTableName() {
        return "smsTable";
    }

    /**
     * return value a class filled as values to insert to database
     */
    private ContentValues toContentValues(SMSObject object) {
        // ID is never put, so insert gets a fresh AUTOINCREMENT value and update leaves the row's
        // ID as it is.
        ContentValues cv = new ContentValues();
        cv.put("Content", object.getContent());
        cv.put("Type", object.getType());
        // The "date" and "time" keys fill the Date and Time columns because SQLite column names
        // are case-insensitive.
        cv.put("date", object.getDate());
        cv.put("time", object.getTime());
        cv.put("AccountNumber", object.getAccountNumber());
        cv.put("Description", object.getDescription());
        cv.put("Amount", object.getAmount());
        cv.put("BankName", object.getBankName());
        cv.put("TransactionId", object.getTransactionId());
        return cv;
    }

    /**
     * return sms communication based on where Clause
     */

    @Override
    public List<SMSObject> getObjectsWithWhereClause(String whereClause) {

        // whereClause is pasted as raw SQL after WHERE, so it must be a complete condition; an
        // empty string leaves a dangling WHERE and the query fails.
        Cursor cursor = _connection.rawQuery("SELECT * FROM " + this.getTableName() + " WHERE " + whereClause, new String[]{});
        List<SMSObject> smsList = new ArrayList<SMSObject>();
        if (cursor.moveToFirst()) {
            do {
                SMSObject temp = new SMSObject();
                temp.setContent(cursor.getString(cursor.getColumnIndex("Content")));//set Content
                temp.setType(cursor.getInt(cursor.getColumnIndex("Type")));//set Type
                temp.setDate(cursor.getString(cursor.getColumnIndex("Date")));//set Date
                temp.setTime(cursor.getString(cursor.getColumnIndex("Time")));//set time
                temp.setDescription(cursor.getString(cursor.getColumnIndex("Description")));//set Description
                temp.setAmount(cursor.getString(cursor.getColumnIndex("Amount")));//set Amaount
                temp.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));//set bankName
                temp.setAccountNumber(cursor.getString(cursor.getColumnIndex("AccountNumber")));//set AccountNumber
                temp.setID(cursor.getInt(cursor.getColumnIndex("ID")));//set ID
                temp.setTransactionId(cursor.getInt(cursor.getColumnIndex("TransactionId")));//set TransactionId
                smsList.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return smsList;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        // Always returns null.
        return null;
    }

    @Override
    public int numberOFNotSubmittedSMS() {
        // count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table;
        // only Type 0 and Type 1 rows are counted.
        Cursor c = _connection.rawQuery("SELECT count(*) from " + getTableName() + " where Type = 0 OR Type = 1", null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }
}
