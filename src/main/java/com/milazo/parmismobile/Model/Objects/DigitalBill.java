/*
 * Serializable record of one bill: its ids, amount, period dates, description and a payment state.
 * State ties each constant to a fixed integer, and setState turns a stored integer back into a
 * constant, so 0 and 1 are the stored form and must not be renumbered.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A bill looked up or paid from the digital bill screen, linked to the transaction
 * (activity_id) that recorded its payment. The state is stored as its integer value.
 */
public class DigitalBill implements Serializable {
    /**
     * Values are given explicitly, not by position, so reordering the constants keeps stored
     * numbers valid; a new constant needs an unused number.
     */
    public enum State {
        UNPAID(0), PAID(1);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private long id;
    private long activityId;
    private String billId;
    private String paymentId;
    private double amount;
    private String beginDate;
    private String endDate;
    private String description;
    private State state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null before any setState call, or after one with an unmatched value, so callers must
     * check before calling getValue.
     */
    public State getState() {
        return state;
    }

    /** Takes the stored integer value; an unknown value leaves no state. */
    public void setState(int value) {
        // Clearing before the loop is what lets an unmatched value replace the earlier state;
        // after setState(1) then setState(5), getState returns null, not PAID.
        state = null;
        // Scans every constant without stopping early; since the values are distinct, at most one
        // matches, e.g. 1 selects PAID.
        for (State s : State.values()) {
            if (s.getValue() == value) {
                state = s;
            }
        }
    }
}
