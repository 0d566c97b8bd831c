/*
 * Keeps fiscal year records in the SQLite table FiscalYear through MyDatabaseHelper and maps rows
 * to FiscalYearObject instances. Dates pass through DigitConverter.convert on the way in, in
 * insert and update, which also change the caller's object. getAll converts them again on the way
 * out, while getObjectsWithWhereClause and getByID return the stored text unchanged. Other helpers
 * answer questions from fiscal_id and fiscal_status alone: the lowest and highest id, and whether
 * and which row has status 3.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milazo.parmismobile.Model.GatewayInterfaces.IFiscalYearBaseGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;

public class FiscalYearsGateway implements IFiscalYearBaseGateway {

	private MyDatabaseHelper _connection;

	public FiscalYearsGateway(Context applicationContext) {
		_connection = new MyDatabaseHelper(applicationContext);
	}

	
	@Override
	public void create() {
		// fiscal_id is an INTEGER PRIMARY KEY that toContentValues never supplies, so SQLite picks
		// its value on insert; IF NOT EXISTS makes repeated calls harmless.
		_connection.createTable("CREATE TABLE if not exists " + getTableName()
				+ " (fiscal_id INTEGER PRIMARY KEY NOT NULL,"
				+ "fiscal_name TEXT,"
				+ "fiscal_beginDate TEXT,"
				+ "fiscal_endDate TEXT,"
				+ "fiscal_status INTEGER,"
				+ "Capital_parentId INTEGER,"
				+ "Capital_childId INTEGER," 
				+ "Capital_subChildId INTEGER)");
	}

	
	@Override
	public void delete(final int fiscalYearId) {
		_connection.execSQL(
				"DELETE FROM " + getTableName() + " WHERE fiscal_id=?",
				new String[] { Integer.toString(fiscalYearId) });
	}


	@Override
	public List<FiscalYearObject> getAll() {
		final List<FiscalYearObject> res = new ArrayList<FiscalYearObject>();
		// Newest id first, and unlike the other readers, the dates are passed through
		// DigitConverter.convert after being read.
		final Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " ORDER BY fiscal_id DESC", new String[] {});

		if (cursor.moveToFirst()) {
			do {
				final FiscalYearObject object = new FiscalYearObject();
				
				object.setId(cursor.getInt(cursor.getColumnIndex("fiscal_id")));
				object.setName(cursor.getString(cursor.getColumnIndex("fiscal_name")));
				object.setBeginDate(DigitConverter.convert(cursor.getString(cursor.getColumnIndex("fiscal_beginDate"))));
				object.setEndDate(DigitConverter.convert(cursor.getString(cursor.getColumnIndex("fiscal_endDate"))));
				object.setStatus(cursor.getInt(cursor.getColumnIndex("fiscal_status")));
				
				res.add(object);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return res;
	}

	@Override
	public List<FiscalYearObject> getObjectsWithWhereClause(final String whereClause) {
		final List<FiscalYearObject> res = new ArrayList<FiscalYearObject>();
		// whereClause is appended verbatim after WHERE with no bound arguments, so it must be a
		// complete SQL condition such as fiscal_status = 3.
		final Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE " + whereClause , new String[] {});

		if (cursor.moveToFirst()) {
			do {
				final FiscalYearObject object = new FiscalYearObject();
				
				object.setId(cursor.getInt(cursor.getColumnIndex("fiscal_id")));
				object.setName(cursor.getString(cursor.getColumnIndex("fiscal_name")));
				object.setBeginDate(cursor.getString(cursor.getColumnIndex("fiscal_beginDate")));
				object.setEndDate(cursor.getString(cursor.getColumnIndex("fiscal_endDate")));
				object.setStatus(cursor.getInt(cursor.getColumnIndex("fiscal_status")));
				
				res.add(object);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return res;
	}

	@Override
	public String getTableName() {
		return "FiscalYear";
	}


	@Override
	public int returnMinFiscalYearId(){
		// An aggregate without GROUP BY yields one row even on an empty table, so the moveToFirst
		// branch is the normal path.
		final Cursor cursor = _connection.rawQuery("SELECT MIN(fiscal_id) FROM "+getTableName(), null);

		if (cursor.moveToFirst()){
			int id = cursor.getInt(0);
			cursor.close();
			return id;
		}

		return 0;
	}

	@Override
	public int returnOpenFiscalYearId(){
		// Takes the highest fiscal_id whatever its status, so the year with the largest id is the
		// one reported as open.
		final Cursor cursor = _connection.rawQuery("SELECT MAX(fiscal_id) FROM "+getTableName(), null);

		if (cursor.moveToFirst()){
			int id = cursor.getInt(0);
			cursor.close();
			return id;
		}

		return 0;
	}

// returns true if any review fiscal year exist
	@Override
	public boolean doesAnyReviewFiscalYearExist(){
		// Only existence matters: finding the first row is enough, and no ids are read.
		final Cursor cursor = _connection.rawQuery("SELECT fiscal_id FROM "+getTableName() +" WHERE fiscal_status = 3", null);
		if(cursor.moveToFirst()){
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	@Override
	public int returnReviewFiscalYearId(){
		try{
			// If more than one row has status 3, the first one the cursor returns wins; 0 comes
			// back both when none exists and when the query throws.
			final Cursor cursor = _connection.rawQuery("SELECT fiscal_id FROM "+getTableName() +" WHERE fiscal_status == 3", null);

			if (cursor.moveToFirst()){
				int id = cursor.getInt(0);
				cursor.close();
				return id;
			}
			cursor.close();
		}catch (Exception ex){
		}

		return 0;
	}

	@Override
	public FiscalYearObject getByID(int id) {
		final Cursor cursor = _connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE fiscal_id=?", new String[] {id+""});
		
		// When no row has this id, the cursor is closed and null is returned.
		if (cursor.moveToFirst()) {
			final FiscalYearObject object = new FiscalYearObject();
			
			object.setId(cursor.getInt(cursor.getColumnIndex("fiscal_id")));
			object.setName(cursor.getString(cursor.getColumnIndex("fiscal_name")));
			object.setBeginDate(cursor.getString(cursor.getColumnIndex("fiscal_beginDate")));
			object.setEndDate(cursor.getString(cursor.getColumnIndex("fiscal_endDate")));
			object.setStatus(cursor.getInt(cursor.getColumnIndex("fiscal_status")));
			
			cursor.close();
			return object;
		}
		
		cursor.close();
		return null;
	}


	/**
	 * Builds the write values without fiscal_id; any exception in these puts is printed and
	 * swallowed, and cv keeps whichever fields were added before it.
	 */
	private ContentValues toContentValues(final FiscalYearObject fiscalYear){
		ContentValues cv = new ContentValues();
		try {
			cv.put("fiscal_name", fiscalYear.getName());
			cv.put("fiscal_beginDate", DigitConverter.convert(fiscalYear.getBeginDate()));
			cv.put("fiscal_endDate", DigitConverter.convert(fiscalYear.getEndDate()));
			cv.put("fiscal_status", fiscalYear.getStatus());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cv;
	}

	
	@Override
	public FiscalYearObject insert(final FiscalYearObject object)
			throws IllegalArgumentException, IllegalAccessException {
		// The caller's object is changed in place: its dates are replaced by their converted form,
		// and toContentValues converts them once more before storing.
		object.setBeginDate( DigitConverter.convert( object.getBeginDate() ) );
		object.setEndDate( DigitConverter.convert( object.getEndDate() ) );
		// The long row id from the helper is narrowed to int before being set on the object.
		final int maxId = (int) _connection.insert(toContentValues(object),
				getTableName());
		
		object.setId(maxId);
		
		return object;
	}


	@Override
	public boolean update(final FiscalYearObject object)
			throws IllegalArgumentException, IllegalAccessException {
		// As in insert, the passed object's dates are overwritten with converted values before the
		// row keyed by fiscal_id is written; true is returned however many rows changed.
		object.setBeginDate( DigitConverter.convert( object.getBeginDate() ) );
		object.setEndDate( DigitConverter.convert( object.getEndDate() ) );
		_connection.Update(getTableName(), toContentValues(object),
				"fiscal_id=?", new String[] {""+object.getId()});

		return true;
	}


	@Override
	public void deleteAll() {
		
	}


	@Override
	public List<Integer> getAllDistinctIconTemplates() {
		return null;
	}

}
