/*
 * Holds one transaction as private fields behind plain getters and setters: amount and total,
 * cheque details, date and time strings, receive and pay account ids with their names and paths,
 * and a member. toString lists every stored field except the two public boolean flags.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class Transaction implements Serializable {
    /**
     * Fixed so Java serialization keeps accepting stored instances after compatible field changes,
     * instead of failing on a recomputed class id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * isChash and isCheqPassed are ints, not booleans, so any int can be stored; nothing here
     * limits them.
     */
    private int isChash;
    private int isCheqPassed;
    /**
     * Cheque fields are filled independently of isChash; nothing here clears them when a cash
     * transaction is stored.
     */
    private int cheqId;
    private int accMemberId;
    /**
     * info, date and time are free strings; no parsing or format check happens, so they hold
     * whatever the caller set.
     */
    private String info;
    /**
     * amount and totalAmount are stored separately; nothing here sums or compares them, so keeping
     * them consistent falls to the code that sets them.
     */
    private double amount;
    private String date;
    /**
     * serial and id are separate ints with no link enforced here.
     */
    private int serial;
    private int id;
    /**
     * Not derived from date; it is stored as given, so the two can disagree if only one is set.
     */
    private int dayOfWeek;
    private int cheqBankId;
    private String time;
    private int fiscalId;
    private int multiId;
    /**
     * The multi path strings sit beside the single-account path strings further down; all of them
     * are stored as given, and none is built here from the ids.
     */
    private String recMultiPath;
    private String payMultiPath;
    /**
     * Capitalised unlike the other fields, but the getter, the setter and toString all use this
     * same name.
     */
    private String CheqBankName;
    private String cheqSerial;
    private String cheqFinalDate;
    private double totalAmount;
    private int set;
    /**
     * Receive side: three ids, each with a matching name below; no check ties a name to its id, so
     * setting one without the other leaves them out of step.
     */
    private int accReciveId;
    private int recSubaccId;
    private int recRootId;
    private String recName;
    private String recSubaccName;
    private String recRootName;
    /**
     * Pay side, laid out the same way as the receive side.
     */
    private int accPayId;
    private int paySubaccId;
    private int payRootId;
    private String payName;
    private String paySubaccName;
    private String payRootName;
    /**
     * Name paired with accMemberId, likewise unchecked.
     */
    private String memberName;
    /**
     * bankName is separate from CheqBankName; both are plain strings set independently.
     */
    private String bankName;
    private String payPath;
    private String recivePath;
    /**
     * Public and not transient, so both flags are serialized with the object, yet toString leaves
     * them out.
     */
    public boolean isSelect;
    public boolean expand;
    /**
     * Explicit 0, the same as the int default, so new instances start with attribute 0.
     */
    private int attribute = 0;

    public int getAccMemberId() {
        return accMemberId;
    }

    public int getAccPayId() {
        return accPayId;
    }

    public int getAccReciveId() {
        return accReciveId;
    }

    public double getAmount() {
        return amount;
    }

    public int getAttribute() {
        return attribute;
    }

    public String getBankName() {
        return bankName;
    }

    public int getCheqBankId() {
        return cheqBankId;
    }

    public String getCheqBankName() {
        return CheqBankName;
    }

    public String getCheqFinalDate() {
        return cheqFinalDate;
    }

    public int getCheqId() {
        return cheqId;
    }

    public String getCheqSerial() {
        return cheqSerial;
    }

    public String getDate() {
        return date;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getFiscalId() {
        return fiscalId;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getIsChash() {
        return isChash;
    }

    public int getIsCheqPassed() {
        return isCheqPassed;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getMultiId() {
        return multiId;
    }

    public String getPayMultiPath() {
        return payMultiPath;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayPath() {
        return payPath;
    }

    public int getPayRootId() {
        return payRootId;
    }

    public String getPayRootName() {
        return payRootName;
    }

    public int getPaySubaccId() {
        return paySubaccId;
    }

    public String getPaySubaccName() {
        return paySubaccName;
    }

    public String getRecMultiPath() {
        return recMultiPath;
    }

    public String getRecName() {
        return recName;
    }

    public int getRecRootId() {
        return recRootId;
    }

    public String getRecRootName() {
        return recRootName;
    }

    public int getRecSubaccId() {
        return recSubaccId;
    }

    public String getRecSubaccName() {
        return recSubaccName;
    }

    public String getRecivePath() {
        return recivePath;
    }

    public int getSerial() {
        return serial;
    }

    public int getSet() {
        return set;
    }

    public String getTime() {
        return time;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setAccMemberId(int accMemberId) {
        this.accMemberId = accMemberId;
    }

    public void setAccPayId(int accPayId) {
        this.accPayId = accPayId;
    }

    public void setAccReciveId(int accReciveId) {
        this.accReciveId = accReciveId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCheqBankId(int cheqBankId) {
        this.cheqBankId = cheqBankId;
    }

    public void setCheqBankName(String cheqBankName) {
        // The parameter differs from the field only by case, so no this qualifier is needed.
        CheqBankName = cheqBankName;
    }

    public void setCheqFinalDate(String cheqFinalDate) {
        this.cheqFinalDate = cheqFinalDate;
    }

    public void setCheqId(int cheqId) {
        this.cheqId = cheqId;
    }

    public void setCheqSerial(String cheqSerial) {
        this.cheqSerial = cheqSerial;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setFiscalId(int fiscalId) {
        this.fiscalId = fiscalId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsChash(int isChash) {
        this.isChash = isChash;
    }

    public void setIsCheqPassed(int isCheqPassed) {
        this.isCheqPassed = isCheqPassed;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMultiId(int multiId) {
        this.multiId = multiId;
    }

    public void setPayMultiPath(String payMultiPath) {
        this.payMultiPath = payMultiPath;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayPath(String payPath) {
        this.payPath = payPath;
    }

    public void setPayRootId(int payRootId) {
        this.payRootId = payRootId;
    }

    public void setPayRootName(String payRootName) {
        this.payRootName = payRootName;
    }

    public void setPaySubaccId(int paySubaccId) {
        this.paySubaccId = paySubaccId;
    }

    public void setPaySubaccName(String paySubaccName) {
        this.paySubaccName = paySubaccName;
    }

    public void setRecMultiPath(String recMultiPath) {
        this.recMultiPath = recMultiPath;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setRecRootId(int recRootId) {
        this.recRootId = recRootId;
    }

    public void setRecRootName(String recRootName) {
        this.recRootName = recRootName;
    }

    public void setRecSubaccId(int recSubaccId) {
        this.recSubaccId = recSubaccId;
    }

    public void setRecSubaccName(String recSubaccName) {
        this.recSubaccName = recSubaccName;
    }

    public void setRecivePath(String recivePath) {
        this.recivePath = recivePath;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Prints every private instance field once, in declaration order, with strings in single
     * quotes, so a null prints as 'null' and cannot be told apart from that literal text. Doubles
     * go through Double.toString, so an amount of 10000000 prints as amount=1.0E7 rather than in
     * plain digits.
     */
    @Override
    public String toString() {
        return "Transaction{" +
                "isChash=" + isChash +
                ", isCheqPassed=" + isCheqPassed +
                ", cheqId=" + cheqId +
                ", accMemberId=" + accMemberId +
                ", info='" + info + '\'' +
                ", amount=" + amount +
                ", date='" + date + '\'' +
                ", serial=" + serial +
                ", id=" + id +
                ", dayOfWeek=" + dayOfWeek +
                ", cheqBankId=" + cheqBankId +
                ", time='" + time + '\'' +
                ", fiscalId=" + fiscalId +
                ", multiId=" + multiId +
                ", recMultiPath='" + recMultiPath + '\'' +
                ", payMultiPath='" + payMultiPath + '\'' +
                ", CheqBankName='" + CheqBankName + '\'' +
                ", cheqSerial='" + cheqSerial + '\'' +
                ", cheqFinalDate='" + cheqFinalDate + '\'' +
                ", totalAmount=" + totalAmount +
                ", set=" + set +
                ", accReciveId=" + accReciveId +
                ", recSubaccId=" + recSubaccId +
                ", recRootId=" + recRootId +
                ", recName='" + recName + '\'' +
                ", recSubaccName='" + recSubaccName + '\'' +
                ", recRootName='" + recRootName + '\'' +
                ", accPayId=" + accPayId +
                ", paySubaccId=" + paySubaccId +
                ", payRootId=" + payRootId +
                ", payName='" + payName + '\'' +
                ", paySubaccName='" + paySubaccName + '\'' +
                ", payRootName='" + payRootName + '\'' +
                ", memberName='" + memberName + '\'' +
                ", bankName='" + bankName + '\'' +
                ", payPath='" + payPath + '\'' +
                ", recivePath='" + recivePath + '\'' +
                ", attribute=" + attribute +
                '}';
    }
}
