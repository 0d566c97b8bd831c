/*
 * Turns transactions and accounts into single-sheet .xls workbooks with the jxl writer, maps
 * account titles and bank names to icon resources or asset names, and posts account-service
 * requests to one of two endpoints chosen from a stored country. Each export flow creates a
 * workbook, takes sheet 0 and hands it to a fill method: writeExcelFile and writeBillsToStream use
 * fillTransactionSheet, while writeReportToStream picks fillAccountSheet or fillAccountTreeSheet.
 * The one piece of shared state is the context field. The fill, icon and request methods
 * dereference it with !!, so it must come from a constructor that takes one. fillTransactionSheet
 * builds its counterparty text with the static getPayerText and getPayeeText.
 */
package com.milazo.parmismobile.Reports

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Log
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.TagGateway
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.Tag
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.R
import jxl.WorkbookSettings
import jxl.write.Label
import jxl.write.WritableImage
import jxl.write.WritableSheet
import jxl.write.WriteException
import jxl.write.biff.WritableWorkbookImpl
import app.network.ResponseCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.LinkedHashMap
import java.util.Objects

/**
 * Keeps no per-export state besides mode and context, so one instance can run several exports or
 * requests in turn while context stays non-null.
 */
class ReportExporter {
    /**
     * Fixed per instance: the no-arg constructor uses 4 and the other constructors take the
     * caller's value.
     */
    val mode: Int
    /**
     * Null after the no-arg constructor, and every sheet, icon and request method then throws
     * NullPointerException at its !!, so set it before calling any of them.
     */
    var context: Context? = null

    constructor() {
        this.mode = 4
    }

    constructor(context: Context?, mode: Int, flag: Boolean) {
        this.mode = mode
        this.context = context
    }

    constructor(mode: Int, context: Context) {
        this.mode = mode
        this.context = context
    }

    /**
     * Lays out one sheet. Row 0 holds the title in column 0 and the period in column 3, row 1
     * holds headers in columns 1 to 9, and rows 2 to n+1 hold one transaction each in list order.
     * The footer goes two rows below the last data row. For n = 3, data fills rows 2, 3 and 4, row
     * 5 stays empty and the footer lands on row 6. transactions must be non-empty because the
     * footer reads its last element. Labels come from the context field; the context argument only
     * reaches TagGateway.
     */
    fun fillTransactionSheet(sheet: WritableSheet, transactions: List<Transaction>, period: String, ID: IntArray, context: Context?) {

        // Spliced into the pattern " ###,###.## ", which groups by thousands, keeps at most two
        // decimals and adds a literal space on each side, so 1234567.5 comes out as " 1,234,567.5
        // ".
        val groupingSeparator = ","

        val tagGateway: TagGateway = TagGateway(context)
        val writableSheet = sheet
        var cell = Label(0, 0, this.context!!.getString(R.string.parmis_accounting))
        // Widths are in characters; only columns 0 and 3 get explicit widths in this sheet, and
        // column 0 is kept narrow.
        writableSheet.setColumnView(0, 2)
        writableSheet.addCell(cell)

        cell = Label(3, 0, period)
        writableSheet.setColumnView(3, 6)
        writableSheet.addCell(cell)

        cell = Label(1, 1, this.context!!.getString(R.string.remained))
        writableSheet.addCell(cell)

        cell = Label(2, 1, this.context!!.getString(R.string.amount_ex))
        writableSheet.addCell(cell)

        cell = Label(3, 1, this.context!!.getString(R.string.date_ex))
        writableSheet.addCell(cell)

        cell = Label(4, 1, this.context!!.getString(R.string.receipt_of_ex))
        writableSheet.addCell(cell)

        cell = Label(5, 1, this.context!!.getString(R.string.payment_to_ex))
        writableSheet.addCell(cell)

        cell = Label(6, 1, this.context!!.getString(R.string.description_ex))
        writableSheet.addCell(cell)

        cell = Label(7, 1, this.context!!.getString(R.string.hint_member))
        writableSheet.addCell(cell)

        cell = Label(8, 1, this.context!!.getString(R.string.event))
        writableSheet.addCell(cell)

        cell = Label(9, 1, this.context!!.getString(R.string.project))
        writableSheet.addCell(cell)

        // transactions.size + 3 leaves one empty row after the last data row, which sits at
        // transactions.size + 1.
        cell = Label(5, transactions.size + 2 + 1, this.context!!.getString(R.string.finall_amount))
        writableSheet.addCell(cell)

        // The footer repeats the totalAmount of the last list element, the same value that row
        // shows in column 1, so list order decides which balance is reported; an empty list throws
        // IndexOutOfBoundsException here.
        cell = Label(
            1,
            transactions.size + 2 + 1,
            "" + DecimalFormat(" ###${groupingSeparator}###.## ").format(transactions[transactions.size - 1].totalAmount)
        )
        writableSheet.addCell(cell)

        // transaction rows start at row 2
        for (i in 2 until transactions.size + 2) {

            val isDebit: Boolean
            // the filtered account ids: root, sub account and account (-1 when not set)
            val rootAccount = ID[0]
            val subAccount = ID[1]
            val accounntId = ID[2]

            // Match depth follows how many ids are set. With ID = [5, -1, -1] a row counts as a
            // debit when recRootId is 5; with [5, 7, -1] recSubaccId must also be 7; with [5, 7,
            // 9] accReciveId must also be 9. Once ID[2] is set, ID[1] is compared as it stands,
            // even when it is -1.
            if (accounntId == -1) {
                isDebit = if (subAccount == -1) {
                    rootAccount == transactions[i - 2].recRootId
                } else {
                    rootAccount == transactions[i - 2].recRootId && subAccount == transactions[i - 2].recSubaccId
                }
            } else {
                isDebit = rootAccount == transactions[i - 2].recRootId && subAccount == transactions[i - 2].recSubaccId && accounntId == transactions[i - 2].accReciveId
            }
            var rec = ""
            var pay = ""

            // set chooses the counterparty text. For 0, 2 and 1 both columns end up with the same
            // strings and only the building order differs. For -1, pay stays empty and the receipt
            // column gets the localized primary-balance text. Any other value leaves both cells
            // empty.
            if (transactions[i - 2].set == 0 || transactions[i - 2].set == 2) {
                rec = " " + getPayerText(transactions[i - 2])
                // getPayerText returns an empty string when there is neither a name nor a usable
                // multi path, so rec is then a single space and the account names follow with a
                // space instead of " - ". Example: no payer text gives "  Sub - Root", and a payer
                // text " N" gives "  N - Sub - Root".
                if (rec.equals(" ")) {
                    rec += " " + transactions[i - 2].recSubaccName
                    rec += " - " + transactions[i - 2].recRootName
                } else {
                    rec += " - " + transactions[i - 2].recSubaccName
                    rec += " - " + transactions[i - 2].recRootName
                }

                // The payee column follows the same rule with the pay-side names and getPayeeText.
                pay = " " + getPayeeText(transactions[i - 2])
                if (pay.equals(" ")) {
                    pay += " " + transactions[i - 2].paySubaccName
                    pay += " - " + transactions[i - 2].payRootName
                } else {
                    pay += " - " + transactions[i - 2].paySubaccName
                    pay += " - " + transactions[i - 2].payRootName
                }
            } else if (transactions[i - 2].set == 1) {
                pay = " " + getPayeeText(transactions[i - 2])
                if (pay.equals(" ")) {
                    pay += " " + transactions[i - 2].paySubaccName
                    pay += " - " + transactions[i - 2].payRootName
                } else {
                    pay += " - " + transactions[i - 2].paySubaccName
                    pay += " - " + transactions[i - 2].payRootName
                }
                rec = " " + getPayerText(transactions[i - 2])
                if (rec.equals(" ")) {
                    rec += " " + transactions[i - 2].recSubaccName
                    rec += " - " + transactions[i - 2].recRootName
                } else {
                    rec += " - " + transactions[i - 2].recSubaccName
                    rec += " - " + transactions[i - 2].recRootName
                }

            } else if (transactions[i - 2].set == -1) {
                pay = ""
                rec = this.context!!.getString(R.string.primary_balance)
            }

            val amount: String
            // The sign follows isDebit, and the formatted number already starts with a space, so
            // 1200 becomes "- 1,200 " as a debit and "+ 1,200 " as a credit.
            if (isDebit) {
                amount =
                    "-" + DecimalFormat(" ###${groupingSeparator}###.## ").format(transactions[i - 2].amount)
            } else {
                amount = "+" + DecimalFormat(" ###${groupingSeparator}###.## ")
                    .format(transactions[i - 2].amount)
            }


            cell = Label(
                3,
                i,
                com.google.firebase.DateConversions.toLocaleDate(transactions[i - 2].date)
            )
            writableSheet.addCell(cell)

            cell = Label(2, i, amount)
            writableSheet.addCell(cell)

            cell = Label(4, i, rec)
            writableSheet.addCell(cell)

            cell = Label(5, i, pay)
            writableSheet.addCell(cell)

            // Column 1, under the remained header, shows each row's totalAmount without a sign,
            // unlike the amount column.
            cell = Label(
                1,
                i,
                "" + DecimalFormat(" ###${groupingSeparator}###.## ")
                    .format(transactions[i - 2].totalAmount)
            )

            writableSheet.addCell(cell)

            cell = Label(
                6,
                i, transactions[i - 2].info)
            writableSheet.addCell(cell)


            // Runs one tag lookup per transaction row, passing the transaction id and false
            // unchanged.
            val tags: List<Tag> = tagGateway.getTag(transactions[i - 2].id, false)
            var tagName = ""
            var projName = ""
            var eventName = ""
            if (tags.isNotEmpty()) {
                // Each tag fills one slot by tagTypeId: type 1 goes to column 7, type 2 to column
                // 8 and any other type to column 9. A later tag of the same type overwrites an
                // earlier one, so each cell shows only the last match, and a missing type leaves
                // an empty string.
                for (k in tags.indices) {
                    val tagObj: Tag = tags.get(k)!!
                    if (tagObj.tagTypeId == 1) {
                        tagName = tagObj.name
                    } else if (tagObj.tagTypeId == 2) {
                        projName = tagObj.name
                    } else {
                        eventName = tagObj.name
                    }
                }
            }

            cell = Label(7, i, tagName)
            writableSheet.addCell(cell)

            cell = Label(8, i, projName)
            writableSheet.addCell(cell)

            cell = Label(9, i, eventName)
            writableSheet.addCell(cell)
        }
    }

    /**
     * Writes a flat account list. Row 0 gets an optional header, the logo sits over the top-left
     * corner, and the report title goes in column 2 of row 0. From row 2 on, each row holds one
     * account, with its title in column 8 and its total balance in column 5.
     */
    fun fillAccountSheet(
        sheet: WritableSheet,
        accounts: List<Account>,
        username: String,
        lastSync: String
    ) {

        val context = this.context
        val writableSheet = sheet
        var cell: Label?

        if (!lastSync.equals("9999/99/99")) {

            // These three cells are written only when lastSync differs from the literal
            // 9999/99/99; from right to left they hold username, a fixed localized label and
            // lastSync.
            cell = Label(8, 0, username)
            writableSheet.addCell(cell)
            cell = Label(7, 0, context!!.getString(R.string.ta))
            writableSheet.addCell(cell)

            cell = Label(6, 0, lastSync)
            writableSheet.addCell(cell)
        }

        // The drawable must be a BitmapDrawable, or the cast throws ClassCastException. It is
        // encoded to PNG bytes for WritableImage, anchored at column 0, row 0 and spanning 2
        // columns by 3 rows, which stays clear of the data in columns 5 and 8.
        val bitmap2 = (kotlin.reflect.ImageUtils.getDrawable(R.drawable.test_logo, context) as BitmapDrawable).bitmap
        val stream = ByteArrayOutputStream()
        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        val imageAnchor = WritableImage(0.0, 0.0, 2.0, 3.0, byteArray)
        writableSheet.addImage(imageAnchor)
        cell = Label(2, 0, context!!.getString(R.string.report_balance_account))
        writableSheet.setColumnView(2, 5)
        writableSheet.addCell(cell)

        for (i in 2 until accounts.size + 2) {
            val title = accounts[i - 2].title
            cell = Label(8, i, title)
            writableSheet.addCell(cell)

            // The balance goes in through string concatenation with no DecimalFormat, so it keeps
            // the plain toString form of totalBalance rather than the grouped format of the
            // transaction sheet.
            val totalBalance = "" + accounts[i - 2].totalBalance
            cell = Label(5, i, totalBalance)
            writableSheet.addCell(cell)
        }
    }

    /**
     * Writes each parent from accountList in order, followed directly by its children from
     * accountTree. It uses the same columns as fillAccountSheet (title in 8, balance in 5) and
     * starts at row 2. Example: accountList [A, B], with two children under A and none under B,
     * puts A on row 2, A's children on rows 3 and 4, and B on row 5. Every accountList entry must
     * be a key of accountTree, or the !! lookup throws NullPointerException.
     */
    fun fillAccountTreeSheet(
        sheet: WritableSheet,
        accountTree: LinkedHashMap<Account, List<Account>>,
        accountList: List<Account>
    ) {

        var cell: Label?
        val context = this.context
        val writableSheet = sheet
        val bitmap2 = (kotlin.reflect.ImageUtils.getDrawable(R.drawable.test_logo, context) as BitmapDrawable).bitmap
        val stream = ByteArrayOutputStream()
        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        val imageAnchor = WritableImage(0.0, 0.0, 2.0, 3.0, byteArray)
        writableSheet.addImage(imageAnchor)
        // i is the next row to write; it advances before each child and once more after each
        // parent group, so groups follow one another with no empty row between them.
        var i = 2
        // Built here but added after the loop; its row 0 cell does not overlap the rows written
        // from 2 up, so adding it later does not change the output.
        val headerCell = Label(2, 0, context!!.getString(R.string.report_balance_account))
        writableSheet.setColumnView(2, 5)

        for (j in accountList.indices) {
            val titleText = accountList[j].title
            cell = Label(8, i, titleText)
            writableSheet.addCell(cell)

            val totalBalance = accountList[j].totalBalance.toString() + ""
            cell = Label(5, i, totalBalance)
            writableSheet.addCell(cell)

            // The map lookup goes through Account's equals and hashCode, so each accountList entry
            // must equal the key it was stored under.
            for (k in accountTree[accountList[j]]!!.indices) {
                i++
                val title = accountTree[accountList[j]]!![k].title
                cell = Label(8, i, title)
                writableSheet.addCell(cell)

                val totalBalanceSub = accountTree[accountList[j]]!![k].totalBalance.toString() + ""
                cell = Label(5, i, totalBalanceSub)
                writableSheet.addCell(cell)
            }

            i++
        }

        writableSheet.addCell(headerCell)
    }


    /**
     * Writes a one-sheet .xls under Documents/ParmisData/Report/Excel, replacing any file of the
     * same name. It returns false when the folder cannot be created or after an IOException or
     * WriteException.
     */
    fun writeExcelFile(
        filename: String,
        transactions: List<Transaction>,
        ID: IntArray,
        period: String,
        context: Context?
    ): Boolean {
        MixedUtilityHelper.getInstance().initLogger(ReportExporter::class.java.getName())
        // Only the folder is created here; the file itself comes into being when the
        // FileOutputStream below opens it.
        val excelFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/ParmisData/Report/Excel")
        MixedUtilityHelper.getInstance().logMessage("file objetc created")
        var flag: Boolean
        // flag stays true for an existing folder and otherwise takes the mkdirs result, so a
        // failed creation skips straight to the false return.
        if (excelFile.exists()) {
            Log.d("Write excel method", "File is exsist before")
            flag = true
        } else {
            Log.d("Write excel method", "File made in runtime")
            flag = excelFile.mkdirs()
        }

        MixedUtilityHelper.getInstance().logMessage("dir flag=$flag")
        if (flag) {
            // The name gets .xls appended, so callers pass filename without an extension.
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/ParmisData/Report/Excel/" + filename + ".xls")

            var os: FileOutputStream? = null
            try {
                val wbSettings = WorkbookSettings()
                //create the file
                os = FileOutputStream(file)
                // Passes true as the second argument, where the stream methods pass false and
                // close os themselves; here the finally block closes os either way.
                val workbook = WritableWorkbookImpl(os, true, wbSettings)
                workbook.createSheet(this.context!!.getString(R.string.report), 0)
                val sheet = workbook.getSheet(0)
                // The context argument goes only to TagGateway; the sheet name and header labels
                // still use the context field.
                fillTransactionSheet(sheet, transactions, period, ID, context)
                workbook.write()
                workbook.close()

                // true is returned only after write and close both succeed; the finally block
                // still runs afterwards, and any IOException from that close is only printed.
                return true
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                MixedUtilityHelper.getInstance()
                    .logStackTrace(e.stackTrace, "write excel paybill exception")
                MixedUtilityHelper.getInstance().logMessage(e.message)
            } catch (e: WriteException) {
                e.printStackTrace()
                MixedUtilityHelper.getInstance()
                    .logStackTrace(e.stackTrace, "write excel paybill write exception")
                MixedUtilityHelper.getInstance().logMessage(e.message)
            } finally {
                try {
                    os?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return false

        } else {
            MixedUtilityHelper.getInstance().logMessage("error in directory creation")
            return false
        }

    }

    /**
     * Writes one account report into a stream the caller opened. index 0 selects the flat list,
     * where only accounts is read. Any other value selects the tree layout, where only accountTree
     * and accountList are read. On success the method flushes and closes os. On an IOException or
     * WriteException it records the error, skips the flush and close, and returns normally, so the
     * caller cannot tell the outcome and should close the stream itself.
     */
    fun writeReportToStream(
        accounts: List<Account>,
        accountTree: LinkedHashMap<Account, List<Account>>,
        accountList: ArrayList<Account>,
        username: String, lastSync: String, index: Int, os: FileOutputStream
    ) {
        try {

            val wbSettings = WorkbookSettings()
            // write and close must run before os is flushed and closed, or the stream is shut
            // before the workbook data reaches it.
            val workbook = WritableWorkbookImpl(os, false, wbSettings)
            workbook.createSheet(this.context!!.getString(R.string.report), 0)
            val sheet = workbook.getSheet(0)

            if (index == 0) {
                fillAccountSheet(sheet, accounts, username, lastSync)
            } else {
                this.fillAccountTreeSheet(sheet, accountTree, accountList)
            }
            workbook.write()
            workbook.close()
            os.flush()
            os.close()
        } catch (e: IOException) {

            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

        } catch (e: WriteException) {

            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

    }

    /**
     * Writes the same transaction layout as writeExcelFile into a caller-supplied stream, with no
     * return value. The context argument reaches only TagGateway inside fillTransactionSheet. os
     * is flushed and closed only on success. Both exception types are recorded to Crashlytics and
     * logged, and then the method returns normally, so the caller must close os after a failure.
     */
    fun writeBillsToStream(
        transactions: List<Transaction>,
        ID: IntArray,
        period: String,
        context: ShowPayBillsActivityBank,
        os: FileOutputStream
    ) {
        MixedUtilityHelper.getInstance().initLogger(ReportExporter::class.java.getName())
        MixedUtilityHelper.getInstance().logMessage("file objetc created")
        // add the same message to the crash report log
        FirebaseCrashlytics.getInstance().log("file objetc created")


        try {
            val wbSettings = WorkbookSettings()
            val workbook = WritableWorkbookImpl(os, false, wbSettings)
            workbook.createSheet(this.context!!.getString(R.string.report), 0)
            val sheet = workbook.getSheet(0)

            fillTransactionSheet(sheet, transactions, period, ID, context)
            workbook.write()
            workbook.close()
            os.flush()
            os.close()
        } catch (e: IOException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            MixedUtilityHelper.getInstance()
                .logStackTrace(e.stackTrace, "write excel paybill exception")
            MixedUtilityHelper.getInstance().logMessage(e.message)
        } catch (e: WriteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            MixedUtilityHelper.getInstance()
                .logStackTrace(e.stackTrace, "write excel paybill write exception")
            MixedUtilityHelper.getInstance().logMessage(e.message)
        }
    }


    /**
     * Resolves an icon drawable, first from the app assets under image/icon. If opening the asset
     * throws IOException, it falls back to the .icoFolder under ParmisData on external storage. In
     * night mode the name gets a _dark suffix before the extension: "x" and "x.png" both become
     * "x_dark.png", while in day mode both become "x.png". The fallback uses icoName unchanged,
     * with no dark suffix and no added extension. A missing fallback file throws
     * FileNotFoundException out of this method. A stream that does not decode throws
     * IllegalStateException from checkNotNull.
     */
    fun loadIcon(icoName: String): Drawable {
        val context = context
        // Masking uiMode keeps only its night bits, so only UI_MODE_NIGHT_YES picks the dark name;
        // NIGHT_NO and NIGHT_UNDEFINED both use the plain one.
        val currentNightMode = context!!.resources
            .configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        var fileName: String
        try {
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                fileName = if (icoName.endsWith(".png"))
                    icoName.replace(".png", "_dark.png") else "${icoName}_dark"
            } else {
                fileName = icoName
            }
            fileName = if (fileName.endsWith(".png")) fileName else "$fileName.png"
            val ims = context.assets.open("image/icon/$fileName")
            // use closes the asset stream whether or not decoding succeeds.
            val dr = ims.use { Drawable.createFromStream(it, null) }
            checkNotNull(dr)
            return dr
        } catch (ex: IOException) {
            // fall back to icons stored on external storage
            val fos = FileInputStream(
                "${Environment.getExternalStorageDirectory()}${File.separator}ParmisData${File.separator}.icoFolder${File.separator}$icoName"
            )
            val dr = fos.use { Drawable.createFromStream(it, null) }
            checkNotNull(dr)

            return dr
        }
    }

    /**
     * Compares the trimmed title against localized strings in a fixed order and returns the
     * drawable of the first match, or defaultpic when none match. The trim predicate strips spaces
     * and control characters at both ends, so a title with a trailing newline still matches. The
     * assets branch also accepts the exact, untrimmed literal Assests. getTitleIconName repeats
     * this chain with names instead of ids, so the two must change together.
     */
    fun getTitleIconResId(s: String): Int {

        val context = context
        if (s.trim { it <= ' ' }
                .equals(context!!.getString(R.string.family_members))) {
            return R.drawable.family
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.banks))) {
            return R.drawable.dd
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.debtors))) {
            return R.drawable.ff
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.debts))) {
            return R.drawable.hh
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.creditors))) {
            return R.drawable.ee
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.assets)) || s.equals("Assests")) {
            return R.drawable.gg
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.income))) {
            return R.drawable.bb
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.funds))) {
            return R.drawable.cc
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.etc))) {
            return R.drawable.ii
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.expense))) {
            return R.drawable.aa
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.people))) {
            return R.drawable.ashkhas
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.capital))) {
            return R.drawable.ssarmaye
        }

        return R.drawable.defaultpic
    }

    /**
     * Returns the resource name that pairs with each id in getTitleIconResId, with the same order,
     * trimming and Assests case; an unmatched title gives defaultpic.
     */
    fun getTitleIconName(s: String): String {

        val context = context
        if (s.trim { it <= ' ' }
                .equals(context!!.getString(R.string.family_members))) {
            return "family"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.banks))) {
            return "dd"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.debtors))) {
            return "ff"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.debts))) {
            return "hh"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.creditors))) {
            return "ee"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.assets)) || s.equals("Assests")) {
            return "gg"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.income))) {
            return "bb"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.funds))) {
            return "cc"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.etc))) {
            return "ii"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.expense))) {
            return "aa"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.people))) {
            return "ashkhas"
        } else if (s.trim { it <= ' ' }
                .equals(context.getString(R.string.capital))) {
            return "ssarmaye"
        }

        return "defaultpic"
    }



    /**
     * Matches the trimmed name against a fixed table of literals, checked top to bottom, and
     * returns the base icon name, with _dark appended in night mode. Two different literals both
     * map to 3mehr, and one branch accepts either of two literals for 3resalat. An unmatched name
     * returns defaultpic with no dark suffix in either mode.
     */
    fun getBankIconName(s: String): String {
        val context = context
        val currentNightMode = context!!.resources
            .configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        var isNightMode = false
        // Only NIGHT_YES sets true; NIGHT_UNDEFINED matches neither branch and keeps the light
        // names.
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                isNightMode = false
            }
            // Night mode is not active, we're using the light theme
            Configuration.UI_MODE_NIGHT_YES -> {
                isNightMode = true
            } // Night mode is active, we're using dark theme
        }
        if (s.trim { it <= ' ' }.equals("\u0645\u0633\u06a9\u0646")) {
            if (isNightMode)
                return "3maskan_dark"
            else
                return "3maskan"
        } else if (s.trim { it <= ' ' }.equals("\u062f\u06cc")) {
            if (isNightMode)
                return "3dey_dark"
            else
                return "3dey"
        } else if (s.trim { it <= ' ' }.equals("\u0645\u0644\u06cc")) {
            if (isNightMode)
                return "3melli_dark"
            else
                return "3melli"
        } else if (s.trim { it <= ' ' }.equals("\u0645\u0644\u062a")) {
            if (isNightMode)
                return "3mellat_dark"
            else
                return "3mellat"
        } else if (s.trim { it <= ' ' }.equals("\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f")) {
            if (isNightMode)
                return "3paasrgad_dark"
            else
                return "3paasrgad"
        } else if (s.trim { it <= ' ' }.equals("\u067e\u0627\u0631\u0633\u06cc\u0627\u0646")) {
            if (isNightMode)
                return "3parsian_dark"
            else
                return "3parsian"
        } else if (s.trim { it <= ' ' }.equals("\u0634\u0647\u0631")) {
            if (isNightMode)
                return "3shahr_dark"
            else
                return "3shahr"
        } else if (s.trim { it <= ' ' }.equals("\u0622\u06cc\u0646\u062f\u0647")) {
            if (isNightMode)
                return "3ayande_dark"
            else
                return "3ayande"
        } else if (s.trim { it <= ' ' }.equals("\u0633\u0627\u0645\u0627\u0646")) {
            if (isNightMode)
                return "3saman_dark"
            else
                return "3saman"
        } else if (s.trim { it <= ' ' }.equals("\u062a\u062c\u0627\u0631\u062a")) {
            if (isNightMode)
                return "3tejarat_dark"
            else
                return "3tejarat"
        } else if (s.trim { it <= ' ' }.equals("\u0635\u0627\u062f\u0631\u0627\u062a")) {
            if (isNightMode)
                return "3saderat_dark"
            else
                return "3saderat"
        } else if (s.trim { it <= ' ' }.equals("\u0633\u067e\u0647")) {
            if (isNightMode)
                return "3sepah_dark"
            else
                return "3sepah"
        } else if (s.trim { it <= ' ' }.equals("\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646".trim { it <= ' ' })) {
            if (isNightMode)
                return "3eghtesadnovin_dark"
            else
                return "3eghtesadnovin"
        } else if (s.trim { it <= ' ' }.equals("\u0627\u0646\u0635\u0627\u0631")) {
            if (isNightMode)
                return "3ansar_dark"
            else
                return "3ansar"
        } else if (s.trim { it <= ' ' }.equals("\u0633\u06cc\u0646\u0627")) {
            if (isNightMode)
                return "3sina_dark"
            else
                return "3sina"
        } else if (s.trim { it <= ' ' }.equals("\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc")) {
            if (isNightMode)
                return "3keshavarzi_dark"
            else
                return "3keshavarzi"
        } else if (s.trim { it <= ' ' }.equals("\u0645\u0647\u0631")) {
            if (isNightMode)
                return "3mehr_dark"
            else
                return "3mehr"
        } else if (s.trim { it <= ' ' }.equals("\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0645\u0647\u0631\u0627\u064a\u0631\u0627\u0646")) {
            if (isNightMode)
                return "3mehr_dark"
            else
                return "3mehr"
        } else if (s.trim { it <= ' ' }.equals("\u067e\u0633\u062a \u0628\u0627\u0646\u06a9".trim { it <= ' ' })) {
            if (isNightMode)
                return "3postbank_dark"
            else
                return "3postbank"
        } else if (s.trim { it <= ' ' }.equals("\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646".trim { it <= ' ' })) {
            if (isNightMode)
                return "3sanatomadan_dark"
            else
                return "3sanatomadan"
        } else if (s.trim { it <= ' ' }.equals("\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646".trim { it <= ' ' })) {
            if (isNightMode)
                return "3tosetaavan_dark"
            else
                return "3tosetaavan"
        } else if (s.trim { it <= ' ' }.equals("\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646".trim { it <= ' ' })) {
            if (isNightMode)
                return "3karafarin_dark"
            else
                return "3karafarin"
        } else if (s.trim { it <= ' ' }.equals("\u0633\u0631\u0645\u0627\u064a\u0647")) {
            if (isNightMode)
                return "3sarmaye_dark"
            else
                return "3sarmaye"
        } else if (s.trim { it <= ' ' }.equals("\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646".trim { it <= ' ' })) {
            if (isNightMode)
                return "3refah_dark"
            else
                return "3refah"
        } else if (s.trim { it <= ' ' }.equals("\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646".trim { it <= ' ' })) {
            if (isNightMode)
                return "3hekmatiranean_dark"
            else
                return "3hekmatiranean"
        } else if (s.trim { it <= ' ' }.equals("\u0627\u06cc\u0631\u0627\u0646 \u0632\u0645\u06cc\u0646".trim { it <= ' ' })) {
            if (isNightMode)
                return "3iranzamin_dark"
            else
                return "3iranzamin"
        } else if (s.trim { it <= ' ' }.equals("\u06af\u0631\u062f\u0634\u06af\u0631\u06cc")) {
            if (isNightMode)
                return "3gardeshgary_dark"
            else
                return "3gardeshgary"
        } else if (s.trim { it <= ' ' }.equals("\u0642\u0648\u0627\u0645\u064a\u0646")) {
            if (isNightMode)
                return "3ghavamin_dark"
            else
                return "3ghavamin"
        } else if (s.trim { it <= ' ' }.equals("\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647")) {
            if (isNightMode)
                return "3khavarmiane_dark"
            else
                return "3khavarmiane"
        } else if (s.trim { it <= ' ' }.equals("\u0631\u0633\u0627\u0644\u062a") || s.trim { it <= ' ' }
                .equals("\u0642\u0631\u0636 \u0627\u0644\u062d\u0633\u0646\u0647 \u0631\u0633\u0627\u0644\u062a")) {
            if (isNightMode)
                return "3resalat_dark"
            else
                return "3resalat"
        } else if (s.trim { it <= ' ' }.equals("\u0645\u0647\u0631 \u0627\u0642\u062a\u0635\u0627\u062f".trim { it <= ' ' })) {
            if (isNightMode)
                return "3mehreghtesad_dark"
            else
                return "3mehreghtesad"
        } else if (s.trim { it <= ' ' }.equals("\u06a9\u0648\u062b\u0631")) {
            if (isNightMode)
                return "3kosar_dark"
            else
                return "3kosar"
        } else if (s.trim { it <= ' ' }.equals("\u062b\u0627\u0645\u0646 \u0627\u0644\u062d\u062c\u062c".trim { it <= ' ' })) {
            if (isNightMode)
                return "3hojaj_dark"
            else
                return "3hojaj"
        } else if (s.trim { it <= ' ' }.equals("\u062b\u0627\u0645\u0646")) {
            if (isNightMode)
                return "3samen_dark"
            else
                return "3samen"
        } else if (s.trim { it <= ' ' }.equals("\u0646\u0648\u0631")) {
            if (isNightMode)
                return "3noor_dark"
            else
                return "3noor"
        } else if (s.trim { it <= ' ' }.equals("\u062a\u0648\u0633\u0639\u0647")) {
            if (isNightMode)
                return "3tosee_dark"
            else
                return "3tosee"
        } else if (s.trim { it <= ' ' }.equals("\u0645\u0644\u0644".trim { it <= ' ' })) {
            if (isNightMode)
                return "3askarie_dark"
            else
                return "3askarie"
        } else if (s.trim { it <= ' ' }.equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
            if (isNightMode)
                return "3blu_dark"
            else
                return "3blu"
        } else if (s.trim { it <= ' ' }.equals("\u0641\u0631\u062f\u0627\u0628\u0627\u0646\u06a9")) {
            if (isNightMode)
                return "3fardabank_dark"
            else
                return "3fardabank"
        } else if (s.trim { it <= ' ' }.equals("\u062a\u062c\u0627\u0631\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u067e\u0627\u0631\u0633\u06cc\u0627\u0646(\u062a\u0627\u067e)".trim { it <= ' ' })) {
            if (isNightMode)
                return "3topb_dark"
            else
                return "3topb"
        } else if (s.trim { it <= ' ' }.equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f".trim { it <= ' ' })) {
            if (isNightMode)
                return "3pod_dark"
            else
                return "3pod"
        }
        // Reached when no literal matches; unlike every matched branch, this name gets no _dark
        // variant in night mode.
        return "defaultpic"
    }


    /**
     * Posts the request string to the Login operation and reports through callback. The base
     * address depends on the country_object preference, whose JSON Gson parses into Country. A
     * null or empty value, or any parse failure, leaves country null. A null country or an iso3 of
     * IRN selects the IRN service; any other iso3 selects the global one. The six methods below
     * repeat this selection and differ only in the operation name, so any change to the endpoints
     * or the preference key belongs in all seven.
     */
    fun requestLogin(string: String, callback: ResponseCallback) {
        val request = ServiceRequest(26)
        val context = this.context
        var mPrefs = context!!.getApplicationContext().getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE)

        var country : Country? = null
        var countryObject : String? = mPrefs.getString("country_object","")
        try {
            // The !! and the Gson call both run inside the try, so a missing value, malformed JSON
            // or a type mismatch all end in the empty catch with country still null.
            if(!countryObject!!.isEmpty()){
                var gson = com.google.gson.Gson()
                country = gson.fromJson(countryObject, Country::class.java)
            }
        }catch (e : Exception){
        }

        var url : String? = ""
        // Objects.equals accepts a null iso3, which counts as not IRN and so picks the global
        // service.
        if(country!= null && !Objects.equals(country.iso3,"IRN")){
            url = "https://global.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","global service")
        }else{
            url = "https://ir.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","IRN service")
        }

        // The operation name is appended directly, so each base address must keep its trailing
        // slash.
        request.post(context, url + "Login", string, callback)
    }

    /**
     * Same endpoint selection as requestLogin; posts to the RegisterConsumer operation.
     */
    fun requestRegisterConsumer(string: String, callback: ResponseCallback) {
        val request = ServiceRequest(26)
        val context = this.context

        var mPrefs = context!!.getApplicationContext().getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE)

        var country : Country? = null
        var countryObject : String? = mPrefs.getString("country_object","")
        try {
            if(!countryObject!!.isEmpty()){
                var gson = com.google.gson.Gson()
                country = gson.fromJson(countryObject, Country::class.java)
            }
        }catch (e : Exception){
        }

        var url : String? = ""
        if(country!= null && !Objects.equals(country.iso3,"IRN")){
            url = "https://global.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","global service")
        }else{
            url = "https://ir.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","IRN service")
        }

        request.post(context, url + "RegisterConsumer", string, callback)
    }

    /**
     * Same endpoint selection as requestLogin; posts to the UpdateConsumer operation.
     */
    fun updateConsumer(string: String, callback: ResponseCallback) {
        val request = ServiceRequest(26)
        val context = this.context

        var mPrefs = context!!.getApplicationContext().getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE)

        var country : Country? = null
        var countryObject : String? = mPrefs.getString("country_object","")
        try {
            if(!countryObject!!.isEmpty()){
                var gson = com.google.gson.Gson()
                country = gson.fromJson(countryObject, Country::class.java)
            }
        }catch (e : Exception){
        }

        var url : String? = ""
        if(country!= null && !Objects.equals(country.iso3,"IRN")){
            url = "https://global.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","global service")
        } else{
            url = "https://ir.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","IRN service")
        }

        request.post(context, url + "UpdateConsumer", string, callback)
    }

    /**
     * Same endpoint selection as requestLogin; posts to the ResendActivationCodes operation.
     */
    fun ResendActivationCodes(string: String, callback: ResponseCallback) {
        val request = ServiceRequest(26)
        val context = this.context

        var mPrefs = context!!.getApplicationContext().getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE)

        var country : Country? = null
        var countryObject : String? = mPrefs.getString("country_object","")
        try {
            if(!countryObject!!.isEmpty()){
                var gson = com.google.gson.Gson()
                country = gson.fromJson(countryObject, Country::class.java)
            }
        }catch (e : Exception){
        }

        var url : String? = ""
        if(country!= null && !Objects.equals(country.iso3,"IRN")){
            url = "https://global.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","global service")
        } else{
            url = "https://ir.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","IRN service")
        }

        request.post(context, url + "ResendActivationCodes", string, callback)
    }

    /**
     * Same endpoint selection as requestLogin; posts to the operation spelled
     * ChangePasswordWithtoken.
     */
    fun changePasswordWithToken(string: String, callback:
    ResponseCallback) {
        val request = ServiceRequest(26)
        val context = this.context

        var mPrefs = context!!.getApplicationContext().getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE)

        var country : Country? = null
        var countryObject : String? = mPrefs.getString("country_object","")
        try {
            if(!countryObject!!.isEmpty()){
                var gson = com.google.gson.Gson()
                country = gson.fromJson(countryObject, Country::class.java)
            }
        }catch (e : Exception){
        }

        var url : String? = ""
        if(country!= null && !Objects.equals(country.iso3,"IRN")){
            url = "https://global.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","global service")
        } else{
            url = "https://ir.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","IRN service")
        }

        request.post(context, url + "ChangePasswordWithtoken", string, callback)
    }

    /**
     * Same endpoint selection as requestLogin; posts to the GetChangePasswordToken operation.
     */
    fun getChangePasswordToken(string: String, callback: ResponseCallback) {
        val request = ServiceRequest(26)
        val context = this.context

        var mPrefs = context!!.getApplicationContext().getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE)

        var country : Country? = null
        var countryObject : String? = mPrefs.getString("country_object","")
        try {
            if(!countryObject!!.isEmpty()){
                var gson = com.google.gson.Gson()
                country = gson.fromJson(countryObject, Country::class.java)
            }
        }catch (e : Exception){
        }

        var url : String? = ""
        if(country!= null && !Objects.equals(country.iso3,"IRN")){
            url = "https://global.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","global service")
        } else{
            url = "https://ir.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","IRN service")
        }

        request.post(context, url + "GetChangePasswordToken", string, callback)
    }

    /**
     * Same endpoint selection as requestLogin; posts to the CheckActivationCode operation.
     */
    fun checkActivationCode(string: String, callback:
    ResponseCallback) {
        val request = ServiceRequest(26)
        val context = this.context

        var mPrefs = context!!.getApplicationContext().getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE)

        var country : Country? = null
        var countryObject : String? = mPrefs.getString("country_object","")
        try {
            if(!countryObject!!.isEmpty()){
                var gson = com.google.gson.Gson()
                country = gson.fromJson(countryObject, Country::class.java)
            }
        }catch (e : Exception){
        }

        var url : String? = ""
        if(country!= null && !Objects.equals(country.iso3,"IRN")){
            url = "https://global.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","global service")
        } else{
            url = "https://ir.mobile.service.example/Services/Consumer/ConsumerService.svc/"
            Log.i("service","IRN service")
        }

        request.post(context, url + "CheckActivationCode", string, callback)
    }



    companion object {
        /**
         * Builds the payee label, and a non-empty payName wins, returned with one leading space.
         * Otherwise, and only when multiId > 0 and payMultiPath is non-null, the path is split on
         * newlines. Two or more parts give a fixed prefix followed by the parts joined with " & ",
         * one part gives that part alone, and no parts give an empty string. Example: "A\nB\n"
         * splits into A and B and yields the prefix plus "A & B".
         */
        @JvmStatic
        fun getPayeeText(transaction: Transaction): String {
            var payText = ""
            if (transaction.payName.length > 0) payText = " " + transaction.payName else if (transaction.multiId > 0 && transaction.payMultiPath != null) {
                // split like String.split: trailing empty parts are dropped
                val myList =
                    transaction.payMultiPath.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
                // A path such as "" or "\n" leaves zero parts, falls through both branches and
                // keeps the label empty.
                if (myList != null && myList.size > 1) {
                    // Multi-part labels start with this fixed literal and carry no leading space,
                    // unlike the single-name case.
                    payText = "\u062a\u0631\u06a9\u06cc\u0628\u06cc:"
                    for (i in myList.indices) {
                        if (i < myList.size - 1) payText += myList[i] + " & " else payText += myList[i]
                    }
                } else if (myList.size == 1) payText = myList[0] + ""
            }
            return payText
        }

        /**
         * Payer counterpart of getPayeeText, reading recName and recMultiPath, and it also
         * requires recMultiPath to be non-empty; an empty path would give the same empty result
         * through the split. fillTransactionSheet treats an empty return as no payer and switches
         * its separator to match.
         */
        @JvmStatic
        fun getPayerText(transaction: Transaction): String {
            var recText = ""
            if (transaction.recName.length > 0) {
                recText = " " + transaction.recName
            } else if (transaction.recMultiPath != null && transaction.multiId > 0 && transaction.recMultiPath.length > 0) {
                // split like String.split: trailing empty parts are dropped
                val myList =
                    transaction.recMultiPath.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (myList != null && myList.size > 1) {
                    recText = "\u062a\u0631\u06a9\u06cc\u0628\u06cc:"
                    for (i in myList.indices) {
                        recText += if (i < myList.size - 1) myList[i] + " & " else myList[i]
                    }
                } else if (myList.size == 1) recText = myList[0] + ""
            }

            return recText
        }
    }

}
