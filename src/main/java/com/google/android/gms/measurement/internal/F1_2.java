package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.milazo.parmismobile.Main.Class.CodesThatRunOnce;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.Reports.WritePdf;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.SMS.SMSEntities.TransactionType;
import com.milazo.parmismobile.SMS.SMSTextProcessor;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.view.WritePdfAssets;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A shrinker-merged class, under its shrunk name. Its roles, by the constructor the app calls:
 * <ul>
 * <li>F1_2(context): the reports' PDF writer, WritePdf (H: an account list, J: a bill list);
 * a() and F() are the start-up steps of CodesThatRunOnce that MainActivity and NewMainActivity
 * call on it, E() the tutorial refresh that MainAsyncTask calls.</li>
 * <li>F1_2(16): WritePdfAssets, the PDF writer of one asset transaction (I); the caller sets g_2
 * (number format), d_2 (context) and f (typeface), as WritePdfAssets sets itself up.</li>
 * <li>F1_2(7, smsBody, banks): SMSTextProcessor, an SMS matched against the banks' patterns (j, x,
 * B); d_2 holds the body, f the matched banks and g_2 the currency unit that amounts are stored in.</li>
 * <li>F1_2(scheduler, uploader, workInitializer, 18, false): the transport runtime factory.</li>
 * </ul>
 */
public final class F1_2 {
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
     * Scores the SMS body against one transaction type of bankName, amounts in the unit g_2. The
     * result is a receipt or payment as the served transaction type's Type says, as the first
     * commit's SMSTextProccessor stores it; the reader's own word list names only Persian and
     * Finglish words.
     */
    public SMSObject j(TransactionType type, String bankName) {
        SMSTextProcessor processor = new SMSTextProcessor((String) d_2, (List<SMSBank>) f);
        processor.setCurrency((String) g_2);
        SMSObject sms = processor.createSMSObjectByPattern(type, bankName);
        sms.setType(type.getType());
        return sms;
    }

    /** True for a password, warning or other message that is no transaction. */
    public static boolean x(SMSObject sms) {
        return SMSTextProcessor.isPasswordSms(sms);
    }

    /** The text with its digits in ASCII. */
    public static String B(String text) {
        return SMSTextProcessor.replaceEnglishNumber(text);
    }
}
