/*
 * Holds one template row in memory, with one field per column of the Pattern table and plain
 * getters and setters that do no checks. The fields are package-private, so code in this package
 * can also read or write them directly. Serializable lets a whole template be passed wherever Java
 * serialization is used.
 */
package com.milazo.parmismobile;

import java.io.Serializable;

public class TemplateObject implements Serializable {

    /**
     * Mirrors pat_id; it stays 0 on a new object until the gateway's insert writes the generated
     * key back.
     */
    int ID;
    String title;
    /**
     * The rec and pay groups each hold a parent, child and sub-child id; validationOfTemplate
     * treats -1 in a parent id as nothing selected.
     */
    int pat_rec_accParentId;
    int pat_rec_accChildId;
    int pat_rec_accSubChildId;
    int pat_pay_accParentId;
    int pat_pay_accChildId;
    int pat_pay_accSubChildId;
    /**
     * Stored in the REAL column pat_amount.
     */
    double pat_amount;
    String pat_info;
    int pat_type;
    int pat_member_accId;
    /**
     * The distinct values of this field are what getAllDistinctIconTemplates returns.
     */
    int pat_accountId_show;


    public int getID() {
        return ID;
    }

    /**
     * Called by the gateway both when it reads rows and after insert.
     */
    public void setID(int iD) {
        ID = iD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPat_rec_accParentId() {
        return pat_rec_accParentId;
    }

    public void setPat_rec_accParentId(int pat_rec_accParentId) {
        this.pat_rec_accParentId = pat_rec_accParentId;
    }

    public int getPat_rec_accChildId() {
        return pat_rec_accChildId;
    }

    public void setPat_rec_accChildId(int pat_rec_accChildId) {
        this.pat_rec_accChildId = pat_rec_accChildId;
    }

    public int getPat_rec_accSubChildId() {
        return pat_rec_accSubChildId;
    }

    public void setPat_rec_accSubChildId(int pat_rec_accSubChildId) {
        this.pat_rec_accSubChildId = pat_rec_accSubChildId;
    }

    public int getPat_pay_accParentId() {
        return pat_pay_accParentId;
    }

    public void setPat_pay_accParentId(int pat_pay_accParentId) {
        this.pat_pay_accParentId = pat_pay_accParentId;
    }

    public int getPat_pay_accChildId() {
        return pat_pay_accChildId;
    }

    public void setPat_pay_accChildId(int pat_pay_accChildId) {
        this.pat_pay_accChildId = pat_pay_accChildId;
    }

    public int getPat_pay_accSubChildId() {
        return pat_pay_accSubChildId;
    }

    public void setPat_pay_accSubChildId(int pat_pay_accSubChildId) {
        this.pat_pay_accSubChildId = pat_pay_accSubChildId;
    }

    public double getPat_amount() {
        return pat_amount;
    }

    public void setPat_amount(double pat_amount) {
        this.pat_amount = pat_amount;
    }

    public String getPat_info() {
        return pat_info;
    }

    public void setPat_info(String pat_info) {
        this.pat_info = pat_info;
    }

    public int getPat_type() {
        return pat_type;
    }

    public void setPat_type(int pat_type) {
        this.pat_type = pat_type;
    }

    public int getPat_member_accId() {
        return pat_member_accId;
    }

    public void setPat_member_accId(int pat_member_accId) {
        this.pat_member_accId = pat_member_accId;
    }

    public int getPat_accountId_show() {
        return pat_accountId_show;
    }

    public void setPat_accountId_show(int pat_accountId_show) {
        this.pat_accountId_show = pat_accountId_show;
    }
}
