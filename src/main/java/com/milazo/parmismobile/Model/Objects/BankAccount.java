/*
 * Holds one bank account record as plain mutable fields, each with a getter and setter and no
 * validation or derived values. It is Serializable under a fixed serialVersionUID, so the whole
 * object can be passed or stored in serialized form. There is no explicit constructor, so a new
 * instance has every int and double at zero and every String, including icon, at null until set.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class BankAccount implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable across rebuilds; renaming a field makes its
     * stored value come back as the default on deserialization.
     */
    private static final long serialVersionUID = 4253229850976331191L;


    private int bank_id;
    private String bank_car_number;
    private String bank_sheba;
    private String bank_account_code;
    private String bank_info;
    private int bank_isEnable;
    private String bank_title;
    private double bank_balance;
    private String icon;
    private String bank_branch_name;
    /**
     * BAc_ac_id, ac_band_ac_id and bac_bank_id are three separate int ids; the class does not keep
     * them consistent with bank_id or with each other.
     */
    private int BAc_ac_id;
    private int ac_band_ac_id;
    private int bac_bank_id;
    /**
     * Stored as an int rather than a boolean, so any int is accepted; bank_isEnable follows the
     * same pattern.
     */
    private int readSms;


    public int getAc_band_ac_id() {
        return ac_band_ac_id;
    }

    public int getBAc_ac_id() {
        return BAc_ac_id;
    }

    public int getBac_bank_id() {
        return bac_bank_id;
    }

    public String getBank_account_code() {
        return bank_account_code;
    }

    public double getBank_balance() {
        return bank_balance;
    }

    public String getBank_branch_name() {
        return bank_branch_name;
    }

    public String getBank_car_number() {
        return bank_car_number;
    }

    public int getBank_id() {
        return bank_id;
    }

    public String getBank_info() {
        return bank_info;
    }

    public int getBank_isEnable() {
        return bank_isEnable;
    }

    public String getBank_sheba() {
        return bank_sheba;
    }

    public String getBank_title() {
        return bank_title;
    }

    public String getIcon() {
        return icon;
    }

    public int getReadSms() {
        return readSms;
    }

    public void setAc_band_ac_id(int ac_band_ac_id) {
        this.ac_band_ac_id = ac_band_ac_id;
    }

    public void setBAc_ac_id(int BAc_ac_id) {
        this.BAc_ac_id = BAc_ac_id;
    }

    public void setBac_bank_id(int bac_bank_id) {
        this.bac_bank_id = bac_bank_id;
    }

    public void setBank_account_code(String bank_account_code) {
        this.bank_account_code = bank_account_code;
    }

    public void setBank_balance(double bank_balance) {
        this.bank_balance = bank_balance;
    }

    public void setBank_branch_name(String bank_branch_name) {
        this.bank_branch_name = bank_branch_name;
    }

    public void setBank_car_number(String bank_car_number) {
        this.bank_car_number = bank_car_number;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_info(String bank_info) {
        this.bank_info = bank_info;
    }

    public void setBank_isEnable(int bank_isEnable) {
        this.bank_isEnable = bank_isEnable;
    }

    public void setBank_sheba(String bank_sheba) {
        this.bank_sheba = bank_sheba;
    }

    public void setBank_title(String bank_title) {
        this.bank_title = bank_title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setReadSms(int readSms) {
        this.readSms = readSms;
    }

}
