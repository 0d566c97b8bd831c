/*
 * Serializable data holder for one bank account row: ids, account and card codes, branch, title,
 * balance, an enabled flag and free-form info, each exposed through a plain getter/setter pair
 * with no validation or defaults beyond Java's zero and null. Being Serializable lets it ride in
 * an Intent extra, which is how BankSelectPage receives it under "bank object" and hands the same
 * object back in its result.
 */
package com.milazo.parmismobile;

import java.io.Serializable;

public class BankAccount  implements Serializable
{

    /**
     * Fixed so a serialized instance matches this class on the receiving side; changing the value
     * makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 4253229850976331191L;
	private int bank_id;
	private String bank_account_code;
	private String bank_sheba;
	private String bank_car_number;
	private String bank_branch_name;
	/**
	 * Kept as an int flag; the setter accepts any int, so nothing here limits it to particular
	 * values.
	 */
	private int bank_isEnable;
	private String bank_title;
	/**
	 * A double, so amounts added or subtracted here can carry binary rounding error.
	 */
	private double bank_balance;
	private int ac_band_ac_id;
	private String bank_info;
	private int bac_bank_id;
	private int BAc_ac_id;


    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_account_code() {
        return bank_account_code;
    }

    public void setBank_account_code(String bank_account_code) {
        this.bank_account_code = bank_account_code;
    }

    public String getBank_sheba() {
        return bank_sheba;
    }

    public void setBank_sheba(String bank_sheba) {
        this.bank_sheba = bank_sheba;
    }

    public String getBank_car_number() {
        return bank_car_number;
    }

    public void setBank_car_number(String bank_car_number) {
        this.bank_car_number = bank_car_number;
    }

    public String getBank_branch_name() {
        return bank_branch_name;
    }

    public void setBank_branch_name(String bank_branch_name) {
        this.bank_branch_name = bank_branch_name;
    }

    public int getBank_isEnable() {
        return bank_isEnable;
    }

    public void setBank_isEnable(int bank_isEnable) {
        this.bank_isEnable = bank_isEnable;
    }

    public String getBank_title() {
        return bank_title;
    }

    public void setBank_title(String bank_title) {
        this.bank_title = bank_title;
    }

    public double getBank_balance() {
        return bank_balance;
    }

    public void setBank_balance(double bank_balance) {
        this.bank_balance = bank_balance;
    }

    public int getAc_band_ac_id() {
        return ac_band_ac_id;
    }

    public void setAc_band_ac_id(int ac_band_ac_id) {
        this.ac_band_ac_id = ac_band_ac_id;
    }

    public String getBank_info() {
        return bank_info;
    }

    public void setBank_info(String bank_info) {
        this.bank_info = bank_info;
    }

    public int getBac_bank_id() {
        return bac_bank_id;
    }

    public void setBac_bank_id(int bac_bank_id) {
        this.bac_bank_id = bac_bank_id;
    }

    /**
     * Accessor names keep the field's capital "BAc" spelling, unlike the lower-case style of the
     * other pairs.
     */
    public int getBAc_ac_id() {
        return BAc_ac_id;
    }

    public void setBAc_ac_id(int bAc_ac_id) {
        this.BAc_ac_id = bAc_ac_id;
    }

}
