/*
 * Holds a consumer's profile: names, contact details, password, country, consumer and reagent
 * codes, language and the two validation flags. The fields are public, and each getter or setter
 * touches only its own field, so direct access and the accessors always agree.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

/**
 * The consumer (user) as the web service knows it, and as the Users table keeps it.
 */
public class ConsumerDataDto {
    /**
     * 0 until set.
     */
    public int ID;
    public String FirstName;
    public String LastName;
    public String EmailAddress;
    public String MobileNumber;
    /**
     * Kept exactly as given; nothing in this class hashes or checks it.
     */
    public String Password;
    public String CodeTell;
    public String Country;
    /**
     * Kept beside the Country text, and the class does not tie the two together.
     */
    public int CountryID;
    public String ConsumerCode;
    public String ReagentCode;
    /**
     * An int, so it reads 0 until set.
     */
    public int Lang;
    /**
     * Booleans start false, so a consumer whose flags were never set reads as not validated.
     */
    public boolean IsEmailValidated;
    public boolean IsMobileValidated;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String EmailAddress) {
        this.EmailAddress = EmailAddress;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.MobileNumber = MobileNumber;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getCodeTell() {
        return CodeTell;
    }

    public void setCodeTell(String CodeTell) {
        this.CodeTell = CodeTell;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int CountryID) {
        this.CountryID = CountryID;
    }

    public String getConsumerCode() {
        return ConsumerCode;
    }

    public void setConsumerCode(String ConsumerCode) {
        this.ConsumerCode = ConsumerCode;
    }

    public String getReagentCode() {
        return ReagentCode;
    }

    public void setReagentCode(String ReagentCode) {
        this.ReagentCode = ReagentCode;
    }

    public int getLang() {
        return Lang;
    }

    public void setLang(int Lang) {
        this.Lang = Lang;
    }

    public boolean isEmailValidated() {
        return IsEmailValidated;
    }

    /**
     * The accessor names drop the "Is" that the field keeps: setEmailValidated writes
     * IsEmailValidated and isEmailValidated reads it.
     */
    public void setEmailValidated(boolean IsEmailValidated) {
        this.IsEmailValidated = IsEmailValidated;
    }

    public boolean isMobileValidated() {
        return IsMobileValidated;
    }

    /**
     * Like the email pair, setMobileValidated and isMobileValidated reach IsMobileValidated.
     */
    public void setMobileValidated(boolean IsMobileValidated) {
        this.IsMobileValidated = IsMobileValidated;
    }
}
