/*
 * Renders account data into Android PdfDocument reports: a paged transaction bill and a paged
 * account balance list, each with a shared header. Both report kinds lay out at most 11 rows per
 * 1500×800 page, with text right-aligned at fixed x positions because the column order is right to
 * left. The caller supplies an output stream, or, for the file-based balance report, saveFile
 * writes under external storage. Each page must be started, drawn and finished before the document
 * is written and then closed. The typeface, number format and page size are set once per instance
 * and shared by every page.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.util.Log;

import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class WritePdf {

    /**
     * Page size passed to PdfDocument.PageInfo.Builder, which takes PostScript points. Every
     * column x position below assumes width 1500.
     */
    int width = 1500;
    int height = 800;
    /**
     * Horizontal inset used by the header text, the logo's right edge and the column-header band.
     */
    int marginLR = 20;
    /**
     * The spaces in the pattern are literal prefix and suffix, and the pattern keeps at most two
     * fraction digits. For example, 1234567.891 formats as " 1,234,567.89 ".
     */
    DecimalFormat dc = new DecimalFormat(" ###,###.## ");
    Context cx;
    /**
     * Appended to the external storage root to form the folder that saveFile creates and writes
     * into.
     */
    private String parmisFilePath = "/ParmisData/Report/Pdf";
    /**
     * Loaded once in the constructor and applied to every text Paint, so all report text uses the
     * same asset font.
     */
    Typeface typeface;

    /**
     * The context is kept for resources, strings, colors and the gateways. The font is read from
     * the app's assets here, so each instance loads it only once.
     */
    public WritePdf(Context cx) {
        this.cx = cx;
        typeface = Typeface.createFromAsset(cx.getAssets(), "fonts/Yekan.ttf");
    }

    /**
     * Draws the top band of a page. The account type and date go at (20,40) after NumFa.convert,
     * the user's name goes at y=70, the logo sits at the right, and oprat is centred horizontally.
     * All report methods call it on every page.
     */
    void createHeader(Canvas canvas, String typeAccount, String date, String oprat) {

        Paint paint = new Paint();
        Paint paint2 = new Paint();

        paint.setTypeface(typeface);
        paint.setColor(cx.getResources().getColor(R.color.Parmis));
        paint.setTextSize(20.0f);
        // The account type and date are joined with " - " before conversion, so the whole string
        // passes through NumFa.convert together.
        canvas.drawText(NumFa.convert(typeAccount + " - " + date), marginLR, 40, paint);
        ConsumerDataDto consumer = new UserInfoGateway(cx).getUserInfo();

        // A null first or last name becomes an empty string. trim() then drops the joining space,
        // so a first name alone prints without a trailing blank.
        canvas.drawText(((consumer.getFirstName() != null ? consumer.getFirstName() : "") + " "
                + (consumer.getLastName() != null ? consumer.getLastName() : "")).trim(), marginLR, 70, paint);


        Bitmap pdfHeader = BitmapFactory.decodeResource(cx.getResources(), R.drawable.ic_parmis_pdf);
        Rect rLogo = new Rect(0, 0, pdfHeader.getWidth(), pdfHeader.getHeight());
        // The whole logo bitmap is scaled into a 180×70 box from x=1300 to x=1480. Its right edge
        // stops at the page margin.
        Rect rl = new Rect(width - 200, 30, width - marginLR, 100);

        canvas.drawBitmap(pdfHeader, rLogo, rl, paint2);
        // This paint has no alignment set, so it uses the default left alignment. The operation
        // text therefore starts at the page's horizontal midpoint (x=750) rather than being
        // centred on it.
        canvas.drawText(oprat, width / 2, 60, paint);
    }

    /**
     * Builds <external storage>/ParmisData/Report/Pdf/<fileName>.pdf and creates the folder chain
     * when it does not exist. If mkdirs fails, nothing is written and no error is reported. Any
     * existing file at that path is overwritten. The document is not closed here, so the caller
     * must close it.
     */
    public void saveFile(String fileName, PdfDocument document) {
        String path = Environment.getExternalStorageDirectory().getPath() +
                parmisFilePath + "/" + fileName + ".pdf";
        String pathStorage = Environment.getExternalStorageDirectory().getPath() +
                parmisFilePath;

        File me = new File(pathStorage);

        // Writing is attempted only when the folder already exists or was just created.
        if (me.exists() ? true : me.mkdirs()) {
            // create a new file
            File file = new File(path);
            // try-with-resources closes the stream even when writeTo throws. An IOException is
            // only printed, so callers cannot tell whether the write succeeded.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                document.writeTo(outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the transaction bill to the caller's stream, which this method does not close.
     * Transactions are numbered from 1 across all pages, and each row joins tag lookups from
     * TagGateway. The document is always closed at the end, even if writing failed.
     */
    public void writePdfBills(
            FileOutputStream fileOutputStream, String typeAccount, String date, List<Transaction> transactions, String oprat) {
        // This gives one page per 11 transactions, rounded up. For example, 25 transactions give
        // ceil(25/11.0)=3 pages, and an empty list gives 0 pages, so no page is started.
        double pageCount = Math.ceil(transactions.size() / 11.0);
        if (transactions.size() > 0 && transactions.size() <= 11)
            pageCount = 1;
        PdfDocument myPdfDocument = new PdfDocument();
        // transactionNum is declared with the page counter, so it is not reset per page. Each page
        // resumes where the previous one stopped.
        for (int i = 1, transactionNum = 1; i <= pageCount; i++) {
            PdfDocument.PageInfo myPageInfo
                    = new PdfDocument.PageInfo.Builder(width, height, i).create();
            // Create a new page from the PageInfo
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();

            // The header is repeated on every page, with the same type, date and operation text.
            createHeader(canvas, typeAccount, date, oprat);

            Paint paintBack = new Paint();
            paintBack.setColor(cx.getResources().getColor(R.color.gray_pdf));
            Paint paintBorder = new Paint();
            paintBorder.setColor(cx.getResources().getColor(R.color.gray_pdf_border));
            // The border rectangle is drawn first, 1px wider on each side and 2px lower. The gray
            // band painted over it leaves a thin border visible on the left, right and bottom.
            canvas.drawRect(marginLR - 1, 121, width - (marginLR) + 1, 172, paintBorder);
            canvas.drawRect(marginLR, 120, width - (marginLR), 170, paintBack);

            Paint paint = new Paint();
            paint.setTextSize(12.0f);
            paint.setTypeface(typeface);
            paint.setColor(cx.getResources().getColor(R.color.Black_pdf));
            // With right alignment, every x below is the right edge of its column. The header
            // labels and the row values share these x values, so they line up.
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(cx.getResources().getString(R.string.mandeh), 550, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.mablaq), 450, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.detailss), 350, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.date), 660, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.project), 740, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.member), 810, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.event), 910, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.rec_from), 1140, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.pay_to), 1400, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.radif), 1460, 150, paint);

            Paint paint3 = new Paint();
            paint3.setColor(cx.getResources().getColor(R.color.gray_pdf_border));
            // Each vertical separator runs from the top of the header band (y=120) to y=775. This
            // covers the lowest row, whose baseline is at y=700.
            canvas.drawLine(1415, 120, 1415, 775, paint3);
            canvas.drawLine(1155, 120, 1155, 775, paint3);
            canvas.drawLine(925, 120, 925, 775, paint3);
            canvas.drawLine(825, 120, 825, 775, paint3);
            canvas.drawLine(755, 120, 755, 775, paint3);
            canvas.drawLine(675, 120, 675, 775, paint3);
            canvas.drawLine(365, 120, 365, 775, paint3);
            canvas.drawLine(465, 120, 465, 775, paint3);
            canvas.drawLine(565, 120, 565, 775, paint3);

            // line restarts at 1 on every page. Row baselines are therefore 200, 250, …, 700 for
            // the 11 rows, while transactionNum keeps counting.
            int line = 1;
            int s_row; // row baseline y
            TagGateway tagGateway = new TagGateway(cx);
            String rec_from, pay_to;
            // transactionNum is 1-based and continues across pages
            for (;
                 (transactionNum <= transactions.size())
                         && (transactionNum <= (11 * i)); transactionNum++, line++) {
                // Each row stops when the list runs out or when transactionNum passes 11×page. For
                // example, page 2 covers transactions 12 to 22.
                Transaction transaction = transactions.get(transactionNum - 1);
                s_row = 150 + (line * 50);
                // Sets 0, 2 and 1 all produce the same two strings. Only the evaluation order
                // differs between the branches.
                if (transaction.getSet() == 0 || transaction.getSet() == 2) {
                    // A non-empty result from getTransactionRec is joined to the sub-account name
                    // with " - ". When it is empty, only a space separates them, so rec_from
                    // becomes "  <subaccount>".
                    rec_from = " " + getTransactionRec(transaction);
                    if (rec_from.equals(" ")) {
                        rec_from += " " + transaction.getRecSubaccName();
                    }
                    else {
                        rec_from += " - " + transaction.getRecSubaccName();
                    }
                    pay_to = " " + getTransactionPay(transaction);
                    if (pay_to.equals(" ")) {
                        pay_to += " " + transaction.getPaySubaccName();
                    }
                    else {
                        pay_to += " - " + transaction.getPaySubaccName();
                    }
                }
                else if (transaction.getSet() == 1) {
                    pay_to = " " + getTransactionPay(transaction);
                    if (pay_to.equals(" ")) {
                        pay_to += " " + transaction.getPaySubaccName();
                    }
                    else {
                        pay_to += " - " + transaction.getPaySubaccName();
                    }
                    rec_from = " " + getTransactionRec(transaction);
                    if (rec_from.equals(" ")) {
                        rec_from += " " + transaction.getRecSubaccName();
                    }
                    else {
                        rec_from += " - " + transaction.getRecSubaccName();
                    }
                }
                else if (transaction.getSet() == -1) {
                    rec_from = cx.getString(R.string.primary_balance);
                    pay_to = "";
                }
                else {
                    rec_from = "";
                    pay_to = "";
                }

                // Tags are read per transaction, so each row costs a gateway query.
                List<Tag> tags = tagGateway.getTag(transaction.getId(), false);
                String project = "";
                String member = "";
                String event = "";
                if (tags.size() > 0) {
                    for (int tagCounter = 0; tagCounter < tags.size(); tagCounter++) {
                        Tag tag = tags.get(tagCounter);
                        // Type 1 maps to member, type 2 to event, and any other type to project.
                        // If several tags share a type, the last one in the list wins.
                        if (tag.getTagTypeId() == 1)
                            member = tag.getName();
                        else if (tag.getTagTypeId() == 2)
                            event = tag.getName();
                        else
                            project = tag.getName();
                    }
                }

                // Both the running total and the amount pass through dc, so they carry its
                // surrounding spaces and two-decimal limit.
                canvas.drawText(dc.format(transaction.getTotalAmount()), 550, s_row, paint);
                canvas.drawText(dc.format(transaction.getAmount()), 450, s_row, paint);
                canvas.drawText(transaction.getInfo(), 350, s_row, paint);
                canvas.drawText("" + transaction.getDate(), 660, s_row, paint);

                canvas.drawText(project, 740, s_row, paint);
                canvas.drawText(member, 810, s_row, paint);
                canvas.drawText(event, 910, s_row, paint);

                canvas.drawText(rec_from, 1140, s_row, paint);
                canvas.drawText(pay_to, 1400, s_row, paint);

                // The row number is the global, 1-based transaction index, converted through
                // NumFa.convert. On page 2 the first row shows 12.
                canvas.drawText(NumFa.convert(transactionNum + ""), 1460, s_row, paint);
            }

            // finish the page
            myPdfDocument.finishPage(myPage);
        }

        // Pages must all be finished before writeTo. An IOException is only printed, and the
        // document is closed regardless, which releases its pages.
        try {
            // write the document content
            myPdfDocument.writeTo(fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        myPdfDocument.close();
    }

    /**
     * Builds the balance report with the same pagination as the bill and saves it to
     * <fileName>.pdf via saveFile instead of a stream. It is package-private, while
     * writeBalanceRepOutput is the public stream-based twin.
     */
    void writeBalanceRep(String fileName, List<Account> accounts, String typeAccount, String date) {
        double pageCount = Math.ceil(accounts.size() / 11.0);
        if (accounts.size() > 0 && accounts.size() <= 11)
            pageCount = 1;
        Log.e("llkjf", 11.0 + "|" + pageCount + "|" + accounts.size());
        PdfDocument myPdfDocument = new PdfDocument();
        // accountCounter is 0-based and carries over between pages. Page i draws accounts up to
        // index 11×i−1.
        for (int i = 1, accountCounter = 0; i <= pageCount; i++) {
            PdfDocument.PageInfo myPageInfo
                    = new PdfDocument.PageInfo.Builder(width, height, i).create();
            // Create a new page from the PageInfo
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();

            // An empty operation string is passed, so nothing is drawn at the page's midpoint.
            createHeader(canvas, typeAccount, date, "");

            Paint paintBack = new Paint();
            paintBack.setColor(cx.getResources().getColor(R.color.gray_pdf));
            Paint paintBorder = new Paint();
            paintBorder.setColor(cx.getResources().getColor(R.color.gray_pdf_border));
            canvas.drawRect(marginLR - 1, 121, width - (marginLR) + 1, 172, paintBorder);
            canvas.drawRect(marginLR, 120, width - (marginLR), 170, paintBack);

            Paint paint = new Paint();
            paint.setTextSize(17.0f);
            paint.setTypeface(typeface);
            paint.setColor(cx.getResources().getColor(R.color.Black_pdf));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(cx.getResources().getString(R.string.mandeh), 1450, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.mablaq), 1200, 150, paint);

            int s_row, line = 2;
            // Each account prints its formatted total balance right-aligned at x=1200 and its
            // title at x=1450.
            for (; (accountCounter < accounts.size()) && (accountCounter < (11 * i)); accountCounter++, line++) {
                s_row = 150 + (line * 50);
                canvas.drawText(dc.format(accounts.get(accountCounter).getTotalBalance()), 1200, s_row, paint);
                canvas.drawText(accounts.get(accountCounter).getTitle(), 1450, s_row, paint);
            }
            // finish the page
            myPdfDocument.finishPage(myPage);
        }

        // saveFile does not close the document, so the close below is what releases it.
        saveFile(fileName, myPdfDocument);
        myPdfDocument.close();
    }

    /**
     * Uses the same layout and pagination as writeBalanceRep, but writes to the caller's stream.
     * The stream is left open and the document is closed.
     */
    public void writeBalanceRepOutput(FileOutputStream fileOutputStream, List<Account> accounts, String typeAccount, String date) {
        double pageCount = Math.ceil(accounts.size() / 11.0);
        if (accounts.size() > 0 && accounts.size() <= 11)
            pageCount = 1;
        Log.e("llkjf", 11.0 + "|" + pageCount + "|" + accounts.size());
        PdfDocument myPdfDocument = new PdfDocument();
        for (int i = 1, accountCounter = 0; i <= pageCount; i++) {
            PdfDocument.PageInfo myPageInfo
                    = new PdfDocument.PageInfo.Builder(width, height, i).create();
            // Create a new page from the PageInfo
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();

            createHeader(canvas, typeAccount, date, "");

            Paint paintBack = new Paint();
            paintBack.setColor(cx.getResources().getColor(R.color.gray_pdf));
            Paint paintBorder = new Paint();
            paintBorder.setColor(cx.getResources().getColor(R.color.gray_pdf_border));
            canvas.drawRect(marginLR - 1, 121, width - (marginLR) + 1, 172, paintBorder);
            canvas.drawRect(marginLR, 120, width - (marginLR), 170, paintBack);

            Paint paint = new Paint();
            paint.setTextSize(17.0f);
            paint.setTypeface(typeface);
            paint.setColor(cx.getResources().getColor(R.color.Black_pdf));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(cx.getResources().getString(R.string.mandeh), 1450, 150, paint);
            canvas.drawText(cx.getResources().getString(R.string.mablaq), 1200, 150, paint);

            // Uses the same two-column layout as writeBalanceRep. The first row is drawn at y=250.
            int s_row, line = 2;
            for (; (accountCounter < accounts.size()) && (accountCounter < (11 * i)); accountCounter++, line++) {
                s_row = 150 + (line * 50);
                canvas.drawText(dc.format(accounts.get(accountCounter).getTotalBalance()), 1200, s_row, paint);
                canvas.drawText(accounts.get(accountCounter).getTitle(), 1450, s_row, paint);
            }

            // finish the page
            myPdfDocument.finishPage(myPage);
        }

        // Write failures are only printed. The document is closed whether or not writing
        // succeeded.
        try {
            // write the document content
            myPdfDocument.writeTo(fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        myPdfDocument.close();
    }

    /**
     * Returns a display string for the paying side. A plain name comes first and gets a leading
     * space. Otherwise, for a multi-party transaction (multiId > 0), the text is built from the
     * newline-separated multi-path. If nothing applies, an empty string is returned, which the
     * caller detects.
     */
    private String getTransactionPay(Transaction selectedTransaction) {
        if (selectedTransaction.getPayName().length() > 0) {
            return " " + selectedTransaction.getPayName();
        }
        else {
            // Multi-path text is used only when multiId is positive and the path is non-null and
            // non-empty.
            if (selectedTransaction.getMultiId() > 0) {
                if (selectedTransaction.getPayMultiPath() != null && selectedTransaction.getPayMultiPath().length() > 0) {
                    // Each line of the multi-path is one party entry. A single line is returned
                    // unchanged, while several lines are combined under a fixed label prefix.
                    String[] multiPath = selectedTransaction.getPayMultiPath().split("\n");
                    if (multiPath != null) {
                        // For several entries, each contributes its first non-empty dash-separated
                        // piece, and the pieces are joined with " & ". For example, "A-1\nB-2"
                        // gives the label followed by "A & B".
                        if (multiPath.length > 1) {
                            String path = "ترکیبی:";
                            for (int i = 0; i < multiPath.length; i++) {
                                // String.split drops trailing empty pieces, so "-X" yields ["",
                                // "X"], while "" yields a single empty piece.
                                String[] split = multiPath[i].split("-");
                                if (split.length > 0) {
                                    // The first piece is used when non-empty. Otherwise the second
                                    // piece is tried, so an entry like "-X" contributes X.
                                    if (split[0].length() > 0) {
                                        if (i < multiPath.length - 1) {

                                            path += split[0] + " & ";
                                        } else {

                                            path += split[0];
                                        }
                                    } else {
                                        // If the second piece is also empty or missing, the entry
                                        // contributes no text.
                                        if (split.length > 1) {
                                            if (split[1].length() > 0) {
                                                if (i < multiPath.length - 1) {

                                                    path += split[1] + " & ";
                                                } else {

                                                    path += split[1];
                                                }
                                            }

                                        } else {
                                            if (split.length > 2) {
                                                if (split[2].length() > 0) {
                                                    if (i < multiPath.length - 1) {

                                                        path += split[2] + " & ";
                                                    } else {

                                                        path += split[2];
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                            return path;
                        } else if (multiPath.length == 1) {
                            // A lone entry is returned whole, dashes included and without a
                            // leading space.
                            return "" + multiPath[0];
                        }
                    }
                }
            }
        }
        // Returned when there is no name and no usable multi-path. The caller then appends the
        // sub-account name after a single space.
        return "";
    }

    /**
     * This is the receiving-side counterpart of getTransactionPay, with the same name-first rule
     * and the same multi-path combination.
     */
    private String getTransactionRec(Transaction selectedTransaction) {
        if (selectedTransaction.getRecName().length() > 0) {
            return " " + selectedTransaction.getRecName();
        }
        else {
            // Here the null check on the multi-path comes before the multiId check. For non-null
            // input the outcome matches the pay side.
            if (selectedTransaction.getRecMultiPath() != null) {
                if (selectedTransaction.getMultiId() > 0) {
                    if (selectedTransaction.getRecMultiPath().length() > 0) {
                        String[] multiPath = selectedTransaction.getRecMultiPath().split("\n");
                        if (multiPath != null) {
                            if (multiPath.length > 1) {
                                String path = "ترکیبی:";
                                for (int i = 0; i < multiPath.length; i++) {
                                    String[] split = multiPath[i].split("-");
                                    if (split.length > 0) {
                                        if (split[0].length() > 0) {
                                            if (i < multiPath.length - 1) {

                                                path += split[0] + " & ";
                                            } else {

                                                path += split[0];
                                            }
                                        } else {
                                            if (split.length > 1) {
                                                if (split[1].length() > 0) {
                                                    if (i < multiPath.length - 1) {

                                                        path += split[1] + " & ";
                                                    } else {

                                                        path += split[1];
                                                    }
                                                }

                                            } else {
                                                if (split.length > 2) {
                                                    if (split[2].length() > 0) {
                                                        if (i < multiPath.length - 1) {

                                                            path += split[2] + " & ";
                                                        } else {

                                                            path += split[2];
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }

                                return path;
                            } else if (multiPath.length == 1) {
                                return "" + multiPath[0];
                            }
                        }

                    }
                }
            }
        }
        // An empty result tells the caller to use the space-only join with the sub-account name.
        return "";
    }
}
