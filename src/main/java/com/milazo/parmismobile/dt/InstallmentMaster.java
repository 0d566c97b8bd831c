/*
 * Holds one installment plan as a plain serializable bean. It carries the principal, profit,
 * per-installment amount, installment count, begin and receive dates, and the
 * parent/child/sub-child account ids for the receiving, paying and profit sides. Every getter
 * returns its field unchanged and every setter overwrites it with no validation. Callers alone
 * keep related fields such as amount, amountProfit, amountPay and count consistent with one
 * another.
 */
package com.milazo.parmismobile.dt;

import java.io.Serializable;

public class InstallmentMaster implements Serializable {
	/**
	 * Java serialization rejects a stream whose stored id differs from this one, so changing it
	 * stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 2697838120638838368L;
	private int ID;//شناسه وام
	/**
	 * Static, so it is shared by every instance and is not written out by serialization; being
	 * public and non-final, any code can reassign it for all users at once.
	 */
	public static String tableName="Installment";
	/**
	 * ID تراکنشی که قبل از ایجاد این پرداختی ها ایجاد شده
	 */
	private int TransactionIdLoan;
	/**
	 * Like every int field here it reads 0 until set, so an unset value cannot be told apart from
	 * an explicit 0.
	 */
	private int fiscalId;
	/**
	 * Kept apart from TransactionIdLoan; nothing in this class links the two ids, so callers set
	 * each one themselves.
	 */
	private int TransactionIdprofit;
	private String Title;
	private int recAccParentId;//ریشه حساب دریافتی وام
	private int recAccChildId;//فرع حساب دریافتی وام
	private int recAccSubChildId;//زیر فرع حساب دریافتی وام
	private int payAccParentId;//ریشه حساب پرداخت وام
	private int payAccChildId;//فرع حساب پرداخت وام
	private int payAccSubChildId;//زیر فرع حساب پرداخت وام
	private double amount;//مبلغ وام
	private double  amountProfit;//مبلغ سود وام
	/**
	 * Stored exactly as given; this class never derives it from amount, amountProfit and count.
	 */
	private double amountPay;//مبلغ هر قسط
	private int count;//تعداد اقساط
	/**
	 * Both date fields are plain Strings with no parsing or format check, so their format is
	 * whatever the caller writes.
	 */
	private String dateBegin;
	private String dateRecive;
	/**
	 * A raw int code whose meaning is not defined in this class; the setter accepts any value.
	 */
	private int periodTimeType;
	/**
	 * Neither countPayBefore nor amountPayBefore is checked against count or amount, so a prepaid
	 * count above the total count is stored as is.
	 */
	private int countPayBefore;
	private double amountPayBefore;
	/**
	 * Same three-level parent, child and sub-child shape as the receive and pay account groups
	 * above.
	 */
	private int profitAccParentId;
	private int profitAccChildId;
	private int profitAccSubChildId;
	/**
	 * Like set and reminderCount, this is a raw int with no range check.
	 */
	private int repeat;
	private int isSpent; // 0"نا مشخص",1"خرج کرده",2"خرج نکرده" ;
	private int set;
	/**
	 * Holds a String, not image data.
	 */
	private String pic;
	private String description;
	private int reminderCount;
	/**
	 * The setter accepts ints outside the codes listed beside the field.
	 */
	private int proiftType ; //0"بهره حقیقی",1"بهره مرکب";
    /**
     * Only a sub-child level is kept for this account, unlike the three-level groups above.
     */
    private int profitCostAccSubChildID;
	public int getFiscalId() {
		return fiscalId;
	}

	public void setFiscalId(int fiscalId) {
		this.fiscalId = fiscalId;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getTransactionIdLoan() {
		return TransactionIdLoan;
	}

	public void setTransactionIdLoan(int transactionIdLoan) {
		TransactionIdLoan = transactionIdLoan;
	}

	public int getTransactionIdprofit() {
		return TransactionIdprofit;
	}

	public void setTransactionIdprofit(int transactionIdprofit) {
		TransactionIdprofit = transactionIdprofit;
	}

	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}

	public int getRecAccParentId() {
		return recAccParentId;
	}

	public void setRecAccParentId(int recAccParentId) {
		this.recAccParentId = recAccParentId;
	}

	public int getRecAccChildId() {
		return recAccChildId;
	}

	public void setRecAccChildId(int recAccChildId) {
		this.recAccChildId = recAccChildId;
	}

	public int getRecAccSubChildId() {
		return recAccSubChildId;
	}

	public void setRecAccSubChildId(int recAccSubChildId) {
		this.recAccSubChildId = recAccSubChildId;
	}

	public int getPayAccParentId() {
		return payAccParentId;
	}

	public void setPayAccParentId(int payAccParentId) {
		this.payAccParentId = payAccParentId;
	}

	public int getPayAccChildId() {
		return payAccChildId;
	}

	public void setPayAccChildId(int payAccChildId) {
		this.payAccChildId = payAccChildId;
	}

	public int getPayAccSubChildId() {
		return payAccSubChildId;
	}

	public void setPayAccSubChildId(int payAccSubChildId) {
		this.payAccSubChildId = payAccSubChildId;
	}


	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmountProfit() {
		return amountProfit;
	}

	public void setAmountProfit(double amountProfit) {
		this.amountProfit = amountProfit;
	}

	public double getAmountPay() {
		return amountPay;
	}

	public void setAmountPay(double amountPay) {
		this.amountPay = amountPay;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDateBegin() {
		return dateBegin;
	}

	public void setDateBegin(String dateBegin) {
		this.dateBegin = dateBegin;
	}

	public int getPeriodTimeType() {
		return periodTimeType;
	}

	public void setPeriodTimeType(int periodTimeType) {
		this.periodTimeType = periodTimeType;
	}

	public int getCountPayBefore() {
		return countPayBefore;
	}

	public void setCountPayBefore(int countPayBefore) {
		this.countPayBefore = countPayBefore;
	}

	public double getAmountPayBefore() {
		return amountPayBefore;
	}

	public void setAmountPayBefore(double amountPayBefore) {
		this.amountPayBefore = amountPayBefore;
	}

	public int getProfitAccParentId() {
		return profitAccParentId;
	}

	public void setProfitAccParentId(int profitAccParentId) {
		this.profitAccParentId = profitAccParentId;
	}

	public int getProfitAccChildId() {
		return profitAccChildId;
	}

	public void setProfitAccChildId(int profitAccChildId) {
		this.profitAccChildId = profitAccChildId;
	}

	public int getProfitAccSubChildId() {
		return profitAccSubChildId;
	}

	public void setProfitAccSubChildId(int profitAccSubChildId) {
		this.profitAccSubChildId = profitAccSubChildId;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getSet() {
		return set;
	}

	public void setSet(int set) {
		this.set = set;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getReminderCount() {
		return reminderCount;
	}

	public void setReminderCount(int reminderCount) {
		this.reminderCount = reminderCount;
	}

	public int getProiftType() {
		return proiftType;
	}

	public void setProiftType(int proiftType) {
		this.proiftType = proiftType;
	}

	/**
	 * Returns the int field widened to double, so a stored 12 comes back as 12.0, while the setter
	 * takes an int.
	 */
	public double getProfitCostAccSubChildID() {
		return profitCostAccSubChildID;
	}

	public void setProfitCostAccSubChildID(int profitCostAccSubChildID) {
		this.profitCostAccSubChildID = profitCostAccSubChildID;
	}

	public int getIsSpent() {
		return isSpent;
	}

	/**
	 * Any int is stored; nothing limits it to the codes listed at the field.
	 */
	public void setIsSpent(int isSpent) {
		this.isSpent = isSpent;
	}

	public String getDateRecive() {
		return dateRecive;
	}

	public void setDateRecive(String dateRecive) {
		this.dateRecive = dateRecive;
	}
}
