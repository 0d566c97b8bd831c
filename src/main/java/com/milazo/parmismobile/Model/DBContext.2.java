package com.milazo.parmismobile.Model;

import app.listeners.DateHelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BankAccount;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Currency;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.List;

import converters.DigitConverter;

public class DBContext extends MyDatabaseHelper {

    /**
     * Returns the direct children of parentId as report rows, each tagged with the caller's level.
     * An id with no children yields an empty list, never null.
     */
    public List<ModelSelectReportAccount> getAccountModelWithParentId(int parentId , int level)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        List<ModelSelectReportAccount> accounts = new ArrayList<>();
        try{
            String selectQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
            cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(parentId)});

            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    // translated title column, falling back to Ac_title when empty
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    // Positional reads rely on the SELECT column order: 0 Ac_id, 1 Ac_title, 2
                    // ac_isleaf, 3 ac_parent_id, 4 Ac_icon. Reordering the column list silently
                    // shifts these values.
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelAccount = new ModelSelectReportAccount();

                    modelAccount.setId(cursor.getInt(0));
                    // The row name always comes from Ac_title, while the account inside carries
                    // the possibly translated title chosen above.
                    modelAccount.setName(cursor.getString(1));
                    modelAccount.setLevel(level);
                    modelAccount.setAccount(account);
                    modelAccount.setParentId(cursor.getInt(3));
                    accounts.add(modelAccount);

                } while (cursor.moveToNext());

            }
        }finally {
            // The finally block closes the cursor even when a read throws; the database itself
            // stays open.
            if(cursor!=null)
                cursor.close();
        }
        return accounts;
    }
    /**
     * Returns the same rows as getAccountModelWithParentId, but with pinned accounts first through
     * ORDER BY Ac_pin DESC.
     */
    public List<ModelSelectReportAccount> getAccountModelWithParentIdWithSortByPin(int parentId , int level)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        List<ModelSelectReportAccount> accounts = new ArrayList<>();
        try{
            // Ac_pin is column index 8 here, and the bold flag below reads it by position; only
            // the text "1" counts as pinned.
            String selectQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin FROM Accounts WHERE Ac_parent_id = ? Order by Ac_pin DESC";
            cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(parentId)});

            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelAccount = new ModelSelectReportAccount();

                    modelAccount.setId(cursor.getInt(0));
                    modelAccount.setName(cursor.getString(1));
                    modelAccount.setLevel(level);
                    modelAccount.setAccount(account);
                    modelAccount.setParentId(cursor.getInt(3));
                    // pinned accounts are shown in bold
                    modelAccount.setBold(cursor.getString(8).equals("1"));
                    accounts.add(modelAccount);

                } while (cursor.moveToNext());

            }
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return accounts;
    }
    public Account getAccountOfPerson(int pID) {

        Person person = getPersonByID(pID);

        return person.getAccounts();

    }
    /**
     * Lists the titles of top-level accounts (Ac_parent_id 0), leaving out Ac_id 9. Titles use the
     * translated column, falling back to Ac_title.
     */
    public ArrayList<String> getAccounts() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> admins = new ArrayList<String>();
        String selectQuery = "SELECT Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id != 9 ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(0)});

        if (cursor.moveToFirst()) {
            do {
                String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                String accountName = cursor.getString(cursor.getColumnIndex(str));
                if(accountName==null || accountName.equals(""))
                    accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                admins.add(accountName);
            } while (cursor.moveToNext());
        }
        return admins;
    }
    /**
     * Builds a report row from the first child of parentId only, and returns null when it has
     * none.
     */
    public ModelSelectReportAccount getAccountsModelWithParentId(int parentId , int level)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try{
            String selectQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE ac_parent_id = ? ";
            cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(parentId)});

            if (cursor.moveToFirst()) {

                    Account account = new Account();
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    account.setId(cursor.getInt(0));
                    account.setIsleaf(cursor.getInt(2));
                    account.setParentId(cursor.getInt(3));
                    account.setIcon(cursor.getString(4));
                    account.setIssystematic(cursor.getInt(cursor.getColumnIndex("Ac_isSystematic")));
                    ModelSelectReportAccount modelAccount = new ModelSelectReportAccount();
                    modelAccount.setId(cursor.getInt(0));
                    modelAccount.setName(cursor.getString(1));
                    modelAccount.setLevel(level);
                    modelAccount.setAccount(account);
                    // Returning here stops after the first row; the finally block still closes the
                    // cursor.
                    return modelAccount;

            }
        }finally {
            if(cursor !=null)
                cursor.close();
        }
        return null;
    }


    /**
     * Counts unpaid installment details (details_status 0) that are due today or earlier.
     */
    public int getAghabOftadeCount() {
        try{
            SQLiteDatabase db = getReadableDatabase();
            // The date comparison happens inside SQLite on the stored values, so details_date and
            // getCurrentDate() must share one format whose text order matches date order.
            String query = "SELECT count(*) FROM instdetails WHERE details_status==0 AND details_date <= ?";
            Cursor cursor =db.rawQuery(query,new String[]{new DateHelper().getCurrentDate()});
            int count=0;
            if (cursor.moveToFirst()) {
                count=cursor.getInt(0);
            }
            cursor.close();
            db.close();
            return count;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Lists the bank accounts whose own row and linked account are both enabled.
     */
    public List<BankAccount> getAllBankAccounts() {
        List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
        SQLiteDatabase db = getReadableDatabase();

        // COALESCE treats a NULL enable flag as 1, so rows whose flag is NULL count as enabled.
        String selectQuery =  "select * from BankAccounts INNER JOIN accounts on BAc_ac_id = Ac_id WHERE COALESCE(BAc_isenable, 1) = 1 AND COALESCE(Ac_enable, 1) = 1";
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] {});

            if (cursor.moveToFirst()) {
                do {
                    BankAccount bankAccount=new BankAccount();
                    bankAccount.setBank_info(cursor.getString(cursor.getColumnIndex("BAc_info")));
                    bankAccount.setBank_isEnable(cursor.getInt(cursor.getColumnIndex("BAc_isenable")));
                    bankAccount.setBank_sheba(cursor.getString(cursor.getColumnIndex("BAc_sheba")));
                    bankAccount.setBank_car_number(cursor.getString(cursor.getColumnIndex("BAc_cart_number")));
                    bankAccount.setBank_account_code(cursor.getString(cursor.getColumnIndex("BAc_account_cod")));
                    bankAccount.setBank_branch_name(cursor.getString(cursor.getColumnIndex("BAc_branch_name")));
                    bankAccount.setBAc_ac_id(cursor.getInt(cursor.getColumnIndex("BAc_ac_id")));
                    bankAccount.setBac_bank_id(cursor.getInt(cursor.getColumnIndex("BAc_bank_id")));
                    bankAccount.setBank_id(cursor.getInt(cursor.getColumnIndex("BAc_id")));
                    bankAccount.setReadSms(cursor.getInt(cursor.getColumnIndex("read_sms")));

                    String selectionAcc;
                    selectionAcc= "Ac_id = ?";
                    String selection1=
                            "select * from Accounts where "+selectionAcc;

                    // Title and icon come from a second lookup of Accounts by BAc_ac_id for each
                    // row; when no account matches, they stay unset.
                    Cursor c = db.rawQuery(selection1, new String[] {(""+bankAccount.getBAc_ac_id())});
                    if ( c.moveToFirst() )
                    {
                        bankAccount.setBank_title(c.getString(c.getColumnIndex("Ac_title")));
                        bankAccount.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    }
                    bankAccounts.add(bankAccount);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bankAccounts;
    }

    /**
     * Does the same as getAllBankAccounts, limited to accounts with read_sms = 1.
     */
    public List<BankAccount> getAllBankAccountsEnableReadSms() {
        List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery =  "select * from BankAccounts INNER JOIN accounts on BAc_ac_id = Ac_id where read_sms = 1 AND COALESCE(BAc_isenable, 1) = 1 AND COALESCE(Ac_enable, 1) = 1";
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] {});

            if (cursor.moveToFirst()) {
                do {
                    BankAccount bankAccount=new BankAccount();
                    bankAccount.setBank_info(cursor.getString(cursor.getColumnIndex("BAc_info")));
                    bankAccount.setBank_isEnable(cursor.getInt(cursor.getColumnIndex("BAc_isenable")));
                    bankAccount.setBank_sheba(cursor.getString(cursor.getColumnIndex("BAc_sheba")));
                    bankAccount.setBank_car_number(cursor.getString(cursor.getColumnIndex("BAc_cart_number")));
                    bankAccount.setBank_account_code(cursor.getString(cursor.getColumnIndex("BAc_account_cod")));
                    bankAccount.setBank_branch_name(cursor.getString(cursor.getColumnIndex("BAc_branch_name")));
                    bankAccount.setBAc_ac_id(cursor.getInt(cursor.getColumnIndex("BAc_ac_id")));
                    bankAccount.setBac_bank_id(cursor.getInt(cursor.getColumnIndex("BAc_bank_id")));
                    bankAccount.setBank_id(cursor.getInt(cursor.getColumnIndex("BAc_id")));
                    bankAccount.setReadSms(cursor.getInt(cursor.getColumnIndex("read_sms")));

                    String selectionAcc;
                    selectionAcc= "Ac_id = ?";
                    String selection1=
                            "select * from Accounts where "+selectionAcc;

                    Cursor c = db.rawQuery(selection1, new String[] {(""+bankAccount.getBAc_ac_id())});
                    if ( c.moveToFirst() )
                    {
                        bankAccount.setBank_title(c.getString(c.getColumnIndex("Ac_title")));
                        bankAccount.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    }
                    bankAccounts.add(bankAccount);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bankAccounts;
    }

    /**
     * Reads every row of the country table in the order the query returns them.
     */
    public List<Country> getAllCountries() {
        List<Country> countryList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM country", null);
        while (cursor.moveToNext()) {
            Country country = new Country();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
            // instead of returning -1.
            country.setId( cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            country.setIso(cursor.getString(cursor.getColumnIndexOrThrow("iso")));
            country.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            country.setNicename(cursor.getString(cursor.getColumnIndexOrThrow("nicename")));
            country.setIso3(cursor.getString(cursor.getColumnIndexOrThrow("iso3")));
            int numCodeIndex = cursor.getColumnIndexOrThrow("numcode");
            // numcode and phonecode may be NULL; such a value leaves the Country field at its
            // default.
            if (!cursor.isNull(numCodeIndex)) {
                country.setNumcode(cursor.getInt(numCodeIndex));
            }
            int phoneCodeIndex = cursor.getColumnIndexOrThrow("phonecode");
            if (!cursor.isNull(phoneCodeIndex)) {
                country.setPhonecode(cursor.getInt(phoneCodeIndex));
            }
            country.setTitleEn(cursor.getString(cursor.getColumnIndexOrThrow("title_en")));
            country.setTitleFa(cursor.getString(cursor.getColumnIndexOrThrow("title_fa")));
            country.setTitleAr(cursor.getString(cursor.getColumnIndexOrThrow("title_ar")));
            country.setFlag(cursor.getString(cursor.getColumnIndexOrThrow("flag")));
            countryList.add(country);
        }
        cursor.close();
        db.close();
        return countryList;
    }

    /**
     * Reads currency rows sorted by iso_code. Every column named below must exist in the queried
     * table, or getColumnIndexOrThrow throws.
     */
    public List<Currency> getAllCurrencies() {
        List<Currency> currencyList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT * FROM country ORDER BY iso_code",
                null
        );
        while (cursor.moveToNext()) {
            Currency currency = new Currency();

            currency.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            currency.setIsoCode(
                    cursor.getString(cursor.getColumnIndexOrThrow("iso_code"))
            );

            int numericCodeIndex = cursor.getColumnIndexOrThrow("numeric_code");
            // numeric_code and minor_unit may be NULL; such rows keep the Currency default.
            if (!cursor.isNull(numericCodeIndex)) {
                currency.setNumericCode(cursor.getInt(numericCodeIndex));
            }

            int minorUnitIndex = cursor.getColumnIndexOrThrow("minor_unit");
            if (!cursor.isNull(minorUnitIndex)) {
                currency.setMinorUnit(cursor.getInt(minorUnitIndex));
            }

            currency.setCountryIso2(
                    cursor.getString(cursor.getColumnIndexOrThrow("country_iso2"))
            );

            currency.setNameEn(
                    cursor.getString(cursor.getColumnIndexOrThrow("name_en"))
            );
            currency.setNameFa(
                    cursor.getString(cursor.getColumnIndexOrThrow("name_fa"))
            );
            currency.setNameAr(
                    cursor.getString(cursor.getColumnIndexOrThrow("name_ar"))
            );

            currency.setSymbolEn(
                    cursor.getString(cursor.getColumnIndexOrThrow("symbol_en"))
            );
            currency.setSymbolFa(
                    cursor.getString(cursor.getColumnIndexOrThrow("symbol_fa"))
            );
            currency.setSymbolAr(
                    cursor.getString(cursor.getColumnIndexOrThrow("symbol_ar"))
            );

            currencyList.add(currency);
        }
        cursor.close();
        db.close();
        return currencyList;
    }

    /**
     * Lists the rows of UnregisteredBankSms with read_sms = 1 as BankAccount objects.
     */
    public List<BankAccount> getAllUnregisteredBankAccountsEnableReadSms() {
        List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery =  "select * from UnregisteredBankSms where read_sms = 1 ";
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[] {});

            if (cursor.moveToFirst()) {
                do {
                    BankAccount bankAccount=new BankAccount();
                    bankAccount.setBank_title(cursor.getString(cursor.getColumnIndex("bank_name")));
                    bankAccount.setReadSms(cursor.getInt(cursor.getColumnIndex("read_sms")));
                    // The single bank_account_number column fills both the account code and the
                    // card number.
                    bankAccount.setBank_account_code(cursor.getString(cursor.getColumnIndex("bank_account_number")));
                    bankAccount.setBank_car_number(cursor.getString(cursor.getColumnIndex("bank_account_number")));

                    String selectionAcc;
                    selectionAcc= "Ac_id = ?";
                    String selection1=
                            "select * from Accounts where "+selectionAcc;

                    Cursor c = db.rawQuery(selection1, new String[] {(""+bankAccount.getBAc_ac_id())});
                    if ( c.moveToFirst() )
                    {
                        bankAccount.setBank_title(c.getString(c.getColumnIndex("Ac_title")));
                        bankAccount.setIcon(c.getString(c.getColumnIndex("ac_icon")));
                    }
                    bankAccounts.add(bankAccount);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return bankAccounts;
    }

    /**
     * Returns unpaid installment details that have a reminder (Details_ReminderId above 0) and
     * fall on or before md.
     */
    public List<InstallmentDetail> getAllExsistReminderInst(String md) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM instdetails WHERE Details_ReminderId>0 AND Details_status=0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<InstallmentDetail> instDetails = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                InstallmentDetail instDetail = new InstallmentDetail();
                // SELECT * ties these positional reads to the instdetails column order: 0 id, 1
                // master id, 2 pay, 3 fine, 4 date, 5 status, 6 amount, 7 reminder id, 8 profit
                // amount, 9 profit transaction id.
                instDetail.setID(cursor.getInt(0));
                instDetail.setMasterID(cursor.getInt(1));
                instDetail.setTransactionIdPay(cursor.getInt(2));
                instDetail.setTransactionIdFine(cursor.getInt(3));
                // DigitConverter normalises the digits of the stored date before compareDates sees
                // it.
                String date=DigitConverter.convert(cursor.getString(4));
                instDetail.setDate(date);
                instDetail.setStatus(cursor.getInt(5));
                instDetail.setAmount(cursor.getDouble(6));
                instDetail.setReminderID(cursor.getInt(7));
                instDetail.setAmountProfit(cursor.getDouble(8));
                instDetail.setTransactionIdProfit(cursor.getInt(9));
                // The date filter runs here rather than in SQL; a detail is kept when compareDates
                // against md returns zero or less.
                if (DateHelper.compareDates(instDetail.getDate(),md)<=0) {
                    instDetails.add(instDetail);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return instDetails;
    }

    /**
     * Returns favourite accounts (Ac_Fav 1) filtered by pin; any pin other than 1 to 4 returns all
     * favourites.
     */
    public List<Account> getAllFavAccount(int pin) {
        List<Account> accounts = new ArrayList<Account>();
        SQLiteDatabase db = getReadableDatabase();
        String selectionAcc="SELECT * FROM accounts WHERE Ac_Fav==1 ";
        try {
            Cursor cursor = db.rawQuery(selectionAcc, new String[]{});

            if (cursor.moveToFirst()) {
                do {
                    Account account = new Account();
                    account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                    account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                    account.setIsleaf(cursor.getInt(cursor.getColumnIndex("Ac_isLeaf")));
                    account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                    account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
                    account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                    String str = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                    String accountName = cursor.getString(cursor.getColumnIndex(str));
                    if(accountName==null || accountName.equals(""))
                        accountName = cursor.getString(cursor.getColumnIndex("Ac_title"));
                    account.setTitle(accountName);
                    // This tries the column name Ac_icon first and falls back to ac_icon when
                    // getColumnIndex reports -1.
                    account.setIcon(cursor.getString((cursor.getColumnIndex("Ac_icon"))==-1? cursor.getColumnIndex("ac_icon"): cursor.getColumnIndex("Ac_icon")) );
                    // pins 1 and 2 match on the grandparent account, pins 3 and 4 on the parent
                    if (pin == 1 || pin == 2) {
                        String selectionAcc1="SELECT * FROM accounts WHERE Ac_id==? ";
                        // A favourite whose parent row is missing is dropped for pins 1 and 2.
                        Cursor c = db.rawQuery(selectionAcc1, new String[]{(""+account.getParentId())});
                        if(c.moveToFirst()) {
                            Account account1 = new Account();
                            account1.setId(c.getInt(c.getColumnIndex("Ac_id")));
                            account1.setParentId(c.getInt(c.getColumnIndex("Ac_parent_id")));
                            account1.setIsleaf(c.getInt(c.getColumnIndex("Ac_isLeaf")));
                            account1.setPayable(c.getInt(c.getColumnIndex("Ac_payable")));
                            account1.setRecivable(c.getInt(c.getColumnIndex("Ac_recivable")));
                            account1.setBalance(c.getDouble(c.getColumnIndex("Ac_balance")));
                            String str1 = DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title";
                            String accountName1 = c.getString(c.getColumnIndex(str1));
                            if (accountName1 == null || accountName1.equals(""))
                                accountName1 = c.getString(c.getColumnIndex("Ac_title"));
                            account1.setTitle(accountName1);
                            account1.setIcon(c.getString((c.getColumnIndex("Ac_icon") == -1 ? c.getColumnIndex("ac_icon") : c.getColumnIndex("Ac_icon"))));
                            // The parent's icon is inherited before the pin check, whenever the
                            // account's own icon is "defaultpic" in any letter case.
                            if (account.getIcon().equalsIgnoreCase("defaultpic")) {
                                account.setIcon(c.getString((c.getColumnIndex("Ac_icon") == -1 ? c.getColumnIndex("ac_icon") : c.getColumnIndex("Ac_icon"))));
                            }
                            // The account is kept only when its parent's own parent id equals pin.
                            if (account1.getParentId() == pin) {
                                accounts.add(account);
                            }
                        }
                    }
                    else if (pin == 3 || pin == 4) {
                        if (account.getParentId()==pin) {
                            accounts.add(account);
                        }
                    } else {
                        accounts.add(account);
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){}
        return accounts;
    }

    /**
     * Averages details_amount over the installment details whose details_instid equals id.
     */
    public double getAvgInstallmentAmount(int id){
        double amount=0;
        SQLiteDatabase db = getReadableDatabase();
        String query="SELECT AVG(details_amount) FROM instdetails WHERE details_instid=?";
        Cursor cursor=db.rawQuery(query,new String[]{id+""});
        if (cursor.moveToFirst()) {
            // AVG over no rows yields NULL, which getDouble reads as 0, so an installment without
            // details gives 0.
            amount=cursor.getDouble(0);
            cursor.close();
            return amount;
        }
        cursor.close();
        return amount;
    }


}
