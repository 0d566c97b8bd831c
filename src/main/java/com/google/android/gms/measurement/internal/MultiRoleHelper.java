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
 * A merged class. Its roles, by the constructor the app calls:
 * <ul>
 * <li>MultiRoleHelper(context): the reports' PDF writer, WritePdf (writeBalanceRepOutput: an
 * account list, writePdfBills: a bill list); addExampleTemplates() and smsPatternFile() are the
 * start-up steps of CodesThatRunOnce that MainActivity and NewMainActivity call on it,
 * setTutorialsToDatabase() the tutorial refresh that MainAsyncTask calls.</li>
 * <li>MultiRoleHelper(16): WritePdfAssets, the PDF writer of one asset transaction
 * (writePdfAssetsTransactions); the caller sets amountFormat (number format), source (context)
 * and extra (typeface), as WritePdfAssets sets itself up.</li>
 * <li>MultiRoleHelper(7, smsBody, banks): SMSTextProcessor, an SMS matched against the banks'
 * patterns (createSMSObjectByPattern, isPasswordSms, replaceEnglishNumber); source holds the body,
 * extra the matched banks and amountFormat the currency unit that amounts are stored in.</li>
 * <li>MultiRoleHelper(scheduler, uploader, workInitializer, 18, false): the transport runtime
 * factory.</li>
 * </ul>
 */
public final class MultiRoleHelper {
    public final int kind;
    public Object source;
    public Object extra;
    public Object amountFormat;
    public Object scheduler;
    public Object uploader;
    public Object workInitializer;
    public boolean flag;

    public MultiRoleHelper(Context context) {
        this(0);
        this.source = context;
    }

    public MultiRoleHelper(int kind) {
        this.kind = kind;
    }

    public MultiRoleHelper(int kind, String smsBody, List banks) {
        this(kind);
        this.source = smsBody;
        this.extra = banks;
    }

    public MultiRoleHelper(Object scheduler, Object uploader, Object workInitializer, int kind, boolean flag) {
        this(kind);
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.workInitializer = workInitializer;
        this.flag = flag;
    }

    // ---- Start-up steps (MainActivity, NewMainActivity) and the tutorial refresh (MainAsyncTask).

    /** First start-up step of the main screen: the example templates, added once. */
    public void addExampleTemplates() {
        new CodesThatRunOnce((Context) source).addExampleTemplates();
    }

    /** Second start-up step of the main screen: the SMS pattern folder, made once. */
    public void smsPatternFile() {
        new CodesThatRunOnce((Context) source).smsPatternFile();
    }

    /** The tutorials' network refresh: the tutorials web service stores what it fetches. */
    public void setTutorialsToDatabase() {
        new com.milazo.parmismobile.WebServices.TutorialsWebService((Context) source).setTutorialsToDatabase();
    }

    // ---- PDF reports.

    /** Writes an account balance report (Account rows) for the period start..end to out. */
    public void writeBalanceRepOutput(OutputStream out, List rows, String start, String end) {
        new WritePdf((Context) source).writeBalanceRepOutput((FileOutputStream) out, rows, start, end);
    }

    /** Writes the bill list of one account for the period start..end to out. */
    public void writePdfBills(OutputStream out, String start, String end, List rows, String accountName) {
        new WritePdf((Context) source).writePdfBills((FileOutputStream) out, start, end, rows, accountName);
    }

    /** Writes one asset transaction, with its items, under the code date, to out. */
    public void writePdfAssetsTransactions(OutputStream out, String date, AssetsTransaction transaction) {
        new WritePdfAssets((Context) source).writePdfAssetsTransactions((FileOutputStream) out, date, transaction);
    }

    // ---- SMS pattern match.

    /**
     * Scores the SMS body against one transaction type of bankName, amounts in the unit amountFormat. The
     * result is a receipt or payment as the served transaction type's Type says, as the first
     * commit's SMSTextProccessor stores it; the reader's own word list names only Persian and
     * Finglish words.
     */
    public SMSObject createSMSObjectByPattern(TransactionType type, String bankName) {
        SMSTextProcessor processor = new SMSTextProcessor((String) source, (List<SMSBank>) extra);
        processor.setCurrency((String) amountFormat);
        SMSObject sms = processor.createSMSObjectByPattern(type, bankName);
        sms.setType(type.getType());
        return sms;
    }

    /** True for a password, warning or other message that is no transaction. */
    public static boolean isPasswordSms(SMSObject sms) {
        return SMSTextProcessor.isPasswordSms(sms);
    }

    /** The text with its digits in ASCII. */
    public static String replaceEnglishNumber(String text) {
        return SMSTextProcessor.replaceEnglishNumber(text);
    }
}
