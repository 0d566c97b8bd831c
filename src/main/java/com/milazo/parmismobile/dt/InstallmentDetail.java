/*
 * Holds one installment line of a master record: the ids of its pay, fine and profit transactions,
 * plus its amount, profit amount, date string, status and reminder id. It also keeps a list
 * position and an open state. The transaction getters take a MyDatabaseHelper and fetch by the
 * stored id on every call, so nothing is cached and each call asks the helper again.
 */
package com.milazo.parmismobile.dt;

import com.milazo.parmismobile.Helper.MyDatabaseHelper;

import java.io.Serializable;

public class InstallmentDetail implements Serializable{

	private static final long serialVersionUID = -2837964626012933239L;


	private int ID;
	private int MasterID;
	private int transactionIdPay;
	private int transactionIdFine;
	private double amountProfit;
	private int transactionIdProfit;
	private String date;
	private int status;
	private double amount;
	private int reminderID;
	private Transaction transactionPay;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getTransactionIdPay() {
		return transactionIdPay;
	}
	public void setTransactionIdPay(int transactionIdPay) {
		this.transactionIdPay = transactionIdPay;
	}
	public int getTransactionIdFine() {
		return transactionIdFine;
	}
	public void setTransactionIdFine(int transactionIdFine) {
		this.transactionIdFine = transactionIdFine;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getReminderID() {
		return reminderID;
	}
	public void setReminderID(int reminderID) {
		this.reminderID = reminderID;
	}

	/**
	 * Looks up the transaction whose id is transactionIdPay; with the default id 0, the result is
	 * whatever getTransactionById returns for that id.
	 */
	public Transaction getTransactionPay(MyDatabaseHelper db) {
		Transaction res = db.getTransactionById(this.getTransactionIdPay());
		return res;
	}

	public Transaction getTransactionFine(MyDatabaseHelper db) {
		Transaction res = db.getTransactionById(this.getTransactionIdFine());
		return res;
	}

	public int getMasterID() {
		return MasterID;
	}
	public void setMasterID(int masterID) {
		MasterID = masterID;
	}
	public double getAmountProfit() {
		return amountProfit;
	}
	public void setAmountProfit(double amountProfit) {
		this.amountProfit = amountProfit;
	}
	public int getTransactionIdProfit() {
		return transactionIdProfit;
	}
	public void setTransactionIdProfit(int transactionIdProfit) {
		this.transactionIdProfit = transactionIdProfit;
	}

	/**
	 * Public state kept alongside the persisted fields and not set by any accessor here.
	 */
	public int position;
	public boolean isOpen = false;

	/**
	 * Static and not final, so one mutable table name is shared by all instances.
	 */
	public static String tableName = "instDetails";
}
