/*
 * Serializable bean for one budget: a title, begin and end dates with a separate repeat end,
 * integer type and repeat codes, a three-level account path plus accountId, min and max limits,
 * the amount spent, and an icon. Being Serializable, a whole Budget can be written out and read
 * back as one value. No method checks or converts anything, so date formats and the meaning of the
 * type and repeat codes are whatever callers store.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A budget of the Budget table on one account path (parentId, childId, subChildId). The amounts
 * are kept as text as the screens enter them; sumTransaciton is what was spent in the period.
 */
public class Budget implements Serializable {
    private int budgetId;
    private String title;
    private String beginDate;
    private String endDate;
    private String endDateRepeat;
    private int type;
    private int repeat;
    private int parentId;
    private int childId;
    private int subChildId;
    private int accountId;
    /**
     * Comparing either limit with sumTransaciton, a double, needs a parse first, and a null or
     * non-numeric string fails that parse.
     */
    private String maxAmount;
    private String minAmount;
    /**
     * Starts at 0.0 until set, so a budget built without its spending looks unspent.
     */
    private double sumTransaciton;
    private String icon;

    public int getBudgetId() {
        return budgetId;
    }

    public void setBudgetId(int budgetId) {
        this.budgetId = budgetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDateRepeat() {
        return endDateRepeat;
    }

    public void setEndDateRepeat(String endDateRepeat) {
        this.endDateRepeat = endDateRepeat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public int getSubChildId() {
        return subChildId;
    }

    public void setSubChildId(int subChildId) {
        this.subChildId = subChildId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public double getSumTransaciton() {
        return sumTransaciton;
    }

    public void setSumTransaciton(double sumTransaciton) {
        this.sumTransaciton = sumTransaciton;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
