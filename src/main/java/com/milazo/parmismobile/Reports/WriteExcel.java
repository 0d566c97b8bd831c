/*
 * Builds .xls reports with the jxl library, either as a named file in a fixed folder on external
 * storage or onto a FileOutputStream supplied by the caller. There are two report kinds: a
 * transaction ledger filled by createContent, and an account balance list filled by
 * createRootContent or createSubAccountContent, chosen by numberSubAcc. Every public method
 * creates a workbook, adds one sheet at index 0 titled from a string resource, fills it, then
 * writes and closes the workbook. Each returns true on success and false when the folder cannot be
 * made or jxl throws. The Context kept from the constructor supplies strings and the logo
 * drawable.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class WriteExcel {

    /**
     * Source of every string resource and of the logo drawable placed in the sheets.
     */
    private Context _context;

    /**
     * Relative to the external storage root; both file-writing methods create this folder when it
     * is absent.
     */
    private String parmisFilePath = "/ParmisData/Report/Excel";


    public WriteExcel(Context c) {
        this._context = c;
    }

    /**
     * Writes the transaction ledger to ParmisData/Report/Excel/<fileName>.xls under external
     * storage. ids selects which transactions get a minus sign (see createContent), and context is
     * used only for tag lookups.
     */
    public boolean writePayBill(String fileName, List<Transaction> list, int ids[], String dates, Context context) {

        /*
        method variables
         */
        File f;
        boolean check, dirOk;
        logger.g().prepare(this.getClass().getName());

        /*
        create file location
         */
        f = new File(Environment.getExternalStorageDirectory() + parmisFilePath);
        logger.g().w("file objetc created");
        // An existing folder is accepted as is; otherwise mkdirs must succeed, and if it returns
        // false the method returns false without opening any file.
        if (f.exists()) {
            Log.d("Write excel method", "File is exsist before");
            dirOk = true;
        } else {
            Log.d("Write excel method", "File made in runtime");
            dirOk = f.mkdirs();
        }

        logger.g().w("dir flag=" + dirOk);
        /*
        check folder exist or not
         */


        if (dirOk) {
            File file = Environment.getExternalStorageDirectory();
            File wb = new File(file, parmisFilePath + "/" + fileName + ".xls");
            check = true;
            WritableWorkbook book = null;
            try {
                /*
                 *create the workbook file on external storage
                 */
                book = Workbook.createWorkbook(wb);
                /*
                create a new sheet
                 */
                book.createSheet(_context.getString(R.string.report), 0);
                // The sheet just created is fetched back by index 0 so it can be filled.
                WritableSheet sp = book.getSheet(0);
                createContent(sp, list, dates, ids, context);

                book.write();
                book.close();
                // Setting book to null after a successful close keeps the finally block from
                // closing it a second time.
                book = null;
            } catch (IOException e) {
                check = false;
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                logger.g().ws(e.getStackTrace(), "write excel paybill exception");
                logger.g().w(e.getMessage());
            } catch (WriteException e) {
                check = false;
                e.printStackTrace();
                logger.g().ws(e.getStackTrace(), "write excel paybill write exception");
                logger.g().w(e.getMessage());
            } finally {
                // Reached only after an exception; errors from this close are swallowed, so the
                // false result already set stands.
                if (book != null) {
                    try {
                        book.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return check;
        } else {
            logger.g().w("error in directory creation");
            return false;
        }
    }

    /**
     * Produces the same ledger as writePayBill, but onto fos. This method flushes and closes fos
     * on success; when an exception is caught it returns false without closing fos.
     */
    public boolean writePayBillOutput(List<Transaction> list, int ids[], String dates, Context context, FileOutputStream fos) {

        logger.g().prepare(this.getClass().getName());

        logger.g().w("file objetc created");
        FirebaseCrashlytics.getInstance().log("file objetc created");
        try {
            /*
             *create the workbook on the given stream
             */
            WritableWorkbook book = Workbook.createWorkbook(fos);
            /*
            create a new sheet
             */
            book.createSheet(_context.getString(R.string.report), 0);
            WritableSheet sp = book.getSheet(0);
            createContent(sp, list, dates, ids, context);

            book.write();
            // The workbook is written and closed before fos is flushed and closed, so the stream
            // holds the finished file.
            book.close();

            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            logger.g().ws(e.getStackTrace(), "write excel paybill exception");
            logger.g().w(e.getMessage());
            return false;
        } catch (WriteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            logger.g().ws(e.getStackTrace(), "write excel paybill write exception");
            logger.g().w(e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Writes the balance report to the same folder as <fileName>.xls. numberSubAcc == 0 writes the
     * flat list listRoot; any other value writes list grouped with its sub-accounts taken from
     * listSubAcc.
     */
    public boolean writeBalanceRep(String fileName, List<Account> listRoot, LinkedHashMap<Account, List<Account>> listSubAcc, List<Account> list, String dates, String dataRep, int numberSubAcc) {
        File f;
        boolean check, dirOk;
        f = new File(Environment.getExternalStorageDirectory() + parmisFilePath);
        if (f.exists()) {
            Log.d("Write excel method", "File is exsist before");
            dirOk = true;
        } else {
            Log.d("Write excel method", "File made in runtime");
            dirOk = f.mkdirs();
        }

        if (dirOk) {
            File file = Environment.getExternalStorageDirectory();
            File wb = new File(file, parmisFilePath + "/" + fileName + ".xls");
            check = true;
            WritableWorkbook book = null;
            try {
                book = Workbook.createWorkbook(wb);
                /*
                create a new sheet
                 */
                book.createSheet(_context.getString(R.string.report), 0);
                WritableSheet sp = book.getSheet(0);
                if (numberSubAcc == 0) {
                    createRootContent(sp, listRoot, dates, dataRep);
                } else {
                    createSubAccountContent(sp, listSubAcc, list, dates, dataRep);
                }
                book.write();
                book.close();
                book = null;
            } catch (IOException e) {
                check = false;
                e.printStackTrace();
            } catch (WriteException e) {
                check = false;
                e.printStackTrace();
            } finally {
                if (book != null) {
                    try {
                        book.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return check;
        } else {
            return false;
        }


    }

    /**
     * The stream form of writeBalanceRep, with the same content choice; fos is flushed and closed
     * only on success.
     */
    public boolean writeBalanceRepOutput(List<Account> listRoot, LinkedHashMap<Account, List<Account>> listSubAcc, List<Account> list, String dates, String dataRep, int numberSubAcc, FileOutputStream fos) {

        try {
            WritableWorkbook book = Workbook.createWorkbook(fos);
            /*
            create a new sheet
             */
            book.createSheet(_context.getString(R.string.report), 0);
            WritableSheet sp = book.getSheet(0);
            if (numberSubAcc == 0) {
                createRootContent(sp, listRoot, dates, dataRep);
            } else {
                createSubAccountContent(sp, listSubAcc, list, dates, dataRep);
            }
            book.write();
            book.close();

            fos.flush();
            fos.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        } catch (WriteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Puts one row per account from row 2 down, with the title in column 8 and the total balance
     * as text in column 5. Above them sits a title merged across columns 2 to 5 of row 0, with the
     * logo over the top-left cells.
     */
    private void createRootContent(WritableSheet sheet, List<Account> list, String dates, String dataRep) throws WriteException {
        Label label1, label2, label4;
        /*
        Creating title
         */
        if (!dataRep.equals("9999/99/99")) {

            label1 = new Label(8, 0, dates);
            label2 = new Label(7, 0, _context.getString(R.string.ta));
            label4 = new Label(6, 0, dataRep);
            sheet.addCell(label1);
            sheet.addCell(label4);
            sheet.addCell(label2);

        }
        /*
        set report image
         */
        Bitmap bitmap = ((BitmapDrawable) AppCompatResources.getDrawable(_context, R.drawable.test_logo)).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        // Anchored at column 0, row 0, spanning 2 columns and 3 rows.
        sheet.addImage(new WritableImage(0.0, 0.0, 2.0, 3.0, byteArray));
        /*
        Creating title
         */
        label1 = new Label(2, 0, _context.getString(R.string.report_balance_account));
        sheet.mergeCells(2, 0, 5, 0);

        /*
        Adding data to table
         */


        sheet.addCell(label1);
        // Row i holds list element i - 2, so three accounts fill rows 2, 3 and 4.
        int i = 2;
        while (i < list.size() + 2) {

            int q = i - 2;
            label1 = new Label(8, i, list.get(q).getTitle());
            label2 = new Label(5, i, "" + list.get(q).getTotalBalance());
            sheet.addCell(label1);
            sheet.addCell(label2);
            i++;
        }


    }

    /**
     * Writes each account of list on its own row, followed at once by that account's sub-accounts
     * from listSubAcc. All rows use column 8 for the title and column 5 for the balance; dates and
     * dataRep are not written here.
     */
    private void createSubAccountContent(WritableSheet sheet, LinkedHashMap<Account, List<Account>> listSubAcc, List<Account> list, String dates, String dataRep) throws WriteException {
        Label label1, label2, titleLabel;
        /*
        set report image
         */
        Bitmap bitmap = ((BitmapDrawable) AppCompatResources.getDrawable(_context, R.drawable.test_logo)).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        /*
        Add image report to work sheet
         */

        sheet.addImage(new WritableImage(0.0, 0.0, 2.0, 3.0, byteArray));
        int i = 2;
        titleLabel = new Label(2, 0, _context.getString(R.string.report_balance_account));
        sheet.mergeCells(2, 0, 5, 0);

        /*
        Adding data to table
         */

        for (int j = 0; j < list.size(); j++) {

            label1 = new Label(8, i, list.get(j).getTitle());
            label2 = new Label(5, i, "" + list.get(j).getTotalBalance());
            sheet.addCell(label1);
            sheet.addCell(label2);
            // listSubAcc is looked up by the Account object itself, so every element of list must
            // be a key of the map, or get returns null and size() throws.
            for (int k = 0; k < listSubAcc.get(list.get(j)).size(); k++) {
                i++;
                label1 = new Label(8, i, listSubAcc.get(list.get(j)).get(k).getTitle());
                label2 = new Label(5, i, "" + listSubAcc.get(list.get(j)).get(k).getTotalBalance());
                sheet.addCell(label1);
                sheet.addCell(label2);
            }
            // i moves down once per sub-account inside the loop and once more here. An account on
            // row 2 with two sub-accounts puts them on rows 3 and 4, and the next account on row
            // 5.
            i++;
        }


        // The title is added only after all rows; its merged cells were set up before the loop.
        sheet.addCell(titleLabel);

    }

    /**
     * Fills the ledger: title and dates in row 0, column headers in row 1, and one transaction per
     * row from row 2. A final-amount row follows below. Columns 1 to 9 hold the running total,
     * signed amount, date, receiver, payer, description and three tag kinds.
     */
    private void createContent(WritableSheet sheet, List<Transaction> list, String dates, int ids[], Context context) throws WriteException {
        String amount;
        TagGateway tagGateway = new TagGateway(context);
        Label titleLabel, datesLabel, label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11;

        // Groups thousands and keeps at most two decimals, using the default locale's separators,
        // with a space padded on each side; 1234567.891 becomes " 1,234,567.89 " in an English
        // locale.
        NumberFormat numberFormat = new DecimalFormat(" ###,###.## ");
        titleLabel = new Label(0, 0, _context.getString(R.string.parmis_accounting));
        sheet.mergeCells(0, 0, 2, 0);
        datesLabel = new Label(3, 0, dates);
        sheet.mergeCells(3, 0, 6, 0);
        /*
        creating Head section of table
         */
        label1 = new Label(1, 1, _context.getString(R.string.remained));
        label2 = new Label(2, 1, _context.getString(R.string.amount_ex));
        label3 = new Label(3, 1, _context.getString(R.string.date_ex));
        label4 = new Label(4, 1, _context.getString(R.string.receipt_of_ex));
        label5 = new Label(5, 1, _context.getString(R.string.payment_to_ex));
        label6 = new Label(6, 1, _context.getString(R.string.description_ex));
        label7 = new Label(7, 1, _context.getString(R.string.hint_member));
        label8 = new Label(8, 1, _context.getString(R.string.event));
        label9 = new Label(9, 1, _context.getString(R.string.project));
        // Goes on row list.size() + 3, leaving one blank row after the last transaction; five
        // transactions fill rows 2 to 6, and the total lands on row 8.
        label10 = new Label(5, list.size() + 3, _context.getString(R.string.finall_amount));
        // Takes the last transaction's running total, so list must not be empty, or get(-1)
        // throws.
        label11 = new Label(1, list.size() + 3, "" + numberFormat.format(list.get(list.size() - 1).getTotalAmount()));
        boolean filter = false;

        sheet.addCell(titleLabel);
        sheet.addCell(datesLabel);
        sheet.addCell(label1);
        sheet.addCell(label2);
        sheet.addCell(label3);
        sheet.addCell(label4);
        sheet.addCell(label5);
        sheet.addCell(label6);
        sheet.addCell(label7);
        sheet.addCell(label8);
        sheet.addCell(label9);
        sheet.addCell(label10);
        sheet.addCell(label11);

        int i = 2;
        Transaction transaction;
        String payFrom, receiveFrom;

        while (i < list.size() + 2) {
            amount = " ";
            payFrom = "";
            receiveFrom = "";
            transaction = list.get(i - 2);

            // ids must have at least three entries: root, sub-account and account id, with -1
            // meaning that level is unused. A transaction whose receiving side matches every given
            // level is marked and later shown with a minus sign; all others get a plus. ids {4,
            // -1, -1} marks every transaction whose receiving root is 4.
            if (ids[2] == -1) {
                if (ids[1] == -1) {
                    if (ids[0] == transaction.getRecRootId()) {
                        filter = true;
                    }
                } else {

                    if (ids[0] == transaction.getRecRootId() && ids[1] == transaction.getRecSubaccId()) {
                        filter = true;
                    }
                }

            } else {

                if (ids[0] == transaction.getRecRootId() && ids[1] == transaction.getRecSubaccId() && ids[2] == transaction.getAccReciveId()) {
                    filter = true;
                }

            }
            // Sets 0, 1 and 2 build both sides from the helper name plus sub-account and root
            // names. Set -1 shows the primary_balance string as the receiver, with no payer. Any
            // other set leaves both cells empty.
            if (transaction.getSet() == 0 || transaction.getSet() == 2) {
                receiveFrom = " " + getTransactionRec(transaction);
                // A lone space means the helper found no name, so the account path follows with no
                // extra dash. An empty name gives "  Sub - Root"; a name gives "  Name - Sub -
                // Root".
                if (receiveFrom.equals(" ")) {
                    receiveFrom = receiveFrom + " " + transaction.getRecSubaccName() + " - " + transaction.getRecRootName();
                } else {
                    receiveFrom = receiveFrom + " - " + transaction.getRecSubaccName() + " - " + transaction.getRecRootName();
                }
                payFrom = " " + getTransactionPay(transaction);
                if (payFrom.equals(" ")) {
                    payFrom = payFrom + " " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();
                } else {
                    payFrom = payFrom + " - " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();
                }
            } else if (transaction.getSet() == -1) {
                payFrom = "";
                receiveFrom = _context.getString(R.string.primary_balance);
            } else if (transaction.getSet() == 1) {
                payFrom = " " + getTransactionPay(transaction);
                if (payFrom.equals(" ")) {
                    payFrom = payFrom + " " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();
                } else {
                    payFrom = payFrom + " - " + transaction.getPaySubaccName() + " - " + transaction.getPayRootName();
                }
                receiveFrom = " " + getTransactionRec(transaction);
                if (receiveFrom.equals(" ")) {
                    receiveFrom = receiveFrom + " " + transaction.getRecSubaccName() + " - " + transaction.getRecRootName();
                } else {
                    receiveFrom = receiveFrom + " - " + transaction.getRecSubaccName() + " - " + transaction.getRecRootName();
                }
            }
            if (filter == true) {
                amount = "-" + numberFormat.format(transaction.getAmount());
            } else if (filter == false) {
                amount = "+" + numberFormat.format(transaction.getAmount());
            }
            label3 = new Label(3, i, DateFormatter.convertLocaleDate(transaction.getDate()));
            label2 = new Label(2, i, amount);
            label4 = new Label(4, i, receiveFrom);
            label5 = new Label(5, i, payFrom);
            label1 = new Label(1, i, "" + numberFormat.format(transaction.getTotalAmount()));
            label6 = new Label(6, i, transaction.getInfo());
            String hintMember = "";
            String event = "";
            String project = "";
            List<Tag> listTag;
            // Tags are loaded per transaction from the TagGateway built on the method's context
            // argument.
            listTag = tagGateway.getTag(transaction.getId(), false);
            if (listTag.size() > 0) {
                for (int j = 0; j < listTag.size(); j++) {
                    Tag tag = listTag.get(j);
                    // Type 1 fills the member column, type 2 the event column, and any other type
                    // the project column; when several tags share a type, the last one wins.
                    if (tag.getTagTypeId() == 1) {
                        hintMember = tag.getName();
                    } else if (tag.getTagTypeId() == 2) {
                        event = tag.getName();
                    } else {
                        project = tag.getName();
                    }
                }
            }
            label7 = new Label(7, i, hintMember);
            label8 = new Label(8, i, event);
            label9 = new Label(9, i, project);
            sheet.addCell(label3);
            sheet.addCell(label2);
            sheet.addCell(label4);
            sheet.addCell(label5);
            sheet.addCell(label1);
            sheet.addCell(label6);
            sheet.addCell(label7);
            sheet.addCell(label8);
            sheet.addCell(label9);
            i++;
            // Cleared so one transaction's mark does not carry over to the next row.
            filter = false;
        }
    }

    /**
     * If there is a payer name, returns it with a leading space. Otherwise, when getMultiId() > 0
     * and a path exists, it splits the path on newlines: several parts are joined with " & " after
     * a fixed prefix, and a single part is returned as is. So "A\nB" gives prefix + "A & B". Every
     * other case returns "".
     */
    private String getTransactionPay(Transaction transaction) {

        if (transaction.getPayName().length() > 0) {
            return " " + transaction.getPayName();
        } else if (transaction.getMultiId() > 0) {
            if (transaction.getPayMultiPath() != null) {
                String result = "";
                String[] ms = transaction.getPayMultiPath().split("\n");
                if (ms != null && ms.length > 1) {
                    result = "\u062a\u0631\u06a9\u06cc\u0628\u06cc:";
                    if (ms != null)
                        for (int index = 0; index < ms.length; index++) {
                            if (index < ms.length - 1)
                                result = result + ms[index] + " & ";
                            else
                                result = result + ms[index];
                        }
                    return result;
                } else if (ms != null && ms.length == 1) {
                    return "" + ms[0];
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * Mirrors getTransactionPay for the receiving side and also requires a non-empty receive path
     * before splitting; every other case returns "".
     */
    private String getTransactionRec(Transaction transaction) {

        if (transaction.getRecName().length() > 0) {
            return " " + transaction.getRecName();
        } else if (transaction.getRecMultiPath() != null && transaction.getMultiId() > 0 && transaction.getRecMultiPath().length() > 0) {
            String result = "";
            String[] ms = transaction.getRecMultiPath().split("\n");
            if (ms != null && ms.length > 1) {
                result = "\u062a\u0631\u06a9\u06cc\u0628\u06cc:";
                if (ms != null)
                    for (int index = 0; index < ms.length; index++) {
                        if (index < ms.length - 1)
                            result = result + ms[index] + " & ";
                        else
                            result = result + ms[index];
                    }
                return result;
            } else if (ms != null && ms.length == 1) {
                return "" + ms[0];
            }

        } else {
            return "";
        }
        return "";
    }

}
