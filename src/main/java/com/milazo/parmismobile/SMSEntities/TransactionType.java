/*
 * Describes one kind of transaction message: an int Type code, a display TypeName, a Template
 * string, and an Element rule for each of amount, account number, description, date and time.
 * Every Element stays null until its setter runs, so readers must handle an absent rule.
 */
package com.milazo.parmismobile.SMSEntities;

public class TransactionType {
    private int Type;
    private String Template;
    private Element Amount;
    private String TypeName;
    private Element AccountNumber;
    private Element Description;
    private Element Date;
    private Element Time;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public Element getAmount() {
        return Amount;
    }

    public void setAmount(Element amount) {
        Amount = amount;
    }

    public Element getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(Element accountNumber) {
        AccountNumber = accountNumber;
    }

    public Element getDate() {
        return Date;
    }

    /**
     * The parameter is named dateTime but it fills only Date; the time has its own Element, set
     * through setTime.
     */
    public void setDate(Element dateTime) {
        Date = dateTime;
    }

    public Element getDescription() {
        return Description;
    }

    public void setDescription(Element description) {
        Description = description;
    }

    public String getTemplate() {
        return Template;
    }

    public void setTemplate(String template) {
        Template = template;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public Element getTime() {
        return Time;
    }

    public void setTime(Element time) {
        Time = time;
    }
}
