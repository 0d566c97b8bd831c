/*
 * Reads and writes Tutorials records in the Tutorials table through a MyDatabaseHelper built from
 * the Context. create defines the table, including the order1 column that holds the tutorial's
 * order. toContentValues maps a Tutorials object onto those same columns for insert and update.
 * getByID and getAll rebuild objects column by column, and getAll picks the language from the
 * app's current locale.
 */
package com.milazo.parmismobile.Model.Gateways;

import app.notify.AppHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Tutorials;

import java.util.ArrayList;
import java.util.List;

public class TutorialsGateway implements IBaseGateWay<Tutorials> {

    private MyDatabaseHelper _connection;

    public TutorialsGateway(Context context) {
        this._connection = new MyDatabaseHelper(context);
    }
    
    @Override
    public void create() {
        // The if not exists clause lets create run again without error once the table is there.
        String newTable = "CREATE TABLE if not exists " + getTableName() +
                " (" +
                "id INTEGER PRIMARY KEY NOT NULL," +
                "title TEXT, " +
                "videoLink TEXT, " +
                "imageLink TEXT, " +
                "status INTEGER, " +
                "tag INTEGER, " +
                "order1 INTEGER," +
                "language TEXT" +
                ")";
        _connection.createTable(newTable);
    }

    @Override
    public Tutorials getByID(int MaxID) {
        // The id is passed as a bound argument. When no row matches, an object is still returned
        // rather than null, so callers tell a miss apart by its id.
        Cursor c = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE id=?", new String[]{TextSteps.withSuffix(MaxID, "")});
        Tutorials model = new Tutorials();
        if (c.moveToFirst()) {
            model.setId(c.getInt(c.getColumnIndex("id")));
            model.setSubject(c.getString(c.getColumnIndex("title")));
            model.setVideoLink(c.getString(c.getColumnIndex("videoLink")));
            model.setImageLink(c.getString(c.getColumnIndex("imageLink")));
            model.setStatus(c.getInt(c.getColumnIndex("status")));
            model.setTag(c.getInt(c.getColumnIndex("tag")));
            model.setOrder(c.getInt(c.getColumnIndex("order1")));
            model.setLanguage(c.getString(c.getColumnIndex("language")));
            c.close();
            return model;
        }
        c.close();
        // No row found: mark the result as missing
        model.setId(-1);
        return model;
    }

    @Override
    public void delete(int id) {

    }

    @Override
    public void deleteAll() {

    }

    @Override
    public List<Tutorials> getObjectsWithWhereClause(String whereCluse) {
        return null;
    }

    @Override
    public List<Tutorials> getAll() {
        List<Tutorials> list = new ArrayList<>();
        // The language is "fa" only for the PersianIR locale; every other value, null included,
        // reads the "en" rows.
        String language = "fa";
        LocaleTypes localeTypes = AppHelper.getLocaleType();
        if (localeTypes != LocaleTypes.PersianIR) {
            language = "en";
        }
        // Rows come back in ascending order1, and an empty result gives an empty list rather than
        // null.
        Cursor c = this._connection.rawQuery("SELECT * FROM " + getTableName() + " where language=? ORDER BY order1 ASC", new String[]{language});
        if (c.moveToFirst()) {
            do {
                Tutorials model = new Tutorials();
                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setSubject(c.getString(c.getColumnIndex("title")));
                model.setVideoLink(c.getString(c.getColumnIndex("videoLink")));
                model.setImageLink(c.getString(c.getColumnIndex("imageLink")));
                model.setStatus(c.getInt(c.getColumnIndex("status")));
                model.setTag(c.getInt(c.getColumnIndex("tag")));
                model.setOrder(c.getInt(c.getColumnIndex("order1")));
                model.setLanguage(c.getString(c.getColumnIndex("language")));
                list.add(model);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public Tutorials insert(Tutorials obj) throws IllegalArgumentException, IllegalAccessException {
        // Returns the same object it was given, whatever the insert did. This helper's insert
        // takes the values before the table name, unlike Update below.
        this._connection.insert(toContentValues(obj), getTableName());
        return obj;
    }

    @Override
    public boolean update(Tutorials obj) throws IllegalArgumentException, IllegalAccessException {
        // Updates the row whose id equals obj.getId() and reports true without checking how many
        // rows changed.
        this._connection.Update(getTableName(), toContentValues(obj), "id=?", new String[]{obj.getId() + ""});
        return true;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "Tutorials";
    }


    /**
     * Every key matches a column from create, with the order going to order1. If a getter throws,
     * the stack trace is printed and the values put before it are still returned.
     */
    private ContentValues toContentValues(Tutorials obj) {
        ContentValues contentValues = new ContentValues();
        {
            try {
                contentValues.put("id", obj.getId());
                contentValues.put("title", obj.getSubject());
                contentValues.put("videoLink", obj.getVideoLink());
                contentValues.put("imageLink", obj.getImageLink());
                contentValues.put("status", obj.getStatus());
                contentValues.put("tag", obj.getTag());
                contentValues.put("order1", obj.getOrder());
                contentValues.put("language", obj.getLanguage());

            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return contentValues;
    }

}
