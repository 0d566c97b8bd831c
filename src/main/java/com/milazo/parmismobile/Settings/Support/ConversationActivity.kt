/*
 * Shows the message thread of one support ticket and sends replies to it. onCreate takes the
 * Ticket from the "data_context" intent extra, asks the local ticket store for the time of the
 * latest answer, and posts a GetTicketDetails request whose callback holds this activity.
 * loadConversation fills the list from local storage, and sendMessage posts a SendReplyTicket
 * request that can carry a database zip. Both requests pick a server host from the saved country.
 * ticketId, ticketType, ticketGateway, loadingDialog and messageList are all set in onCreate, so
 * it must run before sendMessage or loadConversation.
 */
package com.milazo.parmismobile.Settings.Support

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps

import app.notify.AppHelper
import app.notify.BackupRestoreHelper

import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.gson.Gson
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.TicketGateway
import com.milazo.parmismobile.Model.Json.Response.TicketDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.Ticket
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.ConversationAdapter
import theme.ThemeUtils

class ConversationActivity : BaseActivity(){
    lateinit var messageList: ListView
    lateinit var inputText: EditText
    lateinit var ticketGateway: TicketGateway
    /**
     * Stays 0 when the intent carries no "data_context" ticket, and that 0 is then sent as the
     * TicketID in both requests.
     */
    var ticketId: Long = 0
    lateinit var loadingDialog: MixedUtilityHelper
    /**
     * ticketType and ticketTitle stay null without the intent ticket; the header then shows no
     * text and replies go out with a null Type.
     */
    var ticketType: TicketDto.TicketType? = null
    var ticketTitle: String? = null
    /**
     * Its checked state is read only when sending, and decides whether a database zip is attached
     * to the reply.
     */
    lateinit var backupCheckBox: CheckBox

    /**
     * Reapplies the saved locale after a configuration change such as rotation, so strings
     * resolved afterwards keep the chosen language.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val appHelper = AppHelper(4, this)
        appHelper.restoreLocaleSettings()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val appHelper = AppHelper(4, this)
        appHelper.restoreLocaleSettings()
        setContentView(R.layout.converation_layout)
        val back = findViewById<View>(R.id.back) as AppCompatImageButton
        back.setOnClickListener(ConversationClickListener(this, 0))
        BaseActivity.styleButton(back)
        messageList = findViewById<ListView>(R.id.conversation_list)
        inputText = findViewById<EditText>(R.id.conversation_inputtext)
        val footer = findViewById<ConstraintLayout>(R.id.conversation_footer)
        val send = findViewById<ImageButton>(R.id.send_message_btn)
        backupCheckBox = findViewById<CheckBox>(R.id.chBox_backup)
        backupCheckBox.setOnClickListener(ConversationClickListener(this, 1))
        ticketGateway = TicketGateway(this)
        loadingDialog = MixedUtilityHelper(25, this)
        // The extra is read once to test it and again to cast it; a value there that is not a
        // Ticket would throw ClassCastException.
        if (intent.getSerializableExtra("data_context") != null) {
            val t = intent.getSerializableExtra("data_context") as Ticket
            ticketId = t.ID
            ticketTitle = t.title
            ticketType = t.type
        }

        val txtHeader = findViewById<View>(R.id.txtHeader) as TextView
        txtHeader.text = ticketTitle

        // The time of the latest stored answer for this ticket is sent with the request, so the
        // server can limit the details it returns to newer ones.
        val lastTicketDate = ticketGateway.dataTimeAnswerTicketWithParentID(ticketId)
        val request = TicketDto.RequestNewTicketDetailsDto()
        request.TicketID = ticketId
        request.LastTicketDateTime = lastTicketDate
        val detailTicketRequest = Gson().toJson(request)
        // The loading dialog is shown before the request is posted.
        loadingDialog.showLoadingDialog()
        val detailTicketCallback = ConversationLoadCallback(this)
        val detailTicketService = ServiceRequest(26)


        var country: Country? = null
        // A missing or empty "country_object", or JSON that Gson cannot parse (the exception is
        // swallowed), leaves country null and selects the IRN host. For example, a saved country
        // with iso3 "DEU" selects the global host, while "IRN" or nothing saved selects the IRN
        // host.
        val sp = applicationContext.getSharedPreferences("parmisPreference", MODE_PRIVATE)

        val obj = sp.getString("country_object","")
        try {
            if (!obj!!.isEmpty()) {
                country = Gson().fromJson(obj, Country::class.java)

            }
        } catch (e: Exception) {
        }
        val baseUrl =
            if (country == null || country!!.iso3 == "IRN") "https://ir.mobile.service.example/Services/" else "https://global.mobile.service.example/Services/"


        if (baseUrl.equals("https://global.mobile.service.example/Services/")) {
            Log.i("service", "global service")
        } else {
            Log.i("service", "IRN service")
        }

        // The operation name and the service path of the chosen host are passed to
        // TextSteps.concat; sendMessage makes the same host choice.
        val url = TextSteps.concat(
            baseUrl + "Ticket/TicketService.svc/",
            "GetTicketDetails"
        )

        // ConversationLoadCallback is built with this activity, so the code handling the response
        // can reach the activity's fields.
        detailTicketService.post(
            this,
            url,
            detailTicketRequest,
            detailTicketCallback
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Clearing the translucent flag and enabling system bar background drawing are needed for
     * setStatusBarColor to take effect. The locale is reapplied each time the activity comes back
     * to the front.
     */
    public override fun onResume() {
        super.onResume()
        val aw = window
        aw.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        aw.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        aw.setStatusBarColor(ThemeUtils.getStatusBarColor(this))
        val appHelper = AppHelper(4, this)
        appHelper.restoreLocaleSettings()
    }

    fun sendMessage(view: View?) {
        // The empty pattern matches only fully empty text, so input made only of whitespace is
        // still sent.
        if (inputText.text.toString().matches("".toRegex())) {
            DialogHelper.showMessage(
                this,
                getString(R.string.parmis),
                getString(R.string.enter_message)
            )
        } else {

            // A blank line and a fixed footer line follow the typed text; typing "hi" gives "hi",
            // two newlines, then the footer.
            val ticketText = inputText.text.toString() + "\n\n" + "نسخه فعلی نرم افزار :5.7.99"
            val backup = backupCheckBox.isChecked
            var zipBackup: IntArray? = null
            // When the box is unchecked, zipBackup stays null, and Gson's default settings leave
            // null fields out of the JSON.
            if (backup) {
                zipBackup = BackupRestoreHelper(3, this).readDatabaseZip()
            }
            val replyTicket = TicketDto.ReplyTicketDto()
            replyTicket.ID = ticketId
            replyTicket.Type = ticketType
            replyTicket.Content = ticketText
            replyTicket.BackupContent = zipBackup
            val contentTicketRequest = Gson().toJson(replyTicket)
            loadingDialog.showLoadingDialog()
            // The callback receives the same text that was sent, footer included.
            val sendReplyTicketCallback = ConversationReplyCallback(this, ticketText)
            val sendReplyTicketService = ServiceRequest(26)


            var country: Country? = null
            val sp = applicationContext.getSharedPreferences("parmisPreference", MODE_PRIVATE)

            val obj = sp.getString("country_object","")
            try {
                if (!obj!!.isEmpty()) {
                    country = Gson().fromJson(obj, Country::class.java)

                }
            } catch (e: Exception) {
            }
            val baseUrl =
                if (country == null || country!!.iso3 == "IRN") "https://ir.mobile.service.example/Services/" else "https://global.mobile.service.example/Services/"


            if (baseUrl.equals("https://global.mobile.service.example/Services/")) {
                Log.i("service", "global service")
            } else {
                Log.i("service", "IRN service")
            }

            val url = TextSteps.concat(
                    baseUrl + "Ticket/TicketService.svc/",
                    "SendReplyTicket"
            )

            sendReplyTicketService.post(
                    this,
                    url,
                contentTicketRequest,
                sendReplyTicketCallback
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = MODE_PRIVATE

        // Fills the list with the stored messages of the current ticket and scrolls to the last one.
        @JvmStatic
        fun loadConversation(activity: ConversationActivity) {
            // It is static and takes the activity as a parameter so that it can be invoked without
            // an instance reference. It reads only the local ticket store, never the server.
            val tickets = activity.ticketGateway.getDataFromTicketDetailsWithParentID(
                activity.ticketId
            )
            val arrayAdapter = ConversationAdapter(
                activity,
                android.R.layout.simple_list_item_1,
                tickets
            )
            arrayAdapter.tickets = tickets
            arrayAdapter.activity = activity
            arrayAdapter.utility = MixedUtilityHelper(25, activity)
            activity.messageList.adapter = arrayAdapter
            // Selecting index size - 1 brings the newest entry into view; with 5 tickets it
            // selects index 4.
            activity.messageList.setSelection(tickets.size - 1)
        }
    }
}
