/*
 * Stores tutorial entries in a local SQLite table named Tutorials through the database helper,
 * with one row for each Tutorials object, keyed by id. Writes go through toContentValues, which
 * puts subject into the title column and order into order1. Reads copy the columns back by name.
 * create() must have run before the other calls so that the table exists. getAll() returns only
 * the rows whose language matches the current app locale.
 */
package com.milazo.parmismobile.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;
import com.milazo.parmismobile.dt.Tutorials;

import java.util.ArrayList;
import java.util.List;

public class TutorialsGateway implements IBaseGateWay<Tutorials> {

    private MyDatabaseHelper _connection;


    public TutorialsGateway(Context context) {
        _connection = new MyDatabaseHelper(context);
    }

    @Override
    public void create() {
        // IF NOT EXISTS lets this run on every start without failing once the table exists, and
        // the column named order1 holds the object's order value.
        _connection.createTable("CREATE TABLE if not exists Tutorials (id INTEGER PRIMARY KEY NOT NULL,title TEXT, " +
                "videoLink TEXT, imageLink TEXT, status INTEGER, tag INTEGER, order1 INTEGER,language TEXT)");
    }

    @Override
    public Tutorials insert(Tutorials object) throws IllegalArgumentException, IllegalAccessException {
        // The id is written from the object itself, not generated, so the object returned is the
        // same one passed in and no id is assigned to it.
        _connection.insert(toContentValues(object), getTableName());
        return object;
    }

    @Override
    public boolean update(Tutorials object) throws IllegalArgumentException, IllegalAccessException {
        // Finds the row by the object's id, and true is returned whatever the number of matching
        // rows.
        _connection.Update(this.getTableName(),
                this.toContentValues(object),
                "id=?",
                new String[]{object.getId() + ""});
        return true;
    }

    @Override
    public void delete(int id) {

    }

    @Override
    public Tutorials getByID(int ID) {
        // Reads at most the first matching row. When there is none, an empty Tutorials with id -1
        // is returned instead of null, so callers check the id.
        Cursor cur = _connection.rawQuery("SELECT * FROM Tutorials WHERE id=?", new String[]{ID + ""});
        Tutorials temp = new Tutorials();
        if (cur.moveToFirst()) {
            temp.setId(cur.getInt(cur.getColumnIndex("id")));
            temp.setSubject(cur.getString(cur.getColumnIndex("title")));
            temp.setVideoLink(cur.getString(cur.getColumnIndex("videoLink")));
            temp.setImageLink(cur.getString(cur.getColumnIndex("imageLink")));
            temp.setStatus(cur.getInt(cur.getColumnIndex("status")));
            temp.setTag(cur.getInt(cur.getColumnIndex("tag")));
            temp.setOrder(cur.getInt(cur.getColumnIndex("order1")));
            temp.setLanguage(cur.getString(cur.getColumnIndex("language")));

        } else {
            temp.setId(-1);
        }
        cur.close();
        return temp;
    }

    @Override
    public List<Tutorials> getAll() {
        List<Tutorials> tutorials = new ArrayList<Tutorials>();
        // The Persian locale selects rows tagged fa, and every other locale falls back to en; for
        // example, EnglishUS gives en.
        String language = "fa";
        if (Localize.getLocale() != LocaleTypes.PersianIR)
            language = "en";
        // Sorting by order1 in ascending order gives the display order stored with each tutorial.
        Cursor cur = _connection.rawQuery("SELECT * FROM Tutorials where language=? ORDER BY order1 ASC", new String[]{language});
        if (cur.moveToFirst()) {
            do {
                Tutorials temp = new Tutorials();
                temp.setId(cur.getInt(cur.getColumnIndex("id")));
                temp.setSubject(cur.getString(cur.getColumnIndex("title")));
                temp.setVideoLink(cur.getString(cur.getColumnIndex("videoLink")));
                temp.setImageLink(cur.getString(cur.getColumnIndex("imageLink")));
                temp.setStatus(cur.getInt(cur.getColumnIndex("status")));
                temp.setTag(cur.getInt(cur.getColumnIndex("tag")));
                temp.setOrder(cur.getInt(cur.getColumnIndex("order1")));
                temp.setLanguage(cur.getString(cur.getColumnIndex("language")));
                tutorials.add(temp);

            } while (cur.moveToNext());
        }
        cur.close();
        return tutorials;
    }

    @Override
    public List<Tutorials> getObjectsWithWhereClause(String whereClause) {
        return null;
    }

    @Override
    public List<Integer> getAllDistinctIconTemplates() {
        return null;
    }

    @Override
    public String getTableName() {
        return "Tutorials";
    }


    private ContentValues toContentValues(Tutorials object) {
        ContentValues cv = new ContentValues();
        // If a getter throws, the error is printed and the values put before it are still
        // returned, so a partial row can be written.
        try {

            cv.put("id", object.getId());
            cv.put("title", object.getSubject());
            cv.put("videoLink", object.getVideoLink());
            cv.put("imageLink", object.getImageLink());
            cv.put("status", object.getStatus());
            cv.put("tag", object.getTag());
            cv.put("order1", object.getOrder());
            cv.put("language", object.getLanguage());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cv;
    }
}
