/*
 * Serializable bean for one line of a multi-entry transaction: line and group ids, a serial,
 * amount, date and time as text, info and icon, the account path as parallel id and title arrays,
 * pay and receive directory id arrays, member, event and project id-name pairs, a transaction type
 * and a list of tags. Both enums give their stored integer by position. Tags accumulate through
 * addTag on a list created with the object, while every other field stays at 0 or null until a
 * setter fills it.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One line of a multi-entry transaction (MultiActivity table): its account path (ids and
 * titles), amount, date and time, and the member, event and project tags it carries.
 */
public class MultiAct implements Serializable {
    /**
     * The stored value (Act_set) is the constant's position: 0 receipt, 1 payment, 2 transfer, as
     * the entry lists read it and the list rows hand it back when they reopen a split.
     */
    public enum TransactionType {
        /**
         * getValue returns ordinal, so reordering or inserting constants changes what every stored
         * number means; moving Transfer to the front would make it 0 and shift Reciept to 1.
         */
        Reciept, Payment, Transfer;

        public int getValue() {
            return ordinal();
        }
    }

    /** Whether the line pays (Pay) or receives (Rec) in the entry; stored as its position. */
    public enum MultiType {
        /**
         * The same positional rule holds here: Pay is 0 and Rec is 1 only while this order stays.
         */
        Pay, Rec;

        public int getValue() {
            return ordinal();
        }
    }

    /**
     * Final and created here, so getTags never returns null; getTags hands out this same list, so
     * anything a caller adds through it also lands in this object.
     */
    private final List<Tag> tags = new ArrayList<>();

    private int actID;
    private long multiID;
    private int serial;
    private String amount;
    private String date;
    private String time;
    private String info;
    private String icon;
    /**
     * ids and titles are separate arrays, so reading them pair by pair relies on the caller
     * storing them with the same length and order.
     */
    private int[] ids;
    private String[] titles;
    private int[] directory_ids_pay;
    private int[] directory_ids_rec;
    private int accMemberId;
    private String accMemberName;
    private int accEventId;
    private String accEventName;
    private int accProjectId;
    private String accProjectName;
    /**
     * Starts null until set; it holds the constant itself, and its getValue gives the stored
     * number.
     */
    private TransactionType transactionType;

    public int getActID() {
        return actID;
    }

    public void setActID(int actID) {
        this.actID = actID;
    }

    public long getMultiID() {
        return multiID;
    }

    public void setMultiID(long multiID) {
        this.multiID = multiID;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int[] getIds() {
        return ids;
    }

    /**
     * Keeps the array reference itself, so later writes to the caller's array also change this
     * line's path.
     */
    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setDirectory_ids_pay(int[] directory_ids_pay) {
        this.directory_ids_pay = directory_ids_pay;
    }

    public void setDirectory_ids_rec(int[] directory_ids_rec) {
        this.directory_ids_rec = directory_ids_rec;
    }

    public int getAccMemberId() {
        return accMemberId;
    }

    public void setAccMemberId(int accMemberId) {
        this.accMemberId = accMemberId;
    }

    public String getAccMemberName() {
        return accMemberName;
    }

    public void setAccMemberName(String accMemberName) {
        this.accMemberName = accMemberName;
    }

    public int getAccEventId() {
        return accEventId;
    }

    public void setAccEventId(int accEventId) {
        this.accEventId = accEventId;
    }

    public String getAccEventName() {
        return accEventName;
    }

    public void setAccEventName(String accEventName) {
        this.accEventName = accEventName;
    }

    public int getAccProjectId() {
        return accProjectId;
    }

    public void setAccProjectId(int accProjectId) {
        this.accProjectId = accProjectId;
    }

    public String getAccProjectName() {
        return accProjectName;
    }

    public void setAccProjectName(String accProjectName) {
        this.accProjectName = accProjectName;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Appends without checking for duplicates or null, so adding the same tag twice lists it
     * twice.
     */
    public void addTag(Tag tag) {
        tags.add(tag);
    }
}
