/*
 * Builds an SMSObject from one SMS body by trying each transaction type of each candidate SMSBank.
 * For every type, createSMSObjectByPattern runs five checks (date, account number, amount, time,
 * type), and each check adds at most one to a rank that becomes the object's ID, from 0 to 5.
 * compareWithPatterns returns the first candidate that scores all five, has an account number and
 * is not a password or notice message. compareWithPatterns2 is a looser fallback with
 * bank-specific rules that can fill a missing date or time from the device clock. setCurrency must
 * be called before either pass because checkAmount reads currency.
 */
package com.milazo.parmismobile.SMS;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.utility.DateTimeParser;
import com.milazo.parmismobile.Class.utility.FormatAcountNumber;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.SMS.SMSEntities.TransactionType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSTextProcessor implements ITextProcessor<SMSObject> {

    private final String BANK_BLUE = "\u0628\u0644\u0648\u0628\u0627\u0646\u06a9";
    private final String BANK_POD = "\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f";
    private final String BANK_MELLAT = "\u0645\u0644\u062a";
    private final String BANK_FARDA_BANK = "\u0641\u0631\u062f\u0627 \u0628\u0627\u0646\u06a9";
    private final String BANK_SINA = "\u0633\u06cc\u0646\u0627";
    private final String BANK_SEPAH = "\u0633\u067e\u0647";
    /**
     * Precondition: this must be non-null before any matching, because checkAmount calls
     * currency.equals as soon as an amount pattern matches.
     */
    public String currency;
    private final String _message;
    private final List<SMSBank> _bankitem;
    private String cashModel = "[[amount]]";
    private String bankTitle = "";
    private String accountNumberModel = "[[accountNumber]]";
    private String transactionTypeModel = "[[tType]]";
    private String dateTimeModel = "[[date]]";
    private String timeModel = "[[time]]";
    private String variableModel = "[[var]]";

    public SMSTextProcessor(String fullText, List<SMSBank> bankitem) {
        _message = fullText;
        _bankitem = bankitem;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;

    }

    @Override
    public SMSObject compareWithPatterns() {
        // Banks and their types are tried in list order and the first qualifying candidate wins,
        // so the order the provider returns matters.
        for (SMSBank bank : _bankitem) {
            if (bank == null)
                continue;
            bankTitle = bank.getName();
            for (TransactionType type : bank.getTransactionTypes()) {
                SMSObject sms = createSMSObjectByPattern(type, bank.getName());
                // Rank can reach at most 5, since each of the five checks adds at most one, so ID
                // > 4 means that every check matched.
                if (sms.getID() > 4 && !isPasswordSms(sms) && sms.getAccountNumber() != null)
                {
                    return sms;
                }
            }
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public SMSObject compareWithPatterns2() {
        SMSObject sms;
        // The fallback date (dd-MM-yyyy) and time (HH:mm) are formatted in the default locale,
        // which may produce non-ASCII digits, so both are passed through replaceEnglishNumber to
        // get ASCII digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        String currentDate = replaceEnglishNumber(dateFormat.format(date));
        SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String currentTime = replaceEnglishNumber(dfTime.format(date));

        for (SMSBank bank : _bankitem) {
            if (bank == null)
                continue;
            bankTitle = bank.getName();
            for (TransactionType type : bank.getTransactionTypes()) {
                sms = createSMSObjectByPattern(type, bank.getName());
                String content = sms.getContent();
                // The branches form one else-if chain for each candidate. Once a branch's
                // condition holds but it does not return, no later branch is tried for that
                // candidate and the loop moves on to the next type.
                if (sms.getID() > 0 && bank.getName().equals(BANK_POD) && !isPasswordSms(sms) &&
                        (content.contains("\u0645\u0648\u062c\u0648\u062f\u06cc \u062d\u0633\u0627\u0628 \u062f\u06cc\u062c\u06cc\u062a\u0627\u0644 \u067e\u0627\u062f") || content.contains("\u0648\u0627\u0631\u06cc\u0632") || content.contains("\u062e\u0631\u06cc\u062f")
                        )) {
                    Log.i("RETURN_DATE", sms.getDate() + " ");
                    if (sms.getAccountNumber() == null) {
                        sms.setAccountNumber("");
                    }

                    return sms;

                }
                else if (sms.getID() == 4 && !isPasswordSms(sms) && bank.getName().equals("\u0645\u0644\u062a") && utility.replaceArabicLetters(_message).contains(utility.replaceArabicLetters("\u0645\u0628\u0644\u063a"))) {
                    if (sms.getDate() == null)
                        sms.setDate(currentDate);
                    if (sms.getTime() == null)
                        sms.setTime(currentTime);
                    if (sms.getAccountNumber() != null)
                        return sms;

                }
                else if (sms.getID() == 4 && !isPasswordSms(sms) && bank.getName().equals("\u0633\u067e\u0647") && sms.getContent().contains("\u0648\u0627\u0631\u064a\u0632 \u06af\u0631\u0648\u0647\u064a")) {
                    if (sms.getDate() == null)
                        sms.setDate(currentDate);
                    if (sms.getTime() == null)
                        sms.setTime(currentTime);
                    if (sms.getAccountNumber() != null)
                        return sms;
                }
                else if (sms.getID() == 4 && !isPasswordSms(sms) && bank.getName().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                    if (sms.getAccountNumber() == null) {
                        sms.setAccountNumber("");
                    }
                    return sms;
                }
                else if ((sms.getID() == 4 || sms.getID() == 3) && !isPasswordSms(sms) && (bank.getName().equals(BANK_POD) || bank.getName().equals(BANK_FARDA_BANK))) {
                    if (sms.getAccountNumber() != null) {
                        if (sms.getDate() == null)
                            sms.setDate(currentDate);
                        if (sms.getTime() == null) {
                            sms.setTime(currentTime);
                        }
                        return sms;
                    }
                    else if (sms.getAccountNumber() == null && bank.getName().equals(BANK_POD)) {
                        // A BANK_POD result without an account number is returned with "" and
                        // without any date or time filling.
                        sms.setAccountNumber("");
                        return sms;
                    }
                }
                else if ((bank.getName().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9") || bank.getName().equals("\u0633\u06cc\u0646\u0627")) && !isPasswordSms(sms) && sms.getID() == 3) {
                    if (sms.getAccountNumber() != null) {
                        if (sms.getDate() == null)
                            sms.setDate(currentDate);
                        if (sms.getTime() == null) {
                            sms.setTime(currentTime);
                        }
                        return sms;
                    }
                    else if (sms.getAccountNumber() == null && bank.getName().equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                        sms.setAccountNumber("");
                        return sms;
                    }
                }
                else if (bank.getName().equals(BANK_POD) && !isPasswordSms(sms) && sms.getID() == 2) {
                    if (sms.getAccountNumber() == null) {
                        sms.setAccountNumber("");
                    }
                    return sms;
                }
                else if (sms.getID() >= 3 && !isPasswordSms(sms) && sms.getAccountNumber() != null && sms.getAmount() != null) {
                    if (sms.getDate() == null)
                        sms.setDate(currentDate);
                    if (sms.getTime() == null) {
                        sms.setTime(currentTime);
                        return sms;
                    }
                    return sms;
                }


            }

        }


        // Null means no bank/type candidate satisfied either the strict rule or any fallback
        // branch.
        return null;

    }

    private boolean checkMatchWithMessage(String pattern) {

        pattern = pattern.replace("\\\\", "\\");
        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(_message);
        return m.matches();
    }

    private String ReplacePatterns(TransactionType type) {
        String template = type.getTemplate();
        return template.replace(accountNumberModel, type.getAccountNumber().getRegex()).
                replace(cashModel, type.getAmount().getRegex()).
                replace(transactionTypeModel, type.getTypeName()).
                replace(dateTimeModel, type.getDate().getRegex()).
                replace(timeModel, type.getTime().getRegex()).
                replace(variableModel, "[\\s\\S]");
    }

    /**
     * Each check adds at most one to rank, so the result does not depend on their order. The type
     * comes from the message text alone, independent of the TransactionType, and the content is
     * always the full message.
     */
    public SMSObject createSMSObjectByPattern(TransactionType type, String bankName) {
        SMSObject sms = new SMSObject();
        int rank = 0;

        rank = checkDate(type, sms, rank);
        rank = checkAccountNumber(type, sms, rank);
        rank = checkAmount(type, sms, rank);
        rank = checkTime(type, sms, rank);
        rank = checkType(type, bankName, rank);


        sms.setType(setMessageType());
        sms.setContent(_message);
        sms.setBankName(bankName);
        // The ID carries the match score from 0 to 5, which both compare passes test.
        sms.setID(rank);
        sms.setDescription("\u0634\u0631\u062d \u0646\u062f\u0627\u0631\u062f");
        return sms;
    }

    /**
     * With a typeIdentity regex, one point is added when it is found anywhere in the message.
     * Otherwise the type name is compared with two fixed names, and a point is added for a
     * name-specific keyword or for '+' (first name) or '-' (second name) in the message.
     */
    private int checkType(TransactionType type, String bankName, int rank) {
        if (type.getTypeIdentity() != null) {
            String typeIdentity = type.getTypeIdentity();
            String s;
            s = retrivePatternFromMessage(typeIdentity);
            if (s != null) {
                rank++;
            }
        }
        else {
            if (type.getTypeName().equals("\u0648\u0627\u0631\u06cc\u0632") && (_message.contains("\u0648\u0627\u0631") || _message.contains("+")))
                rank++; //واریز
            else if (type.getTypeName().equals("\u0628\u0631\u062f\u0627\u0634\u062a") && (_message.contains("\u0628\u0631\u062f\u0627\u0634\u062a") || _message.contains("-")))
                rank++;//برداشت
        }
        return rank;
    }

    /**
     * Uses the first raw regex match without the date validation of retrievePatternFromMessage.
     * The digits are normalised before DateTimeParser.formatTime and NumFa.convertEn run, and a
     * malformed regex throws out of this method.
     */
    private int checkTime(TransactionType type, SMSObject sms, int rank) {
        String pattern = type.getTime().getRegex();
        String s = retrivePatternFromMessage(pattern);
        s = replaceEnglishNumber(s);
        if (s != null) {

            DateTimeParser dateTimeParser = new DateTimeParser();
            s = dateTimeParser.formatTime(s);
            s = NumFa.convertEn(s);
            sms.setTime(s);
            rank++;
        }
        return rank;
    }

    /**
     * When currency equals the fixed literal, the normalised match is kept as is. Otherwise commas
     * are removed and the last character is dropped, e.g. "12,500" becomes "12500" and then
     * "1250".
     */
    private int checkAmount(TransactionType type, SMSObject sms, int rank) {
        String RegExPattern = type.getAmount().getRegex();
        String s = retrivePatternFromMessage(RegExPattern);
        s = replaceEnglishNumber(s);
        if (s != null) {

            String amount = "";
            if (currency.equals("\u0631\u06cc\u0627\u0644"))

                amount = replaceEnglishNumber(s);
            else {
                s = replaceEnglishNumber(s);
                s = s.replace(",", "");
                amount = s.substring(0, s.length() - 1);
            }

            sms.setAmount(amount);

            rank++;
        }
        return rank;
    }

    /**
     * Any exception, including a regex syntax error or a formatting failure, is logged to
     * Crashlytics and leaves the rank and the account number unchanged.
     */
    private int checkAccountNumber(TransactionType type, SMSObject sms, int rank) {
        String RegExPattern = type.getAccountNumber().getRegex();
        String s = "";
        try {
            s = retrivePatternFromMessage(RegExPattern);
            s = replaceEnglishNumber(s);

            String accountNumber = "";
            // The account number is set and scored only after FormatAcountNumber succeeds on the
            // digit-normalised match.
            if (s != null) {
                accountNumber = FormatAcountNumber.formatAccountNumber(s);
                sms.setAccountNumber(accountNumber);
                rank++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return rank;

    }

    /**
     * Uses the validating retrievePatternFromMessage, so only date-like matches reach
     * DateTimeData.parse. A parse failure returns the rank unchanged and leaves the date unset.
     */
    private int checkDate(TransactionType type, SMSObject sms, int rank) {
        String RegExPattern = type.getDate().getRegex();
        String s;
        s = retrievePatternFromMessage(RegExPattern);
        if (s != null) {
            try {
                DateTimeData date = DateTimeData.parse(s);
                sms.setDate(NumFa.convertEn(date.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                return rank;
            }
            rank++;
        }
        return rank;
    }

    /**
     * Collapses each doubled backslash in the stored pattern into one, so the text \\d+ becomes
     * the regex \d+. It returns the whole first match (group 0) or null when nothing is found.
     */
    public String retrivePatternFromMessage(String pattern) {
        pattern = pattern.replace("\\\\", "\\");
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(_message);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }

    /**
     * Maps Arabic-Indic digits (U+0660-0669) and Extended Arabic-Indic digits (U+06F0-06F9) to
     * ASCII digits and leaves every other character alone. Null is returned unchanged.
     */
    public static String replaceEnglishNumber(String s) {
        if (s != null) {
            s = s.replace("\u0660", "0").
                    replace("\u0661", "1").
                    replace("\u0662", "2").
                    replace("\u0663", "3").
                    replace("\u0664", "4").
                    replace("\u0665", "5").
                    replace("\u0666", "6").
                    replace("\u0667", "7").
                    replace("\u0668", "8").
                    replace("\u0669", "9").replace("\u06f0", "0").
                    replace("\u06f1", "1").
                    replace("\u06f2", "2").
                    replace("\u06f3", "3").
                    replace("\u06f4", "4").
                    replace("\u06f5", "5").
                    replace("\u06f6", "6").
                    replace("\u06f7", "7").
                    replace("\u06f8", "8").
                    replace("\u06f9", "9");
        }
        return s;
    }

    // Returns the first match; short numeric matches are accepted only if they form a valid month/day (and year).
    public String retrievePatternFromMessage(String pattern) {
        // The replace runs twice, so a run of four backslashes ends as one. A pattern that fails
        // to compile is logged and yields null.
        pattern = pattern.replace("\\\\", "\\");
        pattern = pattern.replace("\\\\", "\\");
        Matcher m;
        try {
            Pattern p = Pattern.compile(pattern);
            m = p.matcher(_message);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);

            return null;
        }

        // Keeps calling find and skips numeric matches that fail validation; only a valid
        // candidate, the end of matches or an exception ends the loop.
        while (true) {
            String s;
            try {
                if (!m.find())
                    return null;
                s = replaceEnglishNumber(m.group(0));
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
                return null;
            }
            try {
                // A six-character match is read as yy mm dd, e.g. 041231 gives year 04, month 12
                // and day 31. Day 31 fails for months 7-12, so the scan moves on to the next
                // match.
                if (s.length() == 6) {
                    String year = s.substring(0, 2);

                    int month = Integer.parseInt(s.substring(2, 4));
                    int day = Integer.parseInt(s.substring(4, 6));
                    boolean isDateValid = validDate(month, day);
                    boolean isMonthValid = validYear(year);
                    if (isDateValid) {
                        if (isMonthValid) {
                            return s;
                        }
                    }
                } else if (s.length() == 4) {

                    // A four-character match is read as mm dd, with no year check.
                    int month = Integer.parseInt(s.substring(0, 2));
                    int day = Integer.parseInt(s.substring(2, 4));

                    boolean isDateValid = validDate(month, day);
                    if (isDateValid) {
                        return s;
                    }
                } else if (s.contains("/")) {
                    // A five-character match containing "/" is read as mm/dd from positions 0-2
                    // and 3-5. Longer or shorter slashed matches, and any other lengths, are
                    // returned without validation.
                    if (s.length() == 5) {
                        boolean isDateValid;
                        try {
                            int month = Integer.parseInt(s.substring(0, 2));
                            int day = Integer.parseInt(s.substring(3, 5));
                            isDateValid = validDate(month, day);
                        } catch (Exception e) {
                            return null;
                        }
                        if (isDateValid) {
                            return s;
                        }
                    } else
                        return s;
                } else
                    return s;
            } catch (Exception ex) {
                // A non-numeric six- or four-character match ends the whole search with null
                // instead of moving on to the next match.
                return null;
            }
        }
    }

    /**
     * Months 1-6 accept days 1-31 and months 7-12 accept days 1-30; anything else, including 0 or
     * 13, is rejected.
     */
    private boolean validDate(int month, int day) {
        Boolean f = (month > 0 && month < 7 && day > 0 && day < 32);
        Boolean s = (month > 6 && month < 13 && day > 0 && day < 31);
        if (!f && !s)
            return false;
        return true;
    }

    /**
     * Only the two-character years 00 through 04 are accepted.
     */
    private boolean validYear(String year) {
        if (year.equals("00"))
            return true;
        else if (year.equals("01"))
            return true;
        else if (year.equals("02"))
            return true;
        else if (year.equals("03"))
            return true;
        else if (year.equals("04"))
            return true;
        return false;
    }

    /**
     * Checks run in order. The first literal (in either of two spellings) together with the
     * validity-period phrase returns true. That first literal alone returns false, which overrides
     * every later keyword. Otherwise any keyword in the list returns true.
     */
    public static boolean isPasswordSms(SMSObject sms) {
        String content = "";
        content = sms.getContent();
        if ((content.contains("\u06a9\u0627\u0631\u0645\u0632\u062f") || content.contains("\u0643\u0627\u0631\u0645\u0632\u062f")) &&
                content.contains("\u0645\u062f\u062a \u0632\u0645\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 \u062a\u0631\u0627\u06a9\u0646\u0634")) {
            return true;
        } else if (content.contains("\u06a9\u0627\u0631\u0645\u0632\u062f") || content.contains("\u0643\u0627\u0631\u0645\u0632\u062f"))
            return false;
        else if (
                content.contains("\u0631\u0645\u0632") ||
                        content.contains("\u0631\u0645\u0632 \u062f\u0648\u0645") ||
                        content.contains("\u06a9\u062f \u0648\u0631\u0648\u062f") ||
                        content.contains("\u0648\u0631\u0648\u062f") ||
                        content.contains("\u0628\u0647 \u0633\u0627\u0645\u0627\u0646\u0647 \u0647\u0645\u0631\u0627\u0647 \u0628\u0627\u0646\u0643 \u0645\u0644\u062a \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f.") ||
                        content.contains("\u0628\u0627\u0646\u06a9 \u0645\u0644\u06cc (\u0647\u0634\u062f\u0627\u0631)") ||
                        content.contains("\u0627\u0642\u0633\u0627\u0637 \u0642\u0631\u0627\u0631\u062f\u0627\u062f") ||
                        content.contains("\u0647\u0634\u062f\u0627\u0631") ||
                        content.contains("\u062a\u0627\u06cc\u06cc\u062f \u0645\u062c\u0648\u0632 \u0628\u0631\u062f\u0627\u0634\u062a") ||
                        content.contains("\u0634\u0646\u0627\u0633\u0647 \u062a\u0627\u064a\u064a\u062f \u0628\u0631\u062f\u0627\u0634\u062a") ||
                        content.contains("\u0645\u062f\u062a \u0632\u0645\u0627\u0646 \u0627\u0639\u062a\u0628\u0627\u0631 \u062a\u0631\u0627\u06a9\u0646\u0634") ||
                        content.contains("\u062c\u0647\u062a \u0627\u0646\u062a\u0642\u0627\u0644 \u0648\u062c\u0647") ||
                        content.contains("\u0628\u0627 \u0622\u0628\u0648\u0646\u0645\u0627\u0646")
        ) {
            return true;
        }
        return false;
    }

    private int setMessageType() {
        String input = utility.replaceArabicLetters(_message);
        // Keywords are tested both on the replaceArabicLetters-normalised text and on the raw
        // text. The first group is checked before the second, so a message that contains keywords
        // of both groups gets 1.
        if (input.contains(utility.replaceArabicLetters("\u062f\u0631\u06cc\u0627\u0641\u062a")) ||
                input.contains(utility.replaceArabicLetters("\u0648\u0627\u0631\u064a\u0632")) ||
                _message.contains("\u0648\u0627\u0631\u064a\u0632") ||
                _message.contains("\u062f\u0631\u06cc\u0627\u0641\u062a") ||
                _message.contains("Variz") ||
                _message.trim().contains("\u0628\u0647 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0646\u0634\u0633\u062a")
        )
            return 1;

        else
            if (input.contains(utility.replaceArabicLetters("\u0628\u0631\u062f\u0627\u0634\u062a")) ||
                    input.contains(utility.replaceArabicLetters("\u062e\u0631\u064a\u062f")) ||
                    input.contains(utility.replaceArabicLetters("\u0643\u0627\u0631\u0645\u0632\u062f")) ||
                      _message.contains("\u0628\u0631\u062f\u0627\u0634\u062a") ||
                      _message.contains("\u062e\u0631\u064a\u062f") ||
                      _message.contains("\u0643\u0627\u0631\u0645\u0632\u062f") ||
                      _message.contains("Bardasht") ||
                      _message.trim().contains("\u0627\u0632 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u067e\u0631\u06cc\u062f")
          )
            return 0;


        // With no keyword, a '+' anywhere in the message gives 1 and everything else defaults to
        // 0.
        if (input.contains("+"))
            return 1;

        return 0;

    }

}
