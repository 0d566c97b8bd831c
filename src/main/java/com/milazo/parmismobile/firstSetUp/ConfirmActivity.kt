/*
 * Shows the number a verification code was sent to, runs a countdown that keeps the resend button
 * disabled, and sends the 4-character pin to the server for checking. Each path reads the saved
 * user JSON from the "userData" preference and parses it with Gson to get the number or ID. The
 * resend path and the check path each call ConsumerServices and handle the answer in a
 * JsonListener callback. When the check succeeds, the activity stores an encrypted activation flag
 * and closes.
 */
package com.milazo.parmismobile.firstSetUp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.Toast

import com.google.gson.Gson
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Dialog.LoadingDialog
import com.milazo.parmismobile.Class.Helper.CustomDialog
import com.milazo.parmismobile.Class.utility.ParmisCrypt
import com.milazo.parmismobile.Model.Json.Parameters.ActivationDataDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.api.ConsumerServices
import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.showToast

import me.philio.pinentry.PinEntryView

import org.json.JSONObject

import java.util.concurrent.TimeUnit

class ConfirmActivity : BaseActivity() {
    lateinit var message: TextView
    lateinit var editNumber: LinearLayout
    lateinit var again: Button
    lateinit var pin_entry: PinEntryView
    lateinit var timer: TextView
    lateinit var pref: SharedPreferences
    /**
     * This file name is also written out as a literal in checkCodeWithServer, so both places must
     * stay in step.
     */
    private val PREFERENCE = "parmisPreference"


    /**
     * Two-digit minutes and seconds, as in "01:15".
     */
    val FORMAT = "%02d:%02d"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm)
        pref = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)

        message = findViewById(R.id.message)!!
        editNumber = findViewById(R.id.editNumber)!!
        again = findViewById(R.id.again)!!
        pin_entry = findViewById(R.id.pin_entry)!!
        timer = findViewById(R.id.timer)!!

        // The !! throws if "userData" was never saved, so this screen needs a user stored by an
        // earlier step.
        val getUser = pref.getString("userData", null)!!
        val user = Gson().fromJson(getUser, ConsumerDataDto::class.java)

        // codeTell and mobileNumber are joined with no separator between them.
        message.text = "کد تایید برای شماره همراه ${user.codeTell}" +
                "${user.mobileNumber} ارسال شد"

        editNumber.setOnClickListener {
            startActivity(Intent(
                this@ConfirmActivity,
                SingUpNumberActivity::class.java
            ))
        }
        // Starts the first countdown of 9000 ms, about nine seconds, during which resend stays
        // disabled.
        convertDate(9000)

        //set click listener for resend code
        again.setOnClickListener {
            // Restarts the countdown before the request goes out, so the button is disabled again
            // until the new countdown finishes.
            convertDate(9000)
            reSendCode()
        }

        //add textChange listener for pin view

        val changeListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fires each time the text becomes exactly 4 characters long, so deleting a digit
                // and typing it again sends another check.
                if (s.length == 4) {
                    // The pin has 4 characters
                    Toast.makeText(this@ConfirmActivity, "Pin entered: $s", Toast.LENGTH_LONG).show()
                    // The email code is sent as empty, so only the mobile code is checked.
                    checkCodeWithServer("", s.toString())
                }
            }
        }
        pin_entry.addTextChangedListener(changeListener)


    }

    private fun reSendCode() {
        val getUser = pref.getString("userData", null)!!
        val idUser = Gson().fromJson(getUser, ConsumerDataDto::class.java).ID

        showToast(this@ConfirmActivity, "aaaaa$idUser")

        val consumerIdDto = ConsumerIdDto()
        // The stored ID is widened to Long for the request DTO.
        consumerIdDto.content = idUser.toLong()

        //loading dialog
        val loadingDialog2 = LoadingDialog(this@ConfirmActivity)
        // Both callbacks dismiss this dialog, whether the request succeeds or fails.
        loadingDialog2.show()

        val json: String = Gson().toJson(consumerIdDto)
        ConsumerServices(this@ConfirmActivity).resendActivationCode(json,
            object : JsonListener {
                override fun onSuccess(response: JSONObject) {

                    loadingDialog2.dismiss()
                    // The dialog is already gone before parsing, so a null parse result just
                    // returns with no message.
                    val actionResultBase: ActionResultBase = Gson().fromJson(
                        response.toString(),
                        ActionResultBase::class.java
                    ) ?: return

                    // On success, the localized confirmation is shown and the method returns;
                    // otherwise the server's own message is shown.
                    if (actionResultBase.isSuccess) {
                        showToast(
                            this@ConfirmActivity,
                            getString(R.string.resend_code_successed)
                        )

                        return
                    }
                    showToast(this@ConfirmActivity, actionResultBase.message)


                }

                override fun onError(error: String) {
                    loadingDialog2.dismiss()
                    CustomDialog.makeErrorDialog(
                        this@ConfirmActivity,
                        getString(R.string.parmis),
                        error
                    )
                }
            })
    }


    /**
     * Starts a CountDownTimer over the given milliseconds that ticks once a second; despite its
     * name, it formats remaining time rather than a date.
     */
    fun convertDate(dateInMilliseconds: Long) {

        object : CountDownTimer(dateInMilliseconds, 1000) {
            override fun onTick(millis: Long) {
                again.isEnabled = false
                // Minutes and seconds are each taken within their larger unit; for example, 75000
                // ms gives 1 minute minus 0 and 75 seconds minus 60, so it shows "01:15".
                timer.text = "" + String.format(
                    FORMAT,
                    TimeUnit.MILLISECONDS.toMinutes(millis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                )
            }

            /**
             * Only here is resend enabled again, once the countdown has fully run out.
             */
            override fun onFinish() {
                timer.text = "00:00"
                again.isEnabled = true
            }
        }.start()

    }

    /**
     * Packs the consumer ID and both activation codes into the request DTO that
     * checkActivationCode expects.
     */
    private fun setItems(
        consumerId: Long,
        emailActivationCode: String,
        mobileActivationCode: String
    ): ActivationDataDto {
        val items = ActivationDataDto()
        items.consumerID = consumerId
        items.emailActivationCode = emailActivationCode
        items.mobileActivationCode = mobileActivationCode
        return items
    }

    /**
     * Unlike reSendCode, this path shows no loading dialog while the request is pending.
     */
    private fun checkCodeWithServer(input_mailCode: String, input_phoneCode: String) {
        val getUser = pref.getString("userData", null)!!
        val user = Gson().fromJson(getUser, ConsumerDataDto::class.java)
        val id = user.ID

        val getRules =
            setItems(id.toLong(), input_mailCode, input_phoneCode)

        val json = Gson().toJson(getRules)

        val consumerServices = ConsumerServices(this)
        consumerServices.checkActivationCode(json, object : JsonListener {
            override fun onSuccess(response: JSONObject) {

                // Parsed as the raw ActionResult type, because only isSuccess and message are
                // read.
                val activationResponse: ActionResult<*> =
                    Gson().fromJson(
                        response.toString(),
                        ActionResult::class.java
                    ) ?: return
                if (activationResponse.isSuccess) {
                    showToast(
                        this@ConfirmActivity,
                        getString(R.string.operation_done)
                    )
                    // Mode 0 is MODE_PRIVATE, and the file is the same one as PREFERENCE, so the
                    // encrypted "1" under "UserActived" sits next to "userData".
                    val enCode = ParmisCrypt.encrypt("1")
                    val sp = getSharedPreferences("parmisPreference", 0)
                    sp.edit().putString("UserActived", enCode).apply()
                    // Closing returns to whatever screen launched this one.
                    finish()
                    return
                }
                showToast(this@ConfirmActivity, activationResponse.message)
            }

            // Network or service errors appear in a dialog instead of a toast.
            override fun onError(error: String) {
                CustomDialog.makeErrorDialog(
                    this@ConfirmActivity,
                    getString(R.string.parmis),
                    error
                )
            }
        })
    }


}
