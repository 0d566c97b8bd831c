package com.milazo.parmismobile.Model;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.Person;
import com.milazo.parmismobile.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-side queries for installments, inventory, the account tree and persons. Title columns
 * follow DatabaseBussines.TRANSLATE_ACCOUNTS and fall back to Ac_title when the translated value
 * is null or empty.
 */
public class DBContext extends MyDatabaseHelper {

    public List<InstallmentDetail> getInstallmentsDetails(int InstID) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM instdetails WHERE Details_instId=?";
        List<InstallmentDetail> installmentDetails = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InstID)});
        if (cursor.moveToFirst()) {
            do {
                InstallmentDetail row = new InstallmentDetail();
                row.setID(cursor.getInt(0));
                row.setMasterID(cursor.getInt(1));
                row.setTransactionIdPay(cursor.getInt(2));
                row.setTransactionIdFine(cursor.getInt(3));
                row.setDate(cursor.getString(4));
                row.setStatus(cursor.getInt(5));
                row.setAmount(cursor.getDouble(6));
                row.setReminderID(cursor.getInt(7));
                row.setAmountProfit(cursor.getDouble(8));
                row.setTransactionIdProfit(cursor.getInt(9));
                installmentDetails.add(row);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return installmentDetails;

    }

    public int getInstallmentsSum(int InstID, boolean Principal)
    {
        int Sum_Inst=0;
        SQLiteDatabase db= this.getReadableDatabase();
        // SUM over no rows gives NULL, which getInt reads as 0, so an installment with no details
        // sums to 0.
        String query="SELECT SUM(Details_amount),SUM(details_amount_profit) "+" FROM instdetails WHERE Details_instId=?";
        Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(InstID)});
        if(cursor.moveToFirst())
        {
            // Details_amount includes profit, so principal is amount minus profit. For example,
            // sums of 1200 and 200 give 1000. Both sums are read with getInt before subtracting.
            if(Principal)
            {
                Sum_Inst=cursor.getInt(0)-cursor.getInt(1);
            }
            else
            {
                Sum_Inst=cursor.getInt(0);
            }
        }
        cursor.close();
        return Sum_Inst;
    }

    /**
     * Stock on hand is the count from types 0 to 3 minus the count from types 4 to 6. For example,
     * 10 in and 3 out gives 7. From and To must be non-null.
     */
    public Double getInventory(int Item_Id,String From,String To)
    {
        Double Sum_assets;
        SQLiteDatabase db = this.getReadableDatabase();

        String whereFromToDate="";
        Cursor cursorᴵN;

        // The date range applies only when both bounds are given. The dates are compared as text,
        // so From, To and assets_act_date must share a format that sorts in date order.
        if(!From.equals("") && !To.equals(""))
        {
            whereFromToDate= " (assets_act_date>='" + From+"' AND assets_act_date<='" + To + "') ";
        }

        if(!whereFromToDate.equals(""))
        {
            String query="SELECT (SELECT SUM(item_count) FROM assets_activity_items WHERE " +
                    "id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 " +
                    "OR assets_act_type = 3 ) AND ("+whereFromToDate+" )) as input," +
                    "(SELECT SUM(item_count) FROM assets_activity_items WHERE id_goods=? " +
                    "AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6) AND  (" +whereFromToDate+" )) as output ";
            // The same item id is bound twice, once for each subquery.
            cursorᴵN= db.rawQuery(query,new String[]{String.valueOf(Item_Id),String.valueOf(Item_Id)});
        }
        else
        {
            String query="SELECT (SELECT SUM(item_count) FROM assets_activity_items WHERE "+
                    "id_goods=? AND (assets_act_type = 0 OR assets_act_type = 1 OR assets_act_type = 2 " +
                    "OR assets_act_type = 3 )  ) as input," +
                    "(SELECT SUM(item_count) FROM assets_activity_items WHERE id_goods=? " +
                    "AND (assets_act_type = 4 OR assets_act_type = 5 OR assets_act_type = 6)  ) as output ";
            cursorᴵN= db.rawQuery(query,new String[]{String.valueOf(Item_Id),String.valueOf(Item_Id)});
        }


        if(cursorᴵN!=null &&cursorᴵN.moveToFirst())
        {
            // A subquery with no rows gives NULL, which getDouble reads as 0, so an item with no
            // movements yields 0.0.
            Sum_assets=cursorᴵN.getDouble(cursorᴵN.getColumnIndex("input"))-
                    cursorᴵN.getDouble(cursorᴵN.getColumnIndex("output"));
        }
        else {
            Sum_assets=0.0;
        }
        cursorᴵN.close();
        return Sum_assets;
    }



    /**
     * Inserts the children of Parent_ID into exList right after position index and returns the
     * same list. exList must already hold an entry at parentIndex. Reciv1payable2 == 1 keeps only
     * receivable or payable accounts; any other value keeps all children.
     */
    public ArrayList<ExpEntity> getMultiLevelListSubAccounts(int Parent_ID,int Reciv1payable2,int level,int index,int parentIndex,ArrayList<ExpEntity> exList)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursoo = null;
        try {


            int via=Reciv1payable2;
            String strViaQuery ;
            switch(via)
            {case 1:
                strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ?  AND (Ac_recivable=1 OR Ac_payable=1) ";
                break;
            case 2:
                strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
                break;
                default:
                    strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? ";
                    break;
            }

            cursoo = db.rawQuery(strViaQuery, new String[]{Integer.toString(Parent_ID)});
            if (cursoo.moveToFirst()) {
                do {
                    Account ACC = new Account();


                    String title = cursoo.getString(cursoo.getColumnIndex(
                            DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                    ACC.setTitle(title);
                    ACC.setId(cursoo.getInt(0));
                    ACC.setIsleaf(cursoo.getInt(2));
                    ACC.setParentId(cursoo.getInt(3));
                    ACC.setIcon(cursoo.getString(4));
                    ACC.setIssystematic(cursoo.getInt(cursoo.getColumnIndex("Ac_isSystematic")));

                    ExpEntity expEn = new ExpEntity();
                    // This runs one extra query per child to set the expand marker.
                    expEn.HasChild=getSubAccountCount(ACC.getId()) >0 ? 1 : 0;
                    expEn.Name = ACC.getTitle();
                    expEn.level = level;
                    expEn.ACC = ACC;
                    // This is the parent id of the entry at parentIndex, not of this child.
                    expEn.parentParentId = exList.get(parentIndex).ACC.getParentId();



                    // Incrementing index after each insert keeps the children in query order,
                    // directly after their parent.
                    exList.add(index+1, expEn);
                    ///INCREASE VALUE BY 1
                    index++;

                } while (cursoo.moveToNext());
            }
        } finally {
            if (cursoo != null)
                cursoo.close();
        }

        return exList;


    }



    /**
     * Same as getMultiLevelListSubAccounts, but pinned accounts come first and each row carries
     * pin, favourite and the given parentparentid. In mode 1, disabled children of account 4 are
     * left out, and a NULL Ac_enable counts as enabled.
     */
    public ArrayList<ExpEntity> getMultiLevelListSubAccounts2(int Parent_ID,int Reciv1payable2,int level,int index,int parentIndex,ArrayList<ExpEntity> exList,int parentparentid)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursoo = null;
        try {


            int via=Reciv1payable2;
            String strViaQuery ;
            switch(via)
            {case 1:
                strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin,Ac_fav FROM Accounts WHERE Ac_parent_id = ?  AND (Ac_recivable=1 OR Ac_payable=1) AND (Ac_parent_id != 4 OR COALESCE(Ac_enable, 1) = 1) ";
                break;
                case 2:
                    strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin,Ac_fav FROM Accounts WHERE Ac_parent_id = ? ";
                    break;
                default:
                    strViaQuery = "SELECT Ac_id , Ac_title ,ac_isleaf,ac_parent_id,Ac_icon,Ac_isSystematic,Ac_title_en,Ac_title_ar,Ac_pin,Ac_fav FROM Accounts WHERE Ac_parent_id = ? ";
                    break;
            }
            strViaQuery += " Order by Ac_pin DESC";
            cursoo = db.rawQuery(strViaQuery, new String[]{Integer.toString(Parent_ID)});
            if (cursoo.moveToFirst()) {
                do {
                    Account ACC = new Account();


                    String title = cursoo.getString(cursoo.getColumnIndex(
                            DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                    ACC.setTitle(title);
                    ACC.setId(cursoo.getInt(0));
                    ACC.setIsleaf(cursoo.getInt(2));
                    ACC.setParentId(cursoo.getInt(3));
                    ACC.setIcon(cursoo.getString(4));
                    ACC.setParentParentId(parentparentid);
                    ACC.setIssystematic(cursoo.getInt(cursoo.getColumnIndex("Ac_isSystematic")));


                    // Looks up the parent row so that a child whose icon is "defaultpic" shows the
                    // parent's icon instead.
                    String query = "SELECT * "+" FROM accounts WHERE Ac_id==? ";
                    Cursor cursor = db.rawQuery(query, new String[]{ACC.getParentId()+""});
                    if(cursor.moveToFirst())
                    {
                        Account account=new Account();
                        account.setId(cursor.getInt(cursor.getColumnIndex("Ac_id")));
                        account.setParentId(cursor.getInt(cursor.getColumnIndex("Ac_parent_id")));
                        account.setIsleaf(cursor.getInt(cursor.getColumnIndex("Ac_isLeaf")));
                        account.setPayable(cursor.getInt(cursor.getColumnIndex("Ac_payable")));
                        account.setRecivable(cursor.getInt(cursor.getColumnIndex("Ac_recivable")));
                        account.setBalance(cursor.getDouble(cursor.getColumnIndex("Ac_balance")));
                        String titlee = cursor.getString(cursor.getColumnIndex(
                                DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                        if (titlee == null || titlee.equals(""))
                            titlee = cursor.getString(cursor.getColumnIndex("Ac_title"));
                        account.setTitle(titlee);
                        // The icon column is matched by exact name, so both spellings are tried.
                        int icon_column = cursor.getColumnIndex("Ac_icon")==-1?cursor.getColumnIndex("ac_icon"):cursor.getColumnIndex("Ac_icon");
                        account.setIcon(cursor.getString(icon_column));

                        if (ACC.getIcon().equalsIgnoreCase("defaultpic"))
                            ACC.setIcon(cursor.getString(icon_column));
                    }
                    ExpEntity expEn = new ExpEntity();
                    expEn.HasChild=getSubAccountCount(ACC.getId()) >0 ? 1 : 0;
                    expEn.Name = ACC.getTitle();
                    expEn.level = level;
                    expEn.ACC = ACC;
                    expEn.parentParentId = exList.get(parentIndex).ACC.getParentId();
                    // Ac_pin and Ac_fav are compared as the text "1".
                    expEn.isPin = cursoo.getString(8).equals("1") ? true : false;
                    expEn.isFav = cursoo.getString(9).equals("1") ? true : false;



                    exList.add(index+1, expEn);
                    ///INCREASE VALUE BY 1
                    index++;

                } while (cursoo.moveToNext());
            }
        } finally {
            if (cursoo != null)
                cursoo.close();
        }

        return exList;


    }

    public InstallmentDetail getNearsetInstDetail(long master_id)
    {
        InstallmentDetail installmentDetail;
        SQLiteDatabase db = this.getReadableDatabase();
        // With MIN() and no GROUP BY, SQLite fills the bare columns from the row holding the
        // earliest details_date, so this picks the nearest status-0 detail. An aggregate like this
        // still yields one row when nothing matches, with every column NULL, which the getters
        // read as 0.
        String selectQuery = "SELECT *,MIN(details_date) FROM instdetails WHERE Details_instId=? AND details_status=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(master_id),Integer.toString(0)});
        installmentDetail =new InstallmentDetail();
        if(cursor.moveToFirst()) {

                installmentDetail.setID(cursor.getInt(0));
                installmentDetail.setMasterID(cursor.getInt(1));
                installmentDetail.setTransactionIdPay(cursor.getInt(2));
                installmentDetail.setTransactionIdFine(cursor.getInt(3));
                installmentDetail.setDate(cursor.getString(4));
                installmentDetail.setStatus(cursor.getInt(5));
                installmentDetail.setAmount(cursor.getDouble(6));
                installmentDetail.setReminderID(cursor.getInt(7));
                installmentDetail.setAmountProfit(cursor.getDouble(8));
                installmentDetail.setTransactionIdProfit(cursor.getInt(9));


        } else
            installmentDetail=null;
        cursor.close();
        return installmentDetail;
    }


    public Account getOutcomeInstAccount()
    {
        Account account;
        SQLiteDatabase db= this.getReadableDatabase();
        String Query="SELECT ac_id,ac_title,ac_parent_id FROM Accounts WHERE ac_title=? AND ac_parent_id=?";
        // The account is found by its fixed title under parent 7. If that title changes, this
        // returns null.
        Cursor cursor=db.rawQuery(Query,new String[]{"وام پرداختی به دیگران","7"});
        account=new Account();
        if(cursor.moveToFirst())
        {
            account.setId(cursor.getInt(0));
            account.setTitle(cursor.getString(1));
            account.setParentId(cursor.getInt(2));
        }
        else
        {
            account=null;
        }
        cursor.close();
        return account;
    }

    @Override
    public List<Account> getParentAcc_Balance(String strPellMin, String strPellMax, int PellAct) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Account> StrAccan = new ArrayList<>();
        Cursor cursoo = db.rawQuery("SELECT Ac_id , Ac_title,Ac_title_en,Ac_title_ar FROM Accounts WHERE Ac_parent_id = ? AND Ac_id != 9 ", new String[]{Integer.toString(0)});

        if (cursoo.moveToFirst()) {
            do {
                double finalBalance = 0;

                Account ICA = new Account();


                SQLiteDatabase db2 = this.getReadableDatabase();
                Cursor cursnum = db2.rawQuery("SELECT SUM(Ac_balance) FROM Accounts WHERE Ac_parent_id = ? ", new String[]{Integer.toString(cursoo.getInt(0))});

                Log.d("account ID", cursoo.getInt(0) + "");

                String accountidentifier = Integer.toString(cursoo.getInt(0));

                double finalBalanceInitial = 0;
                if (cursnum.moveToFirst()) {
                    if (PellAct == 1 && !Double.isNaN(cursnum.getDouble(0)))
                        finalBalanceInitial = cursnum.getDouble(0);
                    Log.d("account balance", finalBalanceInitial + " first balance");

                }
                finalBalance=finalBalanceInitial;
                String title = cursoo.getString(cursoo.getColumnIndex(
                        DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                ICA.setTitle(title);
                ICA.setId(cursoo.getInt(0));
                ICA.setTotalBalance(CalcBalance(Integer.parseInt(accountidentifier), strPellMin, strPellMax) + finalBalance);



                // Only the first 11 accounts are kept, but every row is still computed.
                if (StrAccan.size() < 11) {
                    StrAccan.add(ICA);
                }
                cursnum.close();
                db2.close();
            } while (cursoo.moveToNext());
        }
        cursoo.close();
        db.close();

        return StrAccan;
    }

    /**
     * Builds two groups in order. First come top-level accounts that have at least one payable (or
     * receivable) child. Then come top-level accounts with no children at all. Id 9 is left out of
     * both.
     */
    public List<Account> getParentAccounts(boolean payable) {
        List<Account> StrAccan = new ArrayList<>();
        String payableLimit = payable ? " AND Ac_payable=1 " : " AND Ac_recivable=1 ";
        SQLiteDatabase db = this.getReadableDatabase();
        //get payable/receivable parent accounts
        Cursor cursoo = db.rawQuery("SELECT   Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM Accounts as DB1 WHERE " + "Ac_parent_id = 0 AND Ac_id in ( SELECT Ac_parent_id FROM Accounts as DB2 WHERE DB2.Ac_parent_id = DB1.Ac_id " + payableLimit + "  ) AND Ac_id != 9 ", null);

        if (cursoo.moveToFirst()) {
            do {
                // Capital is matched on the raw Ac_title, not the translated title. Inside
                // do-while, continue jumps to the moveToNext condition, so the cursor still
                // advances.
                if (cursoo.getString(1).equals(_context.getResources().getString(R.string.capital)))// don't add سرمایه to list
                    continue;
                Account ICA = new Account();

                String title = cursoo.getString(cursoo.getColumnIndex(
                        DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursoo.getString(cursoo.getColumnIndex("Ac_title"));
                ICA.setTitle(title);
                ICA.setId(cursoo.getInt(0));
                ICA.setIcon(cursoo.getString(2));
                StrAccan.add(ICA);

            } while (cursoo.moveToNext());
        }
        cursoo.close();

        Cursor cursoo2 = db.rawQuery("SELECT   Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM Accounts WHERE " +
                "Ac_parent_id = 0 AND Ac_id != 9 ", null);

        if (cursoo2.moveToFirst()) {
            do {

                // This is one query per top-level account, used only to test whether it has any
                // child.
                Cursor cursnum = db.rawQuery("SELECT Ac_id from accounts WHERE ac_parent_id = ?", new String[]{cursoo2.getInt(cursoo2.getColumnIndex("Ac_id")) + ""});
                if (cursnum.moveToFirst())

                {
                    cursnum.close();
                } else {
                    //get parent accounts that have not sub accounts
                    cursnum.close();

                    if (cursoo2.getString(1).equals(_context.getResources().getString(R.string.capital))) //don't add سرمایه
                        continue;
                    Account ICA = new Account();


                    String title = cursoo2.getString(cursoo2.getColumnIndex(
                            DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (title == null || title.equals(""))
                        title = cursoo2.getString(cursoo2.getColumnIndex("Ac_title"));
                    ICA.setTitle(title);
                    ICA.setId(cursoo2.getInt(0));
                    ICA.setIcon(cursoo2.getString(2));
                    StrAccan.add(ICA);

                }
            } while (cursoo2.moveToNext());
        }
        cursoo2.close();
        return StrAccan;
    }

    /**
     * Returns top-level accounts, without capital, reordered: the first four, then the tenth, then
     * the fifth to ninth. For example, a0..a9 becomes a0 a1 a2 a3 a9 a4 a5 a6 a7 a8. Entries after
     * the tenth are dropped. At least ten accounts must remain after capital is removed.
     */
    public List<Account> getParentAccountsWithOutPick() {
        List<Account> accountList=new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT Ac_id ,Ac_title,Ac_icon,Ac_title_en,Ac_title_ar FROM Accounts as DB1 WHERE Ac_parent_id = 0 ",null);
        cursor.getCount();
        if(cursor.moveToFirst())
        {
            do{
                if (cursor.getString(1).equals(_context.getResources().getString(R.string.capital)))// don't add سرمایه to list
                    continue;
                Account ICA = new Account();

                String title = cursor.getString(cursor.getColumnIndex(
                        DatabaseBussines.TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                if (title == null || title.equals(""))
                    title = cursor.getString(cursor.getColumnIndex("Ac_title"));
                ICA.setTitle(title);
                ICA.setId(cursor.getInt(0));
                ICA.setIcon(cursor.getString(2));
                accountList.add(ICA);
            }while (cursor.moveToNext());
        }
        List<Account> newList =new ArrayList<>();
        newList.addAll(accountList.subList(0,4));
        newList.add(accountList.get(9));
        newList.addAll(accountList.subList(4,9));
        cursor.close();
        return newList;
    }

    /**
     * Returns 0 when the account does not exist, the same value top-level accounts store as their
     * parent.
     */
    public int getParentIDAccount(int accountID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursoo = null;

        try {
            cursoo = db.rawQuery("SELECT Ac_parent_id FROM Accounts WHERE Ac_id = ?  ", new String[]{Integer.toString(accountID)});
            if (cursoo.moveToFirst()) {
                return cursoo.getInt(0);
            }
        } finally {
            if (cursoo != null)
                cursoo.close();
        }


        return 0;
    }



    /**
     * Returns the first person linked to the account, or 0 when none is.
     */
    public long getPersonByAccID(long ACC_id) {
        Cursor cursor = null;
        long personID;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT per_id FROM person WHERE per_acc_id=?";
        Log.d("Id here is:", ACC_id + "");
        try {
            cursor = db.rawQuery(query, new String[]{ACC_id + ""});
            if (cursor.moveToFirst()) {
                personID = cursor.getLong(0);
                return personID;
            } else
                return 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * When no person is linked, id 0 is looked up, which yields an empty Person rather than null.
     */
    public Person getPersonByAccID2(long ACC_id) {
        long personID;
        personID = getPersonByAccID(ACC_id);
        return getPersonByID((int) personID);
    }

    /**
     * This never returns null; an unknown id gives a Person with default fields. The columns are
     * read by position, so they depend on the person table's column order.
     */
    public Person getPersonByID(int PER_id) {
        Cursor cursor = null;
        Person person = new Person();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM person WHERE per_id=?";
        try {
            cursor = database.rawQuery(selectQuery, new String[]{PER_id + ""});
            if (cursor.moveToFirst()) {
                person.setID(cursor.getInt(0));
                person.setName(cursor.getString(1));
                person.setFamily(cursor.getString(2));
                person.setAccountID(cursor.getInt(3));
                person.setContactID(cursor.getInt(6));
                person.setPhoneNo(cursor.getString(7));
                person.setAccount(super.getAccount(person.getAccountID()));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return person;
    }

    public List<Person> getPersons() {
        List<Person> personList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM PERSON";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Person person = new Person();
                person.setID(cursor.getInt(0));
                person.setName(cursor.getString(1));
                person.setFamily(cursor.getString(2));
                person.setAccountID(cursor.getInt(3));
                // A person with no stored picture gets a null bitmap.
                byte[] blob = cursor.getBlob(4);
                if (blob != null) {
                    person.setPic(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                } else
                    person.setPic(null);
                person.setContactID(cursor.getInt(6));
                person.setPhoneNo(cursor.getString(7));
                person.setAccount(super.getAccount(person.getAccountID()));
                personList.add(person);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return personList;
    }
    public List<Person> getPersonsIsNotMember() {
        List<Person> personList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM PERSON WHERE per_is_member=?";
        // per_is_member is matched against the text "false". Contact and phone are not read here.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{"false"});
        if (cursor.moveToFirst()) {
            do {
                Person person = new Person();
                person.setID(cursor.getInt(0));
                person.setName(cursor.getString(1));
                person.setFamily(cursor.getString(2));
                person.setAccountID(cursor.getInt(3));
                byte[] blob = cursor.getBlob(4);
                person.setPic(BitmapFactory.decodeByteArray(blob,0,blob.length));
                person.setAccount(super.getAccount(person.getAccountID()));
                personList.add(person);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return personList;
    }

    /**
     * Returns true only when Ac_pin reads as "1". A missing account, or any exception while
     * reading, gives false.
     */
    public boolean getPinAccountColumn(int accountID){
        SQLiteDatabase db = this.getReadableDatabase();
        boolean ret;
        try{
            String query="SELECT Ac_pin FROM accounts WHERE Ac_id =? ";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(accountID)});
            if (cursor.moveToFirst()) {
                ret=cursor.getString(0).equals("1");
                return ret;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
