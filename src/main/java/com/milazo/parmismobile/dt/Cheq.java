/*
 * Carries one cheque as a serializable bean: its id, serial, amount, due-date string, bank,
 * receiver, state and linked transaction id, plus three-slot name and id arrays and a bank name.
 * The accessors only copy values in and out, with no checks.
 */
package com.milazo.parmismobile.dt;

import java.io.Serializable;

public class Cheq implements Serializable {

	private static final long serialVersionUID = -6973032461459608810L;
	private int cheqId;
	private String cheqSerial;
	private double cheqAmount;
	private String cheqFinalDate;
	private int cheqBankId;
	private int cheqReceiverId;
	private int cheqState;
	private int cheqTransactionId;
	/**
	 * Both directory arrays start with three slots, holding nulls and zeros. The getters hand out
	 * the array itself, so writing into a returned array changes this cheque. The setters accept
	 * arrays of any length and replace the three-slot default.
	 */
	private String[] cheqDirectoryName = new String[3] ;
	private int[] cheqDirectoryId = new int[3] ;
	/**
	 * Starts as an empty string rather than null, unlike the other text fields, so it reads as
	 * non-null until setBankName stores a null.
	 */
	private String bankName = "";

	public int getCheqId() {
		return cheqId;
	}
	public void setCheqId(int cheqId) {
		this.cheqId = cheqId;
	}
	public String getCheqSerial() {
		return cheqSerial;
	}
	public void setCheqSerial(String cheqSerial) {
		this.cheqSerial = cheqSerial;
	}
	public double getCheqAmount() {
		return cheqAmount;
	}
	public void setCheqAmount(double cheqAmount) {
		this.cheqAmount = cheqAmount;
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
	public int getCheqReceiverId() {
		return cheqReceiverId;
	}
	public void setCheqReceiverId(int cheqReceiverId) {
		this.cheqReceiverId = cheqReceiverId;
	}
	public int getCheqState() {
		return cheqState;
	}
	public void setCheqState(int cheqState) {
		this.cheqState = cheqState;
	}
	public int getCheqTransactionId() {
		return cheqTransactionId;
	}
	public void setCheqTransactionId(int cheqTransactionId) {
		this.cheqTransactionId = cheqTransactionId;
	}
	public String[] getCheqDirectoryName() {
		return cheqDirectoryName;
	}
	public void setCheqDirectoryName(String[] cheqDirectoryName) {
		this.cheqDirectoryName = cheqDirectoryName;
	}
	public int[] getCheqDirectoryId() {
		return cheqDirectoryId;
	}
	public void setCheqDirectoryId(int[] cheqDirectoryId) {
		this.cheqDirectoryId = cheqDirectoryId;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankname) {
		this.bankName = bankname;
	}

}
