/*
 * Holds one template's amount, type, title, info string, and its receive, pay, member and shown
 * account ids as plain fields, read and written through getters and setters that store values
 * unchanged.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class TemplateObject implements Serializable{
    /**
     * All fields except pat_accountId_show are package-private, so code in this package can bypass
     * the setters.
     */
    int ID;
    double pat_amount;
    private int pat_accountId_show;
    /**
     * The receive and pay sides are each three ids (child, sub-child, parent); nothing ties them
     * together or checks them.
     */
    int pat_rec_accChildId;
    int pat_rec_accSubChildId;
    int pat_rec_accParentId;
    int pat_pay_accChildId;
    int pat_pay_accSubChildId;
    int pat_pay_accParentId;
    /**
     * Plain int with no range check here.
     */
    int pat_type;
    String title;
    String pat_info;
    /**
     * Single member account id, separate from both triples.
     */
    int pat_member_accId;


    /**
     * Leaves every number 0 and every string null.
     */
    public TemplateObject(){

    }
    /**
     * Sets only the amount; every id stays 0 and title and info stay null, so the rest must come
     * from the setters.
     */
    public TemplateObject(double amount){
        this.pat_amount = amount;
    }


    public int getID() {
        return this.ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }


    public int getPat_accountId_show() {
        return this.pat_accountId_show;
    }

    /**
     * Setter parameter names differ from the field names, but each setter writes straight to its
     * field.
     */
    public void setPat_accountId_show(int accountId_show) {
        this.pat_accountId_show = accountId_show;
    }

    public double getPat_amount() {
        return this.pat_amount;
    }

    public void setPat_amount(double amount) {
        this.pat_amount = amount;
    }

    public String getPat_info() {
        return this.pat_info;
    }

    public void setPat_info(String pat_info) {
        this.pat_info = pat_info;
    }

    public int getPat_member_accId() {
        return this.pat_member_accId;
    }

    public void setPat_member_accId(int accountId_member) {
        this.pat_member_accId = accountId_member;
    }

    public int getPat_pay_accChildId() {
        return this.pat_pay_accChildId;
    }

    public void setPat_pay_accChildId(int accountId_pay_child) {
        this.pat_pay_accChildId = accountId_pay_child;
    }

    public int getPat_pay_accParentId() {
        return this.pat_pay_accParentId;
    }

    public void setPat_pay_accParentId(int accountId_pay_parent) {
        this.pat_pay_accParentId = accountId_pay_parent;
    }

    public int getPat_pay_accSubChildId() {
        return this.pat_pay_accSubChildId;
    }

    public void setPat_pay_accSubChildId(int accountId_pay_sub) {
        this.pat_pay_accSubChildId = accountId_pay_sub;
    }

    public int getPat_rec_accChildId() {
        return this.pat_rec_accChildId;
    }

    public void setPat_rec_accChildId(int accountId_rec_child) {
        this.pat_rec_accChildId = accountId_rec_child;
    }

    public int getPat_rec_accParentId() {
        return this.pat_rec_accParentId;
    }

    public void setPat_rec_accParentId(int accountId_rec_parent) {
        this.pat_rec_accParentId = accountId_rec_parent;
    }

    public int getPat_rec_accSubChildId() {
        return pat_rec_accSubChildId;
    }

    public void setPat_rec_accSubChildId(int pat_rec_accSubChildId) {
        this.pat_rec_accSubChildId = pat_rec_accSubChildId;
    }

    public int getPat_type() {
        return pat_type;
    }

    public void setPat_type(int pat_type) {
        this.pat_type = pat_type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



}
