/*
 * Reads and writes SQLite rows for incoming cheques, outgoing cheques and splash screens, and maps
 * each cursor row by column position onto CheqIncome, Cheq or SplashObject objects. Cheque lookups
 * hand back a fresh, mostly unset object when no row matches rather than null, so callers cannot
 * tell a miss from a blank record. Splash rows go in through putSplashObject or addSplash, and
 * their downloaded flag is set by guid through setDownloaded. getSplashes and getSplash filter
 * them by today's Iranian calendar date compared as text. Some methods close the shared database
 * handle after use and others leave it open.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.dt.Cheq;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.SplashObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Returns every incoming cheque whose statusNo is 1, or an empty list when none match; the
     * cursor is closed here but the database is left open.
     */
    public List<CheqIncome> getAllNazdeSandoghCheqIncome() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery(
                "SELECT serial,cheqdate,amount,bankname,statusNo,activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID "
                        + " ,activity_bank_acc_id FROM " + CheqIncome.TableName
                        + " WHERE statusNo=1", null);

        List<CheqIncome> list = new ArrayList<CheqIncome>();
        if (cur.moveToFirst()) {
            do {
                CheqIncome ci = new CheqIncome(_context);
                // Getter indexes follow the SELECT column order exactly, so adding or reordering a
                // selected column means shifting every index below it.
                ci.setSerial(cur.getString(0));
                ci.setCheqDate(cur.getString(1));
                ci.setAmount(cur.getDouble(2));
                ci.setBankName(cur.getString(3));
                ci.setCheqState(cur.getInt(4));
                ci.setDaryaft_ID(cur.getInt(5));
                ci.setPardakht_ID(cur.getInt(6));
                ci.setBargasht_ID(cur.getInt(7));
                ci.setVosol_ID(cur.getInt(8));
                ci.setDescription(cur.getString(9));
                ci.setId(cur.getInt(10));
                ci.setJarian_ID(cur.getInt(11));
                ci.setActivity_bank_acc_id(cur.getInt(12));
                list.add(ci);
            } while (cur.moveToNext());
        }
        cur.close();
        return list;
    }

    /**
     * Same mapping as the statusNo=1 query, but selects rows whose statusNo is 2.
     */
    public List<CheqIncome> getAllKharjShodeCheqIncome() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cur = db.rawQuery(
                "SELECT serial,cheqdate,amount,bankname,statusNo,activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID "
                        + " ,activity_bank_acc_id FROM " + CheqIncome.TableName
                        + " WHERE statusNo=2", null);

        List<CheqIncome> list = new ArrayList<CheqIncome>();
        if (cur.moveToFirst()) {
            do {
                CheqIncome ci = new CheqIncome(_context);
                ci.setSerial(cur.getString(0));
                ci.setCheqDate(cur.getString(1));
                ci.setAmount(cur.getDouble(2));
                ci.setBankName(cur.getString(3));
                ci.setCheqState(cur.getInt(4));
                ci.setDaryaft_ID(cur.getInt(5));
                ci.setPardakht_ID(cur.getInt(6));
                ci.setBargasht_ID(cur.getInt(7));
                ci.setVosol_ID(cur.getInt(8));
                ci.setDescription(cur.getString(9));
                ci.setId(cur.getInt(10));
                ci.setJarian_ID(cur.getInt(11));
                ci.setActivity_bank_acc_id(cur.getInt(12));
                list.add(ci);
            } while (cur.moveToNext());
        }
        cur.close();
        return list;
    }


    /**
     * Despite the name, this overload matches the id column; with no match it returns a new
     * CheqIncome whose fields were never set.
     */
    public CheqIncome getCheqIncomBySerail(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery(
                "SELECT serial,cheqdate,amount,bankname,statusNo,activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID,activity_bank_acc_id FROM "
                        + CheqIncome.TableName + " WHERE id=?", new String[]{String.valueOf(id)});
        CheqIncome ci = new CheqIncome(_context);
        if (cur.moveToFirst()) {
            ci.setSerial(cur.getString(0));
            ci.setCheqDate(cur.getString(1));
            ci.setAmount(cur.getDouble(2));
            ci.setBankName(cur.getString(3));
            ci.setCheqState(cur.getInt(4));
            ci.setDaryaft_ID(cur.getInt(5));
            ci.setPardakht_ID(cur.getInt(6));
            ci.setBargasht_ID(cur.getInt(7));
            ci.setVosol_ID(cur.getInt(8));
            ci.setDescription(cur.getString(9));
            ci.setId(cur.getInt(10));
            ci.setJarian_ID(cur.getInt(11));
            ci.setActivity_bank_acc_id(cur.getInt(12));
        }
        cur.close();

        return ci;
    }

    /**
     * Matches on the serial column and reads only the first row, so if several cheques share a
     * serial the rest are ignored.
     */
    public CheqIncome getCheqIncomBySerail(String ser) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db.rawQuery(
                "SELECT serial,cheqdate,amount,bankname,statusNo,activity_daryaft_id,activity_pardakht_id,activity_bargasht_id,activity_vosol_id,description,id,Activity_Jarian_ID,activity_bank_acc_id FROM "
                        + CheqIncome.TableName + " WHERE serial=?", new String[]{String.valueOf(ser)});
        CheqIncome ci = new CheqIncome(_context);
        if (cur.moveToFirst()) {
            ci.setSerial(cur.getString(0));
            ci.setCheqDate(cur.getString(1));
            ci.setAmount(cur.getDouble(2));
            ci.setBankName(cur.getString(3));
            ci.setCheqState(cur.getInt(4));
            ci.setDaryaft_ID(cur.getInt(5));
            ci.setPardakht_ID(cur.getInt(6));
            ci.setBargasht_ID(cur.getInt(7));
            ci.setVosol_ID(cur.getInt(8));
            ci.setDescription(cur.getString(9));
            ci.setId(cur.getInt(10));
            ci.setJarian_ID(cur.getInt(11));
            ci.setActivity_bank_acc_id(cur.getInt(12));
        }
        cur.close();
        return ci;
    }


    /**
     * Reads bankAccount_id_jarian, not activity_bank_acc_id; the temporary CheqIncome only carries
     * the value, which is why it goes through setActivity_bank_acc_id.
     */
    public int getIncomecheqJarianBankID(int id) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = db
                .rawQuery(
                        "SELECT bankAccount_id_jarian  from " + CheqIncome.TableName
                                + " WHERE id=?", new String[]{String.valueOf(id)});
        CheqIncome ci = new CheqIncome(_context);
        if (cur.moveToFirst()) {
            ci.setActivity_bank_acc_id(cur.getInt(0));
        }
        cur.close();
        // With no matching row this returns whatever a new CheqIncome holds by default, narrowed
        // to int.
        return (int) ci.getActivity_bank_acc_id();
    }

    /**
     * Looks up the bank account of an outgoing cheque by its ch_id and yields 0 when the cheque
     * row is absent.
     */
    public int getCheqBankId(Cheq c) {
        int bankId = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db
                .rawQuery("SELECT ch_bankaccount_id FROM cheq WHERE ch_id=?", new String[]{c.getCheqId() + ""});

        if (cur.moveToFirst()) {
            bankId = cur.getInt(0);
        }
        cur.close();
        return bankId;
    }

    /**
     * Counts cheque rows whose ch_set is 0.
     */
    public int getUnpassedCheqsCount() {

        int unpassedCheqCount = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT count(*) FROM cheq WHERE ch_set=?", new String[]{Integer.toString(0)});
        try {

            if (cur.moveToFirst()) {
                unpassedCheqCount = cur.getInt(0);
            }

        } finally {

            // Closing in finally releases the cursor and the database handle even if reading the
            // count throws.
            cur.close();
            db.close();

        }
        return unpassedCheqCount;
    }

    /**
     * Picks the cheque with ch_set 0 and the smallest ch_date, and returns an empty new Cheq when
     * there is none.
     */
    public Cheq getClosestCheq() {

        Cheq cheq = new Cheq();

        SQLiteDatabase db = this.getReadableDatabase();
        // ORDER BY ch_date compares the stored date strings as text, so "earliest" holds only
        // while dates share one zero-padded layout.
        Cursor cursor = db.rawQuery("SELECT  ch_activity_id , ch_id , ch_serial , ch_date , ch_amount "
                + ",ch_bankAccount_id , ch_acc_id_received , ch_set FROM "
                + cheq_table
                + " WHERE ch_set = ? ORDER BY ch_date ASC  LIMIT 1 ", new String[]{Integer.toString(0)});

        if (cursor != null && cursor.moveToFirst()) {
            cheq.setCheqTransactionId(cursor.getInt(0));
            cheq.setCheqId(cursor.getInt(1));
            cheq.setCheqSerial(cursor.getString(2));
            cheq.setCheqFinalDate(cursor.getString(3));
            cheq.setCheqAmount(cursor.getDouble(4));
            cheq.setCheqBankId(cursor.getInt(5));
            cheq.setCheqReceiverId(cursor.getInt(6));
            // The receiver id from column 6 is expanded into a path of ids, and that same array
            // yields both the directory name and the stored directory ids.
            int[] ids = getPathId(cursor.getInt(6));
            cheq.setCheqDirectoryName(getPathName(ids));
            cheq.setCheqDirectoryId(ids);
            cheq.setCheqState(cursor.getInt(7));
            // The bank title is fetched in a further lookup keyed by the bank id just set, so it
            // runs after setCheqBankId.
            cheq.setBankName(getbankacc(cheq.getCheqBankId()).getTitle());

        }
        if (cursor != null)
            cursor.close();
        db.close();
        return cheq;

    }

    /**
     * Writes the same bankAccount_id_jarian column that getIncomecheqJarianBankID reads, for the
     * row with the given id.
     */
    public void setIncomeCheqJarianBankID(int id, int accID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("bankAccount_id_jarian", accID);
        db.update(CheqIncome.TableName, cv, "id=?",
                new String[]{String.valueOf(id)});
    }

    //how to insert data into DB
    public void putSplashObject(SplashObject spo) {
        // No id or guid is written here, unlike addSplash, so the row's id comes from the table
        // itself.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("fileName", spo.getFileName());
        cv.put("startDate", spo.getStartDate());
        cv.put("endDate", spo.getEndDate());
        cv.put("delayTime", spo.getDelayTime());
        cv.put("url", spo.getUrl());
        cv.put("type", spo.getType());
        cv.put("periority", spo.getPeriority());
        cv.put("isforce", spo.isForce());

        Long id = db.insert(SplashObject.tableName, null, cv);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        Log.d("splash saved", id + "");
    }

    //read data from database
    public List<SplashObject> getSplashes() {


        SQLiteDatabase db = this.getWritableDatabase();

        SplashObject sp = new SplashObject();
        List<SplashObject> lspo = null;
        Cursor cur = null;

        JavaDateFormatter jdf = new JavaDateFormatter();

        // zero-pad day and month so the date compares correctly as text
        String[] d = jdf.getIranianDate().split("/");
        // The date is expected as year/month/day; for example a day of "5" becomes "05", so that
        // the text comparison against stored bounds orders it after "10"-style two-digit values
        // correctly.
        String dd = d[2];
        if (dd.length() == 1)
            dd = "0" + dd;
        String md = d[1];
        if (md.length() == 1)
            md = "0" + md;
        String finalStartDate = d[0] + "/" + md + "/" + dd;
        // BETWEEN on text works only if startdate and enddate are stored in the same padded
        // year/month/day form.
        cur = db.rawQuery("SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce FROM " + SplashObject.tableName + " WHERE '" + finalStartDate + "' between startdate and enddate  ORDER BY isForce", null);
        lspo = new ArrayList<SplashObject>(cur.getCount());
        if (cur.moveToFirst()) {
            do {
                // A new object is created for each row so that list entries do not share one
                // instance.
                sp = new SplashObject();
                sp.setId(cur.getInt(0));
                sp.setFileName(cur.getString(1));
                sp.setDelayTime(cur.getInt(2));
                sp.setStartDate(cur.getString(3));
                sp.setEndDate(cur.getString(4));
                sp.setType(cur.getInt(5));
                sp.setUrl(cur.getString(6));
                sp.setPeriority(cur.getInt(7));
                sp.setForce(cur.getInt(8));

                lspo.add(sp);
            }
            while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return lspo;
    }

    @Deprecated
    public SplashObject getSplash() {


        SQLiteDatabase db = this.getWritableDatabase();

        SplashObject sp = new SplashObject();
        List<SplashObject> lspo = null;
        Cursor cur = null;

        JavaDateFormatter jdf = new JavaDateFormatter();


        String[] d = jdf.getIranianDate().split("/");
        String dd = d[2];
        if (dd.length() == 1)
            dd = "0" + dd;
        String md = d[1];
        if (md.length() == 1)
            md = "0" + md;
        String finalStartDate = d[0] + "/" + md + "/" + dd;
        cur = db.rawQuery("SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce FROM " + SplashObject.tableName + " WHERE '" + finalStartDate + "' between startdate and enddate  ORDER BY isForce", null);
        lspo = new ArrayList<SplashObject>(cur.getCount());
        if (cur.moveToFirst()) {
            do {
                sp = new SplashObject();
                sp.setId(cur.getInt(0));
                sp.setFileName(cur.getString(1));
                sp.setDelayTime(cur.getInt(2));
                sp.setStartDate(cur.getString(3));
                sp.setEndDate(cur.getString(4));
                sp.setType(cur.getInt(5));
                sp.setUrl(cur.getString(6));
                sp.setPeriority(cur.getInt(7));
                sp.setForce(cur.getInt(8));

                lspo.add(sp);
            }
            while (cur.moveToNext());
        }
        cur.close();
        db.close();


        List<SplashObject> lspo2 = new ArrayList<SplashObject>();

        for (SplashObject s : lspo) {
            // Only an isForce value of exactly 1 counts as forced.
            if (s.isForce() == 1)
                lspo2.add(s);

        }
        SplashObject object = null;

        // forced splashes take precedence; pick one of them at random, else any splash
        if (lspo2.size() > 0) {
            // nextInt(size) gives an index from 0 to size minus 1, so with three forced splashes
            // each has an equal chance.
            int rndNo = new Random().nextInt(lspo2.size());
            object = lspo2.get(rndNo);

        } else if (!lspo.isEmpty()) {
            int rndNo = new Random().nextInt(lspo.size());
            object = lspo.get(rndNo);

        }

        return object;


    }

    /**
     * Unlike putSplashObject, this stores the caller's id and guid, so the guid can later drive
     * setDownloaded; the database is closed after each insert.
     */
    public void addSplash(SplashObject spo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("id", spo.getId());
        cv.put("guid", spo.getGuid());
        cv.put("fileName", spo.getFileName());
        cv.put("url", spo.getUrl());
        cv.put("DelayTime", spo.getDelayTime());
        cv.put("StartDate", spo.getStartDate());
        cv.put("EndDate", spo.getEndDate());
        cv.put("Periority", spo.getPeriority());
        cv.put("Type", spo.getType());
        cv.put("isForce", spo.isForce());

        db.insert(SplashObject.tableName, null, cv);
        if (db.isOpen()) {
            db.close();
        }
    }

    // TODO: check duplicate items
    public void addListSplash(List<SplashObject> lspo) {
        // Each element is inserted separately, and each insert opens and closes the database in
        // turn.
        for (SplashObject sp : lspo) {
            addSplash(sp);
        }

    }

    /**
     * Sets the downloaded flag on every splash row with this guid; a boolean put into
     * ContentValues is stored by SQLite as 1 or 0.
     */
    public void setDownloaded(String guid, boolean state) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("downloaded", state);

        db.update(SplashObject.tableName, cv, "guid=?", new String[]{guid});

        if (db.isOpen())
            db.close();
    }

    /**
     * Returns the stored downloaded flag for the splash with this id, or 0 when no row exists.
     */
    public int getIsSplashImageDownloaded(int id) {
        int isDownloaded = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT downloaded FROM SplashObject WHERE id=" + id, null);
        if (cursor.moveToFirst()) {
            isDownloaded = cursor.getInt(cursor.getColumnIndex("downloaded"));
        }

        cursor.close();

        return isDownloaded;
    }

    /**
     * Selects splashes whose downloaded flag is 0 and, unlike getSplashes, also reads guid so each
     * one can later be marked through setDownloaded.
     */
    public List<SplashObject> getNotDownloadedSplashes() {


        SQLiteDatabase db = this.getWritableDatabase();

        SplashObject sp = new SplashObject();
        List<SplashObject> lspo = null;
        Cursor cur = null;

        cur = db.rawQuery("SELECT id,filename,delayTime,startdate,enddate,type,url,periority,isforce,guid FROM " + SplashObject.tableName +
                " WHERE\tdownloaded=? ", new String[]{"0"});

        lspo = new ArrayList<SplashObject>(cur.getCount());
        if (cur.moveToFirst()) {
            do {
                sp = new SplashObject();
                sp.setId(cur.getInt(0));
                sp.setFileName(cur.getString(1));
                sp.setDelayTime(cur.getInt(2));
                sp.setStartDate(cur.getString(3));
                sp.setEndDate(cur.getString(4));
                sp.setType(cur.getInt(5));
                sp.setUrl(cur.getString(6));
                sp.setPeriority(cur.getInt(7));
                sp.setForce(cur.getInt(8));
                sp.setGuid(cur.getString(9));

                lspo.add(sp);
            }
            while (cur.moveToNext());
        }
        cur.close();
        db.close();
        return lspo;
    }

    public int getLastSplashId() {
        int serial = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // On an empty table MAX yields a single NULL row, which getInt reads as 0, so the result
        // is 0 rather than an error.
        String selectQuery = "SELECT MAX(ID) FROM " + SplashObject.tableName;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            serial = cursor.getInt(0);
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
        }

        return serial;

    }


    /**
     * For a version number above 5 this adds the Act_memberName and Act_bankName text columns to
     * the activity table, in that order.
     */
    private void upgrade(int ver, SQLiteDatabase db) {

            if (ver > 5) {
                db.execSQL("alter table activity  add column Act_memberName TEXT");
                db.execSQL("alter table activity  add column Act_bankName TEXT");
            }
    }
}
