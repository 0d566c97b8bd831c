/*
 * Describes one kind of bank SMS transaction. It has Element values for amount, account number,
 * date, time and description, plus an int Type, a TypeIdentity, a TypeName and a Template string.
 * SMSBank keeps a list of these. SmsActivityClickListener builds SMSBank lists from pattern JSON
 * with a default Gson, which matches fields by their exact names, so the JSON keys must be spelled
 * with these capitals, for example Amount or TypeIdentity.
 */
package com.milazo.parmismobile.SMS.SMSEntities;

public class TransactionType{

    /**
     * Each Element pairs a Format with a Regex for one piece of the message. An unset Element
     * stays null, and its getter returns null.
     */
    private Element Amount;
    private Element AccountNumber;
    private Element Date;
    private Element Time;
    private Element Description;
    private int Type ;

    public Element getAmount() {
        return Amount;
    }

    public Element getAccountNumber() {
        return AccountNumber;
    }

    public Element getDate() {
        return Date;
    }

    public Element getTime() {
        return Time;
    }

    public Element getDescription() {
        return Description;
    }

    public int getType() {
        return Type;
    }

    public String getTypeIdentity() {
        return TypeIdentity;
    }

    private String TypeIdentity;

    public void setTypeIdentity(String typeIdentity) {
        TypeIdentity = typeIdentity;
    }

    public String getTemplate() {
        return Template;
    }

    private String Template;
    private String TypeName;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setDescription(Element description) {
        Description = description;
    }

    public void setTemplate(String template) {
        Template = template;
    }

    public void setAmount(Element amount) {
        Amount = amount;
    }

    public void setAccountNumber(Element accountNumber) {
        AccountNumber = accountNumber;
    }

    public void setDate(Element date) {
        Date = date;
    }

    public void setTime(Element time) {
        Time = time;
    }

    @Override
    public String toString() {
        // Prints every field, including Time and TypeIdentity at the end, in a single line.
        return "TransactionType{" +
                "Type=" + Type +
                ", TypeName='" + TypeName + '\'' +
                ", Amount=" + Amount +
                ", AccountNumber=" + AccountNumber +
                ", Date=" + Date +
                ", Description=" + Description +
                ", Template='" + Template + '\'' +
                ", Time=" + Time +
                ", TypeIdentity='" + TypeIdentity + '\'' +
                '}';
    }
}
