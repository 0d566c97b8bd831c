/*
 * Holds one accounting transaction as a serializable bean. It carries receive and pay account ids
 * together with their display names, amounts, fiscal id, date and time strings, and cheque
 * details. Each getter returns its field as stored and each setter assigns without checks. An id
 * and its matching name field stay in step only if the caller sets both.
 */
package com.milazo.parmismobile.dt;

import java.io.Serializable;

public class Transaction implements Serializable {
	/**
	 * Changing this id makes previously serialized Transactions fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * The cheque fields cheqId, cheqSerial, cheqFinalDate, cheqBankId and CheqBankName are
	 * independent; nothing here ties them to isCheqPassed or isChash.
	 */
	private int cheqId;
	private int serial;
	private int set;
	/**
	 * Raw int flag; the setter accepts any value.
	 */
	private int isCheqPassed; 
	/**
	 * Each root and sub-account id is paired with name fields that are set separately, so a
	 * changed id leaves the old name in place.
	 */
	private int recRootId;
	private String recName;
	private String recRootName;
	private int payRootId;
	private String payName;
	private String payRootName;
	private int recSubaccId;
	private String recSubaccName;
	private int paySubaccId;
	private String paySubaccName;
	private double amount;//مبلغ بدون در نظر گرفتن تعداد 
	private double totalAmount;//مبلغ با در نظر گرفتن تعداد 
	/**
	 * Raw int flag with no range check.
	 */
	private int isChash;
	/**
	 * Separate from recRootId and recSubaccId; this class derives none of these ids from the
	 * others.
	 */
	private int accReciveId;
	private int accPayId;
	private int fiscalId;
	/**
	 * Both date and time are plain Strings with no parsing or format check.
	 */
	private String date;
	private String time;
	private String info;
	private int dayOfWeek;//سه رقم ممیز و دوهقم سال و سه رقم روز در سال
	private String cheqSerial;
	private String cheqFinalDate;
	private int cheqBankId;
	private String memberName;
	/**
	 * Distinct from CheqBankName, which has its own accessor pair; the two names differ only in
	 * letter case.
	 */
	private String bankName;
	private String CheqBankName;
	/**
	 * Both path fields are free Strings with no format check.
	 */
	private String payPath;
	private String recivePath;
	private int accMemberId;
	/**
	 * Explicitly 0, matching the language default for the other int fields, so a new Transaction
	 * reports 0 until setAttribute is called.
	 */
	private int attribute=0;

	public int getFiscalId() {
		return fiscalId;
	}

	public void setFiscalId(int fiscalId) {
		this.fiscalId = fiscalId;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCheqBankName() {
		return CheqBankName;
	}
	public void setCheqBankName(String cheqBankName) {
		CheqBankName = cheqBankName;
	}
	public int getIsCheqPassed() {
		return isCheqPassed;
	}
	public void setIsCheqPassed(int isCheqPassed) {
		this.isCheqPassed = isCheqPassed;
	}
	public int getIsChash() {
		return isChash;
	}
	public void setIsChash(int isChash) {
		this.isChash = isChash;
	}
	

	public int getCheqId() {
		return cheqId;
	}
	public void setCheqId(int cheqId) {
		this.cheqId = cheqId;
	}
	public int getAccMemberId() {
		return accMemberId;
	}
	public void setAccMemberId(int accMemberId) {
		this.accMemberId = accMemberId;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getAccPayId() {
		return accPayId;
	}
	public void setAccPayId(int accPayId) {
		this.accPayId = accPayId;
	}
	public int getAccReciveId() {
		return accReciveId;
	}
	public void setAccReciveId(int accReciveId) {
		this.accReciveId = accReciveId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getSerial() {
		return serial;
	}
	public void setSerial(int serial) {
		this.serial = serial;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSet() {
		return set;
	}
	public void setSet(int set) {
		this.set = set;
	}
	public int getRecRootId() {
		return recRootId;
	}
	public void setRecRootId(int recRootId) {
		this.recRootId = recRootId;
	}
	public String getRecName() {
		return recName;
	}
	public void setRecName(String recName) {
		this.recName = recName;
	}
	public String getRecRootName() {
		return recRootName;
	}
	public void setRecRootName(String recRootName) {
		this.recRootName = recRootName;
	}
	public int getPayRootId() {
		return payRootId;
	}
	public void setPayRootId(int payRootId) {
		this.payRootId = payRootId;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public String getPayRootName() {
		return payRootName;
	}
	public void setPayRootName(String payRootName) {
		this.payRootName = payRootName;
	}
	/**
	 * Returns whatever int was stored; it is never computed from date here.
	 */
	public int getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public int getRecSubaccId() {
		return recSubaccId;
	}
	public void setRecSubaccId(int recSubaccId) {
		this.recSubaccId = recSubaccId;
	}
	public String getRecSubaccName() {
		return recSubaccName;
	}
	public void setRecSubaccName(String recSubaccName) {
		this.recSubaccName = recSubaccName;
	}
	public int getPaySubaccId() {
		return paySubaccId;
	}
	public void setPaySubaccId(int paySubaccId) {
		this.paySubaccId = paySubaccId;
	}
	public String getPaySubaccName() {
		return paySubaccName;
	}
	public void setPaySubaccName(String paySubaccName) {
		this.paySubaccName = paySubaccName;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		// Not recomputed from amount, so a transaction with amount set to 100 and totalAmount
		// never set returns 0.0 here.
		this.totalAmount = totalAmount;
	}
	public String getCheqSerial() {
		return cheqSerial;
	}
	public void setCheqSerial(String cheqSerial) {
		this.cheqSerial = cheqSerial;
	}
	public String getCheqFinalDate() {
		return cheqFinalDate;
	}
	public void setCheqFinalDate(String cheqFinalDate) {
		this.cheqFinalDate = cheqFinalDate;
	}
	public int getCheqBankId() {
		return cheqBankId;
	}
	public void setCheqBankId(int cheqBankId) {
		this.cheqBankId = cheqBankId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getPayPath() {
		return payPath;
	}
	public void setPayPath(String payPath) {
		this.payPath = payPath;
	}
	public String getRecivePath() {
		return recivePath;
	}
	public void setRecivePath(String recivePath) {
		this.recivePath = recivePath;
	}
	public int getAttribute() {
		return attribute;
	}
	public void setAttribute(int attribute) {
		// Any int is stored, replacing the initial 0.
		this.attribute = attribute;
	}
}
