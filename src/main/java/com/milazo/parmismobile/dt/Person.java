/*
 * Holds a person's name, family, phone number, linked Account object, separate account id, contact
 * id and Bitmap picture, each behind a plain getter and setter.
 */
package com.milazo.parmismobile.dt;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Person implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public, so code can change it directly without going through setID.
	 */
	public int ID;
	private String Name;
	private String Family;
	private String PhoneNo;
	private Account Accounts;
	/**
	 * Stored separately from Accounts; setting either one does not update the other.
	 */
	private int AccountID;
	private int ContatcID;
	private Bitmap Pic;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getFamily() {
		return Family;
	}
	public void setFamily(String family) {
		Family = family;
	}
	public Account getAccounts() {
		return Accounts;
	}
	public void setAccount(Account accounts) {
		Accounts = accounts;
	}
	public Bitmap getPic() {
		return Pic;
	}
	public void setPic(Bitmap pic) {
		Pic = pic;
	}
	public int getAccountID() {
		return AccountID;
	}
	public void setAccountID(int accountRelID) {
		AccountID = accountRelID;
	}
	public int getContactID() {
		return ContatcID;
	}
	public void setContactID(int ConatcID) {
		ContatcID = ConatcID;
	}
	public String getPhoneNo() {
		return PhoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}
}
