/*
 * Renders an asset transaction as a landscape PDF table and writes it to the caller's stream, or
 * saves a given PdfDocument under external storage. writePdfAssetsTransactions splits the items
 * into pages of eleven rows. On each page it draws the shared header through createHeader, a grey
 * column-title band, the vertical column rules and the item rows, then finishes the page. One
 * currentItem counter runs across all pages, so each page resumes where the last one stopped and
 * row numbers stay global. Every drawing step reads the page size, margin, number format and the
 * font loaded in the constructor from fields.
 */
package com.milazo.parmismobile.assetmanagement.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class WritePdfAssets {
    /**
     * Page size in PDF points, used for every page; the header and column positions below are laid
     * out for this 1500-wide, 800-high page.
     */
    int width = 1500, height = 800;
    int marginLR = 20;
    /**
     * Groups thousands and keeps at most two decimals, padded with a space on each side, so
     * 1234567.891 prints as " 1,234,567.89 ".
     */
    DecimalFormat dc = new DecimalFormat(" ###,###.## ");
    Typeface typeface;
    Context cx;
    /**
     * Folder path that saveFile appends to the external storage root.
     */
    private String parmisFilePath = "/ParmisData/Report/Pdf";
    public WritePdfAssets(Context cx){
        this.cx = cx;
        // The font is loaded once here and reused by every Paint that draws text.
        typeface = Typeface.createFromAsset(cx.getAssets(), "fonts/Yekan.ttf");
    }
    /**
     * Draws the header shared by every page: the document code at the top left, the customer line
     * below it, the title near the centre and the signed-in user's name near the right edge. All
     * of these use the default left alignment, so each x is where the text starts.
     */
    void createHeader(Canvas canvas, String faktor, String titleDoc, String displayCustomerName){
        Paint paintText = new Paint();
        Paint paintHorizontalRectangle = new Paint();
        paintText.setTypeface(typeface);


        paintText.setColor(cx.getResources().getColor(R.color.Parmis));

        paintText.setTextSize(20);
        ConsumerDataDto consumerDataDto = new UserInfoGateway(cx).getUserInfo();
        // guest label when no name is known
        String displayUsername = "کاربر مهمان";
        // Either name part is enough to replace the guest label. A missing part becomes empty and
        // trim drops the stray space, so a last name alone shows with no leading space.
        if (consumerDataDto.getFirstName() != null || consumerDataDto.getLastName() != null)
            displayUsername = ((consumerDataDto.getFirstName() != null ? consumerDataDto.getFirstName() : "") + " "
                    + (consumerDataDto.getLastName() != null ? consumerDataDto.getLastName() : "")).trim();

        // The code goes through NumFa.convert before drawing, as the row numbers below do.
        canvas.drawText(NumFa.convert(faktor), marginLR, 40, paintText);
        canvas.drawText(displayUsername, width-100, 70, paintText);
        canvas.drawText(displayCustomerName, marginLR, 70, paintText);
        canvas.drawText(titleDoc, width / 2, 60, paintText);
// properties of the logo (drawable)
        Bitmap targetBitmapLogo = BitmapFactory.decodeResource(cx.getResources(), R.drawable.ic_parmis_pdf);
        Rect startRectLogo = new Rect(0, 0, targetBitmapLogo.getWidth(), targetBitmapLogo.getHeight());
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        int logoHeight = targetBitmapLogo.getHeight();




    }
    /**
     * Writes mDocPdf to <external storage>/ParmisData/Report/Pdf/<mName>.pdf, creating the folders
     * first. If the folder neither exists nor can be made, nothing is written and no error is
     * raised. A write failure is only printed. Try-with-resources closes the stream, but the
     * document stays open for the caller to close.
     */
    public void saveFile(String mName, PdfDocument mDocPdf) {
        String nameFile = mName + ".pdf";
        String pathCombine = Environment.getExternalStorageDirectory().getPath() + parmisFilePath + "/" + nameFile;
        String pathFile = Environment.getExternalStorageDirectory().getPath() + parmisFilePath;
        File pathDir = new File(pathFile);
        if (pathDir.exists() || pathDir.mkdirs()) {
            File fileCreate = new File(pathCombine);
            try (FileOutputStream fileOut = new FileOutputStream(fileCreate)) {
                mDocPdf.writeTo(fileOut);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out every item of assetsTransactions on pages, writes the finished PDF to destinations
     * and then closes the document. destinations itself is not closed, so the caller keeps
     * ownership of the stream.
     */
    public void writePdfAssetsTransactions(FileOutputStream destinations, String faktorCode, AssetsTransaction assetsTransactions){
        int numberOfPage2 = 11;
        // The page count is the item count over eleven, rounded up: 23 items give 2.09, so 3 pages
        // holding rows 1 to 11, 12 to 22 and 23. Zero items give zero pages, and the loop below
        // draws nothing.
        double numberOfPage = assetsTransactions.getItems().size() / 11.0d;
        numberOfPage = Math.ceil(numberOfPage);
        // Any count from 1 to 11 is pinned to exactly one page.
        numberOfPage = assetsTransactions.getItems().size() > 0 && assetsTransactions.getItems().size() <= 11 ? 1 : numberOfPage;
        // init pdf documents,page, Paints
        PdfDocument document = new PdfDocument();
        int pageNoth = 1;


        // One-based index of the next item to draw. It is not reset per page, which is how later
        // pages continue the list.
        int currentItem = 1;
        while (pageNoth <= numberOfPage) {
            Paint paintFillAll = new Paint();
            Paint paintText;
            /// start page
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, pageNoth).create();
            // page must finished
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            String tmp="";
            // The transaction type picks the document title; a type outside 0 to 5 leaves the
            // title empty rather than failing.
            switch (assetsTransactions.getType()){
                case 0:
                    tmp = cx.getString(R.string.title_enum_assets_purchase);
                    break;
                case 1:
                    tmp = cx.getString(R.string.title_enum_warehouse_entry);
                    break;
                case 2:
                    tmp = cx.getString(R.string.title_enum_return_from_sale);
                    break;
                case 3:
                    tmp=cx.getString(R.string.asset_sale);
                    break;
                case 4:
                    tmp=cx.getString(R.string.assets_xit);
                    break;
                case 5:
                    tmp=cx.getString(R.string.return_from_purchase);
                    break;

            }
            // The header's customer slot carries the transaction serial here.
            createHeader(canvas, faktorCode, tmp, " سریال: " + assetsTransactions.getSerial());
            paintFillAll.setColor(cx.getResources().getColor(R.color.gray_pdf));
            Paint paintLineRrctangleTableHorizontal = new Paint();
            paintLineRrctangleTableHorizontal.setColor(cx.getResources().getColor(R.color.gray_pdf_border));
            // The border-coloured rectangle is drawn first, slightly wider and lower, and the grey
            // fill goes over it. The border therefore shows as a thin edge on the left, right and
            // bottom of the title band, but not on top.
            canvas.drawRect(marginLR - 1, 121, width - marginLR + 1, 172, paintLineRrctangleTableHorizontal);
            canvas.drawRect(marginLR, 120, width - marginLR, 170, paintFillAll);
            paintText = new Paint();
            paintText.setTextSize(12);
            paintText.setTypeface(typeface);
            paintText.setColor(cx.getResources().getColor(R.color.Black_pdf));
            // Right alignment makes each x below the right edge of its text, which suits the
            // right-to-left column order; the row number at 1450 sits on the far right.
            paintText.setTextAlign(Paint.Align.RIGHT);

            canvas.drawText(cx.getResources().getString(R.string.title_sum_profit), 350, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.item_profit), 450, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.cost_assets), 550, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.total_amount_assets), 650, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.item_addition), 750, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.item_deduction), 850, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.amount_assets), 950, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.price), 1050, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.counting_unit), 1150, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.count), 1250, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.name_kala), 1350, 150, paintText);
            canvas.drawText(cx.getResources().getString(R.string.radif), 1450, 150, paintText);
            Paint paintLineRectangle = new Paint();
            paintLineRectangle.setColor(cx.getResources().getColor(R.color.gray_pdf_border));
            // The rules run from x 1365 down to 265 in steps of 100, each 15 points right of a
            // column's text edge (1350, 1250, ...), and reach y 775, just below the eleventh row.
            canvas.drawLine(width - 135, 120, width - 135, 775, paintLineRectangle);
            canvas.drawLine(width - 235, 120, width - 235, 775, paintLineRectangle);
            canvas.drawLine(width - 335, 120, width - 335, 775, paintLineRectangle);
            canvas.drawLine(width - 435, 120, width - 435, 775, paintLineRectangle);
            canvas.drawLine(width - 535, 120, width - 535, 775, paintLineRectangle);
            canvas.drawLine(width - 635, 120, width - 635, 775, paintLineRectangle);
            canvas.drawLine(width - 735, 120, width - 735, 775, paintLineRectangle);
            canvas.drawLine(width - 835, 120, width - 835, 775, paintLineRectangle);
            canvas.drawLine(width - 935, 120, width - 935, 775, paintLineRectangle);
            canvas.drawLine(width - 1035, 120, width - 1035, 775, paintLineRectangle);
            canvas.drawLine(width - 1135, 120, width - 1135, 775, paintLineRectangle);
            canvas.drawLine(width - 1235, 120, width - 1235, 775, paintLineRectangle);


            // Row counter for this page only; it resets on each page, so the first row always sits
            // at y 200.
            int countItem = 1;
            // Stops at the end of the list or at this page's cap of eleven times the page number,
            // so page 2 takes items up to 22.
            while (currentItem <= assetsTransactions.getItems().size() && currentItem <= (numberOfPage2 * pageNoth)) {

                // Rows are 50 points apart: row 1 at y 200, row 11 at y 700.
                int YPosition = 150 + (50 * countItem);
                countItem++;


                AssetsTransactionItem item = assetsTransactions.getItems().get(currentItem - 1);
                // Amounts go through dc, while the count further on is printed as a raw number.
                canvas.drawText(dc.format(item.getCost()), 550, YPosition, paintText);
                canvas.drawText(dc.format(item.getTotalAmount()), 650, YPosition, paintText);
                canvas.drawText(dc.format(item.getAdditions()), 750, YPosition, paintText);
                canvas.drawText(dc.format(item.getDeductions()), 850, YPosition, paintText);
                canvas.drawText(dc.format(item.getAmount()), 950, YPosition, paintText);
                canvas.drawText(dc.format(item.getPrice()), 1050, YPosition, paintText);
                canvas.drawText(item.getGoods().getCountingUnit().getTitle(), 1150, YPosition, paintText);
                canvas.drawText(item.getCount() + "", 1250, YPosition, paintText);
                canvas.drawText(item.getGoods().getTitle(), 1350, YPosition, paintText);
                // The row number is the global item index, so numbering continues across pages.
                canvas.drawText(NumFa.convert(String.valueOf(currentItem)), 1450, YPosition, paintText);
                currentItem++;
            }


            // Each page must be finished before the next startPage or before writeTo, because
            // PdfDocument allows only one open page at a time.
            document.finishPage(page);
            pageNoth++;
        }
        // A write failure is only printed; the document is still closed afterwards.
        try {
            document.writeTo(destinations);
        } catch (IOException e) {
            e.printStackTrace();
        }
        document.close();
    }
}
