/*
 * Reads and writes the app's SQLite tables through the inherited helper, and copies the database
 * file to and from a folder on external storage. User data lives in one row that most queries
 * address as Usr_id 1. Tickets form a tree through tk_parent_id: parent -1 or -2 marks a header,
 * -3 marks an FAQ topic, and any other value holds the ticket id of the row a reply belongs to.
 * Each method opens its own handle, runs its query or write, and closes the cursor and handle
 * before returning, so no open state carries over between calls.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.Message;
import com.milazo.parmismobile.utility.logger;
import com.milazo.parmismobile.utility.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class MyDatabaseHelper extends DatabaseBussines {

    /**
     * Operation 1 copies the live database file into a ".par" file in the external folder. Any
     * other value copies the named file back over the live database. Returns false when storage is
     * not mounted, when the folder cannot be made, or when a copy throws.
     */
    public boolean dataBackUp(Context context, int operation, String filename) {

        boolean result;
        try {
            // Only a caught exception clears this flag. A copy that is skipped because storage is
            // not writable or the source file is missing still returns true.
            result = true;

            String state = Environment.getExternalStorageState();

            // Only the MEDIA_MOUNTED state passes. A read-only mount has its own state string, so
            // it also returns false here.
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                // return false if SD Card is not Writable
                return false;
            }

            boolean state_dir = false;
            // mkdir creates only the last directory of this path, so if a parent is missing the
            // call fails and the method returns false below.
            File parmis = new File(Environment.getExternalStorageDirectory() + parmisFilePath);
            if (parmis.exists()) {
                Log.d("in database method", "File is exsist before");
                state_dir = true;
            } else {
                Log.d("in database method", "File made in runtime");
                state_dir = parmis.mkdir();

            }
            if (state_dir == false) {

                // The toast text comes from the inherited _context, not from the context
                // parameter.
                Toast.makeText(context, _context.getString(R.string.failed_operation), Toast.LENGTH_SHORT).show();
                return state_dir;
            }

            // This branch always returns, so every operation value other than 1 falls through to
            // the restore code below.
            if (operation == 1) //store in external
            {

                // An empty name is replaced by "parmis-" plus the Iranian date with its slashes
                // turned into dashes, so the date does not create subfolders in the backup path.
                if (filename.equals("")) {

                    JavaDateFormatter jdf = new JavaDateFormatter();
                    Log.d("jdf time in store is ", jdf.getIranianDate());
                    filename = "parmis-" + jdf.getIranianDate().replace("/", "-");
                }

                try {
                    File sd = Environment.getExternalStorageDirectory();
                    File data = Environment.getDataDirectory();

                    if (sd.canWrite()) {
                        // This path is resolved against Environment.getDataDirectory(), and
                        // java.io.File collapses the doubled slashes into single separators.
                        String currentDBPath = "//data//com.milazo.parmismobile//databases//parmis";
                        // ".par" is appended only here; the restore path below uses the filename
                        // exactly as given.
                        String backupDBPath = parmisFilePath + "/" + filename + ".par";
                        File currentDB = new File(data, currentDBPath);
                        File backupDB = new File(sd, backupDBPath);

                        if (currentDB.exists()) {
                            // FileOutputStream truncates an existing backup before transferFrom
                            // writes src.size() bytes from position 0, so an older, larger file
                            // leaves no trailing bytes.
                            FileChannel src = new FileInputStream(currentDB).getChannel();
                            FileChannel dst = null;
                            try {
                                dst = new FileOutputStream(backupDB).getChannel();
                                dst.transferFrom(src, 0, src.size());

                                if (src.equals(null)) {
                                    Log.d("SRC", "is null");
                                    logger.g().w("mydbhelper problem in read source database backup failed");
                                }
                            } finally {
                                src.close();
                                if (dst != null) dst.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    result = false;
                    Log.d("exception is : ", "" + e);
                }

                return result;
            }
        } catch (Exception e) {
            // This outer catch covers the storage checks and folder creation; the inner catch
            // above covers the copy itself.
            logger.g().ws(e.getStackTrace(), "databasehelper");
            return false;
        }

        //operation restore
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                String currentDBPath = "//data//com.milazo.parmismobile//databases//parmis";
                // The caller must pass the full backup name including its extension, because
                // nothing is appended here.
                String backupDBPath = parmisFilePath + "/" + filename;
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                File dest = new File(parmisFilePath + "/parmis");


                // The copy runs only when the live database file already exists. Opening it for
                // output truncates it before the backup bytes are written from position 0.
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = null;
                    try {
                        dst = new FileOutputStream(currentDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        src.close();
                        if (dst != null) dst.close();
                    }
                }
            }
        } catch (Exception e) {
            // A restore failure is logged with its stack trace and the method returns false.
            logger.g().ws(e.getStackTrace(), "databasehelper");
            result = false;
        }

        return result;
    }



    /**
     * Always returns six strings in a fixed order: name, email, number, Usr_temp1, country and
     * code. When row 1 is missing, all six are empty strings, so callers can index without
     * checking the size. An entry can still be null when its column holds NULL. The method is
     * synchronized on this helper instance.
     */
    public synchronized List<String> getUserInfo() {
        SQLiteDatabase db = this.getReadableDatabase();

        List<String> data = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT Usr_name , Usr_email , Usr_number , Usr_temp1 ,usr_country ,usr_code FROM " + user_table + " WHERE Usr_id = ? ", new String[]{Integer.toString(1)});
        if (cursor.moveToFirst()) {
            data.add(cursor.getString(0));//name
            data.add(cursor.getString(1));//email
            data.add(cursor.getString(2));//number
            data.add(cursor.getString(3));//IMEI
            data.add(cursor.getString(cursor.getColumnIndex("usr_country")));
            data.add(cursor.getString(cursor.getColumnIndex("usr_code")));
        } else {
            //add empty value

            data.add("");//name
            data.add("");//email
            data.add("");//number
            data.add("");//IMEI
            data.add("");//country
            data.add("");//code

        }

        cursor.close();
        db.close();

        return data;
    }


    /**
     * Inserts a new row without setting Usr_id and without checking for an existing row. Country,
     * code and password are left unset.
     */
    public void setInformation(String name, String email, String number, String IMIEI) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Usr_name", name);
        cv.put("Usr_email", email);
        cv.put("Usr_number", number);
        cv.put("Usr_temp1", IMIEI);

        db.insert(user_table, null, cv);
        db.close();
    }


    /**
     * No WHERE or ORDER clause is used, so this reads Usr_temp1 from whichever row SQLite returns
     * first. Returns "0" when the table is empty, and null when that column is NULL.
     */
    public String getUserUniqID() {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select Usr_temp1 from " + user_table, null);
        String value = "";
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
            cursor.close();
            db.close();
        } else {

            cursor.close();
            db.close();
            value = "0";
        }
        return value;
    }

    /**
     * Updates row 1. If no row matched, it inserts the same values plus a random UUID as
     * Usr_temp1, so the first save on an empty table also creates the unique id that getUserUniqID
     * later returns. SQLite column names are case-insensitive, so "usr_country" and "Usr_code"
     * refer to the same columns the other methods use.
     */
    public void updateInformation(String name, String email, String number, String country, String code) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Usr_name", name);
        cv.put("Usr_email", email);
        cv.put("Usr_number", number);
        cv.put("usr_country", country);
        cv.put("Usr_code", code);


        int affected_row = db.update(user_table, cv, " Usr_id = ? ", new String[]{Integer.toString(1)});
        if (affected_row == 0) {
            // there was no row added it for first time
            cv.put("Usr_temp1", UUID.randomUUID().toString());
            db.insert(user_table, null, cv);
        }
        db.close();
    }

    /**
     * When row 1 is missing, the inserted row gets empty name, email and number, so isAnyUser
     * still reports no user until the number is filled in.
     */
    public void updateUniqueId(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Usr_temp1", id);

        int affected_row = db.update(user_table, cv, " Usr_id = ? ", new String[]{Integer.toString(1)});
        if (affected_row == 0) {
            //there was no user
            //add empty data
            cv.put("Usr_name", "");
            cv.put("Usr_email", "");
            cv.put("Usr_number", "");
            db.insert(user_table, null, cv);

        }


        db.close();
    }


    /**
     * Stores the text form of utility.toMD5's result; the "" + turns a null result into the string
     * "null". Only row 1 is updated, so nothing is stored if that row does not exist yet.
     */
    public void setPassword(String password) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        String hash = "" + utility.toMD5(password);

        cv.put("Usr_password", hash);
        db.update(user_table, cv, " Usr_id = ? ", new String[]{Integer.toString(1)});

        db.close();
    }

    /**
     * Returns the stored hash for row 1, or "-1" when the row is missing. A password check must
     * hash the entered text with utility.toMD5 in the same way before comparing.
     */
    public String getUserPassword() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Usr_password FROM  " + user_table + " WHERE Usr_id = ?  ", new String[]{Integer.toString(1)});
        String value = "";

        if (cursor.moveToFirst()) {

            value = cursor.getString(0);
        } else {
            value = "-1";
        }
        cursor.close();
        db.close();
        return value;

    }

    /**
     * Looks only at the first row returned and reports true only when its Usr_number is neither
     * null nor empty.
     */
    public boolean isAnyUser() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Usr_number FROM " + user_table, null);
        boolean flag = false;
        if (cursor.moveToFirst()) {

            if (cursor.getString(0) != null && !cursor.getString(0).equals("")) {
                flag = true;
            } else {
                flag = false;
            }

        } else {
            flag = false;
        }
        cursor.close();
        db.close();
        return flag;
    }

    /**
     * Type 0 finds the header by title, time and date rather than by id, then removes the rows
     * whose tk_parent_id equals ticketId. Any type other than 0, 1 or 2 deletes nothing, but the
     * database is still opened and closed.
     */
    public void deleteTicket(String ticketId, String title, String date, String time, int type) {

        // type:
        // 0 deletes the header and all of its children
        // 1 deletes one entry by title, time and date
        // 2 deletes by ticket id


        SQLiteDatabase db = this.getWritableDatabase();

        if (type == 0) {

            //delete header
            db.delete(ticket_table, " tk_title = ? AND tk_time = ? AND tk_date = ? ", new String[]{title, time, date});
            //delete all child
            db.delete(ticket_table, " tk_parent_id = ?", new String[]{ticketId});

        } else if (type == 1) {
            //delete child
            db.delete(ticket_table, " tk_title = ? AND tk_time = ? AND tk_date = ? ", new String[]{title, time, date});


        } else if (type == 2) {

            db.delete(ticket_table, " tk_ticket_id = ?", new String[]{ticketId});

        }


        db.close();
    }

    public void deleteSubTicket(String Ticket_id, String parentId, String date, String time, String message) {

        SQLiteDatabase db = this.getWritableDatabase();

        // A ticket id of "-1" falls back to matching by date, time, message text and parent. Both
        // branches are limited to children of parentId.
        if (!Ticket_id.equals("-1")) {
            db.delete(ticket_table, " tk_ticket_id = ? AND tk_parent_id = ? ", new String[]{Ticket_id, parentId});
        } else {
            db.delete(ticket_table, " tk_date = ? AND tk_time = ? AND tk_info = ? AND tk_parent_id = ?  ", new String[]{date, time, message, parentId});
        }

        db.close();

    }

    /**
     * Collects header rows whose parent is -1 or -2. Walking the cursor from last to first returns
     * them in reverse of the order the query produced. Columns are fetched by name because the
     * query uses SELECT *.
     */
    public LinkedList<Message> getHeaderMessages() {


        SQLiteDatabase db = this.getReadableDatabase();
        LinkedList<Message> messageList = new LinkedList<Message>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + ticket_table + " WHERE tk_parent_id = ? OR tk_parent_id = ? ", new String[]{Integer.toString(-1), Integer.toString(-2)});
        if (cursor.moveToLast()) {

            do {
                //tk_title , tk_state , tk_ticket_id , tk_date , tk_time ,tk_info , tk_partition_name , tk_priority , tk_notify , tk_id

                Message ms = new Message();

                ms.setTitle(cursor.getString(cursor.getColumnIndex("tk_title")));

                ms.setstate(cursor.getInt(cursor.getColumnIndex("tk_state")));
                ms.setticketId(cursor.getString(cursor.getColumnIndex("tk_ticket_id")));

                ms.setdate(cursor.getString(cursor.getColumnIndex("tk_date")));
                ms.settime(cursor.getString(cursor.getColumnIndex("tk_time")));

                ms.setMessage(cursor.getString(cursor.getColumnIndex("tk_info")));

                ms.setPartition(cursor.getString(cursor.getColumnIndex("tk_partition_name")));

                ms.setPriority(cursor.getString(cursor.getColumnIndex("tk_priority")));
                ms.setNotify(cursor.getInt(cursor.getColumnIndex("tk_notify")));
                ms.setId(cursor.getInt(cursor.getColumnIndex("tk_id")));
                ms.setIsAnswer(cursor.getInt(cursor.getColumnIndex("tk_answer")));
                ms.setParentId(cursor.getString(cursor.getColumnIndex("tk_parent_id")));


                messageList.add(ms);

            } while (cursor.moveToPrevious());


        }
        cursor.close();
        db.close();
        return messageList;
    }

    /**
     * Same mapping as getHeaderMessages but for FAQ topic rows (parent -3), kept in the cursor's
     * forward order.
     */
    public LinkedList<Message> getCommonQuestionTopic() {

        SQLiteDatabase db = this.getReadableDatabase();
        LinkedList<Message> messageList = new LinkedList<Message>();

        Cursor cursor = db.rawQuery("SELECT * FROM " + ticket_table + " WHERE tk_parent_id = ?", new String[]{Integer.toString(-3)});
        if (cursor.moveToFirst()) {
            do {
                //tk_title , tk_state , tk_ticket_id , tk_date , tk_time ,tk_info , tk_partition_name , tk_priority , tk_notify , tk_id
                Message ms = new Message();
                ms.setTitle(cursor.getString(cursor.getColumnIndex("tk_title")));
                ms.setstate(cursor.getInt(cursor.getColumnIndex("tk_state")));
                ms.setticketId(cursor.getString(cursor.getColumnIndex("tk_ticket_id")));
                ms.setdate(cursor.getString(cursor.getColumnIndex("tk_date")));
                ms.settime(cursor.getString(cursor.getColumnIndex("tk_time")));
                ms.setMessage(cursor.getString(cursor.getColumnIndex("tk_info")));
                ms.setPartition(cursor.getString(cursor.getColumnIndex("tk_partition_name")));
                ms.setPriority(cursor.getString(cursor.getColumnIndex("tk_priority")));
                ms.setNotify(cursor.getInt(cursor.getColumnIndex("tk_notify")));
                ms.setId(cursor.getInt(cursor.getColumnIndex("tk_id")));
                ms.setIsAnswer(cursor.getInt(cursor.getColumnIndex("tk_answer")));
                ms.setParentId(cursor.getString(cursor.getColumnIndex("tk_parent_id")));

                messageList.add(ms);

            } while (cursor.moveToNext());


        }
        cursor.close();
        db.close();
        return messageList;
    }

    /**
     * The type argument is matched against tk_parent_id, so -1 or -2 finds a header and -3 finds
     * an FAQ topic. Returns null when no row matches, so callers must check before use.
     */
    public Message getHeaderMessage(int ticket_id, int type) {
        SQLiteDatabase db = this.getReadableDatabase();

        Message ms = new Message();
        Cursor cursor = db.rawQuery("SELECT tk_title , tk_state , tk_ticket_id , tk_date , tk_time , tk_info , tk_partition_name , tk_priority , tk_notify , tk_id ,tk_parent_id ,tk_answer FROM " + ticket_table + " WHERE tk_parent_id = ? AND tk_ticket_id = ? ", new String[]{Integer.toString(type), Integer.toString(ticket_id)});

        if (cursor.moveToFirst()) {

            //tk_title , tk_state , tk_ticket_id , tk_date , tk_time , tk_info , tk_partition_name , tk_priority , tk_notify , tk_id ,tk_parent_id ,tk_answer

            ms.setTitle(cursor.getString(0));
            ms.setstate(cursor.getInt(1));
            ms.setticketId(cursor.getString(2));

            ms.setdate(cursor.getString(3));
            ms.settime(cursor.getString(4));
            ms.setMessage(cursor.getString(5));
            ms.setPartition(cursor.getString(6));

            ms.setPriority(cursor.getString(7));
            ms.setNotify(cursor.getInt(8));
            ms.setId(cursor.getInt(9));
            // The column list puts tk_parent_id at index 10 and tk_answer at index 11, which is
            // why these two reads appear out of order.
            ms.setIsAnswer(cursor.getInt(11));
            ms.setParentId(cursor.getString(10));

            cursor.close();
            db.close();
        } else {
            Log.d("Database - getHeaderMessage", "ticket_id is " + ticket_id);
            Log.d("Database - getHeaderMessage", "there is no row");
            ms = null;
            cursor.close();
            db.close();
        }

        return ms;


    }

    /**
     * Returns the replies under one parent, ordered by tk_ticket_id ascending. Only seven fields
     * are filled; title, partition, priority, notify and id keep the Message defaults. An unknown
     * parent gives an empty list.
     */
    public LinkedList<Message> getConvertaionList(String parentID) {
        SQLiteDatabase db = this.getReadableDatabase();
        LinkedList<Message> messageList = new LinkedList<Message>();

        Cursor cursor = db.rawQuery("SELECT tk_ticket_id , tk_info , tk_time , tk_date , tk_state , tk_answer , tk_parent_id FROM " + ticket_table + " WHERE tk_parent_id = ? ORDER BY  tk_ticket_id ASC ", new String[]{parentID});

        if (cursor.moveToFirst()) {
            do {


                //tk_ticket_id , tk_info , tk_time , tk_date , tk_state , tk_answer , tk_parent_id

                Message ms = new Message();
                ms.setticketId(cursor.getString(0));
                ms.setMessage(cursor.getString(1));
                ms.settime(cursor.getString(2));
                ms.setdate(cursor.getString(3));
                ms.setstate(cursor.getInt(4));
                ms.setIsAnswer(cursor.getInt(5));
                ms.setParentId(cursor.getString(6));

                messageList.add(ms);

            } while (cursor.moveToNext());

        } else {
            Log.d("database conversation", "No conversation ");
        }


        cursor.close();
        db.close();

        return messageList;
    }

    /**
     * Inserts one ticket row with no duplicate test. The parent_id value decides which list shows
     * the row: -1 or -2 for headers, -3 for FAQ topics, and any other value for the replies under
     * that ticket id.
     */
    public void storeConversation(String time, String date, String system_name, String title,
                                  String info, String partion_name, String priority, String parent_id,
                                  String ticket_id, int state, int answer, int notify) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("tk_time", time);
        cv.put("tk_date", date);
        cv.put("tk_system_name", system_name);
        cv.put("tk_title", title);
        cv.put("tk_info", info);
        cv.put("tk_partition_name", partion_name);
        cv.put("tk_priority", priority);
        cv.put("tk_parent_id", parent_id);
        cv.put("tk_ticket_id", ticket_id);
        cv.put("tk_state", state);
        cv.put("tk_answer", answer);
        cv.put("tk_notify", notify);

        db.insert(ticket_table, null, cv);
        db.close();

    }

    /**
     * Finds the row by its local key tk_id, which is the value getHeaderMessages and
     * getHeaderMessage place into Message.setId, and replaces its tk_ticket_id.
     */
    public void updateTicketId(int id, String ticket_id) {


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("tk_ticket_id", ticket_id);
        db.update(ticket_table, cv, " tk_id = ? ", new String[]{Integer.toString(id)});

        db.close();
    }

    /**
     * The match is on tk_ticket_id across all ticket rows, headers and replies alike, so an id
     * used by any row counts as already stored.
     */
    public boolean checkDuplicateConversationByGid(String gid) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+ ticket_table + " WHERE tk_ticket_id=? ", new String[]{gid});
        boolean flag = true;
        if (cursor.moveToFirst()) {
            //an item was stored before, so it is a duplicate and the flag is false
            Log.d("in database check duplicate flag is " , "false");
            flag = false;


        } else {
            //no item was stored before, so it is not a duplicate and the flag is true
            flag = true;
            Log.d("in database check duplicate flag is " , "true");
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }


        return flag;
    }

    /**
     * Uses the same title, date and time triple that deleteTicket types 0 and 1 match on. Returns
     * true only when no such row exists yet.
     */
    public boolean checkDuplicateConversation(String title, String date, String time) {
        SQLiteDatabase db = this.getReadableDatabase();
        Log.d("date is " , date);
        Cursor cursor = db.rawQuery("SELECT tk_ticket_id FROM " + ticket_table + " WHERE tk_title =? AND tk_date =? AND tk_time =? ", new String[]{title, date, time});
        boolean flag = true;
        if (cursor.moveToFirst()) {
            //an item was stored before, so it is a duplicate and the flag is false
            Log.d("in database check duplicate flag is " , "false");
            flag = false;


        } else {
            //no item was stored before, so it is not a duplicate and the flag is true
            flag = true;
            Log.d("in database check duplicate flag is " , "true");
        }

        cursor.close();
        db.close();
        return flag;
    }

    /**
     * The outer SELECT wraps a scalar subquery, so exactly one row always comes back. With no FAQ
     * topics that value is NULL and the method returns null, not "". The result has the form time,
     * dash, date; for example, tk_time "08:30" gives "08:30-" followed by the date. Dates and
     * times are sorted as text.
     */
    public String getLastDateTimeFAQTopic() {
        String dateTime = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select (Select tk_time || \"-\" || tk_date FROM " + ticket_table + " WHERE tk_parent_id = ? ORDER BY tk_date DESC, tk_time DESC limit 1)", new String[]{Integer.toString(-3)});
        if (cursor.moveToFirst()) {
            dateTime = cursor.getString(0);
            Log.d("In database  - dateTime is ", "dateTime is" + dateTime);
        }
        cursor.close();
        db.close();
        return dateTime;
    }

    /**
     * Without a wrapping subquery, a parent with no rows returns no row and the method returns "".
     * The row chosen is the one with the highest tk_ticket_id, not the latest date and time.
     */
    public String getLastDateTimeFAQConversation(String parent_id) {
        Log.d("parentId is" , parent_id);
        String dateTime = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select (tk_time || \"-\" || tk_date) FROM " + ticket_table + " WHERE tk_parent_id = ? ORDER BY tk_ticket_id DESC limit 1", new String[]{parent_id});
        if (cursor.moveToFirst()) {
            dateTime = cursor.getString(0);
            Log.d("In database  - dateTime is ", "dateTime is "+dateTime);

        }

        cursor.close();
        db.close();
        return dateTime;
    }


    /**
     * Selects top-level accounts (parent 0) that have at least one child with Ac_payable = 1; the
     * unqualified Ac_payable resolves to the inner alias DB2. It only logs once per matching row
     * and returns nothing.
     */
    public void testDb() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery("SELECT * FROM " + acc_table_name + " as DB1 WHERE Ac_parent_id = 0 AND Ac_id in ( SELECT Ac_parent_id FROM " + acc_table_name + " as DB2 WHERE DB2.Ac_parent_id = DB1.Ac_id AND Ac_payable = 1  ) ", null);
        if (cursor.moveToFirst()) {
            do {
                Log.d("upgrade ", " successfully");
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();

    }


    /**
     * Walks the top-level accounts (parent 0, excluding id 9) and uses accArr[i] as a positional
     * flag aligned with the cursor row order; only a "1" adds that account. Each balance is
     * getTotalAmount for the account plus the sum of its direct children's Ac_balance. Any
     * exception in a row, including accArr having fewer entries than there are rows, is caught and
     * that row is skipped.
     */
    public List<Account> getFirstPageBalance(String accArr[]) {
        SQLiteDatabase db = this.getWritableDatabase();

        String start_date = "9999/99/99";
        int i = 0;

        List<Account> accout_List = new ArrayList<Account>();
        Cursor cursor = db.rawQuery("SELECT Ac_id , Ac_title , * FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});
        if (cursor.moveToFirst()) {
            do {
                try {

                    // only accounts flagged "1" in accArr are listed
                    if (accArr[i].equals("1")) {
                        Cursor cursor2 = null;
                        SQLiteDatabase db2 = this.getReadableDatabase();
                        Account account = new Account();
                        double deposit_money = 0;
                        try {
                            // SUM over no child rows yields NULL, and getDouble reads NULL as 0,
                            // so an account without children adds 0.
                            cursor2 = db2.rawQuery("SELECT SUM(Ac_balance) FROM " + acc_table_name + " WHERE Ac_parent_id = ? ", new String[]{Integer.toString(cursor.getInt(0))});
                            if (cursor2.moveToFirst()) {
                                deposit_money = cursor2.getDouble(0);


                            }

                            // When TRANSLATE_ACCOUNTS is set, the title column name is taken from
                            // a string resource. An empty or null value there falls back to the
                            // plain Ac_title column.
                            String sentence = cursor.getString(cursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                            if (sentence == null || sentence.equals("")) {
                                sentence = cursor.getString(cursor.getColumnIndex("Ac_title"));
                            }
                            account.setTitle(sentence);
                            account.setId(cursor.getInt(0));

                            int[] array = {cursor.getInt(0), -1, -1};

                            // The total combines this account's own amount from getTotalAmount
                            // with the children's sum read above.
                            account.setTotalBalance(getTotalAmount(array, start_date, 0, "") + deposit_money);
                            accout_List.add(account);
                        } finally {
                            cursor2.close();
                        }


                    }
                } catch (Exception ex) {}

                // i advances for every row, whether it was included, skipped or threw, so accArr
                // stays aligned with row position.
                i++;
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();

        return accout_List;
    }
}
