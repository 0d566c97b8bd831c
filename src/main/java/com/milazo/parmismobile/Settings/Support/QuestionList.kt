/*
 * Lists the user's private support tickets and leads to the new-ticket, FAQ, profile and home
 * screens. onCreate empties the local ticket table on first use, then posts a GetNewTickets
 * request for tickets newer than the latest stored one, handled by QuestionListCallback.
 * newConversation opens ContactUsActivity only when user info exists and a decrypted active flag
 * equals "1". It also clears shouldRestart, so onResume relaunches this screen when the user comes
 * back. fromTab, taken from the intent, decides where the back key leads.
 */
package com.milazo.parmismobile.Settings.Support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ListView

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps

import app.notify.AppHelper
import app.color.AppHelper as UserWarningDialog

import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.gson.Gson
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.Gateways.TicketGateway
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Response.TicketDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Reports.ItemClickListener
import com.milazo.parmismobile.Settings.Setting
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew
import digits.DigitConverter
import theme.ThemeUtils

class QuestionList : BaseActivity() {
    var questionListView: ListView? = null
    var consumerId = 0
    var loadingDialog: MixedUtilityHelper? = null
    var ticketGateway: TicketGateway? = null
    /**
     * newConversation sets this to false; the next onResume then finishes and relaunches this
     * activity with its original intent, and the new instance starts with true again.
     */
    var shouldRestart = true
    /**
     * Holds the "FromTab" extra; getStringExtra can return null, which onKeyDown's equals treats
     * as not "Home".
     */
    var fromTab: String? = ""

    fun changeInformation(view: View?) {
        val intent = Intent(this@QuestionList, UserInfoActivityNew::class.java)
        startActivity(intent)
    }

    fun goFaqLink(view: View?) {
        var url = "https://www.support-site.example/news/mobile-faq.php/"
        // Only the "fa" locale gets the second FAQ address; every other locale keeps the first.
        if ("fa" == AppHelper.localeCode)
            url = "https://www.support-site.example/faq-mobileapp/"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    }

    fun goHome(view: View?) {
        val i = Intent(this@QuestionList, NewMainActivity::class.java)
        // Passes the "Show splash" extra with the value "dont show" to the home screen.
        i.putExtra("Show splash", "dont show")
        startActivity(i)
    }

    /**
     * for level user (active and not active)
     */
    fun newConversation(view: View?) {
        val sp = getSharedPreferences("parmisPreference", MODE_PRIVATE)
        val data = sp.getString("UserActived", "0")
        // 1: active
        val isActive = BackupCrypto.decryptConfig(data) == "1"
        val existUserInfo = UserInfoGateway(this).isExistsUserInfo()
        // Both conditions are required. Otherwise the warning dialog is built with whether user
        // info exists.
        if (existUserInfo && isActive) {
            // This is cleared before leaving, so returning here triggers the relaunch in onResume.
            shouldRestart = false
            val intent = Intent(this, ContactUsActivity::class.java)
            startActivity(intent)
        } else {
            val warningDialog = UserWarningDialog(22, this, existUserInfo)
            warningDialog.showWarningDialog()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appHelper = AppHelper(4, this)
        appHelper.restoreLocaleSettings()
        setContentView(R.layout.activity_question_list)
        val backHome = findViewById<View>(R.id.imgHome) as ImageButton
        backHome.setOnClickListener(ItemClickListener(
                16, this, backHome))
        BaseActivity.styleButton(backHome)
        val newTicket = findViewById<View>(R.id.sendTicket_btn) as ImageButtonTheme
        newTicket.setOnClickListener(ItemClickListener(17, this, newTicket))
        questionListView = findViewById<View>(R.id.question_listview) as ListView
        loadingDialog = MixedUtilityHelper(25, this)
        ticketGateway = TicketGateway(this)
        val sp = getSharedPreferences("parmisPreference", MODE_PRIVATE)

        // This runs only on first use: the ticket table is emptied and the flag is saved with
        // commit, which writes synchronously. The date lookup below then sees an empty table, and
        // the flag is stored before the request goes out.
        if (!sp.getBoolean("first_time_ticket", false)) {
            ticketGateway!!.clearTicketTable()
            sp.edit().putBoolean("first_time_ticket", true).commit()
        }
        consumerId = UserInfoGateway(this).consumerID
        // The latest stored ticket time, together with consumerId and the Private type, limits the
        // request to this consumer's newer private tickets.
        val lastTicketDate = ticketGateway!!.dataTimeTicket()
        val type = TicketDto.TicketType.Private
        val r = TicketDto.RequestNewTicketsDto()
        r.ConsumerID = consumerId
        r.Type = type
        r.LastTicketDateTime = lastTicketDate
        val content = Gson().toJson(r)
        loadingDialog!!.showLoadingDialog()
        val cb = QuestionListCallback(this)
        val req = ServiceRequest(26)


        var country: Country? = null
        val sp2 = applicationContext.getSharedPreferences("parmisPreference", MODE_PRIVATE)

        val obj = sp2.getString("country_object","")


        try {
            if (!obj!!.isEmpty()) {
                country = Gson().fromJson(obj, Country::class.java)
            }

        } catch (e: Exception) {
        }

        // This is the same host choice as in ConversationActivity. A missing, empty or unparseable
        // saved country, or iso3 "IRN", gives the IRN host; any other iso3 gives the global host.
        val baseUrl =
            if (country == null || country.iso3 == "IRN") "https://ir.mobile.service.example/Services/" else "https://global.mobile.service.example/Services/"

        if (baseUrl.equals("https://global.mobile.service.example/Services/")) {
            Log.i("service", "global service")
        } else {
            Log.i("service", "IRN service")
        }

        val url = TextSteps.concat(
                baseUrl + "Ticket/TicketService.svc/",
                "GetNewTickets"
        )

        req.post(
                this,
               url,
                content, cb
        )
        // fromTab is read after the request has been posted; it is only used later, when the back
        // key is pressed.
        if (intent != null) {
            if (intent.hasExtra("FromTab")) fromTab = intent.getStringExtra("FromTab")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_menu, menu)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // On back, a screen opened from the "Home" tab reopens NewMainActivity first. In every
        // back case this activity finishes, and the event still goes on to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromTab.equals("Home")) {
                val intent = Intent(this, NewMainActivity::class.java)
                intent.putExtra("FromTab", fromTab)
                startActivity(intent)
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item opens Setting, whichever item was picked.
        startActivity(Intent(this, Setting::class.java))
        return true
    }

    public override fun onResume() {
        super.onResume()
        val aw = window
        aw.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        aw.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        aw.setStatusBarColor(ThemeUtils.getStatusBarColor(this))
        val appHelper = AppHelper(4, this)
        appHelper.restoreLocaleSettings()
        DigitConverter.get(14, this)
        // Finishing and then starting getIntent() replaces this instance, so onCreate runs again
        // and fetches tickets anew.
        if (!shouldRestart) {
            finish()
            startActivity(getIntent())
        }
    }

    companion object {
        const val DEFAULT_VALUE = MODE_PRIVATE
    }
}
