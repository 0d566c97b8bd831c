/*
 * Reads and writes grouped transactions: one MultiActivity header row per group, plus Activity
 * rows linked to it through Act_multiId and marked as the Pay or Rec side through Act_multiType. A
 * group is saved in two steps: saveMultiTransaction writes the header, then saveTransaction or
 * saveTransactionWithTag writes each row, with the header's id set as the act's multi id.
 * getValues maps an act onto the Activity columns. The loaders reverse that mapping and look up
 * account titles and icons through the database context. addColumnToActivity adds the two multi
 * columns that the Activity queries filter on.
 */
package com.milazo.parmismobile.Model.Gateways;

import bank.BankIcons;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.GatewayInterfaces.IMultiTransactionGateway;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.Tag;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;
import singleton.MessageUtils;

public class MultiTransactionGateway implements IMultiTransactionGateway {

    /**
     * Used only in getValues, to read the fiscal year id from shared preferences.
     */
    private Context _context;
    /**
     * Every query and write goes through this one DBContext, which the constructor creates.
     */
    protected DBContext _connection ;
    public MultiTransactionGateway(Context context) {
        this._connection = new DBContext(context);
        this._context=context ;
    }

    @Override
    public void addColumnToActivity() {
        // Each ALTER has its own try, so if the first one fails (for example because the column
        // already exists) the second still runs. Errors are dropped, so calling this again leaves
        // the table as it is.
        try {
            String qu = "alter table " + getTableActivityName() + " add column Act_multiId INTEGER Default 0";
            _connection.execSQL(qu);
        }
        catch (Exception e){

        }
        try {
            String qu = "alter table " + getTableActivityName() + " add column Act_multiType INTEGER Default 0";
            _connection.execSQL(qu);
        }
        catch (Exception e){

        }
    }

    @Override
    public void create() {
        // MultiId is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as
        // saveMultiTransaction does.
        _connection.createTable("CREATE TABLE if not exists MultiActivity " +
                " (MultiId INTEGER PRIMARY KEY NOT NULL," +
                "Date TEXT,Time TEXT,Info TEXT," +
                "Serial INTEGER,Type INTEGER) ");
    }

    @Override
    public boolean deleteMulti(int multiActID) {
        // Removes only the header row; its Activity rows stay until deleteMultiTransaction is
        // called with the same id. Returns true when at least one row was deleted.
        return _connection.delete(getTableMultiActivityName()," MultiId = ? ",new String[]{Integer.toString(multiActID)}) > 0 ;
    }

    @Override
    public boolean deleteMultiTransaction(int multiActID) {
        // Removes every Activity row of the group, both Pay and Rec sides, matched by Act_multiId
        // rather than Act_id.
        return _connection.delete(getTableActivityName()," Act_multiId = ? ",new String[]{Integer.toString(multiActID)}) > 0 ;
    }


    @Override
    public boolean deleteTransaction(int actID) {
        return _connection.delete(getTableActivityName()," Act_id = ? ",new String[]{Integer.toString(actID)}) > 0 ;
    }

    @Override
    public MultiAct getMultiTransaction(int multiActID) {

        // When no row matches, the caller gets this empty MultiAct rather than null.
        MultiAct item = new MultiAct();
        String query = "SELECT * FROM " + getTableMultiActivityName() + " WHERE MultiId=?";
        Cursor res = _connection.rawQuery(query, new String[]{Integer.toString(multiActID)});

        if (res != null && res.moveToFirst())
        {
            // MultiId is the primary key, so at most one row is read. The stored Type must be a
            // valid index into TransactionType.values(), or the lookup throws.
            do
            {
                item.setMultiID(res.getInt(res.getColumnIndex("MultiId")));
                item.setSerial(res.getInt(res.getColumnIndex("Serial")));
                item.setDate(res.getString(res.getColumnIndex("Date")));
                item.setTime(res.getString(res.getColumnIndex("Time")));
                item.setInfo(res.getString(res.getColumnIndex("Info")));
                int transType = res.getInt(res.getColumnIndex("Type"));
                item.setTransactionType(MultiAct.TransactionType.values()[transType]);
            } while (res.moveToNext());
        }

        if (res != null) {
            res.close();
        }
        return item;
    }

    @Override
    public List<Integer> getMultiTransactionIds(int multiActId) {
        ArrayList<Integer> item = new ArrayList<>();
        String query = "SELECT * " +
                " FROM " + getTableActivityName() +
                " WHERE Act_multiId=? ";
        Cursor res = _connection.rawQuery(query, new String[]{Integer.toString(multiActId)});
        if (res.moveToFirst())
        {
            do
            {
                // Collects the Act_id of every linked row, whatever its Act_multiType; an unknown
                // group id gives an empty list.
                item.add(res.getInt(res.getColumnIndex("Act_id")));
            } while (res.moveToNext());
        }

        res.close();
        return item;
    }


    @Override
    public List<MultiAct> getTransactions(int multiActID , MultiAct.MultiType type) {
        ArrayList<MultiAct> items = new ArrayList<MultiAct>();
        // Both the group id and the side value must match, so the Pay and Rec rows of one group
        // are read by separate calls.
        String query = "SELECT * FROM " + getTableActivityName() + " WHERE Act_multiId=? AND Act_multiType=? ";
        Cursor res = _connection.rawQuery(query, new String[]{Integer.toString(multiActID), Integer.toString(type.getValue())});

        if (res != null && res.moveToFirst())
        {
            do
            {
                MultiAct item = new MultiAct();
                item.setMultiID(res.getInt(res.getColumnIndex("Act_multiId")));
                item.setActID(res.getInt(res.getColumnIndex("Act_id")));
                item.setSerial(res.getInt(res.getColumnIndex("Act_ser")));
                item.setDate(res.getString(res.getColumnIndex("Act_date")));
                item.setTime(res.getString(res.getColumnIndex("Act_time")));
                item.setInfo(res.getString(res.getColumnIndex("Act_info")));
                int temp = res.getInt(res.getColumnIndex("Act_set"));
                // Act_set must lie within TransactionType.values(), or this index throws.
                item.setTransactionType(MultiAct.TransactionType.values()[temp]);
                // The stored double takes a round trip through text: String.valueOf, then
                // BankIcons.normalize, then parsed back. formatAmount turns the result into the
                // display string kept on the item.
                double dAmount = res.getDouble(res.getColumnIndex("Act_amount"));
                String strAmount = String.valueOf(dAmount);
                strAmount = BankIcons.normalize(strAmount);
                dAmount = Double.valueOf(strAmount);
                item.setAmount(MessageUtils.formatAmount(dAmount));
                // For a type that is neither Pay nor Rec the ids stay -1. Otherwise they hold the
                // root, sub-account and account id of the side read, in the same order getValues
                // writes them.
                int[] ids = {-1,-1,-1};
                if (type == MultiAct.MultiType.Pay) {
                    ids[0] = (res.getInt(res.getColumnIndex("Act_pay_Root_id")));
                    ids[1] = (res.getInt(res.getColumnIndex("Act_pay_Subacc_id")));
                    ids[2] = (res.getInt(res.getColumnIndex("Act_accPay_id")));

                }
                else if (type == MultiAct.MultiType.Rec){
                    ids[0] = (res.getInt(res.getColumnIndex("Act_rec_Root_id")));
                    ids[1] = (res.getInt(res.getColumnIndex("Act_rec_Subacc_id")));
                    ids[2] = (res.getInt(res.getColumnIndex("Act_accRecive_id")));

                }
                item.setIds(ids);
                item.setTitles(_connection.getPathName(ids));
                // The icon comes from the sub-account, ids[1], not from the account at ids[2].
                String imageName = _connection.getImageNameOfAccount(ids[1]);
                item.setIcon(imageName);
                items.add(item);

            } while (res.moveToNext());
        }

        if (res != null) {
            res.close();
        }
        return items;
    }

    @Override
    public List<MultiAct> getTransactionsWithTag(int multiActID , MultiAct.MultiType type) {
        // Builds each item exactly as getTransactions does, then runs one extra tag query per
        // activity row, so the number of queries grows with the group's size.
        ArrayList<MultiAct> items = new ArrayList<MultiAct>();
        String query = "SELECT * FROM " + getTableActivityName() + " WHERE Act_multiId=? AND Act_multiType=? ";
        Cursor res = _connection.rawQuery(query, new String[]{Integer.toString(multiActID), Integer.toString(type.getValue())});

        if (res != null && res.moveToFirst())
        {
            do
            {
                MultiAct item = new MultiAct();
                item.setMultiID(res.getInt(res.getColumnIndex("Act_multiId")));
                item.setActID(res.getInt(res.getColumnIndex("Act_id")));
                item.setSerial(res.getInt(res.getColumnIndex("Act_ser")));
                item.setDate(res.getString(res.getColumnIndex("Act_date")));
                item.setTime(res.getString(res.getColumnIndex("Act_time")));
                item.setInfo(res.getString(res.getColumnIndex("Act_info")));
                int temp = res.getInt(res.getColumnIndex("Act_set"));
                item.setTransactionType(MultiAct.TransactionType.values()[temp]);
                double dAmount = res.getDouble(res.getColumnIndex("Act_amount"));
                String strAmount = String.valueOf(dAmount);
                strAmount = BankIcons.normalize(strAmount);
                dAmount = Double.valueOf(strAmount);
                item.setAmount(MessageUtils.formatAmount(dAmount));
                int[] ids = {-1,-1,-1};
                if (type == MultiAct.MultiType.Pay) {
                    ids[0] = (res.getInt(res.getColumnIndex("Act_pay_Root_id")));
                    ids[1] = (res.getInt(res.getColumnIndex("Act_pay_Subacc_id")));
                    ids[2] = (res.getInt(res.getColumnIndex("Act_accPay_id")));

                }
                else if (type == MultiAct.MultiType.Rec){
                    ids[0] = (res.getInt(res.getColumnIndex("Act_rec_Root_id")));
                    ids[1] = (res.getInt(res.getColumnIndex("Act_rec_Subacc_id")));
                    ids[2] = (res.getInt(res.getColumnIndex("Act_accRecive_id")));

                }
                item.setIds(ids);
                item.setTitles(_connection.getPathName(ids));
                String imageName = _connection.getImageNameOfAccount(ids[1]);
                item.setIcon(imageName);
                items.add(item);

                // Joins Tag to TagActivity on TagId and keeps the links for this row's Act_id.
                // Each matching link adds one Tag to the item, including its TagActivityId.
                Cursor res2 = _connection.rawQuery("SELECT * " +
                        " FROM " + getTagTableName() + " as tag " +
                        " inner JOIN " + getTagActivityTableName() + " as tagActivity " +
                        " on tag.TagId = tagActivity.TagId " +
                        " WHERE tagActivity.ActivityId = ? ",
                        new String[] {Integer.toString(item.getActID()) });
                if (res2 != null && res2.moveToFirst())
                {
                    do
                    {

                        Tag tag = new Tag();

                        tag.setTagId(res2.getInt(res2.getColumnIndex("TagId")));
                        tag.setTagTypeId(res2.getInt(res2.getColumnIndex("TagTypeId")));
                        tag.setName(res2.getString(res2.getColumnIndex("Name")));
                        tag.setIcon(res2.getString(res2.getColumnIndex("Icon")));
                        tag.setInfo(res2.getString(res2.getColumnIndex("Info")));
                        tag.setTagActivityId(res2.getInt(res2.getColumnIndex("TagActivityId")));

                        item.addTag(tag);

                    } while (res2.moveToNext());
                }
                res2.close();

            } while (res.moveToNext());
        }

        if (res != null) {
            res.close();
        }
        return items;
    }


    @Override
    public boolean isExistsTransaction(int actID) {
        // Starting at -1 makes a missing result count as not existing, the same as a count of
        // zero.
        int count =-1;
        String query = "SELECT Count(*) as count " +
                " FROM " + getTableActivityName() +
                " WHERE Act_id=? ";
        Cursor res = _connection.rawQuery(query, new String[]{Integer.toString(actID)});
        if (res != null && res.moveToFirst()) {
            count = res.getInt(res.getColumnIndex("count"));
        }
        if (res != null) {
            res.close();
        }
        return count > 0;
    }

    @Override
    public long saveMultiTransaction(MultiAct act) {
        ContentValues contentValues = new ContentValues();
        // Date and time are stored with ASCII digits, the same form getValues uses for Activity
        // rows.
        contentValues.put("Date", DigitConverter.toEnglishDigits(act.getDate()));
        contentValues.put("Time", DigitConverter.toEnglishDigits(act.getTime()));
        contentValues.put("Info", act.getInfo());
        contentValues.put("Serial", act.getSerial());
        contentValues.put("Type", act.getTransactionType().getValue());
        // MultiId is left out so the database assigns it. The group's Activity rows need that id
        // as their multi id for getTransactions to find them.
        return _connection.insert(getTableMultiActivityName(), contentValues);
    }

    @Override
    public boolean saveTransaction(MultiAct act, MultiAct.MultiType type) {
        ContentValues cv = getValues(act,type);
        // Reports only whether a row was added; saveTransactionWithTag instead returns the insert
        // result itself.
        return _connection.insert(getTableActivityName(), cv) > 0;
    }

    @Override
    public long saveTransactionWithTag(MultiAct act, MultiAct.MultiType type) {
        ContentValues cv = getValues(act,type);
        return _connection.insert(getTableActivityName(), cv);
    }

    @Override
    public long updateMultiTransaction(MultiAct item) {
        // Only Date, Time and Info change; Serial and Type keep their stored values. Returns the
        // update call's result as is.
        ContentValues contentValues = new ContentValues();
        contentValues.put("Date", DigitConverter.toEnglishDigits(item.getDate()));
        contentValues.put("Time", DigitConverter.toEnglishDigits(item.getTime()));
        contentValues.put("Info", item.getInfo());

        String[] args = {Long.toString(item.getMultiID())};
        return _connection.update(getTableMultiActivityName(), contentValues, " MultiId = ?", args);
    }

    @Override
    public boolean updateTransaction(MultiAct act, MultiAct.MultiType type) {
        // Rewrites every column getValues fills. Act_Fiscal_id therefore takes the current
        // preference value, and the side that does not match type is reset to -1.
        ContentValues cv = getValues(act,type);
        String[] args = {Integer.toString(act.getActID())};
        return _connection.update(getTableActivityName(), cv, " Act_id = ?", args) > 0;
    }

    // Only the side matching the type gets the act's account ids; the other side stays -1.
    private ContentValues getValues(MultiAct act, MultiAct.MultiType type){
        // -1 marks an unused reference here and in the cheque and member columns below.
        Integer null_id = -1;
        int rComb_id = -1;
        int rsub_id = -1;
        int racc_id = -1;
        int pComb_id = -1;
        int psub_id = -1;
        int pacc_id = -1;

        // With type Pay and ids {3, 7, 12}, the three pay columns become 3, 7 and 12 and the three
        // Rec columns stay -1. act.getIds() needs at least three entries.
        if (type == MultiAct.MultiType.Rec){
            rComb_id = act.getIds()[0];
            rsub_id = act.getIds()[1];
            racc_id = act.getIds()[2];
        }
        else if (type == MultiAct.MultiType.Pay){
            pComb_id = act.getIds()[0];
            psub_id = act.getIds()[1];
            pacc_id = act.getIds()[2];
        }
        SharedPreferences sp = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Stamps the row with the fiscal year stored under fiscalId in the parmisPreference file,
        // or 0 when that key is missing.
        int fiscalId = sp.getInt("fiscalId", 0);
        ContentValues contentValues = new ContentValues();
        contentValues.put("Act_info", act.getInfo());
        contentValues.put("Act_rec_Root_id",rComb_id);
        contentValues.put("Act_rec_Subacc_id",rsub_id);
        contentValues.put("Act_accRecive_id",racc_id);
        contentValues.put("Act_pay_Root_id", pComb_id);
        contentValues.put("Act_pay_Subacc_id",psub_id);
        contentValues.put("Act_accPay_id",pacc_id);
        // Amount, date and time are stored with ASCII digits so text comparisons and number
        // parsing see one form; the amount without its thousands separators, as a number.
        contentValues.put("Act_amount",MessageUtils.normalize(act.getAmount()));
        contentValues.put("Act_date",DigitConverter.toEnglishDigits(act.getDate()));
        contentValues.put("Act_ser",act.getSerial());
        // Every row saved here gets -1 for member, cheque and cheque-passed, and 1 for Act_iscash.
        contentValues.put("Act_accMember_id",null_id);
        contentValues.put("Act_iscash",1);
        contentValues.put("Act_set",act.getTransactionType().getValue());
        contentValues.put("Act_cheq_id",null_id);
        contentValues.put("Act_isCheq_passed",null_id);
        contentValues.put("Act_multiId",act.getMultiID());
        contentValues.put("Act_multiType",type.getValue());
        contentValues.put("Act_time", DigitConverter.toEnglishDigits(act.getTime()));
        contentValues.put("Act_Fiscal_id",fiscalId);
        return contentValues;
    }

    /**
     * These names are concatenated into the SQL strings above, so renaming a table means changing
     * only these methods.
     */
    public String getTagActivityTableName() {
        return "TagActivity";
    }
    public String getTagTableName() {
        return "Tag";
    }

    public String getTableMultiActivityName() {
        return "MultiActivity";
    }

    public String getTableActivityName() {
        return "Activity";
    }


}
