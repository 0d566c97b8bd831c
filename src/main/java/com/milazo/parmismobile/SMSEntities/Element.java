/*
 * Holds one field's extraction rule for a parsed SMS: a format string and a regex, plus AfterChar
 * and BeforeChar positions that stay at -1 until set. Other code reaches it only through the
 * getters and setters.
 */
package com.milazo.parmismobile.SMSEntities;

public class Element {
    private String Regex;
    private String Format;
    private int AfterChar;
    private int BeforeChar;

    /**
     * Arguments come Format first, then Regex, the reverse of the field order; both char positions
     * start at -1.
     */
    public Element(String Format , String Regex){
        this.Regex = Regex;
        this.Format = Format;
        AfterChar = -1;
        BeforeChar = -1;
    }

    public void setRegex(String Regex) {
        this.Regex = Regex;
    }

    public String getRegex() {
        return this.Regex;
    }

    public void setFormat(String Format) {
        this.Format = Format;
    }

    public String getFormat() {
        return this.Format;
    }

    public void setAfterChar(int AfterChar) {
        this.AfterChar = AfterChar;
    }

    public int getAfterChar() {
        return this.AfterChar;
    }

    public void setBeforeChar(int BeforeChar) {
        this.BeforeChar = BeforeChar;
    }

    public int getBeforeChar() {
        return this.BeforeChar;
    }
}
