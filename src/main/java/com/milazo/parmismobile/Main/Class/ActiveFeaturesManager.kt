/*
 * Records which features the user actually uses, checks whether a feature is available, and
 * reports the stored set to a point service. saveActiveFeatures counts cheques, cheque incomes,
 * installments, budgets, SMS and tasks through MultiRoleDelegate. It turns each positive count
 * into a PointTransactionAction and stores the list as an encrypted ActiveFeaturesDto JSON under
 * "active_list" in the "parmisPreference" file. hasFeature and sendActiveFeatures read that same
 * entry back, so saveActiveFeatures must have run before either of them. hasFeature also checks a
 * "ListFeature" entry, in which features with zero points count as available.
 */
package com.milazo.parmismobile.Main.Class

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.gson.Gson
import com.google.gson.internal.RoleHolder
import com.google.gson.reflect.TypeToken
import com.milazo.parmismobile.Accounts.MultiRoleDelegate
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto
import com.milazo.parmismobile.Model.Json.Response.FeatureDto
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction
import com.milazo.parmismobile.Model.Objects.Country
import digits.DigitConverter

class ActiveFeaturesManager(private val activity: FragmentActivity){
    /**
     * Shared by all three methods; saveActiveFeatures writes the entries that the other two read.
     */
    val preferences = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
    fun saveActiveFeatures(){
        val manager=MultiRoleDelegate(activity)
        val hasCheck=manager.countCheques()>0
        val hasCHeqIncome=manager.countCheqIncome()>0
        val hasCofee=manager.countInstallments()>0
        val hasBudget=manager.countBudgets()>0
        val hasSMS=manager.countSms()>0
        val hasTaskManagemnet=manager.countTasks()>0
        val list=ArrayList<PointTransactionAction>()
        // Cheques and cheque incomes both map to Cheq, so Cheq is added only once even when both
        // counts are positive.
        if(hasCheck || hasCHeqIncome){
            list.add(PointTransactionAction.Cheq)
        }
        if(hasCofee){
            list.add(PointTransactionAction.Loan)
        }
        if(hasBudget){
            list.add(PointTransactionAction.Budget)
        }
        if(hasSMS){
            list.add(PointTransactionAction.SMS)
        }
        if(hasTaskManagemnet){
            list.add(PointTransactionAction.Task)
        }
        val json = Gson()
        val active=ActiveFeaturesDto()
        // The stored DTO always carries consumer ID -1 rather than the user's ID.
        active.setConsumerID(-1)
        active.features = list
        val string = BackupCrypto.encryptString( json.toJson(active))
        // commit() writes synchronously, and the flag is written in its own later edit, so once
        // check_active_features is true the active_list entry has already been stored.
        preferences.edit().putString("active_list",string).commit()
        preferences.edit().putBoolean("check_active_features",true).commit()
    }
    fun hasFeature(action:PointTransactionAction):Boolean{
        val json = Gson()
        val string = preferences.getString("active_list","")
        val decrypt = BackupCrypto.decryptConfig( string)
        val resultDto = json.fromJson(decrypt,ActiveFeaturesDto::class.java)
        var res= resultDto.features.contains(action)
        ///بررسی پرمیوم بودن فیچر
        val string1 =preferences.getString("ListFeature",null)
        // A zero-point entry in ListFeature overrides the stored list: if Budget is missing from
        // active_list but ListFeature holds Budget's id with point 0, the method returns true; a
        // null or empty ListFeature leaves only the active-list result.
        if(!string1.isNullOrEmpty()) {
            val type = object : TypeToken<List<FeatureDto>>() {}.type
            val model = json.fromJson<List<FeatureDto>>(string1, type)
            for ( feature in model) {
                if(feature.id==action.id && feature.point==0)
                    return true
            }
        }
        return res
    }
    fun sendActiveFeatures(){
        // With no network the method returns before reading the stored list.
        if(!DigitConverter.isNetworkAvailable(activity))
            return
        val userGateway=UserInfoGateway(activity)
        userGateway.consumerID
        val json = Gson()
        val string = preferences.getString("active_list","")
        val decrypt = BackupCrypto.decryptConfig( string)
        val resultDto = json.fromJson(decrypt,ActiveFeaturesDto::class.java)
        val ticket = ServiceRequest(20)
        val data= ArrayList<Int>()
        for (item in resultDto.features) {
            data.add(item.id)
        }
        val sendString = json.toJson(ticket)
        val saveFeature = RoleHolder(this@ActiveFeaturesManager, 2)
        val ticket2 = ServiceRequest(26)
        var baseUrl = "https://ir.mobile.service.example/Services/"
        var country: Country? = null
        // This local preferences shadows the field but opens the same file through the application
        // context.
        val preferences = activity.applicationContext.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        val countryString = preferences.getString("country_object", "")
        // A malformed country_object is ignored here and leaves country null.
        try {
            if (countryString?.isNotEmpty()==true) {
                country = json.fromJson(countryString, Country::class.java)
            }
        } catch (e: Exception) {
        }
        // Only a parsed country whose iso3 is not IRN picks the global host; a missing, empty or
        // unparsable country, or IRN itself, keeps the Iranian host.
        if (country != null && country.iso3 != "IRN") {
            baseUrl = "https://global.mobile.service.example/Services/"
            Log.i("service", "global service")
        } else
            Log.i("service", "IRN service")
        val url = baseUrl + "Point/PointService.svc/"
        val methodUrl=TextSteps.concat(url, "SetActiveFeatures")
        // The posted body is the JSON of the ServiceRequest(20) object, and saveFeature is handed
        // to post as its last argument.
        ticket2.post(activity, methodUrl, sendString, saveFeature)
    }
}
