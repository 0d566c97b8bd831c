/*
 * Keeps the local consumer profile in the Users table, where reads and updates address the row
 * with Usr_id 1. It also sets up the country, currency and countrycurrency reference tables.
 * Profile fields travel through ConsumerDataDto via getValues, Usr_temp1 holds a unique id string,
 * and Usr_password holds the output of DateFormatter.encode. The addTable and addColumn methods
 * can be run repeatedly: they skip columns that already exist and run the seed scripts from the
 * Helps assets folder only when the target table is empty.
 */
package com.milazo.parmismobile.Model.Gateways;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserInfoGateway implements IUserInfoGateway {

    protected DBContext _connection;
    /**
     * Kept for asset access in readScriptFile and for the guest string in getConsumerName.
     */
    private Context _context;

    public UserInfoGateway(Context context) {
        this._connection = new DBContext(context);
        this._context = context;
    }

    public String getTableName() {
        return "Users";
    }

    /**
     * Shared by saveUserInfo and updateUserInfo. It leaves out Usr_temp1 and Usr_password, so an
     * update never touches the unique id or the password.
     */
    private ContentValues getValues(ConsumerDataDto model) {
        ContentValues values = new ContentValues();
        values.put("Usr_name", model.getFirstName());
        values.put("Usr_family", model.getLastName());
        values.put("Usr_email", model.getEmailAddress());
        values.put("Usr_number", model.getMobileNumber());
        values.put("usr_code", model.getCodeTell());
        values.put("usr_country", model.getCountry());
        values.put("Usr_consumerId", model.getID());
        return values;
    }

    @Override
    public boolean saveUserInfo(ConsumerDataDto model) {
        ContentValues values = getValues(model);
        // Each saved row gets a fresh random UUID string in Usr_temp1, which is the value
        // getUniqID later returns.
        values.put("Usr_temp1", UUID.randomUUID().toString());
        long id = this._connection.insert(getTableName(), values);
        return id > 0;
    }

    @Override
    public boolean updateUniqID(String uniqID) {
        ContentValues values = new ContentValues();
        values.put("Usr_temp1", uniqID);
        // If row 1 is missing, a row is inserted with empty name, email and number plus the given
        // id. The method still reports only the update count, so a first call on an empty table
        // inserts a row and returns false.
        int i = this._connection.update(getTableName(), values, " Usr_id = 1 ", null);
        if (i == 0) {
            values.put("Usr_name", "");
            values.put("Usr_email", "");
            values.put("Usr_number", "");
            this._connection.insert(getTableName(), values);
        }
        return i > 0;
    }

    @Override
    public boolean updateUserInfo(ConsumerDataDto model) {
        ContentValues values = getValues(model);
        int id = this._connection.update(getTableName(), values, " Usr_id = 1", null);
        return id > 0;
    }

    @Override
    public ConsumerDataDto getUserInfo() {
        ConsumerDataDto model = new ConsumerDataDto();
        // Only the row with Usr_id 1 is read. Without that row the returned object is a fresh,
        // unfilled one, never null.
        Cursor c = this._connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE Usr_id=1 ", null);
        if (c != null && c.moveToFirst()) {
            do {
                model.setFirstName(c.getString(c.getColumnIndex("Usr_name")));
                model.setLastName(c.getString(c.getColumnIndex("Usr_family")));
                model.setEmailAddress(c.getString(c.getColumnIndex("Usr_email")));
                model.setMobileNumber(c.getString(c.getColumnIndex("Usr_number")));
                model.setCodeTell(c.getString(c.getColumnIndex("usr_code")));
                model.setCountry(c.getString(c.getColumnIndex("usr_country")));
                model.setID(c.getInt(c.getColumnIndex("Usr_consumerId")));
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return model;
    }

    @Override
    public String getUniqID() {
        // There is no WHERE clause. With several rows the loop ends on the last one, so that row's
        // Usr_temp1 is returned; with no rows the result is the string "0".
        Cursor c = this._connection.rawQuery("SELECT Usr_temp1 FROM " + getTableName(), null);
        if (c != null && c.moveToFirst()) {
            String uniqID;
            do {
                uniqID = c.getString(c.getColumnIndex("Usr_temp1"));

            } while (c.moveToNext());
            c.close();
            return uniqID;
        }
        if (c != null) c.close();
        return "0";
    }

    @Override
    public boolean clearPassword() {
        ContentValues values = new ContentValues();
        values.put("Usr_password", "");
        // The blank password set here differs from the "-1" that getUserPassword returns when row
        // 1 does not exist.
        int id = this._connection.update(getTableName(), values, " Usr_id = 1 ", null);
        return id > 0;
    }

    @Override
    public boolean setPassword(String pass) {
        ContentValues values = new ContentValues();
        // The stored value is the DateFormatter.encode result rather than the raw text, so
        // getUserPassword hands back that encoded form.
        values.put("Usr_password", DateFormatter.encode(pass));
        int id = this._connection.update(getTableName(), values, " Usr_id = 1 ", null);
        return id > 0;
    }

    @Override
    public String getUserPassword() {
        // Returns "-1" when row 1 is absent, the empty string after clearPassword, and otherwise
        // the stored encoded value.
        Cursor c = this._connection.rawQuery("SELECT Usr_password FROM " + getTableName() + " WHERE Usr_id=1 ", null);
        if (c.moveToFirst()) {
            String password;
            do {
                password = c.getString(c.getColumnIndex("Usr_password"));
            } while (c.moveToNext());
            c.close();
            return password;
        }
        c.close();
        return "-1";
    }

    @Override
    public boolean isExistsUserInfo() {
        String sql = "SELECT Count(*) as count FROM " + getTableName() + " WHERE Usr_id=1 ";
        // Starting at -1 makes a null cursor give false.
        int count = -1;
        Cursor c = this._connection.rawQuery(sql, null);
        if (c != null && c.moveToFirst()) {
            count = c.getInt(c.getColumnIndex("count"));
        }
        if (c != null) c.close();
        return count > 0;
    }

    @Override
    public String getConsumerName() {
        Cursor c = this._connection.rawQuery("SELECT * FROM " + getTableName() + " WHERE Usr_id = 1", null);
        if (c != null && c.moveToFirst()) {
            String name;
            do {
                try {
                    // First name and family name are joined by one space. If reading either column
                    // throws, the localized guest string is used instead. Without row 1 the result
                    // is an empty string.
                    name = c.getString(c.getColumnIndex("Usr_name")) + " " + c.getString(c.getColumnIndex("Usr_family"));
                } catch (Exception e) {
                    name = _context.getResources().getString(R.string.guest);
                }

            } while (c.moveToNext());
            c.close();
            return name;
        }
        if (c != null) c.close();
        return "";
    }

    /**
     * Each ALTER runs in its own try. If Usr_family already exists, the error is ignored and
     * Usr_consumerId is still attempted, so running this again changes nothing.
     */
    public void addColumnToUserTable() {
        try {
            this._connection.execSQL("alter table " + getTableName()
                    + " add column Usr_family TEXT Default ''");
        } catch (Exception e) {

        }
        try {
            this._connection.execSQL("alter table " + getTableName()
                    + " add column Usr_consumerId int Default 0");
        } catch (Exception e) {

        }
    }

    @Override
    public int getConsumerID() {
        // Stays -1 when row 1 is missing or the query throws.
        int countID = -1;
        try {
            Cursor c = this._connection.rawQuery("SELECT Usr_consumerId FROM " + getTableName() + " WHERE Usr_id=1 ", null);
            if (c != null && c.moveToFirst()) {
                do {
                    countID = c.getInt(c.getColumnIndex("Usr_consumerId"));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        }
        return countID;
    }

    public void setConsumerID(int userID, Context context) {
        ContentValues values = new ContentValues();
        values.put("Usr_consumerId", userID);
        // Only row 1 is updated, and the count of changed rows is discarded.
        this._connection.update(getTableName(), values, " Usr_id = 1 ", null);
    }

    /**
     * The order matters. The table must exist before columns are added, and the columns must exist
     * before the seed script fills them. The IRT minor_unit update runs last on every call, so it
     * also applies to rows seeded earlier.
     */
    public void addTableCurrency() {
        // Ensure the table exists at all
        this._connection.execSQL("CREATE TABLE IF NOT EXISTS currency (id INTEGER PRIMARY KEY)");

        // Add each column; already existing ones are skipped
        addCurrencyColumn("iso_code", "TEXT");
        addCurrencyColumn("numeric_code", "INTEGER");
        addCurrencyColumn("minor_unit", "INTEGER");
        addCurrencyColumn("country_iso2", "TEXT");
        addCurrencyColumn("name_en", "TEXT");
        addCurrencyColumn("name_fa", "TEXT");
        addCurrencyColumn("name_ar", "TEXT");
        addCurrencyColumn("symbol_en", "TEXT");
        addCurrencyColumn("symbol_fa", "TEXT");
        addCurrencyColumn("symbol_ar", "TEXT");

        // Seed data if the table is empty
        Cursor seedCursor = this._connection.rawQuery("SELECT COUNT(*) as rowCount FROM currency", null);
        seedCursor.moveToFirst();
        int rowCount = seedCursor.getInt(seedCursor.getColumnIndex("rowCount"));

        if (rowCount == 0) {
            // readScriptFile returns an empty string when the asset cannot be read.
            String sql = readScriptFile("currency");
            this._connection.execSQL(sql);
        }

        this._connection.execSQL("UPDATE currency SET minor_unit = 2 WHERE iso_code = 'IRT'");
    }

    private void addCurrencyColumn(String columnName, String columnType) {
        // ALTER TABLE raises an error if the column already exists
        try {
            this._connection.execSQL("ALTER TABLE currency ADD COLUMN " + columnName + " " + columnType);
        } catch (Exception ignored) {
            // Column already exists; nothing to do
        }
    }

    @Override
    public List<String> getCountry(int countryID) {
        List<String> list = new ArrayList<>();
        String countryNiceName = "", countryCodePhone = "";
        // The lowercase name reaches the same Country table, since SQLite table names are
        // case-insensitive. The result always has two entries, name then phone code, and both are
        // empty strings when the id is not found.
        Cursor c = this._connection.rawQuery("select nicename,phonecode from country where id=? "
                , new String[]{(TextSteps.withSuffix(countryID, ""))});
        if (c.moveToFirst()) {
            do {
                countryNiceName = c.getString(c.getColumnIndex("nicename"));
                countryCodePhone = c.getString(c.getColumnIndex("phonecode"));
            } while (c.moveToNext());
        }
        c.close();
        list.add(countryNiceName);
        list.add(countryCodePhone);
        return list;
    }

    @Override
    public List<String[]> getCountryList() {
        List<String[]> list = new ArrayList<>();
        String[] countryNiceName, countryCodePhone, countrid;
        Cursor c = this._connection.rawQuery("select nicename,phonecode,id from country", null);
        // The three arrays are sized by the row count and filled at the same index, so entry i of
        // each describes one country. With 3 rows, the second country's name, code and id all sit
        // at index 1. The list holds the names, codes and ids in that order.
        countryCodePhone = new String[c.getCount()];
        countryNiceName = new String[c.getCount()];
        countrid = new String[c.getCount()];
        int i = 0;
        if (c.moveToFirst()) {
            do {
                countryNiceName[i] = c.getString(c.getColumnIndex("nicename"));
                countryCodePhone[i] = c.getString(c.getColumnIndex("phonecode"));
                countrid[i] = c.getString(c.getColumnIndex("id"));
                i++;
            } while (c.moveToNext());
        }
        c.close();
        list.add(countryNiceName);
        list.add(countryCodePhone);
        list.add(countrid);
        return list;
    }

    public void addTableCountryList() {
        this._connection.execSQL("CREATE TABLE IF NOT EXISTS Country (id INTEGER PRIMARY KEY NOT NULL," +
                "iso TEXT," +
                "name TEXT," +
                "nicename TEXT," +
                "iso3 TEXT," +
                "numcode INTEGER," +
                "phonecode INTEGER)");
        // The seed script runs only when Country is empty, so later calls keep the existing rows.
        Cursor c = this._connection.rawQuery("SELECT COUNT(*) as rowCount FROM Country", null);
        c.moveToFirst();
        int rowCount = c.getInt(c.getColumnIndex("rowCount"));
        if (rowCount == 0) {
            String sql = readScriptFile("countrylist");
            this._connection.execSQL(sql);
        }
    }

    public void addTableCountryListUpdate() {
        // The new columns are added first so the update script can fill them. The script runs only
        // if Country is empty, for example after deleteAllCountry, so a populated table keeps its
        // old rows.
        ensureCountryUpdateColumns();
        Cursor c = this._connection.rawQuery("SELECT COUNT(*) as rowCount FROM Country", null);
        c.moveToFirst();
        int rowCount = c.getInt(c.getColumnIndex("rowCount"));
        if (rowCount == 0) {
            String sql = readScriptFile("countrylistupdate");
            this._connection.execSQL(sql);
        }
    }

    private void ensureCountryUpdateColumns() {
        addCountryColumnIfMissing("title_en");
        addCountryColumnIfMissing("title_fa");
        addCountryColumnIfMissing("title_ar");
        addCountryColumnIfMissing("flag");
    }

    private void addCountryColumnIfMissing(String columnName) {
        Cursor c = null;
        boolean hasColumn = false;
        try {
            c = this._connection.rawQuery("PRAGMA table_info(Country)", null);
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (columnName.equalsIgnoreCase(c.getString(nameIndex))) {
                    hasColumn = true;
                    break;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (!hasColumn) {
            // Unlike addCurrencyColumn, which relies on ALTER failing, this checks first. Each
            // added column is TEXT with default ''.
            this._connection.execSQL("ALTER TABLE Country ADD COLUMN " + columnName + " TEXT DEFAULT ''");
        }
    }

    public void deleteAllCountry() {
        this._connection.execSQL("Delete From Country ");
    }

    public void addTableCountryCurrency() {
        // Links countries to currencies through id_country and id_currency, and is seeded from the
        // countrycurrency script only while empty.
        this._connection.execSQL("CREATE TABLE IF NOT EXISTS countrycurrency (id INTEGER PRIMARY KEY, id_country INTEGER, " +
                "id_currency INTEGER)");
        Cursor c = this._connection.rawQuery("SELECT COUNT(*) as rowCount FROM countrycurrency", null);
        c.moveToFirst();
        int rowCount = c.getInt(c.getColumnIndex("rowCount"));
        if (rowCount == 0) {
            String sql = readScriptFile("countrycurrency");
            this._connection.execSQL(sql);
        }
    }

    private String readScriptFile(String fileName) {
        try {
            // Reads Helps/<fileName>.txt from the app assets into one buffer sized by available()
            // and decodes it with the default charset. Any IOException yields an empty string.
            InputStream fis = this._context.getAssets().open("Helps/" + fileName + ".txt");
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return new String(buffer);
        } catch (IOException e) {
            return "";
        }
    }
}
