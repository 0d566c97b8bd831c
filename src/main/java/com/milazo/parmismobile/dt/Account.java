/*
 * Holds one account row as a serializable bean: identifiers, a parent link, a title, integer flag
 * fields, descriptive text, an icon name and two balance figures. Every field is reached through a
 * getter and setter pair with no checks, so callers own any validation. The three-argument
 * constructor fills only id, title and parent id. The other fields stay at Java defaults, zero for
 * the numbers and null for info, except the icon.
 */
package com.milazo.parmismobile.dt;

import java.io.Serializable;

public class Account implements Serializable {
	
	/**
	 * Fixed identifier for Java serialization; changing it makes previously serialized Account
	 * objects fail to deserialize.
	 */
	private static final long serialVersionUID = 6066302852368697160L;
	private int id;
	private int parentId;
	private String title;
	private int isenable;
	private int issystematic;
	private int recivable;
	private int payable;
	private String info;
	/**
	 * Defaults to "defaultpic", so an account built with either constructor has an icon name even
	 * when none is set; setIcon can still overwrite it with null.
	 */
	private String icon = "defaultpic";
	
	public int getIsenable() {
		return isenable;
	}
	public void setIsenable(int isenable) {
		this.isenable = isenable;
	}
	private int isleaf;
    private double balance;
    private double totalBalance;
    private int Ac_bank_ac_id;
	public int getAc_bank_ac_id() {
		return Ac_bank_ac_id;
	}
	public void setAc_bank_ac_id(int ac_bank_ac_id) {
		Ac_bank_ac_id = ac_bank_ac_id;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public int getIsleaf() {
		return isleaf;
	}
	public void setIsleaf(int isleaf) {
		this.isleaf = isleaf;
	}
	

	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getPayable() {
		return payable;
	}
	public void setPayable(int payable) {
		this.payable = payable;
	}
	public int getRecivable() {
		return recivable;
	}
	public void setRecivable(int recivable) {
		this.recivable = recivable;
	}
	public int getIssystematic() {
		return issystematic;
	}
	public void setIssystematic(int issystematic) {
		this.issystematic = issystematic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public Account(){
		
	}
	public Account(int accId, String title, int parentAccId) {
		this.setParentId(parentAccId);
		this.setTitle(title);
        this.setId(accId);
	}
	public double getTotalBalance() {
		return totalBalance;
	}
	public void setTotalBalance(double totalBalance) {
		this.totalBalance = totalBalance;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

}
