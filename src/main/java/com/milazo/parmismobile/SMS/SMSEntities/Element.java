/*
 * Holds a Format string and a Regex together with two int positions, AfterChar and BeforeChar.
 */
package com.milazo.parmismobile.SMS.SMSEntities;

public class Element{
    public String getFormat() {
        return Format;
    }

    public int getAfterChar() {
        return AfterChar;
    }

    public int getBeforeChar() {
        return BeforeChar;
    }

    public void setFormat(String format) {
        Format = format;
    }

    public void setAfterChar(int afterChar) {
        AfterChar = afterChar;
    }

    public void setBeforeChar(int beforeChar) {
        BeforeChar = beforeChar;
    }

    public void setRegex(String regex) {
        Regex = regex;
    }

    public String getRegex() {
        return Regex;
    }

    private String Regex;
    /**
     * The only constructor takes format and regex in that order and stores them. It sets both
     * positions to -1, and they keep that value until setAfterChar or setBeforeChar is called.
     */
    public Element(String format,String regex){
        this.Regex = regex;
        this.Format = format;
        this.AfterChar = -1;
        this.BeforeChar = -1;
    }
    private String Format;

    private int AfterChar;
    private int BeforeChar;

}
