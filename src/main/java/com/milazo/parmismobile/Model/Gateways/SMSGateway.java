/*
 * Keeps SMS messages and their parsed bank fields in smsTable through a MyDatabaseHelper, mapping
 * each row to an SMSObject. toContentValues writes every text field with ASCII digits. Readers
 * return fields as stored, except that getAll also passes Date and Amount through
 * BankIcons.normalize. The Type column holds a message's status: updateType changes it, clearType
 * removes all rows with one value, and the two counters count rows with Type 0 or 1, or with Type
 * 0 and today's date.
 */
package com.milazo.parmismobile.Model.Gateways;

import app.listeners.DateHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.GatewayInterfaces.ISMSBaseGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.SMSObject;

import java.util.ArrayList;
import java.util.List;

import bank.BankIcons;
import digits.DigitConverter;

public class SMSGateway implements ISMSBaseGateway {

    private MyDatabaseHelper _connection ;


    public SMSGateway(Context context) {
        this._connection = new MyDatabaseHelper(context);
    }
    @Override
    public void create() {
        // ID is AUTOINCREMENT, so toContentValues leaves it out and each insert gets a new id.
        String command = "CREATE TABLE IF NOT EXISTS " + getTableName() +
                " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Content TEXT," +
                "Type INTEGER," +
                "Date TEXT," +
                "Time TEXT," +
                "AccountNumber TEXT," +
                "Description TEXT," +
                "Amount TEXT," +
                "BankName TEXT, " +
                "TransactionId INTEGER )";
        _connection.createTable(command);
    }

    @Override
    public String getTableName() {
        return "smsTable";
    }

    @Override
    public List<SMSObject> getAll() {
        //return all items
        Cursor res =  _connection.rawQuery( "SELECT * FROM " + getTableName() , new String[] {});
        List<SMSObject> items = new ArrayList<>();
        if (res.moveToFirst())
        {
            do {
                SMSObject item = new SMSObject();
                item.setContent(res.getString(res.getColumnIndex("Content")));
                item.setType(res.getInt(res.getColumnIndex("Type")));
                // Only this reader normalizes Date and Amount; getObjectsWithWhereClause returns
                // them unchanged.
                item.setDate(BankIcons.normalize(res.getString(res.getColumnIndex("Date"))));
                item.setTime(res.getString(res.getColumnIndex("Time")));
                item.setDescription(res.getString(res.getColumnIndex("Description")));
                item.setAmount(BankIcons.normalize(res.getString(res.getColumnIndex("Amount"))));
                item.setBankName(res.getString(res.getColumnIndex("BankName")));
                item.setAccountNumber(res.getString(res.getColumnIndex("AccountNumber")));
                item.setID(res.getInt(res.getColumnIndex("ID")));
                item.setTransactionId(res.getInt(res.getColumnIndex("TransactionId")));
                items.add(item);
            }while (res.moveToNext());
        }
        res.close();
        return items;
    }

    @Override
    public SMSObject getByID(int ID) {
        return null;
    }

    @Override
    public SMSObject insert(SMSObject object) {
        if (object != null) {
            // A null object is returned as is, without touching the database. Otherwise the new
            // row id, cast to int, is set on the object.
            int i = (int) _connection.insert(toContentValues(object), getTableName());
            object.setID(i);
        }
        return object;
    }

    @Override
    public boolean update(SMSObject object) {
        // Rewrites every column except ID; SQLite matches id to the ID column regardless of case.
        // Returns true whatever the update call reports.
        _connection.Update(getTableName(),toContentValues(object),"id=?",new String[]{ object.getID() + ""});
        return true;
    }

    @Override
    public void delete(int ID) {
        String qu = "DELETE FROM " + getTableName() + " WHERE ID=?";
        _connection.execSQL(qu,new String[]{Integer.toString(ID)});
    }

    @Override
    public void deleteAll() {
    }

    @Override
    public List<SMSObject> getObjectsWithWhereClause(String clause) {
        //return items matching the where clause
        Cursor res =  _connection.rawQuery( "SELECT * FROM " + getTableName() + " WHERE " + clause , new String[] {});
        List<SMSObject> items = new ArrayList<>();
        if (res.moveToFirst())
        {
            do {
                SMSObject item = new SMSObject();
                item.setContent(res.getString(res.getColumnIndex("Content")));
                item.setType(res.getInt(res.getColumnIndex("Type")));
                item.setDate(res.getString(res.getColumnIndex("Date")));
                item.setTime(res.getString(res.getColumnIndex("Time")));
                item.setDescription(res.getString(res.getColumnIndex("Description")));
                item.setAmount(res.getString(res.getColumnIndex("Amount")));
                item.setBankName(res.getString(res.getColumnIndex("BankName")));
                item.setAccountNumber(res.getString(res.getColumnIndex("AccountNumber")));
                item.setID(res.getInt(res.getColumnIndex("ID")));
                item.setTransactionId(res.getInt(res.getColumnIndex("TransactionId")));
                items.add(item);
            }while (res.moveToNext());
        }
        res.close();
        return items;
    }

    public boolean isUnique(String content) {
        //return true if no stored sms has this content
        Cursor res =  _connection.rawQuery( "SELECT * FROM " + getTableName() + " WHERE Content = ?" , new String[] {String.valueOf(content)});
        if (res.moveToFirst())
        {
            res.close();
            return false;
        }
        res.close();
        return true;
    }


    @Override
    public int numberOFNotSubmittedSMS() {
        //return not submitted sms number
        Cursor cursor = null;
        try{
            String qu = "SELECT count(*) FROM " + getTableName() + " WHERE (Type = ? OR Type = ?)";
            // Counts rows whose Type is 0 or 1. A failure or an empty result gives 0, and the
            // cursor is closed in every case.
            cursor =_connection.rawQuery(qu,new String[]{"0","1"});
            if (cursor.moveToFirst())
            {
                int x = cursor.getInt(0);
                return x;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    @Override
    public int numberDayOFNotSubmittedSMS() {
        //return the number of today's sms with Type 0
        Cursor cursor = null;
        try {
            DateHelper dateHelper = new DateHelper();
            // Builds today's date as year/MM/dd wrapped in double quotes; for example, month 7 and
            // day 9 give .../07/09. Its digits are then converted to ASCII to match how
            // toContentValues stores Date.
            String strDate = "\"" +  dateHelper.year + "/" + String.format("%02d", dateHelper.month) + "/" + String.format("%02d", dateHelper.day) + "\"" ;
            String persianToEnglishDigits_strDate = DigitConverter.toEnglishDigits(strDate);
            // The date is concatenated into the query rather than bound. Any exception, including
            // getInt on an empty cursor, returns 0.
            String qu = "SELECT count(*) from " + getTableName() + " where " + " Type = 0 " + " AND " + "Date =" + persianToEnglishDigits_strDate;
            cursor =_connection.rawQuery(qu,null);
            cursor.moveToFirst();
            int x = cursor.getInt(0);
            return x;
        }catch (Exception e){
            return 0;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private ContentValues toContentValues(SMSObject object) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Content", DigitConverter.toEnglishDigits(object.getContent()));
        contentValues.put("Type", object.getType());
        // The lowercase keys date and time still reach the Date and Time columns, since SQLite
        // column names ignore case.
        contentValues.put("date", DigitConverter.toEnglishDigits(object.getDate()));
        contentValues.put("time", DigitConverter.toEnglishDigits(object.getTime()));
        contentValues.put("AccountNumber", DigitConverter.toEnglishDigits(object.getAccountNumber()));
        contentValues.put("Description", DigitConverter.toEnglishDigits(object.getDescription()));
        contentValues.put("Amount", DigitConverter.toEnglishDigits(object.getAmount()));
        contentValues.put("BankName", DigitConverter.toEnglishDigits(object.getBankName()));
        contentValues.put("TransactionId",object.getTransactionId());
        return contentValues;
    }

    @Override
    public boolean updateType(int id, int type) {
        //update sms status
        ContentValues contentValues = new ContentValues();
        contentValues.put("Type",type);
        // Returns true whatever the update call reports.
        _connection.Update(getTableName(),contentValues, "id=?", new String[] {id+""});
        return true;
    }

    @Override
    public void clearType(int type) {
        //delete all sms of the given type
        String quDel = "DELETE FROM " + getTableName() + " WHERE Type = ?";
        _connection.execSQL(quDel,new String[]{Integer.toString(type)});
    }

    @Override
    public void deleteAllWithList(List<Integer> list) {
        // A null or empty list returns before any SQL is built. For [4, 9] the query ends with IN
        // (?,?) and the arguments are "4" and "9".
        if (list == null || list.isEmpty()) {
            return;
        }
        // one placeholder per id, since a single bound string cannot expand into an IN list
        StringBuilder placeholders = new StringBuilder();
        String[] ids = new String[list.size()];
        for (int index = 0; index < list.size(); index++) {
            placeholders.append(index == 0 ? "?" : ",?");
            ids[index] = String.valueOf(list.get(index));
        }
        String quDel = "DELETE FROM " + getTableName() + " WHERE ID IN (" + placeholders + ")";
        _connection.execSQL(quDel,ids);
    }

    /** SMS rows have no icons. */
    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }
}
