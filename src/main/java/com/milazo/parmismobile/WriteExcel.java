/*
 * Writes spreadsheet reports as .xls files with the jxl library into a fixed folder under the
 * external storage root. Each public writer makes sure that folder exists, creates a workbook with
 * one sheet, fills it through one of the private content builders, then writes and closes it. The
 * Context kept from construction supplies every localized label and the logo image. closeWorkbook
 * runs in each finally block so that a workbook left open by an exception is still closed.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.milazo.parmismobile.dt.Account;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class WriteExcel {

	private Context _context = null;
	/**
	 * Relative to the external storage root; it is used both for the folder check and as the
	 * prefix of the output file path.
	 */
	private String parmisFilePath = "/ParmisData/Report/Excel";

	public WriteExcel(Context context) {
		_context = context;
	}

	/**
	 * Returns false when the folder can neither be found nor created, or when an IOException or
	 * WriteException while writing is logged.
	 */
	public boolean writePayBill(String fileName,
			List<Transaction> transactionList, int[] arrPayrappedAccountIds,
			String accountTitle) {

		// The logger is given the class name before any of the w or ws calls below.
		logger.g().prepare(this.getClass().getName());
		boolean result = false;
		File wallpaperDirectory = new File(
				Environment.getExternalStorageDirectory() + parmisFilePath);
		logger.g().w("file objetc created");

		// Becomes true only when the folder already existed or mkdirs created it; otherwise
		// nothing is written and the method returns false.
		boolean flag = false;

		if (wallpaperDirectory.exists()) {
			Log.d("Write excel method", "File is exsist before");
			flag = true;
		} else {
			Log.d("Write excel method", "File made in runtime");
			flag = wallpaperDirectory.mkdirs();
		}
		logger.g().w("dir flag=" + flag);
		if (flag) {
			// The output lands in the same folder, named fileName plus ".xls".
			File sd = Environment.getExternalStorageDirectory();
			// Create a path where we will place our file on external
			// storage.
			File file = new File(sd, parmisFilePath + "/" + fileName + ".xls");
			WritableWorkbook workbook = null;
			try {
				workbook = Workbook.createWorkbook(file);
				// The single sheet takes its name from the report string resource and sits at
				// index 0, so getSheet(0) returns it.
				workbook.createSheet(_context.getString(R.string.report), 0);
				WritableSheet excelSheet = workbook.getSheet(0);

				createContent(excelSheet, transactionList, accountTitle,
						arrPayrappedAccountIds);

				workbook.write();
				workbook.close();
				// Setting the reference to null after a successful close keeps closeWorkbook in
				// finally from closing it a second time; if an exception is thrown earlier, the
				// reference is still set and finally closes it.
				workbook = null;
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
				logger.g().ws(e.getStackTrace(),
						"write excel paybill exception");
				logger.g().w(e.getMessage());
			} catch (WriteException e) {
				e.printStackTrace();
				logger.g().ws(e.getStackTrace(),
						"write excel paybill write exception");
				logger.g().w(e.getMessage());
			} finally {
				closeWorkbook(workbook);
			}
		} else {
			logger.g().w("error in directory creation");
		}
		return result;
	}

	/**
	 * A flag of 0 fills the sheet from listRootAccount alone; any other value uses accHashMap and
	 * listAccHeader instead. Exceptions are only printed here, and the method returns false just
	 * as writePayBill does.
	 */
	public boolean writeBalanceRep(String fileName,
			List<Account> listRootAccount,
			LinkedHashMap<Account, List<Account>> accHashMap,
			List<Account> listAccHeader, String fromDate, String toDate,
			int flag) {
		boolean result = false;
		File wallpaperDirectory = new File(
				Environment.getExternalStorageDirectory() + parmisFilePath);

		boolean myflag = false;
		if (wallpaperDirectory.exists()) {
			Log.d("Write excel method", "File is exsist before");
			myflag = true;
		} else {
			Log.d("Write excel method", "File made in runtime");
			myflag = wallpaperDirectory.mkdirs();
		}
		if (myflag) {
			File sd = Environment.getExternalStorageDirectory();
			// Create a path where we will place our file on external
			// storage.
			File file = new File(sd, parmisFilePath + "/" + fileName + ".xls");
			WritableWorkbook workbook = null;
			try {
				workbook = Workbook.createWorkbook(file);
				workbook.createSheet(_context.getString(R.string.report), 0);
				WritableSheet excelSheet = workbook.getSheet(0);
				if (flag == 0) {
					createRootContent(excelSheet, listRootAccount, fromDate,
							toDate);
				} else {
					createSubAccountContent(excelSheet, accHashMap,
							listAccHeader, fromDate, toDate);
				}
				workbook.write();
				workbook.close();
				workbook = null;
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (WriteException e) {
				e.printStackTrace();
			} finally {
				closeWorkbook(workbook);
			}
		}

		return result;
	}

	/**
	 * Ignores a null workbook and swallows close errors, so cleanup in finally never throws.
	 */
	private void closeWorkbook(WritableWorkbook workbook) {
		if (workbook == null) {
			return;
		}
		try {
			workbook.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	private void createRootContent(WritableSheet sheet,
			List<Account> rootAccountList, String fromDate, String toDate)
			throws RowsExceededException, WriteException {
		// A toDate of "9999/99/99" skips the date-range row; otherwise row 0 gets fromDate in
		// column 8, the ta label in 7 and toDate in 6.
		if (!(toDate.equals("9999/99/99"))) {
			Label endTime = new Label(8, 0, fromDate);
			Label Ta = new Label(7, 0, _context.getString(R.string.ta));
			Label tempTime = new Label(6, 0, toDate);
			sheet.addCell(endTime);
			sheet.addCell(tempTime);
			sheet.addCell(Ta);
		}
		Drawable drawable = _context.getResources().getDrawable(
				R.drawable.test_logo);
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The logo is encoded as PNG bytes because WritableImage takes raw image data; it is
		// anchored at column 0, row 0 and spans 2 columns and 3 rows.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] bitmapdata = stream.toByteArray();
		WritableImage s = new WritableImage(0, 0, 2, 3, bitmapdata);
		sheet.addImage(s);
		Label mainheader = new Label(2, 0,
				_context.getString(R.string.report_balance_account));
		// The title spans columns 2 to 5 of row 0, next to the logo.
		sheet.mergeCells(2, 0, 5, 0);
		sheet.addCell(mainheader);

		// Data starts at row 2, leaving row 1 empty; i - 2 maps a row back to the list index, so 3
		// accounts fill rows 2, 3 and 4 with the balance in column 5 and the title in column 8.
		for (int i = 2; i < rootAccountList.size() + 2; i++) {

			Label title = new Label(8, i, rootAccountList.get(i - 2).getTitle());
			Label deposite = new Label(5, i, rootAccountList.get(i - 2)
					.getTotalBalance() + "");
			sheet.addCell(title);
			sheet.addCell(deposite);

		}

	}

	private void createSubAccountContent(WritableSheet sheet,
			LinkedHashMap<Account, List<Account>> accHashMap,
			List<Account> listAccHeader, String fromDate, String toDate)
			throws RowsExceededException, WriteException {
		Drawable drawable = _context.getResources().getDrawable(
				R.drawable.test_logo);
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] bitmapdata = stream.toByteArray();
		WritableImage s = new WritableImage(0, 0, 2, 3, bitmapdata);
		sheet.addImage(s);
		Label mainheader = new Label(2, 0,
				_context.getString(R.string.report_balance_account));
		sheet.mergeCells(2, 0, 5, 0);
		// Each header account takes one row and its sub-accounts take the rows right below it,
		// then row++ moves past them. For example, a header with 2 sub-accounts fills rows 2 to 4
		// and the next header starts at row 5; a header with none is followed directly at row 3.
		int row = 2;
		for (int i = 0; i < listAccHeader.size(); i++) {
			Label title = new Label(8, row, listAccHeader.get(i).getTitle());
			Label deposite = new Label(5, row, listAccHeader.get(i)
					.getTotalBalance() + "");
			sheet.addCell(title);
			sheet.addCell(deposite);

			// Every header must be a key in accHashMap, because get returns null for a missing key
			// and the size call would then throw.
			for (int j = 0; j < accHashMap.get(listAccHeader.get(i)).size(); j++) {
				row++;
				Label subTitle = new Label(8, row, accHashMap.get(
						listAccHeader.get(i)).get(j).getTitle());
				Label subDeposite = new Label(5, row, accHashMap.get(
						listAccHeader.get(i)).get(j).getTotalBalance()
						+ "");
				sheet.addCell(subTitle);
				sheet.addCell(subDeposite);
			}
			row++;
		}
		// The title label is added only after the rows, while its merge was set up before the
		// loop.
		sheet.addCell(mainheader);
	}

	/**
	 * Header cells fill rows 0 and 1, transactions fill rows 2 to size + 1, and the final total
	 * goes in row size + 3, leaving one blank row. For example, 4 transactions use rows 2 to 5,
	 * row 6 stays empty and the total is in row 7.
	 */
	private void createContent(WritableSheet sheet,
			List<Transaction> transactionList, String accountTitle,
			int[] arrPayrappedAccountIds) throws WriteException,
			RowsExceededException {
		Label parmisTitle = new Label(0, 0,
				_context.getString(R.string.parmis_accounting));
		sheet.mergeCells(0, 0, 2, 0);
		Label mainheader = new Label(3, 0, accountTitle);
		sheet.mergeCells(3, 0, 6, 0);
		Label remained = new Label(1, 1, _context.getString(R.string.remained));
		Label amountT = new Label(2, 1,
				_context.getString(R.string.amount_ex));
		Label date = new Label(3, 1, _context.getString(R.string.date_ex));
		Label from = new Label(4, 1,
				_context.getString(R.string.receipt_of_ex));
		Label to = new Label(5, 1, _context.getString(R.string.payment_to_ex));
		Label commit = new Label(6, 1,
				_context.getString(R.string.description_ex));
		Label finalAmountTitle = new Label(5, transactionList.size() + 3,
				_context.getString(R.string.finall_amount));
		// The closing total is the running total of the last transaction. An empty list would call
		// get(-1) and throw, so at least one transaction is required.
		Label finalAmount = new Label(1, transactionList.size() + 3, ""
				+ new DecimalFormat(" ###,###.## ")
						.format(transactionList.get(transactionList.size() - 1)
								.getTotalAmount()));

		sheet.addCell(parmisTitle);
		sheet.addCell(mainheader);
		sheet.addCell(remained);
		sheet.addCell(amountT);
		sheet.addCell(date);
		sheet.addCell(from);
		sheet.addCell(to);
		sheet.addCell(commit);
		sheet.addCell(finalAmountTitle);
		sheet.addCell(finalAmount);

		for (int i = 2; i < transactionList.size() + 2; i++) {
			String payTag = "", recTag = "", amount = "";
			Transaction transaction = transactionList.get(i - 2);
			// The reported account on the receiving side (an id of -1 leaves its level open) gives
			// "-", as the pay bill's list shows it; any other transaction gives "+".
			boolean recSide = arrPayrappedAccountIds[0] == transaction.getRecRootId()
					&& (arrPayrappedAccountIds[1] == -1 && arrPayrappedAccountIds[2] == -1
					|| arrPayrappedAccountIds[1] == transaction.getRecSubaccId()
					&& (arrPayrappedAccountIds[2] == -1 || arrPayrappedAccountIds[2] == transaction.getAccReciveId()));

			// Set values 0 and 2 start with a "-" amount and fill the receiving tag first; set 1
			// starts with "+" and fills the paying tag first. Both end up with both tags filled.
			if (transaction.getSet() == 0 || transaction.getSet() == 2) {
				amount = "-"
						+ new DecimalFormat(" ###,###.## ").format(transaction
								.getAmount());
				recTag += " " + transaction.getRecName();
				// A tag equal to " " means the name was empty, so it becomes "  sub - root" with
				// no leading dash; otherwise it reads " name - sub - root", for example " X - S -
				// R".
				if (recTag.equals(" ")) {
					recTag += " " + transaction.getRecSubaccName();
					recTag += " - " + transaction.getRecRootName();
				} else {
					recTag += " - " + transaction.getRecSubaccName();
					recTag += " - " + transaction.getRecRootName();
				}
				if (!recSide) amount = "+"
						+ new DecimalFormat(" ###,###.## ").format(transaction
								.getAmount());
				payTag += " " + transaction.getPayName();
				if (payTag.equals(" ")) {
					payTag += " " + transaction.getPaySubaccName();
					payTag += " - " + transaction.getPayRootName();
				} else {
					payTag += " - " + transaction.getPaySubaccName();
					payTag += " - " + transaction.getPayRootName();
				}

			} else if (transaction.getSet() == 1) {
				amount = "+"
						+ new DecimalFormat(" ###,###.## ").format(transaction
								.getAmount());
				payTag += " " + transaction.getPayName();
				if (payTag.equals(" ")) {
					payTag += " " + transaction.getPaySubaccName();
					payTag += " - " + transaction.getPayRootName();
				} else {
					payTag += " - " + transaction.getPaySubaccName();
					payTag += " - " + transaction.getPayRootName();
				}
				if (recSide) amount = "-"
						+ new DecimalFormat(" ###,###.## ").format(transaction
								.getAmount());
				recTag += " " + transaction.getRecName();
				if (recTag.equals(" ")) {
					recTag += " " + transaction.getRecSubaccName();
					recTag += " - " + transaction.getRecRootName();
				} else {
					recTag += " - " + transaction.getRecSubaccName();
					recTag += " - " + transaction.getRecRootName();
				}
			} else if (transaction.getSet() == -1) {
				recTag = _context.getString(R.string.primary_balance);
				amount = "";
			}

			// The columns match the row 1 headers: remaining 1, amount 2, date 3, receiving 4,
			// paying 5, description 6.
			Label lb6 = new Label(3, i, transaction.getDate());
			Label amount1 = new Label(2, i, amount);
			Label rec = new Label(4, i, recTag);
			Label payment = new Label(5, i, payTag);
			Label remaining = new Label(1, i, ""
					+ new DecimalFormat(" ###,###.## ")
							.format(transaction.getTotalAmount()));
			Label info = new Label(6, i, transaction.getInfo());

			sheet.addCell(lb6);
			sheet.addCell(amount1);
			sheet.addCell(rec);
			sheet.addCell(payment);
			sheet.addCell(remaining);
			sheet.addCell(info);
		}
	}
}
