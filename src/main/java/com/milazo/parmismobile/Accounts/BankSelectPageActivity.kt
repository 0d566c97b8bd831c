/*
 * Shows the stored banks in a list, with back and add buttons, tap and long-press handlers, and a
 * dialog for entering a new bank name. loadBanks reads names and codes from the database into two
 * parallel lists and binds a fresh adapter over the names. The click listeners in this package
 * reach those lists and the adapter through the public fields, and they either change them in
 * place or call loadBanks again. The locale is restored before each step that builds views or
 * dialogs, and onResume sets the status bar to the theme color.
 */
package com.milazo.parmismobile.Accounts

import theme.ThemeUtils
import ui.clicks.ActionClickListener as SubmitClickListener
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import app.clicks.ActionClickListener as ViewClickListener
import app.clicklisteners.DialogDismissListener as DismissClickListener
import app.notify.AppHelper
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportListAdapter
import com.milazo.parmismobile.Reports.ReportLongClickListener
import com.milazo.parmismobile.activity.BaseActivity
import app.dialogs.PickerDialog

class BankSelectPageActivity : BaseActivity() {
    /**
     * Set in onCreate from the "Sendfrom" extra: 2 for "AddTransaction", 1 for "Edit", and 0 for
     * any other value or none.
     */
    var sendSource: Int = 0
    /**
     * Assigned by DialogClickListener just before it shows a message, so it holds a value only
     * after such a call.
     */
    lateinit var toast: Toast
    /**
     * Codes and names share indexes and come from entries 1 and 0 of selectbanks(); both stay null
     * until loadBanks runs, and the listeners read them with !!.
     */
    var bankCodes: MutableList<String>? = null
    var bankNames: MutableList<String>? = null
    /**findView*/
    lateinit var bankSelectList: ListView
    var adapter: com.milazo.parmismobile.Reports.ReportListAdapter? = null

    /**نحوه باز شدن صفحه لیست حساب ها */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppHelper(4, this).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bankspage_layout)

        bankSelectList = findViewById<View>(R.id.bankselectlist) as ListView

        /**go back*/
        val back = findViewById<View>(R.id.back) as AppCompatImageButton
        back.setOnClickListener(ViewClickListener(28, this, back))

        /**go to add page*/
        val addaccount = findViewById<View>(R.id.add) as AppCompatImageView
        addaccount.setOnClickListener(ViewClickListener(29, this, addaccount))
        val helper = MyDatabaseHelper(this)

        // The tap and long-press handlers are set before loadBanks, so they are in place when the
        // list first fills.
        bankSelectList.onItemClickListener = ItemClickHandler(this, 0)
        bankSelectList.onItemLongClickListener =
            ReportLongClickListener(this, 2)
        loadBanks()

        if (intent != null) {
            val source = intent.getStringExtra("Sendfrom")
            // A missing extra gives null, so neither test passes and sendSource stays 0.
            if (source?.equals("AddTransaction") == true) sendSource = 2
            else if (intent.getStringExtra("Sendfrom")?.equals("Edit") == true) sendSource = 1
            else sendSource = 0
        }
    }

    /**Bank name*/
    fun loadBanks() {
        AppHelper(4, this).restoreLocaleSettings()
        val dbhelper = MyDatabaseHelper(this)

        val selectbanks = dbhelper.selectbanks()
        bankCodes = selectbanks.get(1)
        bankNames = selectbanks.get(0)

        val names = bankNames
        // A new adapter replaces the old one on every call; it is given the bankNames list object
        // itself, so in-place removals followed by notifyDataSetChanged show up without reloading.
        val listAdapter = com.milazo.parmismobile.Reports.ReportListAdapter(this, android.R.layout.simple_list_item_1,
            names, 5)
        listAdapter.host = this
        listAdapter.items = names
        adapter = listAdapter
        bankSelectList.adapter = listAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onResume() {
        super.onResume()
        // The locale and the status bar color are reapplied each time the screen comes back to the
        // front.
        AppHelper(4, this).restoreLocaleSettings()
        val window = this.window

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        window.statusBarColor = ThemeUtils.getThemeColor(this)
    }

    /**add bank*/
    fun addnewbank(v: View) {
        AppHelper(4, this).restoreLocaleSettings()
        // Reuses the backup dialog layout, retitled to ask for a bank name; submit passes the
        // input field and the dialog to the submit listener with code 6, and cancel only dismisses
        // the dialog.
        val dialog1 = PickerDialog(this)
        val dialogView = this.layoutInflater.inflate(R.layout.save_backup, null)
        dialog1.setContentView(dialogView)
        val cancel = dialogView.findViewById<View>(R.id.backup_cancel) as Button
        val submit = dialogView.findViewById<View>(R.id.backup_submit) as Button

        val title = dialogView.findViewById<View>(R.id.backup_dialog_title) as TextView
        val body = dialogView.findViewById<View>(R.id.backup_dialog_body) as TextView
        title.setText(R.string.parmis)
        body.setText(R.string.enter_bank_name)
        val input = dialogView.findViewById<View>(R.id.backup_path_input) as EditText

        submit.setOnClickListener(SubmitClickListener(this, 6, input, dialog1))
        cancel.setOnClickListener(DismissClickListener(dialog1, 3))

        dialog1.show()
    }

    fun back(v: View?) {
        this.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Locale settings are reapplied after every configuration change, as in onCreate and
        // onResume.
        AppHelper(4, this).restoreLocaleSettings()
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
