/*
 * Routes picker, status-sheet and network callbacks to the object stored in target, casting it to
 * the type each method needs. A delegate built around one screen or gateway therefore works only
 * with the methods that cast to that type; any other call fails the cast. buildExpenseTree asks an
 * AccountsSearchGateway for matching accounts and rebuilds their ancestors into one ordered flat
 * list, using removeDuplicateEntities to drop repeated nodes. The report callbacks open the system
 * create-document picker, and the chosen location returns to TagReportActivity under request code
 * 23 or 24.
 */
package app.clicks

import app.network.ResponseCallback
import singleton.MessageUtils
import com.milazo.parmismobile.Installment.AddInstallmentActivity
import com.milazo.parmismobile.Model.Gateways.AccountsSearchGateway
import com.milazo.parmismobile.Model.Gateways.SMSGateway
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase
import com.milazo.parmismobile.Model.Objects.ExpEntity
import com.milazo.parmismobile.Model.Objects.SMSObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity
import com.milazo.parmismobile.Reports.TagReportActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterVerify
import com.milazo.parmismobile.fragments.StatusCallback

import android.app.Activity
import android.content.Intent
import android.util.Log

import androidx.datastore.preferences.protobuf.DialogHelper

import org.json.JSONObject

import net.simonvt.numberpicker.NumberPicker
import pickers.ConfirmListener

class MultiDelegate : ConfirmListener, StatusCallback, ResponseCallback {
    /**
     * Selects the branch in onPickerValueChanged.
     */
    val type: Int
    /**
     * Nullable and mutable, but every method casts it without a null check, so it must already
     * hold the matching object when any callback fires.
     */
    var target: Any? = null

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Needs target to be an SMSGateway; the value is passed straight to clearType.
     */
    fun clearSmsType(smgatesSmsModel: Int) {
        (target as SMSGateway).clearType(smgatesSmsModel)
    }

    /**
     * A level-3 account yields its grandparent (level 0), its parent (level 1) and itself (level
     * 2). A level-2 account yields its parent and itself, and accounts at other levels are
     * skipped. Example: C (parent B, grandparent A) and D (parent B) first give roots [A, A],
     * middles [B, B] and leaves [C, D], and the method returns A, B, C, D.
     */
    fun buildExpenseTree(date: String): ArrayList<ExpEntity> {
        val gateway = target as AccountsSearchGateway
        val listBG = gateway.searchAccounts(date)
        val arrayList = ArrayList<ExpEntity>()
        val arrayList2 = ArrayList<ExpEntity>()
        val arrayList3 = ArrayList<ExpEntity>()
        val arrayList4 = ArrayList<ExpEntity>()
        for (sms in listBG) {
            val level = gateway.isInWhichLevel(sms.id)
            if (level == 3) {
                // The grandparent is found by asking getParentId for the parent's own id.
                val accountsSmsObject = gateway.getByID(gateway.getParentId(sms.parentId))
                val expEntity = ExpEntity()
                expEntity.level = 0
                // HasChild is 0 only when isleaf is 1; any other isleaf value gives 1.
                expEntity.HasChild = if (accountsSmsObject.isleaf == 1) 0 else 1
                expEntity.isOpened = true
                expEntity.Name = accountsSmsObject.title
                expEntity.ACC = accountsSmsObject
                expEntity.childs = ArrayList()
                expEntity.parentParentId = 0
                val accountsSmsObject2 = gateway.getByID(sms.parentId)
                val expEntity2 = ExpEntity()
                expEntity2.level = 1
                expEntity2.HasChild = if (accountsSmsObject2.isleaf == 1) 0 else 1
                expEntity2.isOpened = true
                expEntity2.Name = accountsSmsObject2.title
                expEntity2.ACC = accountsSmsObject2
                expEntity2.childs = ArrayList()
                expEntity2.parentParentId = 0
                val leafEntity = ExpEntity()
                leafEntity.level = 2
                leafEntity.HasChild = if (sms.isleaf == 1) 0 else 1
                leafEntity.isOpened = true
                leafEntity.Name = sms.title
                leafEntity.ACC = sms
                leafEntity.childs = ArrayList()
                leafEntity.parentParentId = 0
                expEntity2.childs.add(leafEntity)
                expEntity.childs.add(expEntity2)
                // Each node goes into the list for its depth, so a shared ancestor is added once
                // per descendant until deduplication.
                arrayList.add(expEntity)
                arrayList2.add(expEntity2)
                arrayList3.add(leafEntity)
            } else if (level == 2) {
                val accountsSmsObject3 = gateway.getByID(sms.parentId)
                val expEntity3 = ExpEntity()
                expEntity3.level = 0
                expEntity3.HasChild = if (accountsSmsObject3.isleaf == 1) 0 else 1
                expEntity3.isOpened = true
                expEntity3.Name = accountsSmsObject3.title
                expEntity3.ACC = accountsSmsObject3
                expEntity3.childs = ArrayList()
                expEntity3.parentParentId = 0
                val childEntity = ExpEntity()
                childEntity.level = 1
                childEntity.HasChild = if (sms.isleaf == 1) 0 else 1
                childEntity.isOpened = true
                childEntity.Name = sms.title
                childEntity.ACC = sms
                childEntity.childs = ArrayList()
                childEntity.parentParentId = 0
                expEntity3.childs.add(childEntity)
                arrayList.add(expEntity3)
                arrayList2.add(childEntity)
            }
        }
        // This must run before flattening, or a shared ancestor would be emitted once for each of
        // its descendants.
        removeDuplicateEntities(arrayList)
        removeDuplicateEntities(arrayList2)
        removeDuplicateEntities(arrayList3)
        // Flatten the tree: each root followed by its children and their children
        for (index in arrayList.indices) {
            arrayList4.add(arrayList[index])
            for (i in arrayList2.indices) {
                // Nodes are linked by comparing parentId with id, not through the childs lists.
                // Roots therefore come out in the order their first descendant appeared in the
                // search result.
                if (arrayList2[i].ACC.parentId == arrayList[index].ACC.id) {
                    arrayList4.add(arrayList2[i])
                    for (j in arrayList3.indices) {
                        if (arrayList3[j].ACC.parentId == arrayList2[i].ACC.id) {
                            arrayList4.add(arrayList3[j])
                        }
                    }
                }
            }
        }

        return arrayList4
    }

    fun updateSms(gSMModel: SMSObject) {
        // An exception from update is caught and only logged under the SMSTableModule tag, so the
        // caller gets no sign of it.
        try {
            (target as SMSGateway).update(gSMModel)
        } catch (e: Exception) {
            Log.d("SMSTableModule", "update")
        }
    }

    override fun onPickerValueChanged(numberPicker: NumberPicker, value: Int) {
        // The first six months have 31 days, the rest 30
        when (type) {
            // Type 11 expects an AddInstallmentActivity; every other type value expects an
            // ExcelAccountPickerActivity.
            11 -> {
                val delegate = target as AddInstallmentActivity
                // The identity check makes only events from the month picker change the day limit.
                // Example: value 7 sets the day maximum to 30.
                if (numberPicker === delegate.monthPicker) {
                    if (value <= 6) {
                        delegate.dayPicker.setMaxValue(31)
                    } else {
                        delegate.dayPicker.setMaxValue(30)
                    }
                }
            }
            else -> {
                val delegate2 = target as ExcelAccountPickerActivity
                // Here the picker compared is the field named
                // yearPicker_monthPicker_dayPicker_year. Its value caps
                // yearPicker_monthPicker_dayPicker_day in the same way.
                if (numberPicker === delegate2.yearPicker_monthPicker_dayPicker_year) {
                    if (value <= 6) {
                        delegate2.yearPicker_monthPicker_dayPicker_day.setMaxValue(31)
                    } else {
                        delegate2.yearPicker_monthPicker_dayPicker_day.setMaxValue(30)
                    }
                }
            }
        }
    }

    override fun onResponse(response: JSONObject) {
        val fragmentRegisterVerify = target as FragmentRegisterVerify
        // The JSON is turned back into a string for Gson. If Gson returns null, the handler ends
        // without showing anything.
        val register = com.google.gson.Gson().fromJson(response.toString(), ActionResultBase::class.java) ?: return
        if (register.isSuccess) {
            // On success a fixed resource string is shown; otherwise the server's message is shown
            // as it is.
            MessageUtils.showMessage(
                fragmentRegisterVerify.requireContext(),
                fragmentRegisterVerify.requireContext().getString(R.string.resend_code_successed)
            )
        } else {
            MessageUtils.showMessage(
                fragmentRegisterVerify.requireContext(),
                register.message
            )
        }
    }

    // The sheet's excel button calls reportError and its pdf button reportInfo.
    override fun reportError(message: String) = createExcelFile(message)

    override fun reportInfo(message: String) = createPdfFile(message)

    fun createExcelFile(name: String) {
        val tagReportActivity: Activity = target as TagReportActivity
        val fileName = name + ".xls"
        val intent = Intent("android.intent.action.CREATE_DOCUMENT")
        intent.type = "*/*"
        intent.putExtra("android.intent.extra.TITLE", fileName)
        tagReportActivity.startActivityForResult(intent, 23)
    }

    fun createPdfFile(name: String) {
        val tagReportActivity: Activity = target as TagReportActivity
        val fileName = name + ".pdf"
        val intent = Intent("android.intent.action.CREATE_DOCUMENT")
        intent.type = "*/*"
        intent.putExtra("android.intent.extra.TITLE", fileName)
        tagReportActivity.startActivityForResult(intent, 24)
    }

    /**
     * requireContext throws if the fragment is not attached. The dialog's title comes from
     * R.string.parmis.
     */
    override fun onError(message: String) {
        val fragmentRegisterVerify = target as FragmentRegisterVerify
        val context = fragmentRegisterVerify.requireContext()
        val title = fragmentRegisterVerify.requireContext().getString(
            R.string.parmis
        )
        DialogHelper.showMessage(
            context,
            title,
            message
        )
    }

    companion object {
        @JvmStatic
        fun removeDuplicateEntities(arrayList: ArrayList<ExpEntity>) {
            var index = 0
            while (index < arrayList.size) {
                var index2 = index + 1
                while (index2 < arrayList.size) {
                    if (arrayList[index].ACC.id == arrayList[index2].ACC.id) {
                        arrayList.removeAt(index2)
                        // Stepping back cancels the increment below, so the element that moved
                        // into the removed slot is also tested. Example: ids [5, 5, 5] first lose
                        // index 1, then the shifted third 5 is removed, leaving [5].
                        index2--
                    }
                    index2++
                }
                index++
            }
        }

    }
}
