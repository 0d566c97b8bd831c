package com.milazo.parmismobile.Model;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries for goods inventory and installment plans, read straight from the goods, goods_category,
 * installment and instdetails tables through MyDatabaseHelper.
 */
public class DBContext extends MyDatabaseHelper {

    public List<GoodsCategory> getGoodsCategoryInventory(String fromDate, String toDate) {
        List<GoodsCategory> goodsCategories;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM goods_category";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{});
        goodsCategories = new ArrayList<GoodsCategory>();
        if (cursor.moveToFirst()) {
            do {
                // The category starts with zero totals, which are filled in after its goods list
                // is loaded. Each goods row runs its own queries for the given date range.
                GoodsCategory p = new GoodsCategory
                        (
                                cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("title")),
                                cursor.getString(cursor.getColumnIndex("icon")),
                                cursor.getInt(cursor.getColumnIndex("enable")) == 1,
                                0d,
                                0d,
                                getGoodsInventory(cursor.getInt(cursor.getColumnIndex("id")),fromDate, toDate),
                                0d,
                                0d
                        );
                Double Inventory = 0d;
                Double TotalAmount = 0d;
                Double SumDayprice = 0d;
                Double SumWeightedCost = 0d;
                // Inventory and total amount are summed over every goods item, so inventories 3
                // and 5 give 8. The price sums skip items lacking either value. Day price 10 with
                // cost 8, plus day price 5 with cost 0, give sums 10 and 8.
                for (int i = 0; i < p.getGoodsList().size(); i++) {
                    TotalAmount += p.getGoodsList().get(i).getTotalAmount();
                    Inventory += p.getGoodsList().get(i).getInventory();
                    // only goods with both a day price and a weighted cost count towards the sums
                    if (p.getGoodsList().get(i).getDayPrice() != 0 && p.getGoodsList().get(i).getWeightedCost() != 0) {
                        SumDayprice += p.getGoodsList().get(i).getDayPrice();
                        SumWeightedCost += p.getGoodsList().get(i).getWeightedCost();
                    }


                }
                p.setInventory(Inventory);
                p.setTotalAmount(TotalAmount);
                // The category is added before its price sums are set. This works because the list
                // holds the same object that is updated afterwards.
                goodsCategories.add(p);
                p.setSumDayPrice(SumDayprice);
                p.setSumWeightedCost(SumWeightedCost);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // The database is closed only after every nested getGoodsInventory call has returned,
        // since they read through the same helper.
        db.close();
        return goodsCategories;
    }

    public List<Goods> getGoodsInventory(int goodsCategoryId, String fromDate, String toDate) {
        List<Goods> goodsList;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM goods WHERE id_goods_cat = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(goodsCategoryId)});
        goodsList = new ArrayList<Goods>();
        if (cursor.moveToFirst()) {
            do {
                // The id is read once and reused for the constructor and the per-goods lookups of
                // inventory, amount, price and weighted cost.
                int goodsId = cursor.getInt(cursor.getColumnIndex("id"));
                Goods p = new Goods
                        (
                                goodsId,
                                cursor.getString(cursor.getColumnIndex("title")),
                                cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                                cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                                cursor.getString(cursor.getColumnIndex("info")),
                                cursor.getFloat(cursor.getColumnIndex("opening_price")),
                                cursor.getInt(cursor.getColumnIndex("enable")) == 1,
                                getInventory(goodsId,fromDate,toDate),
                                getTotalAmount(goodsId,fromDate,toDate),
                                getCountingUnit(cursor.getInt(cursor.getColumnIndex("id_counting_unit"))),
                                getPrice(goodsId,fromDate,toDate),
                                getWeightedCost(goodsId,fromDate,toDate)

                        );
                goodsList.add(p);
            } while (cursor.moveToNext());
        }

        // The database is not closed here, because getGoodsCategoryInventory keeps reading from it
        // after each call.
        return goodsList;
    }

    public double getInstPayedAmount(int instId) {
        double res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Statuses 1, 2 and 3 count as paid and status 0 as remaining across the four getInstPayed
        // and getInstRemain methods. A detail with any other status is counted by neither side.
        Cursor c = db.rawQuery("SELECT sum(Details_amount) FROM instdetails WHERE Details_instId=? AND (Details_status=? OR Details_status=? OR Details_status=?)", new String[]{instId + "", Integer.toString(1), Integer.toString(2), Integer.toString(3)});
        if (c.moveToFirst())
            res = c.getDouble(0);
        c.close();

        return res;
    }

    public int getInstPayedCount(int instId) {
        int res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT count(*) FROM instdetails WHERE Details_instId=? AND (Details_status=? OR Details_status=? OR Details_status=?)", new String[]{instId + "", Integer.toString(1), Integer.toString(2), Integer.toString(3)});
        if (c.moveToFirst())
            res = c.getInt(0);
        c.close();

        return res;
    }

    public double getInstRemainAmount(int instId) {
        double res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT sum(Details_amount) FROM instdetails WHERE Details_instId=? AND  Details_status=? ", new String[]{instId + "", Integer.toString(0)});
        if (c.moveToFirst())
            res = c.getDouble(0);
        c.close();

        return res;
    }

    public int getInstRemainCount(int instId) {
        int res = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT count(*) FROM instdetails WHERE Details_instId=? AND  Details_status=? ", new String[]{instId + "", Integer.toString(0)});
        if (c.moveToFirst())
            res = c.getInt(0);
        c.close();

        return res;
    }

    public int getInstallmentAccount(String title) {
        // Searches under the installment income account with 0 as the default, whereas the profit
        // lookups pass -1.
        return findAccountByNormalizedTitle(getIncomeInstAccount().getId(), 0, title);

    }

    public double getInstallmentAmount(long instId) {
        // Status 2 is excluded here although getInstPayedAmount counts it as paid, so this total
        // covers statuses 0, 1 and 3.
        String selectQuery = "SELECT sum(details_amount) FROM instdetails WHERE details_instID=?AND details_status!=2";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public double getInstallmentAmountWithoutProfit(long instId) {
        double result = 0;
        String selectQuery = "SELECT sum(details_amount_profit) FROM instdetails WHERE details_instID=? AND details_status!=2";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        // Both sums use the same status != 2 filter, so the difference is the amount without
        // profit. For example, details totalling 1200 with profit 200 give 1000.
        double instAmount = getInstallmentAmount(instId);

        // An aggregate without GROUP BY always returns one row, so this is the normal path. The
        // fallback below returns the full amount with no profit removed.
        if (cursor.moveToFirst()) {
            result += instAmount;
            result -= cursor.getDouble(0);

            cursor.close();
            return result;
        }

        cursor.close();
        return instAmount;
    }

    public long getInstallmentBahreAccount(String title) {
        // Three title forms are tried under the temporary profit account with -1 as the default.
        // Unlike getInstallmentProfitAccount, nothing is created when no form matches.
        long id = findAccountByNormalizedTitle(getIncomeInstTempProfitAcc().getId(), -1,
                "بهره " + title,
                "profit " + title,
                "رسوم " + title);

        return id;
    }

    public InstallmentMaster getInstallmentByID(int InstId) {
        String selectQuery = "SELECT * FROM installment WHERE inst_id=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + InstId});
        // A missing row yields an empty InstallmentMaster rather than null, unlike the detail
        // lookups.
        InstallmentMaster inst = new InstallmentMaster();
        try {
            if (c.moveToFirst()) {
                inst.setID(c.getInt(c.getColumnIndex("inst_id")));
                inst.setTransactionIdLoan(c.getInt(c.getColumnIndex("inst_transactionId_loan")));
                inst.setTransactionIdprofit(c.getInt(c.getColumnIndex("inst_transactionId_profit")));
                inst.setTitle(c.getString(c.getColumnIndex("inst_title")));
                inst.setRecAccParentId(c.getInt(c.getColumnIndex("inst_rec_accParentId")));
                inst.setRecAccChildId(c.getInt(c.getColumnIndex("inst_rec_accChildId")));
                inst.setRecAccSubChildId(c.getInt(c.getColumnIndex("inst_rec_accSubChildId")));
                inst.setPayAccParentId(c.getInt(c.getColumnIndex("inst_pay_accParentId")));
                inst.setPayAccChildId(c.getInt(c.getColumnIndex("inst_pay_accChildId")));
                inst.setPayAccSubChildId(c.getInt(c.getColumnIndex("inst_pay_accSubChildId")));
                inst.setAmount(c.getDouble(c.getColumnIndex("inst_amount")));
                inst.setDateBegin(c.getString(c.getColumnIndex("inst_dateBegin")));
                inst.setPeriodTimeType(c.getInt(c.getColumnIndex("inst_periodTime_type")));
                inst.setProfitAccParentId(c.getInt(c.getColumnIndex("inst_profit_accParentId")));
                inst.setProfitAccChildId(c.getInt(c.getColumnIndex("inst_profit_accChildId")));
                inst.setProfitAccSubChildId(c.getInt(c.getColumnIndex("inst_profit_accSubChildId")));
                inst.setFiscalId(c.getInt(c.getColumnIndex("inst_Fiscal_id")));
                inst.setRepeat(c.getInt(c.getColumnIndex("inst_repeat")));
                inst.setSet(c.getInt(c.getColumnIndex("inst_set")));
                inst.setPic(c.getString(c.getColumnIndex("inst_pic")));
                // The description is read by position, not by name, so this holds only while
                // inst_description is the 25th column of installment. The list readers below look
                // it up by name.
                inst.setDescription(c.getString(24));
                inst.setReminderCount(c.getInt(c.getColumnIndex("inst_count_reminder")));
                inst.setIsSpent(c.getInt(c.getColumnIndex("inst_isSpent")));
                inst.setDateRecive(c.getString(c.getColumnIndex("inst_DateRecive")));
                inst.setProiftType(c.getInt(c.getColumnIndex("inst_profit_type")));
                // the column name differs in case between database versions
                try {
                    // If the first spelling cannot be read, the exception sends the read to the
                    // second spelling.
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_cost_accsubchildId")));
                } catch (Exception ex) {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_Cost_accSubChildId")));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return inst;
    }

    public InstallmentDetail getInstallmentDetailByID(long detailID) {
        InstallmentDetail instDetail;
        String selectQuery = "SELECT * FROM instdetails WHERE Details_ID=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + detailID});
        if (c.moveToFirst()) {
            instDetail = new InstallmentDetail();
            // Columns are read by position 0 to 9, so this mapping depends on the column order of
            // instdetails. getInstallmentDetailByReminder repeats the same mapping and has to
            // change with it.
            instDetail.setID(c.getInt(0));
            instDetail.setMasterID(c.getInt(1));
            instDetail.setTransactionIdPay(c.getInt(2));
            instDetail.setTransactionIdFine(c.getInt(3));
            instDetail.setDate(c.getString(4));
            instDetail.setStatus(c.getInt(5));
            instDetail.setAmount(c.getDouble(6));
            instDetail.setReminderID(c.getInt(7));
            instDetail.setAmountProfit(c.getDouble(8));
            instDetail.setTransactionIdProfit(c.getInt(9));
            c.close();
            return instDetail;
        } else {
            c.close();
            return null;
        }
    }

    public InstallmentDetail getInstallmentDetailByReminder(long reminderId) {
        String SELECT_QUERY = "SELECT * FROM instdetails WHERE Details_reminderID=?";
        Cursor c = this.getReadableDatabase().rawQuery(SELECT_QUERY, new String[]{"" + reminderId});
        // The object is created up front but discarded on a miss. Null is returned when no detail
        // has this reminder id.
        InstallmentDetail detail = new InstallmentDetail();
        if (c.moveToFirst()) {
            // Same positional mapping as getInstallmentDetailByID; column 2 is the pay transaction
            // and column 9 the profit transaction.
            detail.setID(c.getInt(0));
            detail.setMasterID(c.getInt(1));
            detail.setTransactionIdPay(c.getInt(2));
            detail.setTransactionIdFine(c.getInt(3));
            detail.setDate(c.getString(4));
            detail.setStatus(c.getInt(5));
            detail.setAmount(c.getDouble(6));
            detail.setReminderID(c.getInt(7));
            detail.setAmountProfit(c.getDouble(8));
            detail.setTransactionIdProfit(c.getInt(9));
            c.close();
            return detail;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Counts details of every status, so it equals the paid count plus the remaining count only
     * while all statuses are 0 to 3.
     */
    public int getInstallmentDetailCount(int instId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT COUNT(*) FROM instdetails WHERE Details_instId=?";
        Cursor c = db.rawQuery(countQuery, new String[]{instId + ""});
        if (c.moveToFirst()) {
            int res = c.getInt(0);
            c.close();
            return res;
        } else {
            c.close();
            return 0;
        }
    }

    public int getInstallmentDetailTransactionFiscalYearId(long detailId) {
        String selectQuery = "SELECT * FROM instdetails WHERE Details_ID=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + detailId});
        if (c.moveToFirst()) {
            // Column 2 is the pay transaction id, the same column setTransactionIdPay reads. That
            // transaction supplies the fiscal year.
            int transId = c.getInt(2);
            c.close();
            return getTransactionById(transId).getFiscalId();
        }
        // With no matching detail, the fiscal year id falls back to 1.
        c.close();
        return 1;
    }

    public int getInstallmentFineAccount(String title) {
        Account mainAcc = getFineAccount();

        // Searches under the fine account for the title with the Persian prefix shown, with 0 as
        // the default.
        return findAccountByNormalizedTitle(mainAcc.getId(), 0,
                "دیرکرد " + title);
    }

    public double getInstallmentProfit(long instId) {
        // Only status 0 rows are summed, so this matches getInstallmentUnpaidProfitSum rather than
        // getInstallmentProfitSum.
        String selectQuery = "SELECT sum(details_amount_profit) FROM instdetails WHERE details_instID=? AND details_status==0";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        if (c.moveToFirst()) {
            double res = c.getDouble(0);
            c.close();
            return res;
        }
        c.close();
        return 0;
    }

    public long getInstallmentProfitAccount(String title) {
        int mainAccId = getIncomeInstProfitAcc_new().getId();
        // Tries the prefixed title with and without a space, then the bare title. -1 is the
        // default, and the check below treats it as not found.
        long id = findAccountByNormalizedTitle(mainAccId, -1,
                "کارمزد " + title,
                "کارمزد" + title,
                title);
        // no matching account yet: create one under the profit account
        if (id == -1) {
            // The new account goes under the same parent that was searched, and its id is returned
            // directly without another lookup.
            id = addAccount(_context.getString(R.string.benifit) + title, "ایجاد به صورت خودکار", 0.0,
                    1, 1, mainAccId, 11);
            return id;
        }


        return id;
    }

    public double getInstallmentProfitSum(int instId) {
        // There is no status filter, so this is the profit of every detail row, paid or not.
        String selectQuery = "SELECT SUM(details_amount_profit) FROM instdetails WHERE Details_instid=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        try {
            if (c.moveToFirst()) {
                double sum = c.getDouble(0);
                return sum;
            } else {
                return 0;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    public double getInstallmentUnpaidProfitSum(int instId) {
        String selectQuery = "SELECT SUM(details_amount_profit) FROM instdetails WHERE Details_status=0 AND Details_instid=?";
        Cursor c = this.getReadableDatabase().rawQuery(selectQuery, new String[]{"" + instId});
        try {
            if (c.moveToFirst()) {
                double sum = c.getDouble(0);

                return sum;
            } else {
                return 0;
            }
        } finally {
            if (c != null) {
                c.close();
            }

        }
    }

    public List<InstallmentMaster> getInstallments() {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM installment";

        Cursor c = db.rawQuery(selectQuery, null);
        List<InstallmentMaster> instList = new ArrayList<InstallmentMaster>();
        if (c.moveToFirst()) {
            do {
                InstallmentMaster inst = new InstallmentMaster();
                inst.setID(c.getInt(c.getColumnIndex("inst_id")));
                inst.setTransactionIdLoan(c.getInt(c.getColumnIndex("inst_transactionId_loan")));
                inst.setTransactionIdprofit(c.getInt(c.getColumnIndex("inst_transactionId_profit")));
                inst.setTitle(c.getString(c.getColumnIndex("inst_title")));
                inst.setRecAccParentId(c.getInt(c.getColumnIndex("inst_rec_accParentId")));
                inst.setRecAccChildId(c.getInt(c.getColumnIndex("inst_rec_accChildId")));
                inst.setRecAccSubChildId(c.getInt(c.getColumnIndex("inst_rec_accSubChildId")));
                inst.setPayAccParentId(c.getInt(c.getColumnIndex("inst_pay_accParentId")));
                inst.setPayAccChildId(c.getInt(c.getColumnIndex("inst_pay_accChildId")));
                inst.setPayAccSubChildId(c.getInt(c.getColumnIndex("inst_pay_accSubChildId")));
                inst.setAmount(c.getDouble(c.getColumnIndex("inst_amount")));
                inst.setDateBegin(c.getString(c.getColumnIndex("inst_dateBegin")));
                inst.setPeriodTimeType(c.getInt(c.getColumnIndex("inst_periodTime_type")));
                inst.setProfitAccParentId(c.getInt(c.getColumnIndex("inst_profit_accParentId")));
                inst.setProfitAccChildId(c.getInt(c.getColumnIndex("inst_profit_accChildId")));
                inst.setProfitAccSubChildId(c.getInt(c.getColumnIndex("inst_profit_accSubChildId")));
                inst.setFiscalId(c.getInt(c.getColumnIndex("inst_Fiscal_id")));
                inst.setRepeat(c.getInt(c.getColumnIndex("inst_repeat")));
                inst.setSet(c.getInt(c.getColumnIndex("inst_set")));
                inst.setPic(c.getString(c.getColumnIndex("inst_pic")));
                inst.setDescription(c.getString(c.getColumnIndex("inst_description")));
                inst.setReminderCount(c.getInt(c.getColumnIndex("inst_count_reminder")));
                inst.setProiftType(c.getInt(c.getColumnIndex("inst_profit_type")));
                // Same fallback between the two spellings of the profit cost column as in
                // getInstallmentByID.
                try {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_cost_accsubchildId")));
                } catch (Exception ex) {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_Cost_accSubChildId")));
                }
                inst.setIsSpent(c.getInt(c.getColumnIndex("inst_isSpent")));
                inst.setDateRecive(c.getString(c.getColumnIndex("inst_DateRecive")));
                instList.add(inst);
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return instList;
    }

    public List<InstallmentMaster> getInstallmentsById(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM installment WHERE inst_id=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{"" + id});
        List<InstallmentMaster> instList = new ArrayList<InstallmentMaster>();
        if (c.moveToFirst()) {
            do {
                InstallmentMaster inst = new InstallmentMaster();
                inst.setID(c.getInt(c.getColumnIndex("inst_id")));
                inst.setTransactionIdLoan(c.getInt(c.getColumnIndex("inst_transactionId_loan")));
                inst.setTransactionIdprofit(c.getInt(c.getColumnIndex("inst_transactionId_profit")));
                inst.setTitle(c.getString(c.getColumnIndex("inst_title")));
                inst.setRecAccParentId(c.getInt(c.getColumnIndex("inst_rec_accParentId")));
                inst.setRecAccChildId(c.getInt(c.getColumnIndex("inst_rec_accChildId")));
                inst.setRecAccSubChildId(c.getInt(c.getColumnIndex("inst_rec_accSubChildId")));
                inst.setPayAccParentId(c.getInt(c.getColumnIndex("inst_pay_accParentId")));
                inst.setPayAccChildId(c.getInt(c.getColumnIndex("inst_pay_accChildId")));
                inst.setPayAccSubChildId(c.getInt(c.getColumnIndex("inst_pay_accSubChildId")));
                inst.setAmount(c.getDouble(c.getColumnIndex("inst_amount")));
                inst.setDateBegin(c.getString(c.getColumnIndex("inst_dateBegin")));
                inst.setPeriodTimeType(c.getInt(c.getColumnIndex("inst_periodTime_type")));
                inst.setProfitAccParentId(c.getInt(c.getColumnIndex("inst_profit_accParentId")));
                inst.setProfitAccChildId(c.getInt(c.getColumnIndex("inst_profit_accChildId")));
                inst.setProfitAccSubChildId(c.getInt(c.getColumnIndex("inst_profit_accSubChildId")));
                inst.setFiscalId(c.getInt(c.getColumnIndex("inst_Fiscal_id")));
                inst.setRepeat(c.getInt(c.getColumnIndex("inst_repeat")));
                inst.setSet(c.getInt(c.getColumnIndex("inst_set")));
                inst.setPic(c.getString(c.getColumnIndex("inst_pic")));
                inst.setDescription(c.getString(c.getColumnIndex("inst_description")));
                inst.setReminderCount(c.getInt(c.getColumnIndex("inst_count_reminder")));
                inst.setProiftType(c.getInt(c.getColumnIndex("inst_profit_type")));
                // Same fallback between the two spellings of the profit cost column as in
                // getInstallmentByID.
                try {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_cost_accsubchildId")));
                } catch (Exception ex) {
                    inst.setProfitCostAccSubChildID(c.getInt(c.getColumnIndex("inst_profit_Cost_accSubChildId")));
                }
                inst.setIsSpent(c.getInt(c.getColumnIndex("inst_isSpent")));
                inst.setDateRecive(c.getString(c.getColumnIndex("inst_DateRecive")));
                instList.add(inst);
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return instList;
    }

}
