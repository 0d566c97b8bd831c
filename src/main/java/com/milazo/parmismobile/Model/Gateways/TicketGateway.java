/*
 * Maps Ticket objects to rows of the Ticket table and back, through a DBContext built from the
 * constructor's Context. Writes flatten a Ticket with getTagValues and store its enums as their
 * getValue() integers. Reads rebuild the enums by indexing the TicketDto enum values() arrays. The
 * list query returns top-level tickets for the current locale, newest first, and the detail query
 * returns one thread, oldest first. Two MAX(tk_date) queries report the newest date as a long and
 * fall back to 0.
 */
package com.milazo.parmismobile.Model.Gateways;

import app.notify.AppHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.GatewayInterfaces.ITicketGateway;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import com.milazo.parmismobile.Model.Objects.Ticket;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;

public class TicketGateway implements ITicketGateway {


    /**
     * Created once per gateway from the Context passed in; every query and write in this class
     * goes through it.
     */
    protected DBContext _connection;

    public TicketGateway(Context _context) {
        this._connection = new DBContext(_context);
    }

    public String getTableName() {
        return "Ticket";
    }

    /**
     * Builds the column map used by addTicket. The date is passed through DigitConverter.convert
     * before it is stored, and both enums are stored as their getValue() numbers, which the
     * readers below turn back into constants.
     */
    private ContentValues getTagValues(Ticket obj) {
        ContentValues values = new ContentValues();
        values.put("tk_ticket_id", obj.ID);
        values.put("tk_title", obj.title);
        values.put("tk_date", DigitConverter.convert(obj.dataTime));
        values.put("tk_answer", obj.answer);
        values.put("tk_info", obj.message);
        values.put("tk_parent_id", obj.parentID);
        values.put("tk_state", obj.type.getValue());
        values.put("language", obj.language);
        values.put("tk_notify", obj.backup.getValue());
        // backupID is kept in the tk_time column, and getDataFromTicketDetailsWithParentID reads
        // it back from there.
        values.put("tk_time", obj.backupID);

        return values;
    }

    @Override
    public boolean addTicket(Ticket obj) {

        ContentValues values = getTagValues(obj);

        long id = _connection.insert(getTableName(), values);
        // Any row id above zero counts as success.
        return id > 0;
    }

    @Override
    public boolean clearTicketTable() {
        // The always-true condition removes every row, so the result is false when the table was
        // already empty.
        return this._connection.delete(getTableName(), " 1 = 1 ", null) > 0;
    }

    @Override
    public long dataTimeTicket() {
        // Tickets with tk_state 3 are left out of the maximum. MAX yields a single row, so the
        // loop reads one value, which is SQL NULL on an empty table.
        Cursor c = this._connection.rawQuery("SELECT MAX(tk_date) AS DataTime FROM " + getTableName() + " where tk_state!=3 ", null);
        String Data = "0";
        if (c != null && c.moveToFirst()) {
            do {
                Data = c.getString(c.getColumnIndex("DataTime"));
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        // A NULL or non-numeric date makes Long.valueOf throw, which becomes 0, so 0 means there
        // is no usable date.
        try {
            return Long.valueOf(Data);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public List<Ticket> getDataFromTicketDetailsWithParentID(long ParentID) {
        List<Ticket> list = new ArrayList<>();

        // Selects the ticket whose id is ParentID together with every row that names it as parent,
        // oldest date first, so the thread reads in order.
        String whereClause = " WHERE (tk_parent_id=" + ParentID + " OR tk_ticket_id=" + ParentID + ") ORDER BY tk_date " ;

        Cursor c = this._connection.rawQuery("SELECT * FROM " + getTableName() + whereClause, null);
        if (c != null && c.moveToFirst()) {
            do {

                Ticket ticket = new Ticket();
                ticket.ID = c.getInt(c.getColumnIndex("tk_ticket_id"));
                ticket.title = c.getString(c.getColumnIndex("tk_title"));
                ticket.dataTime = c.getString(c.getColumnIndex("tk_date"));
                ticket.message = c.getString(c.getColumnIndex("tk_info"));
                int ticketType = c.getInt(c.getColumnIndex("tk_state"));
                // The stored tk_state is shifted down by one before it indexes
                // TicketType.values(). A stored 2 selects index 1, while a stored 0 or 1 both
                // select index 0.
                if (ticketType > 0) {
                    ticketType = ticketType - 1;
                }
                ticket.type = TicketDto.TicketType.values()[ticketType];
                ticket.answer = c.getInt(c.getColumnIndex("tk_answer"));
                int notify = c.getInt(c.getColumnIndex("tk_notify"));
                // tk_notify is used as the TicketBackup index directly, with no shift.
                ticket.backup = TicketDto.TicketBackup.values()[notify];
                ticket.backupID = c.getInt(c.getColumnIndex("tk_time"));
                list.add(ticket);

            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return list;
    }

    @Override
    public List<Ticket> allTicketPublicAndPrivate() {
        List<Ticket> list = new ArrayList<>();

        // Keeps only top-level tickets (tk_parent_id zero or below) whose tk_answer is not 1 and
        // whose state is not 3, in the current locale code, newest first. Only id, title, date,
        // message and type are filled in.
        String whereClause = " WHERE (tk_answer!=1 AND tk_state!=3 AND tk_parent_id<=0)"
                + " AND language='" + AppHelper.getLocaleCode() + "'"
                + " ORDER BY tk_date DESC ";

        Cursor c = this._connection.rawQuery("SELECT * FROM " + getTableName() + whereClause, null);
        if (c != null && c.moveToFirst()) {
            do {

                Ticket ticket = new Ticket();
                ticket.ID = c.getInt(c.getColumnIndex("tk_ticket_id"));
                ticket.title = c.getString(c.getColumnIndex("tk_title"));
                ticket.dataTime = c.getString(c.getColumnIndex("tk_date"));
                ticket.message = c.getString(c.getColumnIndex("tk_info"));
                int ticketType = c.getInt(c.getColumnIndex("tk_state"));
                if (ticketType > 0) {
                    ticketType = ticketType - 1;
                }
                ticket.type = TicketDto.TicketType.values()[ticketType];
                list.add(ticket);

            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return list;
    }

    @Override
    public long dataTimeAnswerTicketWithParentID(long id) {
        String data = "";

        // Uses the same thread selection as the detail query, with the id bound twice as
        // arguments. The result is the newest date in the thread, or 0 when there are no rows or
        // the value is not numeric.
        Cursor c = this._connection.rawQuery(
                "SELECT MAX(tk_date) AS DataTime FROM " + getTableName() + " where (tk_parent_id=? OR tk_ticket_id=?) "
                , new String[]{Long.toString(id), Long.toString(id)});

        if (c != null && c.moveToFirst()) {
            do {
                data = c.getString(c.getColumnIndex("DataTime"));

            } while (c.moveToNext());
        }
        if (c != null) c.close();
        try {
            return Long.valueOf(data);
        } catch (Exception e) {
            return 0;
        }
    }

}
