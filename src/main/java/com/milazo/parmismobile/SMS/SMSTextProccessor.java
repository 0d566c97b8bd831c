/*
 * Matches one SMS text against the templates of a list of banks and returns a record for the first
 * transaction type that fits well enough. compareWithPatterns walks each bank's transaction types,
 * and createSMSObjectByPattern runs five regex checks that pull date, account number, amount, time
 * and type evidence out of the message. The number of checks that succeed is stored as the
 * record's ID and decides acceptance. Extracted digits are turned into ASCII before they are
 * stored. The message and bank list are fixed at construction, and currency must be set before
 * matching because the amount check reads it.
 */
package com.milazo.parmismobile.SMS;

import android.util.Log;

import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.utility.DateTimeParser;
import com.milazo.parmismobile.Class.utility.FormatAcountNumber;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.SMS.SMSEntities.TransactionType;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSTextProccessor implements ITextProccessor<SMSObject> {
    private final String _message;
    private final List<SMSBank> _bankitem;
    /**
     * Read by checkAmount: the rial string keeps the amount as extracted, and any other value
     * strips commas and drops the last character.
     */
    public String currency;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public SMSTextProccessor(String message, List<SMSBank> bankItem) {
        this._message = message;
        this._bankitem = bankItem;
    }

    /**
     * Placeholder tokens that ReplacePatterns swaps for each field's regex; the var token becomes
     * a class that matches any single character, line breaks included.
     */
    private String cashModel = "[[amount]]";
    private String accountNumberModel = "[[accountNumber]]";
    private String transactionTypeModel = "[[tType]]";
    private String dateTimeModel = "[[date]]";
    private String timeModel = "[[time]]";

    private String variableModel = "[[var]]";

    /**
     * Returns the first candidate whose score passes, or null when none does, including for an
     * empty bank list. A score above 4 means all five checks succeeded. For three specific bank
     * names, a score of exactly 4 is also accepted. Null banks are skipped.
     */
    public SMSObject compareWithPatterns() {
        for (SMSBank bank : _bankitem)
            if (bank!=null)
                for (TransactionType tran : bank.getTransactionTypes()) {
                    SMSObject sMS = createSMSObjectByPattern(tran, bank.getName());
                    if (sMS.getID() > 4)
                        return sMS;
                    else if (bank.getName().equals("آینده") && sMS.getID() >= 4)
                        return sMS;
                    else if ((bank.getName().equals("سامان") || bank.getName().equals("بلوبانک")) && sMS.getID() == 4)
                        return sMS;
                    // Logs each rejected candidate's bank name and score before the next type is
                    // tried.
                    Log.e("ppppp", sMS.getBankName() + "|" + bank.getName() + "|" + sMS.getID());

                }
        return null;
    }

    private boolean checkMatchWithMessage(String pattern) {
        pattern = pattern.replace("\\\\", "\\");
        Pattern regExPattern = Pattern.compile(pattern);
        Matcher matchText = regExPattern.matcher(_message);

        return matchText.matches();
    }

    private String ReplacePatterns(TransactionType t) {
        String pattern = t.getTemplate();
        pattern = pattern.replace(accountNumberModel, t.getAccountNumber().getRegex());
        pattern = pattern.replace(cashModel, t.getAmount().getRegex());
        pattern = pattern.replace(transactionTypeModel, t.getTypeName());
        pattern = pattern.replace(dateTimeModel, t.getDate().getRegex());
        pattern = pattern.replace(timeModel, t.getTime().getRegex());
        pattern = pattern.replace(variableModel, "[\\s\\S]");
        return pattern;
    }

    private SMSObject createSMSObjectByPattern(TransactionType t, String bankName) {
        SMSObject sMSObject = new SMSObject();
        // The nesting runs the checks in the order date, account number, amount, time, type, and
        // each adds at most one to the running count. For example, if the date, amount, time and
        // type are found but the account number is not, the count is 4, which is accepted only for
        // the three specific banks.
        int typeCheck = checkType(t, bankName, checkTime(t, sMSObject, (checkAmount(t, sMSObject, (checkAccountNumber(t, sMSObject, (checkDate(t, sMSObject, 0))))))));
        sMSObject.setType(t.getType());
        sMSObject.setContent(_message);
        sMSObject.setBankName(bankName);
        sMSObject.setID(typeCheck);
        // Every record gets the same fixed description text.
        sMSObject.setDescription("شرح ندارد");
        return sMSObject;
    }

    private int checkType(TransactionType t, String bname, int typeCheck) {
        // If the type has its own identity regex, any match in the message counts. Otherwise only
        // two fixed type names can score, by finding a keyword substring or a plus or minus sign
        // in the message; any other name adds nothing.
        if (t.getTypeIdentity() != null ? retrivePatternFromMessage(t.getTypeIdentity()) != null : (t.getTypeName().equals("واریز") && (_message.contains("وار") || _message.contains("+")) ||
                t.getTypeName().equals("برداشت") && (_message.contains("برداشت") || _message.contains("-")))) {
            ++typeCheck;
        }
        return typeCheck;
    }

    private int checkTime(TransactionType t, SMSObject sMSObject, int typeCheck) {
        String t1 = replaceEnglishNumber(retrivePatternFromMessage(t.getTime().getRegex()));
        if (t1 != null) {
            sMSObject.setTime(new DateTimeParser().formatTime(t1));
            ++typeCheck;
        }
        return typeCheck;
    }

    private int checkAmount(TransactionType t, SMSObject sMSObject, int typeCheck) {
        // Worked example with a non-rial currency: "1,250,000" loses its commas to give "1250000",
        // then its last character to give "125000".
        String amount = replaceEnglishNumber(retrivePatternFromMessage(t.getAmount().getRegex()));
        if (amount != null) {

            String amount2 = replaceEnglishNumber(amount);
            // Throws if setCurrency was never called, because currency is still null.
            if (this.currency.equals("ریال")) {
                sMSObject.setAmount(amount2);
            } else {
                amount2 = amount2.replace(",", "");
                amount2 = amount2.substring(0, amount2.length() - 1);
                sMSObject.setAmount(amount2);
            }
            ++typeCheck;
        }
        return typeCheck;
    }

    private int checkAccountNumber(TransactionType t, SMSObject sMSObject, int typeCheck) {
        String num = replaceEnglishNumber(retrivePatternFromMessage(t.getAccountNumber().getRegex()));
        if (num != null) {
            // Only the digit-normalised match is passed to the account-number formatter.
            sMSObject.setAccountNumber(FormatAcountNumber.formatAccountNumber(num));
            ++typeCheck;
        }
        return typeCheck;
    }

    private int checkDate(TransactionType t, SMSObject sMSObject, int typeCheck) {
        String d = retrivePatternFromMessage(t.getDate().getRegex());
        if (d != null) {
            // The raw match, including any non-ASCII digits, goes straight to DateTimeData.parse,
            // and its string form is stored.
            DateTimeData dt = DateTimeData.parse(d);
            sMSObject.setDate(dt.toString());
            ++typeCheck;
        }
        return typeCheck;
    }

    /**
     * Turns each doubled backslash into one, then returns the first substring that matches (find,
     * not a whole-message match), or null when nothing matches.
     */
    public String retrivePatternFromMessage(String pattern) {
        pattern = pattern.replace("\\\\", "\\");
        Pattern regExPattern = Pattern.compile(pattern);
        Matcher matchText = regExPattern.matcher(_message);
        if (matchText.find()) {


            return matchText.group(0);
        }
        return null;
    }

    /**
     * Maps Persian and Arabic-Indic digits to ASCII. Null is returned unchanged, so each check can
     * test the result once.
     */
    private String replaceEnglishNumber(String s) {
        if (s == null) {
            return s;
        }

        String newValue = s.replace("۰", "0");
        newValue = newValue.replace("۱", "1");
        newValue = newValue.replace("۲", "2");
        newValue = newValue.replace("۳", "3");
        newValue = newValue.replace("۴", "4");
        newValue = newValue.replace("۵", "5");
        newValue = newValue.replace("۶", "6");
        newValue = newValue.replace("۷", "7");
        newValue = newValue.replace("۸", "8");
        newValue = newValue.replace("۹", "9");
        newValue = newValue.replace("٠", "0");
        newValue = newValue.replace("١", "1");
        newValue = newValue.replace("٢", "2");
        newValue = newValue.replace("٣", "3");
        newValue = newValue.replace("٤", "4");
        newValue = newValue.replace("٥", "5");
        newValue = newValue.replace("٦", "6");
        newValue = newValue.replace("٧", "7");
        newValue = newValue.replace("٨", "8");
        newValue = newValue.replace("٩", "9");
        return newValue;
    }
}
