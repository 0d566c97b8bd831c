/*
 * Lists asset transactions and exports the selected one as a PDF. onResume binds the views,
 * adapter, gateway and view model, then calls loadTransactions, which observes the view model's
 * transaction LiveData and starts the fetch. When an activity result with request code 22 comes
 * back, onActivityResult opens the returned URI for writing. It also makes a timestamped file in
 * the public Documents report folder through createReportStream, and writes selectedTransaction
 * into each stream it obtained. That handler reads progressBar, jalaliDate and
 * selectedTransaction, so they must already be set when the result arrives.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.notify.AppHelper

import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter

import app.listeners.DateHelper

import android.app.Activity
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.measurement.internal.MultiRoleHelper
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.ModelFilterAssetsTransaction
import com.milazo.parmismobile.assetmanagement.viewmodel.AssetTransactionsViewModel
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

import app.assetmanagement.callbacks.AssetTransactionsClickListener
import app.assetmanagement.callbacks.AssetTransactionsResultHandler
import app.assetmanagement.callbacks.LiveDataObserverAdapter

import app.assets.adapter.AssetTransactionAdapter2

import singleton.MessageUtils

import digits.DigitConverter

import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.DecimalFormat

class AssetTransactionsActivity : BaseActivity() {
    lateinit var recyclerView     : RecyclerView
    lateinit var assetTransactionsViewModel : AssetTransactionsViewModel
    lateinit var assetTransactionAdapter : AssetTransactionAdapter2
    var selectedIndex = -1
    lateinit var       assetsTransactionGateway : AssetsTransactionGateway
    lateinit var     filterButton  : AppCompatImageView
     lateinit  var progressBar : DilatingDotsProgressBar
     lateinit   var jalaliDate: DateHelper
    /**
     * Read only by onActivityResult; if it was never assigned, the access throws
     * UninitializedPropertyAccessException inside the try there, so the export is skipped and the
     * error is only logged and reported.
     */
    lateinit var selectedTransaction: AssetsTransaction
    lateinit var emptyView : View
    val pdfExtension = ".pdf"
    /**
     * Relative to the public Documents directory; both onActivityResult (to create the folder) and
     * createReportStream (to build the file path) use it.
     */
    private val reportDirectory = "/ParmisData/Report/Pdf"
    var status = StatusAssetsTransaction.NORMAL
    var filter = ModelFilterAssetsTransaction("" , "")
        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4,this).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_asset_transactions)
    }

    // Writes the PDF report of the selected transaction to the picked document and to a file in the report folder.
    override   fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // Any other request code, or a cancelled result, is ignored after the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            try {
                val pfd: AssetFileDescriptor?
                pfd = resultData!!.data?.let { contentResolver.openAssetFileDescriptor(it, "w") }
                val report_dir: File =
                    File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                            .toString() + "" + reportDirectory
                    )
                // The folder must exist before createReportStream runs, because FileOutputStream
                // throws FileNotFoundException for a missing parent directory, and that would make
                // createReportStream return null.
                if (!report_dir.exists()) {
                    report_dir.mkdirs()
                }
                var report: FileOutputStream? =null
                var Outputreport : FileOutputStream? =  null
                // With a usable descriptor, the report goes both to the picked URI and to a new
                // local file; otherwise it goes only to the local file.
                if (pfd != null && pfd.getFileDescriptor() != null) {
                    val fd: FileDescriptor = pfd.getFileDescriptor()
                     report = FileOutputStream(fd)
                     Outputreport = createReportStream()
                }
                else  {
                    Outputreport = createReportStream()
                }
                // This uses data!! again, so a null URI that got past the pfd step throws here and
                // is caught below; nothing is written unless documentExists returns true.
                if (MixedUtilityHelper.fromUri(resultData.data!!, this).documentExists()) {
                    val pdfWriter : MultiRoleHelper = MultiRoleHelper(16)
                    // Groups thousands and keeps at most two decimals, with a literal space on
                    // each side; in a locale with comma grouping, 1234567.5 prints as "
                    // 1,234,567.5 ".
                    pdfWriter.amountFormat = DecimalFormat(" ###,###.## ")
                    pdfWriter.source = this
                    pdfWriter.extra = Typeface.createFromAsset(this.getAssets(), "fonts/Yekan.ttf")
                    progressBar.visibility = View.VISIBLE
                    progressBar.show(0)
                    // The same transaction and converted date go to each non-null stream; a null
                    // stream, such as a failed createReportStream, skips that write.
                    report?.let {
                        pdfWriter.writePdfAssetsTransactions(it,
                            DigitConverter.convert(selectedTransaction.date),
                            selectedTransaction)
                    }
                    Outputreport?.let {
                        pdfWriter.writePdfAssetsTransactions(it,
                            DigitConverter.convert(selectedTransaction.date),
                            selectedTransaction)
                    }

                    progressBar.visibility = View.GONE
                    progressBar.hide(0)
                    // trimIndent drops the blank first and last lines and the shared indent, so
                    // the text becomes the two strings on two lines: operation_done, then
                    // alert_show_pdf_file.
                    MessageUtils.show(
                        this,
                        ("\n                    " + getResources().getString(R.string.operation_done) + "\n                    " + getResources().getString(
                            R.string.alert_show_pdf_file
                        ) + "\n                    ").trimIndent()
                    )
                } else {
                    DialogHelper.showMessage(
                        this,
                        getString(R.string.parmis),
                        getString(R.string.no_found_backup)
                    )
                }
            } catch (e: java.lang.Exception) {
                // Any failure in the export ends here, is printed and is sent to Crashlytics; the
                // user sees no message.
                e.printStackTrace()
                CrashReporter.getInstance().recordException(e)

            }

        }
    }
    /**
     * All setup sits here, not in onCreate, so every resume rebinds the listeners, builds a new
     * adapter and gateway, and calls loadTransactions again.
     */
    override fun onResume() {
        super.onResume()
        // The second argument of AssetTransactionsClickListener picks the action: 0 for the back
        // button, 1 for the filter button.
        findViewById<ImageButton>(R.id.back).setOnClickListener(AssetTransactionsClickListener(this, 0))
        filterButton = findViewById<AppCompatImageView>(R.id.filter)
        filterButton.setOnClickListener(AssetTransactionsClickListener(this, 1))
        progressBar = findViewById<DilatingDotsProgressBar>(R.id.progress)
        jalaliDate = DateHelper()
        emptyView = findViewById(R.id.emptyView)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        assetTransactionAdapter = AssetTransactionAdapter2(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter =(assetTransactionAdapter)
        assetTransactionsViewModel =
            ViewModelProvider(this).get(AssetTransactionsViewModel::class.java)
        assetsTransactionGateway = AssetsTransactionGateway(this)
        // The gateway must be assigned before loadTransactions, because that call makes the view
        // model fetch at once.
        assetTransactionsViewModel.assetsTransactionGateway = assetsTransactionGateway
        loadTransactions()
    }
    fun createReportStream(): FileOutputStream? {
        // Slashes and colons become dashes so the timestamp cannot create path separators; a date
        // x/y/z and a time h:m:s give report-x-y-z-h-m-s.pdf, and DigitConverter.convert is then
        // applied to the whole name.
        var iranianDate = jalaliDate.getIranianDate().replace("/", "-").replace(":", "-")
        val curdatetime = DateHelper.getCurrentTime().replace("/", "-").replace(":", "-")
        val fname = DigitConverter.convert("report-$iranianDate-$curdatetime$pdfExtension")
        val relativePath: String = reportDirectory.toString() + "/" + fname
        try {
            return FileOutputStream(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    .toString() + "/" + relativePath
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }
    fun loadTransactions() {
        // The bar is shown here, but nothing in this method hides it.
        progressBar.visibility = View.VISIBLE
        progressBar.show(0)
        // The observer is bound to this activity's lifecycle and wraps
        // AssetTransactionsResultHandler with index 0; it is registered before
        // fetchAllAssetsTransaction, so the result of this fetch reaches it.
        assetTransactionsViewModel.allTransactions.run {
            observe(this@AssetTransactionsActivity, LiveDataObserverAdapter(
                AssetTransactionsResultHandler(this@AssetTransactionsActivity, 0), 0))
        }
        assetTransactionsViewModel.fetchAllAssetsTransaction()
    }

    enum class StatusAssetsTransaction{
        NORMAL,FILTER_SIMPLE
    }

}
