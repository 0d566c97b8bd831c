/*
 * Bottom sheet that asks a backup service for the current consumer's online backups. On creation
 * it inflates the layout, wires the footer button, shows progress and posts the consumer id as
 * JSON. The host comes from a country saved as JSON in shared preferences. A readable country
 * whose iso3 is not IRN picks the global host; anything else, including no saved country or an
 * unreadable one, picks the IRN host. The response is delivered to an OnlineBackupCallback built
 * with this fragment.
 */
package com.milazo.parmismobile.Settings.ManageBackups

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import androidx.recyclerview.widget.RecyclerView
import app.clicklisteners.ClickDispatcher
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.ParmisButton
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Response.BackupDto
import com.milazo.parmismobile.Model.Objects.Country
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import app.notify.AppHelper

class ManageBackupOnlineBottomSheet : BottomSheetDialogFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var footerButton: ParmisButton
    lateinit var progressBar: DilatingDotsProgressBar
    var consumerId: Int = 0
    var backupDto: BackupDto? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppHelper(4, requireContext()).restoreLocaleSettings()
        val viewRoot = inflater.inflate(R.layout.activity_manage_backup_online, container, false)
        recyclerView = viewRoot.findViewById(R.id.recycler_view)
        footerButton = viewRoot.findViewById(R.id.footer)
         progressBar = viewRoot.findViewById(R.id.progress)
        footerButton.setOnClickListener(ClickDispatcher(this, 23))
        // The consumer id is kept in a field as well as being used for the request body.
        consumerId = UserInfoGateway(requireContext()).consumerID
        val gson = Gson()
        val consumerIdDto = ConsumerIdDto()
        // The Int id is widened to Long for the DTO's content.
        consumerIdDto.setContent(consumerId.toLong())
        val bodyDto = gson.toJson(consumerIdDto)
        // Progress is shown before the request is sent.
        progressBar.show()
        val context = requireContext()
        val callback = OnlineBackupCallback(this, 0)
        val request = ServiceRequest(26)
        // A missing key returns the default empty string, which the check below treats as no saved
        // country.
        val countryJson = context.applicationContext
            .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
            .getString("country_object", "")
        var country: Country? = null
        try {
            if (!countryJson.isNullOrEmpty()) {
                country = Gson().fromJson(countryJson, Country::class.java)
            }
        } catch (e: Exception) {
            // an unreadable saved country falls back to the Iran service
        }
        val baseUrl: String
        // For example, a saved iso3 of "DEU" selects the global host, while "IRN" or a null
        // country selects the IRN host.
        if (country != null && country.iso3 != "IRN") {
            Log.i("service", "global service")
            baseUrl = "https://global.api.example/Services/"
        } else {
            Log.i("service", "IRN service")
            baseUrl = "https://ir.api.example/Services/"
        }
        request.post(
            context,
            TextSteps.concat(baseUrl + "Backup/BackupService.svc/", "GetConsumerBackups"),
            bodyDto,
            callback
        )
        return viewRoot
    }

}
