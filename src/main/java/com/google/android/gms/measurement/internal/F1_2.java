package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.milazo.parmismobile.Main.Class.CodesThatRunOnce;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.Reports.WritePdf;
import com.milazo.parmismobile.SMS.SMSEntities.Element;
import com.milazo.parmismobile.SMS.SMSEntities.TransactionType;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.view.WritePdfAssets;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import digits.DigitConverter;

/**
 * A shrinker-merged class, under its shrunk name. Its roles, by the constructor the app calls:
 * <ul>
 * <li>F1_2(context): the reports' PDF writer, WritePdf (H: an account list, J: a bill list);
 * a() and F() are the start-up steps of CodesThatRunOnce that MainActivity and NewMainActivity
 * call on it, E() the tutorial refresh that MainAsyncTask calls.</li>
 * <li>F1_2(16): WritePdfAssets, the PDF writer of one asset transaction (I); the caller sets g_2
 * (number format), d_2 (context) and f (typeface), as WritePdfAssets sets itself up.</li>
 * <li>F1_2(7, smsBody, banks): an SMS matched against the banks' patterns (j, x, B); d_2 holds the
 * body, f the matched banks and g_2 the currency unit that amounts are stored in.</li>
 * <li>F1_2(scheduler, uploader, workInitializer, 18, false): the transport runtime factory.</li>
 * </ul>
 */
public final class F1_2 {
    private static final String TOMAN = "تومان";

    public final int kind;
    public Object d_2;
    public Object f;
    public Object g_2;
    public Object scheduler;
    public Object uploader;
    public Object workInitializer;
    public boolean flag;

    public F1_2(Context context) {
        this(0);
        this.d_2 = context;
    }

    public F1_2(int kind) {
        this.kind = kind;
    }

    public F1_2(int kind, String smsBody, List banks) {
        this(kind);
        this.d_2 = smsBody;
        this.f = banks;
    }

    public F1_2(Object scheduler, Object uploader, Object workInitializer, int kind, boolean flag) {
        this(kind);
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.workInitializer = workInitializer;
        this.flag = flag;
    }

    // ---- Start-up steps (MainActivity, NewMainActivity) and the tutorial refresh (MainAsyncTask).

    /** First start-up step of the main screen: the example templates, added once. */
    public void a() {
        new CodesThatRunOnce((Context) d_2).addExampleTemplates();
    }

    /** Second start-up step of the main screen: the SMS pattern folder, made once. */
    public void F() {
        new CodesThatRunOnce((Context) d_2).smsPatternFile();
    }

    /** The tutorials' network refresh: the tutorials web service stores what it fetches. */
    public void E() {
        new com.milazo.parmismobile.WebServices.TutorialsWebService((Context) d_2).setTutorialsToDatabase();
    }

    // ---- PDF reports.

    /** Writes an account balance report (Account rows) for the period start..end to out. */
    public void H(OutputStream out, List rows, String start, String end) {
        new WritePdf((Context) d_2).writeBalanceRepOutput((FileOutputStream) out, rows, start, end);
    }

    /** Writes the bill list of one account for the period start..end to out. */
    public void J(OutputStream out, String start, String end, List rows, String accountName) {
        new WritePdf((Context) d_2).writePdfBills((FileOutputStream) out, start, end, rows, accountName);
    }

    /** Writes one asset transaction, with its items, under the code date, to out. */
    public void I(OutputStream out, String date, AssetsTransaction transaction) {
        new WritePdfAssets((Context) d_2).writePdfAssetsTransactions((FileOutputStream) out, date, transaction);
    }

    // ---- SMS pattern match.

    /**
     * Reads one transaction type's elements from the SMS body. The ID of the result counts the
     * elements found (amount, account number, date, time, description).
     */
    public SMSObject j(TransactionType type, String bankName) {
        String body = (String) d_2;
        SMSObject sms = new SMSObject();
        sms.setContent(body);
        sms.setBankName(bankName);
        sms.setType(type.getType());
        int found = 0;
        String amount = read(type.getAmount(), body);
        if (amount != null) {
            amount = amount.replace(",", "").replace("٬", "").replace("،", "").trim();
            // Bank messages give rials; amounts are stored in the user's unit.
            if (TOMAN.equals(g_2) && !body.contains(TOMAN)) {
                try {
                    amount = new BigDecimal(DigitConverter.toEnglishDigits(amount)).divide(BigDecimal.TEN).stripTrailingZeros().toPlainString();
                } catch (NumberFormatException ignored) {
                }
            }
            sms.setAmount(amount);
            found++;
        }
        String account = read(type.getAccountNumber(), body);
        if (account != null) {
            sms.setAccountNumber(account.trim());
            found++;
        }
        String date = read(type.getDate(), body);
        if (date != null) {
            sms.setDate(date.trim());
            found++;
        }
        String time = read(type.getTime(), body);
        if (time != null) {
            sms.setTime(time.trim());
            found++;
        }
        String description = read(type.getDescription(), body);
        if (description != null) {
            sms.setDescription(description.trim());
            found++;
        }
        sms.setID(found);
        return sms;
    }

    /**
     * The text an element's regex finds in body (its first group when it has one), less AfterChar
     * characters at the start and BeforeChar at the end when those are above 0; null when absent.
     */
    private static String read(Element element, String body) {
        if (element == null || element.getRegex() == null || element.getRegex().isEmpty() || body == null) {
            return null;
        }
        Matcher m;
        try {
            m = Pattern.compile(element.getRegex()).matcher(body);
        } catch (RuntimeException e) {
            return null;
        }
        if (!m.find()) {
            return null;
        }
        String value = m.groupCount() > 0 && m.group(1) != null ? m.group(1) : m.group();
        int from = Math.max(element.getAfterChar(), 0);
        int to = value.length() - Math.max(element.getBeforeChar(), 0);
        if (from >= to) {
            return null;
        }
        return value.substring(from, to);
    }

    /** True when the result's amount is present but holds no number. */
    public static boolean x(SMSObject sms) {
        String amount = sms.getAmount();
        return amount != null && !DigitConverter.toEnglishDigits(amount).matches(".*[0-9].*");
    }

    /** The text with its digits in ASCII. */
    public static String B(String text) {
        return DigitConverter.toEnglishDigits(text);
    }
}
