package com.milazo.parmismobile.Model;
import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Currency;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.CountingUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query helpers over the app database for bank accounts, banks, SMS tables, counting units,
 * countries, currencies and accounts. Each method gets its own database handle, and many close it
 * before returning.
 */
public class DBContext extends MyDatabaseHelper {

  	/**
  	 * Returns the first BankAccounts row for the account id, or an empty BankAccount when there is
  	 * none. The bank title comes from Bank through column 3 and stays unset if no Bank row
  	 * matches.
  	 */
  	public BankAccount getBankAccountByAccID(int ac_id) {
        @SuppressLint("Recycle") Cursor Ac = null;
        SQLiteDatabase db = this.getReadableDatabase();
        BankAccount bank = new BankAccount();

        try {
            // The fields below are read by position in this column list (0 = sheba ... 8 = info).
            // Reordering the list means updating every index.
            Ac = db.rawQuery("SELECT BAc_sheba , BAc_cart_number , BAc_account_cod , BAc_bank_id , BAc_id , BAc_ac_id , BAC_branch_name , BAc_isenable , BAc_info  FROM BankAccounts WHERE BAc_ac_id = ? ", new String[]{Integer.toString(ac_id)});
            if (Ac.moveToFirst()) {
                Cursor BankTable =db.rawQuery("SELECT Bank_name FROM Bank WHERE id = ? "
						, new String[]{Integer.toString(Ac.getInt(3))});
                if (BankTable.moveToFirst()) {
                    bank.setBank_title(BankTable.getString(0));
                }
                bank.setBAc_ac_id(Ac.getInt(5));

                bank.setBank_sheba(Ac.getString(0));
                bank.setBank_car_number(Ac.getString(1));
                bank.setBank_account_code(Ac.getString(2));
                bank.setBac_bank_id(Ac.getInt(3));
                // Bank_id receives BAc_id, the BankAccounts row's own id. The Bank reference goes
                // into Bac_bank_id.
                bank.setBank_id(Ac.getInt(4));
                bank.setBank_branch_name(Ac.getString(6));
                bank.setBank_isEnable(Ac.getInt(7));
                bank.setBank_info(Ac.getString(8));

				BankTable.close();
            }
        }
        finally {
            if (Ac != null) {
                Ac.close();
            }
        }
        return bank;
    }

    @SuppressLint("Range")
	public String getBankIcon(String title) {
    	title = DateFormatter.normalizeText(title);
        String bankIcon = "3user_bank";
        SQLiteDatabase database  = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from Bank where Bank_name = ?", new String[]{a_2.l(title, "")});
        if(cursor.moveToFirst()) {
            try {
                bankIcon = "3" + cursor.getString(cursor.getColumnIndex("imageName"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        database.close();


		// These fixed titles are checked after the query, so their icons override the Bank table
		// value.
		if(title.equals("ایران زمین")){
			bankIcon = "3iranzamin";
		}

		else if(title.equals("سرزمین هوشمند پاد")){
			bankIcon = "3pod";
		}

		if(title.equals("ایران زمین")){
			bankIcon = "3iranzamin";
		}

		else if(title.equals("قرض الحسنه مهرایران")){
			bankIcon = "3mehr";
		}

        return bankIcon;
    }

    /**
     * Get the Id of the referred bank
     *
     * @param _nameBank     Bank name to refer
     * @return int
     */
    public int getBankId(String _nameBank){
        // -1 means that no Bank row has exactly this name.
        int id = -1;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM Bank WHERE Bank_name=? "
                , new String[]{_nameBank});

        if(cursor.moveToFirst()){
            id = cursor.getInt(0);
        }

        cursor.close();

        return id;
    }

     public ArrayList<String> getBanks()
     {
         // Subaccount titles of account 4. The empty condition and the "9999/99/99" end date
         // select the unfiltered range, as in getFirstPageBalanceLimited.
         List<Account> commerc_bank = new DBContext(_context).getSubaccountsOfAccountWithValue(4, "", "9999/99/99");
         List<String> commerc_bank_arr = new ArrayList<String>();
         for(int i = 0 ; i < commerc_bank.size() ;i++)
         {
             commerc_bank_arr.add(commerc_bank.get(i).getTitle());
         }
         return (ArrayList<String>) commerc_bank_arr;
 }

    /**
     * Get count sms table
     *
     * @return int
     */
    public int getCountSmsTable() {
        // Any failure is printed and reported as 0, so an error cannot be told apart from an empty
        // table.
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor Ac = db.rawQuery("SELECT count(*) FROM smstable"
                    , new String[]{});
            if (Ac.moveToFirst()) {
                count = Ac.getInt(0);
            }
            Ac.close();
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Get count UnregisteredBankTable table
     *
     * @return int
     */
    public int getCountUnregisteredBankTable() {
        // Any failure is printed and reported as 0, the same as for an empty table.
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor Ac = db.rawQuery("SELECT count(*) FROM UnregisteredBankSms"
                    , new String[]{});
            if (Ac.moveToFirst()) {
                count = Ac.getInt(0);
            }
            Ac.close();
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

	/**
	 * count is matched against the id column. If several rows match, the last one wins; if none
	 * match, a default CountingUnit is returned. enable counts as true only when it equals 1.
	 */
	public CountingUnit getCountingUnit(int count)
	{
		CountingUnit item = new CountingUnit();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery("SELECT * FROM counting_unit WHERE id = ?", new String[]{Integer.toString(count)});
		if (c.moveToFirst()) {
			do {
				item = new CountingUnit(c.getInt(c.getColumnIndex("id")),
						c.getString(c.getColumnIndex("title")),
						c.getInt(c.getColumnIndex("num_digit_fp")),
						c.getInt(c.getColumnIndex("enable")) == 1);
			} while (c.moveToNext());
		}

		return item ;
	}

	/**
	 * The LEFT JOINs give one row for each country-currency pair, and a single row with null
	 * currency columns for a country that has no currency. countryMap removes the duplicate rows,
	 * so the country fields are read only from the first row for each id.
	 */
	public List<Country> getCountriesWithCurrencies() {

		// Map to store countries by their IDs to avoid duplicates
		Map<Integer, Country> countryMap = new HashMap<>();
		// Map to store currencies for each country
		Map<Integer, List<Currency>> countryCurrencyMap = new HashMap<>();

		SQLiteDatabase db = this.getReadableDatabase();

		// Query to join country, countrycurrency, and currency tables
		String query = "SELECT c.id AS country_id, c.iso, c.name, c.nicename, c.iso3, c.numcode, c.phonecode, " +
				"c.title_en, c.title_fa, c.title_ar, c.flag, " +
				"cur.id AS currency_id, cur.iso_code, cur.numeric_code, cur.minor_unit, cur.country_iso2, " +
				"cur.name_en, cur.name_fa, cur.name_ar, cur.symbol_en, cur.symbol_fa, cur.symbol_ar " +
				"FROM country c " +
				"LEFT JOIN countrycurrency cc ON c.id = cc.id_country " +
				"LEFT JOIN currency cur ON cc.id_currency = cur.id " +
				"ORDER BY c.id";

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			// Extract country data
			int countryId = cursor.getInt(cursor.getColumnIndexOrThrow("country_id"));

			// Check if country already exists in our map
			Country country = countryMap.get(countryId);
			if (country == null) {
				country = new Country();
				country.setId(countryId);
				country.setIso(cursor.getString(cursor.getColumnIndexOrThrow("iso")));
				country.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				country.setNicename(cursor.getString(cursor.getColumnIndexOrThrow("nicename")));
				country.setIso3(cursor.getString(cursor.getColumnIndexOrThrow("iso3")));

				// Handle numeric and integer columns properly
				int numcodeIdx = cursor.getColumnIndexOrThrow("numcode");
				// The numeric setters are skipped for NULL, so Country keeps its default value
				// instead of the 0 that getInt would give.
				if (!cursor.isNull(numcodeIdx)) {
					country.setNumcode(cursor.getInt(numcodeIdx));
				}

				int phonecodeIdx = cursor.getColumnIndexOrThrow("phonecode");
				if (!cursor.isNull(phonecodeIdx)) {
					country.setPhonecode(cursor.getInt(phonecodeIdx));
				}

				country.setTitleEn(cursor.getString(cursor.getColumnIndexOrThrow("title_en")));
				country.setTitleFa(cursor.getString(cursor.getColumnIndexOrThrow("title_fa")));
				country.setTitleAr(cursor.getString(cursor.getColumnIndexOrThrow("title_ar")));
				country.setFlag(cursor.getString(cursor.getColumnIndexOrThrow("flag")));

				// Add country to map
				countryMap.put(countryId, country);
				// Initialize currency list for this country
				countryCurrencyMap.put(countryId, new ArrayList<>());
			}

			// Extract currency data if available (handle null values properly)
			int currencyIdIdx = cursor.getColumnIndexOrThrow("currency_id");
			// A null currency_id is the LEFT JOIN's empty match. The country is still returned,
			// with an empty currency list.
			if (!cursor.isNull(currencyIdIdx)) {
				Currency currency = new Currency();
				currency.setId(cursor.getLong(currencyIdIdx));
				currency.setIsoCode(cursor.getString(cursor.getColumnIndexOrThrow("iso_code")));

				// Handle numeric and integer columns properly
				int numericCodeIdx = cursor.getColumnIndexOrThrow("numeric_code");
				if (!cursor.isNull(numericCodeIdx)) {
					currency.setNumericCode(cursor.getInt(numericCodeIdx));
				}

				int minorUnitIdx = cursor.getColumnIndexOrThrow("minor_unit");
				if (!cursor.isNull(minorUnitIdx)) {
					currency.setMinorUnit(cursor.getInt(minorUnitIdx));
				}

				currency.setCountryIso2(cursor.getString(cursor.getColumnIndexOrThrow("country_iso2")));
				currency.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("name_en")));
				currency.setNameFa(cursor.getString(cursor.getColumnIndexOrThrow("name_fa")));
				currency.setNameAr(cursor.getString(cursor.getColumnIndexOrThrow("name_ar")));
				currency.setSymbolEn(cursor.getString(cursor.getColumnIndexOrThrow("symbol_en")));
				currency.setSymbolFa(cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa")));
				currency.setSymbolAr(cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar")));

				// Add currency to this country's list
				List<Currency> currencies = countryCurrencyMap.get(countryId);
				// This list always exists here, because it is created in the same step that first
				// adds the country to countryMap.
				currencies.add(currency);
			}
		}

		cursor.close();
		db.close();

		// Set currencies to their respective countries
		List<Country> countries = new ArrayList<>();
		for (Integer countryId : countryMap.keySet()) {
			Country country = countryMap.get(countryId);
			country.setCurrencies(countryCurrencyMap.get(countryId));
			countries.add(country);
		}

		return countries;
	}

	/**
	 * The rows are mapped exactly as in getCountriesWithCurrencies; only the query's ORDER BY
	 * differs (case-insensitive name). Any change to the mapping must be made in both methods.
	 */
	public List<Country> getCountriesWithCurrenciesSorted() {

		// Map to store countries by their IDs to avoid duplicates
		Map<Integer, Country> countryMap = new HashMap<>();
		// Map to store currencies for each country
		Map<Integer, List<Currency>> countryCurrencyMap = new HashMap<>();

		SQLiteDatabase db = this.getReadableDatabase();

		// Query to join country, countrycurrency, and currency tables
		// ORDER BY country name
		String query = "SELECT c.id AS country_id, c.iso, c.name, c.nicename, c.iso3, c.numcode, c.phonecode, " +
				"c.title_en, c.title_fa, c.title_ar, c.flag, " +
				"cur.id AS currency_id, cur.iso_code, cur.numeric_code, cur.minor_unit, cur.country_iso2, " +
				"cur.name_en, cur.name_fa, cur.name_ar, cur.symbol_en, cur.symbol_fa, cur.symbol_ar " +
				"FROM country c " +
				"LEFT JOIN countrycurrency cc ON c.id = cc.id_country " +
				"LEFT JOIN currency cur ON cc.id_currency = cur.id " +
				"ORDER BY c.name COLLATE NOCASE";

		Cursor cursor = db.rawQuery(query, null);

		while (cursor.moveToNext()) {
			// Extract country data
			int countryId = cursor.getInt(cursor.getColumnIndexOrThrow("country_id"));

			// Check if country already exists in our map
			Country country = countryMap.get(countryId);
			if (country == null) {
				country = new Country();
				country.setId(countryId);
				country.setIso(cursor.getString(cursor.getColumnIndexOrThrow("iso")));
				country.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				country.setNicename(cursor.getString(cursor.getColumnIndexOrThrow("nicename")));
				country.setIso3(cursor.getString(cursor.getColumnIndexOrThrow("iso3")));

				// Handle numeric and integer columns properly
				int numcodeIdx = cursor.getColumnIndexOrThrow("numcode");
				if (!cursor.isNull(numcodeIdx)) {
					country.setNumcode(cursor.getInt(numcodeIdx));
				}

				int phonecodeIdx = cursor.getColumnIndexOrThrow("phonecode");
				if (!cursor.isNull(phonecodeIdx)) {
					country.setPhonecode(cursor.getInt(phonecodeIdx));
				}

				country.setTitleEn(cursor.getString(cursor.getColumnIndexOrThrow("title_en")));
				country.setTitleFa(cursor.getString(cursor.getColumnIndexOrThrow("title_fa")));
				country.setTitleAr(cursor.getString(cursor.getColumnIndexOrThrow("title_ar")));
				country.setFlag(cursor.getString(cursor.getColumnIndexOrThrow("flag")));

				// Add country to map
				countryMap.put(countryId, country);
				// Initialize currency list for this country
				countryCurrencyMap.put(countryId, new ArrayList<>());
			}

			// Extract currency data if available (handle null values properly)
			int currencyIdIdx = cursor.getColumnIndexOrThrow("currency_id");
			if (!cursor.isNull(currencyIdIdx)) {
				Currency currency = new Currency();
				currency.setId(cursor.getLong(currencyIdIdx));
				currency.setIsoCode(cursor.getString(cursor.getColumnIndexOrThrow("iso_code")));

				// Handle numeric and integer columns properly
				int numericCodeIdx = cursor.getColumnIndexOrThrow("numeric_code");
				if (!cursor.isNull(numericCodeIdx)) {
					currency.setNumericCode(cursor.getInt(numericCodeIdx));
				}

				int minorUnitIdx = cursor.getColumnIndexOrThrow("minor_unit");
				if (!cursor.isNull(minorUnitIdx)) {
					currency.setMinorUnit(cursor.getInt(minorUnitIdx));
				}

				currency.setCountryIso2(cursor.getString(cursor.getColumnIndexOrThrow("country_iso2")));
				currency.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("name_en")));
				currency.setNameFa(cursor.getString(cursor.getColumnIndexOrThrow("name_fa")));
				currency.setNameAr(cursor.getString(cursor.getColumnIndexOrThrow("name_ar")));
				currency.setSymbolEn(cursor.getString(cursor.getColumnIndexOrThrow("symbol_en")));
				currency.setSymbolFa(cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa")));
				currency.setSymbolAr(cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar")));

				// Add currency to this country's list
				List<Currency> currencies = countryCurrencyMap.get(countryId);
				currencies.add(currency);
			}
		}

		cursor.close();
		db.close();

		// Set currencies to their respective countries
		List<Country> countries = new ArrayList<>();
		for (Integer countryId : countryMap.keySet()) {
			Country country = countryMap.get(countryId);
			country.setCurrencies(countryCurrencyMap.get(countryId));
			countries.add(country);
		}

		return countries;
	}

	/**
	 * Returns null when no currency has this id. Optional numeric columns keep the Currency
	 * defaults when they are NULL.
	 */
	public Currency getCurrencyById(long currencyId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM currency WHERE id = ?",
				new String[]{String.valueOf(currencyId)});

		Currency currency = null;
		if (cursor.moveToFirst()) {
			currency = new Currency();
			currency.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
			currency.setIsoCode(cursor.getString(cursor.getColumnIndexOrThrow("iso_code")));

			int numericCodeIdx = cursor.getColumnIndexOrThrow("numeric_code");
			if (!cursor.isNull(numericCodeIdx)) {
				currency.setNumericCode(cursor.getInt(numericCodeIdx));
			}

			int minorUnitIdx = cursor.getColumnIndexOrThrow("minor_unit");
			if (!cursor.isNull(minorUnitIdx)) {
				currency.setMinorUnit(cursor.getInt(minorUnitIdx));
			}

			currency.setCountryIso2(cursor.getString(cursor.getColumnIndexOrThrow("country_iso2")));
			currency.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("name_en")));
			currency.setNameFa(cursor.getString(cursor.getColumnIndexOrThrow("name_fa")));
			currency.setNameAr(cursor.getString(cursor.getColumnIndexOrThrow("name_ar")));
			currency.setSymbolEn(cursor.getString(cursor.getColumnIndexOrThrow("symbol_en")));
			currency.setSymbolFa(cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa")));
			currency.setSymbolAr(cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar")));
		}
		cursor.close();
		db.close();
		return currency;
	}

	/**
	 * Order of choice: the currency with ISO code "IRR", then the first currency in
	 * getAllCurrencies order, then null when there are no currencies.
	 */
	public Currency getDefaultCurrency() {

		// Get the list of currencies from the database
		List<Currency> currencies = getAllCurrencies();

		// First priority: return currency with ISO code "IRR"
		for (Currency currency : currencies) {
			if ("IRR".equals(currency.getIsoCode())) {
				return currency;
			}
		}

		// Second priority: return the first currency in the list
		if (!currencies.isEmpty()) {
			return currencies.get(0);
		}

		// If no currencies found, return null
		return null;
	}

	public int getFavCount()
	{
		int count = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// In SQLite, == is the same equality test as =.
			Cursor Ac = db.rawQuery("SELECT count(*) FROM accounts WHERE Ac_Fav==1 ", new String[]{});
			if (Ac.moveToFirst()) {
				count = Ac.getInt(0);
			}
			Ac.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}


	/**
	 * Collects favourite accounts from under every root account (parent 0) that has this fixed
	 * title. Returns an empty list when there is none.
	 */
	public List<Account> getFavSarmayeAccount()
	{

		List<Account> accountList = new ArrayList<Account>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE ac_title='سرمایه' AND ac_parent_id=0", null);
		int parentId = 0;
		if (c.moveToFirst()) {
			do {
				parentId = c.getInt(c.getColumnIndex("Ac_id"));
				// parentId is an int read from the database, so concatenating it into the query
				// needs no quoting.
				Cursor c1 = db.rawQuery("SELECT ac_id FROM ACCOUNTS WHERE Ac_fav=1 AND ac_parent_id="+parentId, null);
				if (c1.moveToFirst()) {
					do {
						Account a = getAccount(c.getInt(c.getColumnIndex("Ac_id")));
						accountList.add(a);
					} while (c1.moveToNext());
				}
			} while (c.moveToNext());
		}

		c.close();
		return accountList;

	}

	/**
	 * Finds the account with this fixed title under parent 1. Returns an empty Account with
	 * default fields when it is not found.
	 */
	public Account getFineAccount()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT ac_id,ac_title,ac_parent_id FROM accounts WHERE ac_title=? AND ac_parent_id=?", new String[]{"جریمه دیرکرد وام بانکی","1"});
		Account compactAccount = new Account();
		if (c.moveToFirst()) {
			compactAccount.setId(c.getInt(0));
			compactAccount.setTitle(c.getString(1));
			compactAccount.setParentId(c.getInt(2));
		}
		c.close();
		return compactAccount;
	}

	/**
	 * Get the list of first page account with their balance
	 *
	 * @param enabledAccount Flags of the first page accounts to include, by index
	 * @return list
	 */
	@SuppressLint("Range")
	synchronized public List<Account> getFirstPageBalanceLimited(boolean[] enabledAccount, String condition, String toDate) {
		SQLiteDatabase db = this.getReadableDatabase();

		List<Account> list = new ArrayList<>();
		String selectQuery = "SELECT Ac_id , Ac_title, ac_icon,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id != 9 ";

		Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(0)});

		// Calculate the balance of each enabled account in the first page
		if (cursor.moveToFirst()) {
			int index = 0;

			do {
				try {
					if (enabledAccount[index]) {
						SQLiteDatabase innerDb = this.getReadableDatabase();
						Account account = new Account();
						Cursor cac = null;
						try {
							cac = innerDb.rawQuery("SELECT SUM(Ac_balance) FROM Accounts WHERE Ac_parent_id = ? "
									, new String[]{Integer.toString(cursor.getInt(0))});
							double out = 0;
							if (cac.moveToFirst()) {
								out = cac.getDouble(0);
								// The NaN read is treated as 0 so that it cannot spread into the
								// total balance.
								if (Double.isNaN(out)) {
									out = 0;
								}
							}
							// When accounts are translated, the title column name comes from the
							// string resource. An empty or null translated title falls back to
							// Ac_title.
							String title = cursor.getString(cursor.getColumnIndex(DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
							if (title == null || title.equals("")) {
								title = cursor.getString(cursor.getColumnIndex("Ac_title"));
							}
							account.setTitle(title);
							account.setId(cursor.getInt(0));
							// If the Ac_icon spelling is not found, the lower-case ac_icon
							// spelling from the SELECT is used.
							if (cursor.getColumnIndex("Ac_icon") == -1)
								account.setIcon(cursor.getString(cursor.getColumnIndex("ac_icon")));
							else
								account.setIcon(cursor.getString(cursor.getColumnIndex("Ac_icon")));

							// Only element 0, the root account id, is read.
							int[] typefilter = {cursor.getInt(0), -1, -1};
							// The stored Ac_balance sum of the direct children is added only in
							// the unfiltered case: an open "9999/99/99" end date and an empty
							// condition. With any filter, only the CalcBalance result is used.
							if (toDate.equals("9999/99/99") && condition.equals("")) {
								account.setTotalBalance(CalcBalance(typefilter[0], condition, toDate) + out);
							} else {
								account.setTotalBalance(CalcBalance(typefilter[0], condition, toDate));
							}
							list.add(account);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							cac.close();
							innerDb.close();
						}
					}
				}
				catch (Exception e)
				{
					// skip this account and continue with the next one
				}
				// This advances for every row, enabled or not, so the index always matches the row
				// position that enabledAccount is keyed by.
				index += 1;
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return list;
	}

}
