/*
 * Keeps bank accounts and their entries in the accounts table in step, builds two-level account
 * trees for expandable lists, and reads transactions with their account names and cheque details
 * from SQLite. Each method opens its own database handle from the helper, runs its queries, and
 * closes its cursors before returning. The two transaction readers share one mapping. Pay and
 * receive id triples are turned into names through getPathName. Cheque details come from
 * cheq_table when Act_iscash is 0, or from getCheqIncomBySerail when Act_iscash is 11 to 15.
 */
package com.milazo.parmismobile.Helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.dt.CheqIncome;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.utility;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adds account and transaction queries on top of DatabaseBussines, whose getReadableDatabase and
 * getWritableDatabase supply every handle used below.
 */
public class MyDatabaseHelper extends DatabaseBussines{

/**
 * Writes the bank-account row picked by BAc_id, then every accounts-table row whose Ac_bank_ac_id
 * matches, so both tables show the same account. balance goes only to the accounts row, and
 * bank_name is used only to build that row's title.
 */
public void updateBankAcc ( String bank_name,String BAc_info,String BAc_sheba,String BAc_cart_number,String BAc_account_cod
        ,String BAc_branch_name,int BAc_bank_id ,double balance,int BAc_id,int Ac_bank_ac_id ){

    SQLiteDatabase db4 = this.getWritableDatabase();
    // For bankaccount table
    ContentValues values4 = new ContentValues();
    values4.put("BAc_info", BAc_info );
    values4.put("BAc_sheba", BAc_sheba );
    values4.put("BAc_cart_number", BAc_cart_number );
    values4.put("BAc_account_cod", BAc_account_cod );
    values4.put("BAc_branch_name", BAc_branch_name );
    values4.put("BAc_bank_id", BAc_bank_id );
    // The return value is ignored, so an unknown BAc_id changes nothing and reports nothing.
    db4.update(accbank_table_name, values4, " BAc_id = ? ", new String[] { Integer.toString( BAc_id ) } );
    //  For bank_ac table in Accounts table
    ContentValues values3 = new ContentValues();
    // The bank name and account code are joined with no separator, so "Bank" and "1234" give the
    // title "Bank1234".
    String bank_ac_name=bank_name.concat( BAc_account_cod );
    values3.put("Ac_title" , bank_ac_name );
    values3.put("Ac_balance" , balance );

    // The two updates are not wrapped in one SQLite transaction. If this second update fails, the
    // bank-account row above keeps its new values.
    db4.update( acc_table_name, values3, " Ac_bank_ac_id = ? ", new String[] { Integer.toString(Ac_bank_ac_id) } );
    db4.close();
}

/**
 * Writes the same flag to BAc_isenable on the bank-account row and to Ac_enable on the linked
 * accounts row, so the two are enabled or disabled together. The flag is stored exactly as passed.
 */
public void disbaleBankAcc ( int BAc_id,int Ac_bank_ac_id ,int flag  ){
    SQLiteDatabase db5 = this.getWritableDatabase();
    // For bankaccount table

    ContentValues values4 = new ContentValues();
    ContentValues values5 = new ContentValues();

    // For bank_ac table in Accounts table
    values5.put("Ac_enable" , flag );
    values4.put( "BAc_isenable" , flag );
    db5.update( accbank_table_name, values4, " BAc_id = ? ", new String[] { Integer.toString( BAc_id ) } );
    db5.update(acc_table_name, values5, " Ac_bank_ac_id = ? ", new String[] { Integer.toString(Ac_bank_ac_id) } );
    db5.close();
}

// Maps the title of each child account of the given parent to the titles of its own children
public  LinkedHashMap<String , List< String >> selectSubAccount(int selected_index){

    // Reads two levels only: the direct children of selected_index become the keys, and each key
    // maps to the titles of that child's own children. The LinkedHashMap keeps the order the query
    // returned. If two children share a title, the later list replaces the earlier one.
    String sel_index=Integer.toString( selected_index );
    List<String > listDataHeader = new ArrayList<String > ();
    LinkedHashMap<String , List< String >> listDataChild = new  LinkedHashMap<String , List< String > >();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor acCursor =  db.rawQuery( "SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? " , new String[] { sel_index } );
    if(acCursor.moveToFirst()){
        do{
            List<String > buffer = new ArrayList<String > ();
            int id=acCursor.getInt(1);
            Log.d("account names " ,""+acCursor.getString(0));
            // With TRANSLATE_ACCOUNTS set, the column name is taken from the string resource
            // R.string.Ac_title. A null or empty value in that column falls back to Ac_title.
            String title = acCursor.getString(acCursor.getColumnIndex(TRANSLATE_ACCOUNTS? _context.getResources().getString(R.string.Ac_title):"Ac_title"));
            if(title==null||title.equals("")){
                title = acCursor.getString(acCursor.getColumnIndex("Ac_title"));}
            listDataHeader.add(title);
            // Runs one extra query per child while the outer cursor is still open, so a parent
            // with N children costs N+1 queries.
            Cursor intCursor =  db.rawQuery( "SELECT  Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? " , new String[] { Integer.toString(id) } );
            if (intCursor.moveToFirst()) {
                do {
                    String temp = intCursor.getString(intCursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (temp == null || temp.equals("")) {
                        temp = intCursor.getString(intCursor.getColumnIndex("Ac_title"));
                    }
                    buffer.add(temp);
                    Log.d("child is "   ,""+intCursor.getString(0));
                } while(intCursor.moveToNext());
            } else { Log.d("in empty cursor","ok ");}
            // A child with no children of its own is still stored, with an empty list, so it still
            // shows as a header.
            listDataChild.put(title, buffer);
            if(intCursor!=null) {
                intCursor.close();
            }

        }while (acCursor.moveToNext());
    }
    if(acCursor!=null) {
        acCursor.close();
    }
    db.close();
    return listDataChild;
}


/**
 * Builds the WHERE clause from fragments that default to a blank. They are appended after "WHERE
 * 1=1", so each fragment can begin with AND. With a null filter only the fiscal-year condition
 * applies. Dates and the fiscal id are bound as parameters; amounts, ids and codes are written
 * into the SQL text.
 */
public List<Transaction> getTransactionByFilter(Transaction at,double toCashAmount,String toDate,int FiscalId){

    SQLiteDatabase db = this.getReadableDatabase();
    List<Transaction> transactionList=new ArrayList<>();
    String act_info_query = " ";
    String act_date_query = " ";
    String act_member_query =" ";
    String act_cash_query = " ";
    String act_set_query=" ";
    String act_rec_query=" ";
    String act_pay_query=" ";
    String act_is_cash=" ";
    List<String> queryArgs = new ArrayList<>();

    if(at!=null){

        // Both at.getInfo() and at.getDate() must be non-null, because they are trimmed or
        // compared without a check.
        if (!at.getInfo().trim().equals("")) {
            // Quotes are doubled so the text stays inside the SQL string literal
            act_info_query =  " AND Act_info LIKE '%" + at.getInfo().trim().replace("'", "''")+"%' " ;
        }

        // A member id of -1 means no member filter. Any other value must match Act_accMember_id
        // exactly.
        if(at.getAccMemberId()==-1){
            act_member_query = " ";
        }else {
            act_member_query =  " AND Act_accMember_id="+at.getAccMemberId()+" ";
        }


        act_date_query="";
        // Either bound may be empty. Both present gives BETWEEN, only the start gives >=, only the
        // end gives <=, and neither gives no date filter. Act_date is compared against the
        // converted text values.
        if (!at.getDate().equals("") && !toDate.equals("")) {
            act_date_query = " AND Act_date BETWEEN ? AND ? ";
            queryArgs.add(utility.convertNumberToEnglish(at.getDate()));
            queryArgs.add(utility.convertNumberToEnglish(toDate));

        }else if (toDate.equals("") && !at.getDate().equals("")){
            act_date_query = " AND Act_date>= ? ";
            queryArgs.add(utility.convertNumberToEnglish(at.getDate()));

        } else if(!toDate.equals("") && at.getDate().equals("")) {
            act_date_query = " AND Act_date<= ? ";
            queryArgs.add(utility.convertNumberToEnglish(toDate));
        }else if(toDate.equals("") && at.getDate().equals("")){
            act_date_query=" ";
        }

        act_cash_query="";
        // Pads to nine integer digits and one decimal, so 1500 becomes "000001500.0" and 12.34
        // becomes "000000012.3". SQLite reads these as numeric literals, and the leading zeros do
        // not change the value.
        NumberFormat deciamlForCq = new DecimalFormat("000000000.0");
        // A bound of zero or less leaves that side open. With both bounds at zero or less, no
        // amount filter is added.
        if(toCashAmount>0&&  at.getAmount()>0){  // get all between two values
            act_cash_query = " AND Act_amount BETWEEN " + deciamlForCq.format(at.getAmount())  + " AND " + deciamlForCq.format(toCashAmount) + " ";
        }
        else if(at.getAmount()>0 &&toCashAmount<=0){ //get all above this point
            act_cash_query = " AND Act_amount >=" + deciamlForCq.format(at.getAmount()) + " ";

        } else if(at.getAmount()<=0 &&toCashAmount>0){ //get all less than this point
            act_cash_query = " AND Act_amount <=" + deciamlForCq.format(toCashAmount) + " ";
        }

        // Codes 1 to 7 work like a bitmask over Act_set values: 1 selects 0, 2 selects 1, 4
        // selects 2, and sums select both, so 5 gives 0 or 2 and 7 gives all. Any other code
        // leaves the blank default, meaning no filter.
        switch(  at.getSet() )
        {

            case 1 :
                act_set_query = " AND Act_set=0 ";
                break;
            case 2 :
                act_set_query =" AND Act_set=1 ";
                break;
            case 3 :
                act_set_query =" AND (Act_set=0 OR Act_set=1) ";
                break;
            case 4 :
                act_set_query = " AND Act_set=2 ";
                break;
            case 5 :
                act_set_query = " AND (Act_set=0 OR Act_set=2) ";
                break;
            case 6 :
                act_set_query = " AND (Act_set=1 OR Act_set=2) ";
                break;
            case 7 :
                act_set_query = " ";
                break;

            default :
                break ;
        }


        act_rec_query="";
        // If any of the three receive ids is 0 or more, all three are matched exactly. For
        // example, a root id of 3 with the other two at -1 also requires Act_rec_Subacc_id=-1 and
        // Act_accRecive_id=-1.
        if ( (at.getAccReciveId()>= 0) || (at.getRecSubaccId() >= 0) || (at.getRecRootId() >= 0) ) {

            act_rec_query =" AND Act_rec_Root_id=" + at.getRecRootId() + " AND Act_rec_Subacc_id=" + at.getRecSubaccId()  + " AND Act_accRecive_id=" + at.getAccReciveId() + " "  ;
        }


        act_pay_query="";
        // Follows the same rule as the receive side: one non-negative pay id turns on exact
        // matching of all three pay columns.
        if ((at.getAccPayId() >= 0) ||(at.getPaySubaccId() >= 0) || (at.getPayRootId() >= 0) ) {

            act_pay_query =" AND Act_pay_Root_id=" + at.getPayRootId() + " AND Act_pay_Subacc_id=" + at.getPaySubaccId() + " AND Act_accPay_id"
                    + "=" + at.getAccPayId() + " ";
        }
        // A cash code of 2 adds no filter, and any other code matches Act_iscash exactly. The
        // check below then replaces the filter for 0 with "not 1", so 0 selects every non-cash
        // kind, including 11 to 15.
        if(at.getIsChash()==2 ){
            act_is_cash="";
        }else
        {
            act_is_cash=" AND Act_iscash="+  at.getIsChash()  +" ";
        }
        if(at.getIsChash()==0){

            act_is_cash=" AND Act_iscash != 1" ;

        }
    }
    String QUERY_ALL = "";
    QUERY_ALL += "select Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , " +
            "Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , " +
            "Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time from " +transaction_table + " WHERE 1=1 " + act_set_query + act_is_cash + act_pay_query + act_rec_query + act_cash_query + act_date_query
            + act_info_query  + act_member_query + " AND Act_Fiscal_id=?"+ " ORDER BY act_id DESC " ;

    // The whole SQL text, including the inlined amounts and ids, is passed through the same number
    // conversion used for the date arguments.
    QUERY_ALL=utility.convertNumberToEnglish(QUERY_ALL);
    // The fiscal id is added last because its placeholder follows any date placeholders. queryArgs
    // must stay in the same order as the question marks in the SQL.
    queryArgs.add(FiscalId+"");
    // ORDER BY act_id DESC returns the highest id, that is the most recent insert, first.
    Cursor cursor = db.rawQuery(QUERY_ALL, queryArgs.toArray(new String[0]));

    if(cursor.moveToFirst() ){
        do{
            Transaction tr = new Transaction();
            int recId[]=new int[3];
            int payId[]=new int[3];
            tr.setId(cursor.getInt(0));
            tr.setSet(cursor.getInt(1));
            tr.setAccMemberId(cursor.getInt(2));
            tr.setInfo(cursor.getString(3));
            tr.setAmount(cursor.getDouble(4));
            tr.setAccPayId(cursor.getInt(5));
            tr.setPaySubaccId(cursor.getInt(6));
            tr.setPayRootId(cursor.getInt(7));
            tr.setTime(cursor.getString(cursor.getColumnIndex("Act_time")));
            payId[0]=cursor.getInt(5);
            payId[1]=cursor.getInt(6);
            payId[2]=cursor.getInt(7);
            Log.d("payId[0] is ","" +payId[0]);
            Log.d("payId[1] is ","" +payId[1]);
            Log.d("payId[2] is ","" +payId[2]);
            // getPathName takes the ids in the order account, subaccount, root, and its result is
            // read back in the same order: name, subaccount name, root name.
            String payArr[]=getPathName(payId);
            tr.setPayName(payArr[0]);
            tr.setPaySubaccName(payArr[1]);
            tr.setPayRootName(payArr[2]);
            tr.setAccReciveId(cursor.getInt(8));
            tr.setRecSubaccId(cursor.getInt(9));
            tr.setRecRootId(cursor.getInt(10));
            recId[0]=cursor.getInt(8);
            recId[1]=cursor.getInt(9);
            recId[2]=cursor.getInt(10);
            Log.d("recId[0] is ","" +recId[0]);
            Log.d("recId[1] is ","" +recId[1]);
            Log.d("recId[2] is ","" +recId[2]);
            String recArr[]=getPathName(recId);
            tr.setRecName(recArr[0]);
            tr.setRecSubaccName(recArr[1]);
            tr.setRecRootName(recArr[2]);
            tr.setDate(cursor.getString(11));
            tr.setSerial(cursor.getInt(12));
            tr.setIsChash(cursor.getInt(13));
            tr.setCheqId(cursor.getInt(14));
            tr.setIsCheqPassed(cursor.getInt(15));
            // When Act_iscash is 0, Act_cheq_id is looked up as Ch_id in cheq_table. If no row
            // matches, the cheque serial, date and bank id are left unset on the Transaction.
            if(tr.getIsChash()==0)
            { // Get info of the cheque
                SQLiteDatabase dbb= this.getReadableDatabase();
                dbb.acquireReference();
                Cursor cit= dbb.rawQuery( "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM " + cheq_table + " WHERE Ch_id = ? " ,  new String[]{Integer.toString(tr.getCheqId()) });
                if(cit.moveToFirst() ) {
                    tr.setCheqSerial( cit.getString(0));
                    tr.setCheqFinalDate( cit.getString(1));
                    tr.setCheqBankId( cit.getInt(2));
                    Log.d(" It's in first record" ," Done");
                }
                cit.close();
                dbb.close();
            }
            else if(tr.getIsChash()==11 || tr.getIsChash()==12 || tr.getIsChash()==13 || tr.getIsChash()==14 || tr.getIsChash()==15){
                // For codes 11 to 15, Act_cheq_id is passed to getCheqIncomBySerail, and the
                // stored cheque id is then replaced by the id that record returns.
                CheqIncome Cl=getCheqIncomBySerail(tr.getCheqId());
                tr.setCheqFinalDate(Cl.getCheqDate());
                tr.setCheqBankName(Cl.getBankName());
                tr.setCheqSerial(Cl.getSerial());
                tr.setCheqId(Cl.getId());
            }
            transactionList.add(tr);
        }while(cursor.moveToNext());
    }
    db.close();
    cursor.close();
    return transactionList;
}




/**
 * Uses the same column mapping and cheque resolution as getTransactionByFilter, and also reads
 * Act_Fiscal_id. If no row has this id, a Transaction straight from its no-argument constructor is
 * returned.
 */
public Transaction getTransactionById(int ID) {
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( "select Act_id , Act_set , Act_accMember_id , Act_info , Act_amount , Act_accPay_id , " +
            "Act_pay_Subacc_id , Act_pay_root_id, Act_accRecive_id , Act_rec_Subacc_id , " +
            "Act_rec_Root_id , Act_date , Act_ser , Act_iscash , Act_cheq_id , Act_ischeq_passed, Act_time , Act_Fiscal_id from "+transaction_table+" WHERE act_id=?" , new String[]{""+ ID});
    int recId[]=new int[3];
    int payId[]=new int[3];

    Transaction tr = new Transaction();
    if (cursor.moveToFirst() ) {
        tr.setId(cursor.getInt(0));
        tr.setSet(cursor.getInt(1));
        tr.setAccMemberId(cursor.getInt(2));
        tr.setInfo(cursor.getString(3));
        tr.setAmount(cursor.getDouble(4));
        // Act_Fiscal_id is read by name because it is the extra column appended after the sixteen
        // shared ones.
        tr.setFiscalId(cursor.getInt(cursor.getColumnIndex("Act_Fiscal_id")));
        tr.setAccPayId(cursor.getInt(5));
        tr.setPaySubaccId(cursor.getInt(6));
        tr.setPayRootId(cursor.getInt(7));
        payId[0]=cursor.getInt(5);
        payId[1]=cursor.getInt(6);
        payId[2]=cursor.getInt(7);
        Log.d("payId[0] is ","" +payId[0]);
        Log.d("payId[1] is ","" +payId[1]);
        Log.d("payId[2] is ","" +payId[2]);
        String payArr[]=getPathName(payId);
        tr.setPayName(payArr[0]);
        tr.setPaySubaccName(payArr[1]);
        tr.setPayRootName(payArr[2]);
        tr.setAccReciveId(cursor.getInt(8));
        tr.setRecSubaccId(cursor.getInt(9));
        tr.setRecRootId(cursor.getInt(10));
        recId[0]=cursor.getInt(8);
        recId[1]=cursor.getInt(9);
        recId[2]=cursor.getInt(10);
        Log.d("recId[0] is ","" +recId[0]);
        Log.d("recId[1] is ","" +recId[1]);
        Log.d("recId[2] is ","" +recId[2]);
        String recArr[]=getPathName(recId);
        tr.setRecName(recArr[0]);
        tr.setRecSubaccName(recArr[1]);
        tr.setRecRootName(recArr[2]);
        tr.setDate(cursor.getString(11));
        tr.setSerial(cursor.getInt(12));
        tr.setIsChash(cursor.getInt(13));
        tr.setCheqId(cursor.getInt(14));
        tr.setIsCheqPassed(cursor.getInt(15));
        // Cheque details are resolved exactly as in the filtered list: cheq_table for code 0,
        // getCheqIncomBySerail for codes 11 to 15.
        if(tr.getIsChash()==0)
        { // Get info of the cheque
            SQLiteDatabase dbb= this.getReadableDatabase();
            Cursor cit= dbb.rawQuery( "SELECT  Ch_serial , Ch_date , Ch_bankAccount_id FROM " + cheq_table + " WHERE Ch_id = ? " , new String[] { Integer.toString(tr.getCheqId()) });
            if(cit.moveToFirst() ) {
                tr.setCheqSerial( cit.getString(0));
                tr.setCheqFinalDate( cit.getString(1));
                tr.setCheqBankId( cit.getInt(2));
                Log.d(" It's in first record" ," Done");
            }
            cit.close();
            dbb.close();
        }
        else if(tr.getIsChash()==11 || tr.getIsChash()==12 || tr.getIsChash()==13 || tr.getIsChash()==14 || tr.getIsChash()==15){
            CheqIncome Cl=getCheqIncomBySerail(tr.getCheqId());
            tr.setCheqFinalDate(Cl.getCheqDate());
            tr.setCheqBankName(Cl.getBankName());
            tr.setCheqSerial(Cl.getSerial());
            tr.setCheqId(Cl.getId());
        }

    }
    cursor.close();

    return tr;
}






// Like selectSubAccount, limited to payable or receivable accounts
public  LinkedHashMap<String , List<String>> select_Pay_Rec_SubAccount(int selected_index,int is_pay,int is_rec){

    // is_pay equal to 1 restricts both levels to Ac_payable=1, and is_rec equal to 1 restricts
    // them to Ac_recivable=1. When both are 1, the receivable query replaces the payable one, so
    // only receivable accounts are returned. Top-level children are sorted by Ac_id, but
    // grandchildren keep the database order.
    String sel_index=Integer.toString( selected_index );
    List<String > listDataHeader = new ArrayList<String > ();
    LinkedHashMap<String , List< String >> listDataChild = new  LinkedHashMap<String , List< String > >();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor acCursor=null;
    if(is_pay==1)
         acCursor =  db.rawQuery( "SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_payable = ? ORDER BY Ac_id" , new String[] { sel_index ,Integer.toString(1)});
    if(is_rec==1) {
        // The payable cursor is closed before its reference is overwritten by the receivable
        // query.
        if(acCursor!=null) acCursor.close();
        acCursor=db.rawQuery( "SELECT Ac_title , Ac_id,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_recivable = ? ORDER BY Ac_id" , new String[] { sel_index ,Integer.toString(1)});
    }
    String temp3;
    if(acCursor.moveToFirst()){
        do{
            List<String > buffer = new ArrayList<String > ();
            int id=acCursor.getInt(1);
            Log.d("account names " ,""+acCursor.getString(0));
            String title = acCursor.getString(acCursor.getColumnIndex(TRANSLATE_ACCOUNTS? _context.getResources().getString(R.string.Ac_title):"Ac_title"));
            if(title==null||title.equals("")){
                title = acCursor.getString(acCursor.getColumnIndex("Ac_title"));}
            listDataHeader.add(title);
            Cursor intCursor = null;
            if(is_pay==1)
                 intCursor = db.rawQuery("SELECT  Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_payable = ? ", new String[]{Integer.toString(id), Integer.toString(1)});
                // The same precedence applies at the child level: a receivable query replaces the
                // payable child cursor, which is closed first.
                if(is_rec==1) {
                 if(intCursor!=null) intCursor.close();
                 intCursor = db.rawQuery("SELECT  Ac_title,Ac_title_en,Ac_title_ar FROM " + acc_table_name + " WHERE Ac_parent_id = ? AND Ac_recivable = ? ", new String[]{Integer.toString(id), Integer.toString(1)});
                }

            if (intCursor.moveToFirst()) {
                do {
                    temp3 = intCursor.getString(intCursor.getColumnIndex(TRANSLATE_ACCOUNTS ? _context.getResources().getString(R.string.Ac_title) : "Ac_title"));
                    if (temp3 == null || temp3.equals("")) {
                        temp3 = intCursor.getString(intCursor.getColumnIndex("Ac_title"));
                    }
                    buffer.add(temp3);
                    Log.d("child is "   ,""+intCursor.getString(0));
                } while(intCursor.moveToNext());
            } else { Log.d("in empty cursor","ok ");}
            // As in selectSubAccount, a child with no matching children still gets an empty list,
            // and a repeated title replaces the earlier entry.
            listDataChild.put(title, buffer);
            if(intCursor!=null) {
                intCursor.close();
            }

        }while (acCursor.moveToNext());
    }
    if(acCursor!=null) {
        acCursor.close();
    }
    db.close();
    return listDataChild;



}







/**
 * Returns true if the account has a child, false otherwise
 */
public boolean hasChild (int ID) {
    SQLiteDatabase sdb = this.getReadableDatabase();
    boolean ispar = false;
    // Any row whose Ac_parent_id equals ID counts as a child, whether enabled or not. Only the
    // presence of a first row is checked.
    Cursor cursor2 = sdb.rawQuery( "SELECT  Ac_id FROM " + acc_table_name + " WHERE Ac_parent_id = ? " , new String[] { Integer.toString(ID) });
    if(cursor2.moveToFirst()){
        ispar=true;}
    cursor2.close();
    sdb.close();
    return  ispar;
}




}
