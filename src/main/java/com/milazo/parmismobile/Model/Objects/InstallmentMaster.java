/*
 * Holds one installment record as private fields behind plain getters and setters: account ids
 * grouped into receive, pay and profit triples (child, sub-child, parent), plus amounts, counts,
 * date strings and flag-like ints; no method computes or checks anything, so every value is
 * exactly what the caller last set.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class InstallmentMaster implements Serializable {
    /**
     * Public, static and not final, so any code can reassign it and every instance sees the
     * change; being static, it is not part of the serialized form.
     */
    public static String tableName = "Installment";
    /**
     * Fixed so that Java serialization keeps accepting stored instances after compatible field
     * changes, instead of failing on a recomputed class id.
     */
    private static final long serialVersionUID = 2697838120638838368L;
    /**
     * Public and not transient, so it is written and restored with the rest of the object and can
     * be toggled without a setter.
     */
    public boolean select = false;
    /**
     * Stays 0 until setID is called; nothing in this class assigns it otherwise.
     */
    private int ID;
    /**
     * Receive-side account, held as three separate ids; the setters accept any int and never check
     * that child, sub-child and parent belong together.
     */
    private int recAccChildId;
    private int recAccSubChildId;
    private int recAccParentId;
    /**
     * Pay-side triple, kept the same way as the receive side, with no check that it differs from
     * it.
     */
    private int payAccChildId;
    private int payAccSubChildId;
    private int payAccParentId;
    /**
     * Standalone sub-child id with no matching child or parent field.
     */
    private int profitCostAccSubChildID;
    private double amount;
    /**
     * Dates are plain strings; no parsing or format check happens here, so the format is whatever
     * the caller stores.
     */
    private String dateBegin;
    /**
     * Stays 0 until set; the class does not relate it to countPayBefore or to the amounts.
     */
    private int count;
    private String dateRecive;
    private int periodTimeType;
    /**
     * An int rather than a boolean, so any value can be stored; nothing here limits it to
     * particular values.
     */
    private int isSpent;
    private int proiftType;
    private double amountProfit;
    private double amountPay;
    /**
     * Stored independently of count and amountPay; no method keeps these values consistent, so
     * that is up to the code that sets them.
     */
    private int countPayBefore;
    private double amountPayBefore;
    private String Title;
    /**
     * Profit-side triple, laid out like the receive and pay triples.
     */
    private int profitAccChildId;
    private int profitAccSubChildId;
    private int profitAccParentId;
    private String description;
    /**
     * Stored as a string, not an image, so default serialization handles it.
     */
    private String pic;
    private int set;
    private int fiscalId;
    /**
     * Two separate transaction ids, each 0 until set.
     */
    private int TransactionIdLoan;
    private int TransactionIdprofit;
    private int repeat;
    private int reminderCount;

    public double getAmount() {
        return amount;
    }

    public double getAmountPay() {
        return amountPay;
    }

    public double getAmountPayBefore() {
        return amountPayBefore;
    }

    public double getAmountProfit() {
        return amountProfit;
    }

    public int getCount() {
        return count;
    }

    public int getCountPayBefore() {
        return countPayBefore;
    }

    public String getDateBegin() {
        return dateBegin;
    }

    public String getDateRecive() {
        return dateRecive;
    }

    public String getDescription() {
        return description;
    }

    public int getFiscalId() {
        return fiscalId;
    }

    public int getID() {
        return ID;
    }

    public int getIsSpent() {
        return isSpent;
    }

    public int getPayAccChildId() {
        return payAccChildId;
    }

    public int getPayAccParentId() {
        return payAccParentId;
    }

    public int getPayAccSubChildId() {
        return payAccSubChildId;
    }

    public int getPeriodTimeType() {
        return periodTimeType;
    }

    public String getPic() {
        return pic;
    }

    public int getProfitAccChildId() {
        return profitAccChildId;
    }

    public int getProfitAccParentId() {
        return profitAccParentId;
    }

    public int getProfitAccSubChildId() {
        return profitAccSubChildId;
    }

    public double getProfitCostAccSubChildID() {
        return profitCostAccSubChildID;
    }

    public int getProiftType() {
        return proiftType;
    }

    public int getRecAccChildId() {
        return recAccChildId;
    }

    public int getRecAccParentId() {
        return recAccParentId;
    }

    public int getRecAccSubChildId() {
        return recAccSubChildId;
    }

    public int getReminderCount() {
        return reminderCount;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getSet() {
        return set;
    }

    public String getTitle() {
        return Title;
    }

    public int getTransactionIdLoan() {
        return TransactionIdLoan;
    }

    public int getTransactionIdprofit() {
        return TransactionIdprofit;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountPay(double amountPay) {
        this.amountPay = amountPay;
    }

    public void setAmountPayBefore(double amountPayBefore) {
        this.amountPayBefore = amountPayBefore;
    }

    public void setAmountProfit(double amountProfit) {
        this.amountProfit = amountProfit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountPayBefore(int countPayBefore) {
        this.countPayBefore = countPayBefore;
    }

    public void setDateBegin(String dateBegin) {
        this.dateBegin = dateBegin;
    }

    public void setDateRecive(String dateRecive) {
        this.dateRecive = dateRecive;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFiscalId(int fiscalId) {
        this.fiscalId = fiscalId;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsSpent(int isSpent) {
        this.isSpent = isSpent;
    }

    public void setPayAccChildId(int payAccChildId) {
        this.payAccChildId = payAccChildId;
    }

    public void setPayAccParentId(int payAccParentId) {
        this.payAccParentId = payAccParentId;
    }

    public void setPayAccSubChildId(int payAccSubChildId) {
        this.payAccSubChildId = payAccSubChildId;
    }

    public void setPeriodTimeType(int periodTimeType) {
        this.periodTimeType = periodTimeType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProfitAccChildId(int profitAccChildId) {
        this.profitAccChildId = profitAccChildId;
    }

    public void setProfitAccParentId(int profitAccParentId) {
        this.profitAccParentId = profitAccParentId;
    }

    public void setProfitAccSubChildId(int profitAccSubChildId) {
        this.profitAccSubChildId = profitAccSubChildId;
    }

    public void setProfitCostAccSubChildID(int profitCostAccSubChildID) {
        this.profitCostAccSubChildID = profitCostAccSubChildID;
    }

    public void setProiftType(int proiftType) {
        this.proiftType = proiftType;
    }

    public void setRecAccChildId(int recAccChildId) {
        this.recAccChildId = recAccChildId;
    }

    public void setRecAccParentId(int recAccParentId) {
        this.recAccParentId = recAccParentId;
    }

    public void setRecAccSubChildId(int recAccSubChildId) {
        this.recAccSubChildId = recAccSubChildId;
    }

    public void setReminderCount(int reminderCount) {
        this.reminderCount = reminderCount;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setSet(int set) {
        this.set = set;
    }

    /**
     * The field name differs from the parameter only by case, so the assignment reaches the field
     * without a this qualifier.
     */
    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Same case-only naming as setTitle.
     */
    public void setTransactionIdLoan(int transactionIdLoan) {
        TransactionIdLoan = transactionIdLoan;
    }

    public void setTransactionIdprofit(int transactionIdprofit) {
        TransactionIdprofit = transactionIdprofit;
    }
}
