/*
 * Holds one account record as plain mutable fields, with a getter and setter per field and no
 * logic linking them. It is Serializable with a fixed serialVersionUID, so an instance can be
 * written out and read back as a whole object. Apart from icon and isSelectFav, every field starts
 * at Java's zero or null default until a setter or the three-argument constructor assigns it.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * Pinning the version UID lets streams written earlier still deserialize after the class is
     * recompiled; a field added since then comes back at its default instead of making the read
     * fail.
     */
    private static final long serialVersionUID = 6066302852368697160L;
    private int id;
    private String title;
    private int parentId;
    private String info;
    private String icon = "defaultpic";
    /**
     * The is-style flags and payable/recivable are plain ints; the class accepts any int value and
     * applies no range check.
     */
    private int isenable;
    private int issystematic;
    private int isleaf;
    private double balance;
    private int payable;
    private int recivable;
    private String bankName;
    private String bankAccountName;
    private String bankAccountCode;
    private String bankAccountCartNumber;
    private int Ac_bank_ac_id;
    private int parentParentId;
    /**
     * Boxed Boolean starting at false; since setIsSelectFav accepts null, getIsSelectFav can
     * return null, and unboxing that result would throw NullPointerException.
     */
    private Boolean isSelectFav = false;
    /**
     * The three totals are stored independently of balance and of each other; no setter recomputes
     * one from another, so a caller that changes one must update the rest itself.
     */
    private double totalBalance;
    private double totalOutcomeBalance;
    private double totalIncomeBalance;



    public int getAc_bank_ac_id() {
        return Ac_bank_ac_id;
    }

    public double getBalance() {
        return balance;
    }

    public String getBankAccountCartNumber() {
        return bankAccountCartNumber;
    }

    public String getBankAccountCode() {
        return bankAccountCode;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public Boolean getIsSelectFav() {
        return isSelectFav;
    }

    public int getIsenable() {
        return isenable;
    }

    public int getIsleaf() {
        return isleaf;
    }

    public int getIssystematic() {
        return issystematic;
    }

    public int getParentId() {
        return parentId;
    }

    public int getParentParentId() {
        return parentParentId;
    }

    public int getPayable() {
        return payable;
    }

    public int getRecivable() {
        return recivable;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public double getTotalIncomeBalance() {
        return totalIncomeBalance;
    }

    public double getTotalOutcomeBalance() {
        return totalOutcomeBalance;
    }

    public void setAc_bank_ac_id(int ac_bank_ac_id) {
        this.Ac_bank_ac_id = ac_bank_ac_id;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBankAccountCartNumber(String bankAccountCartNumber) {
        this.bankAccountCartNumber = bankAccountCartNumber;
    }

    public void setBankAccountCode(String bankAccountCode) {
        this.bankAccountCode = bankAccountCode;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsSelectFav(Boolean isSelectFav) {
        this.isSelectFav = isSelectFav;
    }

    public void setIsenable(int isenable) {
        this.isenable = isenable;
    }

    public void setIsleaf(int isleaf) {
        this.isleaf = isleaf;
    }

    public void setIssystematic(int issystematic) {
        this.issystematic = issystematic;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentParentId(int parentParentId) {
        this.parentParentId = parentParentId;
    }

    public void setPayable(int payable) {
        this.payable = payable;
    }

    public void setRecivable(int recivable) {
        this.recivable = recivable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalIncomeBalance(double totalIncomeBalance) {
        this.totalIncomeBalance = totalIncomeBalance;
    }

    public void setTotalOutcomeBalance(double totalOutcomeBalance) {
        this.totalOutcomeBalance = totalOutcomeBalance;
    }

    /**
     * Assigns only parentId, title and id through the public setters; every other field keeps its
     * initializer or default, e.g. icon stays defaultpic and balance stays 0.0.
     */
    public Account(int id,String title,int parentId){
        this.setParentId(parentId);
        this.setTitle(title);
        this.setId(id);
    }
    /**
     * Creates an empty instance to be filled field by field with setters; the field initializers
     * for icon and isSelectFav still run here.
     */
    public Account(){}
}
