/*
 * Acts, depending on which constructor built it, as an installment-form month listener, a
 * profile-install result logger, a Gson object constructor, a network callback that stores a
 * feature list, a titles updater or a ContentInfo wrapper. Every behaviour reads the single target
 * field and casts it to the type that behaviour expects, so the object passed at construction must
 * match the method later called, or the cast throws. After construction, kind is read only by
 * construct() and toString(); every other method relies on target alone.
 */
package app.clicks

import android.content.ClipData
import android.content.Context
import android.util.Log
import android.view.ContentInfo
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.fragment.app.Fragment
import androidx.profileinstaller.ProfileInstallReceiver
import app.network.ResponseCallback
import app.notify.AppHelper
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.reflect.TypeToken
import com.milazo.parmismobile.Installment.AddInstallmentActivity
import com.milazo.parmismobile.Installment.InstallmentActivity
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.Calendar
import java.util.EnumMap
import java.util.GregorianCalendar
import java.util.concurrent.atomic.AtomicInteger
import net.simonvt.numberpicker.NumberPicker
import org.json.JSONObject
import pickers.ConfirmListener

class MultiTypeHolder : ConfirmListener, androidx.profileinstaller.ProfileInstallCallback, ResponseCallback, ObjectConstructor<Any> {
    // Selects which of the merged behaviours this instance provides
    val kind: Int
    /**
     * Null when built with the kind/flag constructor.
     */
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only kind chooses the target here: 18 gets an AtomicInteger at zero, 23 an 8-byte
     * ByteBuffer, any other value an empty ArrayList.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            18 -> AtomicInteger(0)
            23 -> ByteBuffer.allocate(8)
            else -> ArrayList<Any?>()
        }
    }

    /**
     * Kind is fixed at 21 and target becomes the activity's shared-preferences file named
     * "parmisPreference".
     */
    constructor(activity: BaseActivity) {
        kind = 21
        // MODE_PRIVATE: the file is readable only by this app.
        target = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
    }

    /**
     * Kind 17 makes toString() wrap the ContentInfo, and a(), f(), i() and k() all read this same
     * ContentInfo from target.
     */
    constructor(info: ContentInfo) {
        kind = 17
        target = info
    }

    fun a(): ClipData {
        return (target as ContentInfo).clip
    }

    fun f(): Int {
        return (target as ContentInfo).flags
    }

    // The month picker's listener (kind 15) takes the new value here.
    override fun onPickerValueChanged(picker: NumberPicker, newVal: Int) = onDates(picker, newVal)

    /**
     * Only month-picker changes matter; other pickers return with no effect. The day limit reads
     * yearPicker's current value, so a change of year alone does not rerun this.
     */
    fun onDates(picker: NumberPicker, newValue: Int) {
        val activity = target as AddInstallmentActivity
        if (picker === activity.monthPicker) {
            // A Gregorian or Hijri month has its real length; otherwise the first six months have 31 days, the rest 30
            if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                // The picker's months are 1-based while GregorianCalendar's are 0-based, hence
                // newValue - 1; month 2 gives 29 in a leap year and 28 otherwise.
                activity.dayPicker.maxValue = GregorianCalendar(activity.yearPicker.value, newValue - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
                return
            }
            if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                // Joda's IslamicChronology takes the 1-based month unchanged, and the last day of
                // that month in that year becomes the limit.
                activity.dayPicker.maxValue = org.joda.time.LocalDate(activity.yearPicker.value, newValue, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().maximumValue
                return
            }
            if (newValue <= 6) {
                activity.dayPicker.maxValue = 31
                return
            }
            activity.dayPicker.maxValue = 30
        }
    }

    fun i(): ContentInfo {
        return target as ContentInfo
    }

    fun k(): Int {
        return (target as ContentInfo).source
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 1 to 8, 10 and 11 map to names; 9 or any other code gives an empty message. Codes 6, 7
     * and 8 log as errors with data cast to Throwable, so data must be a Throwable or null for
     * them. Every code, whatever its log level, is then passed to the receiver in target.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        when (kind) {
            // Target must be a raw Class; it is allocated without running any constructor, and any
            // failure is rethrown as a RuntimeException carrying guidance.
            28 -> {
                val rawType = target as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(rawType)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + rawType + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                // Target must be a parameterized EnumMap type whose key is a Class; for example,
                // EnumMap<Color, String> yields an empty map keyed by Color, while a raw EnumMap
                // or a wildcard or type-variable key throws JsonIOException.
                val type = target as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                val elementType = type.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                // The Nothing cast only satisfies EnumMap's generic bound; the map's key class at
                // runtime is elementType.
                return EnumMap<Nothing, Any?>(elementType as Class<Nothing>)
            }
        }
    }

    /**
     * Both callbacks need target to be the registration fragment.
     */
    override fun onSuccess(response: JSONObject) = saveFeatureList(response)

    override fun onFailure(message: String) = showMessage(message)

    /**
     * A null parse or a false isSuccess() ends silently. Otherwise only the inner result is
     * re-serialized and stored under "ListFeature", replacing any earlier list.
     */
    fun saveFeatureList(response: JSONObject) {
        val type = object : TypeToken<ActionResult<Any>>() {}.type
        val result: ActionResult<Any>? = Gson().fromJson<ActionResult<Any>>(response.toString(), type)
        if (result == null || !result.isSuccess()) {
            return
        }
        val json = Gson().toJson(result.getResult())
        val preferences = (target as FragmentRegisterEmailOrMobile).preferences
        val editor = preferences.edit()
        editor.putString("ListFeature", json)
        // commit() writes synchronously on the calling thread, unlike apply().
        editor.commit()
    }

    override fun toString(): String {
        return when (kind) {
            // Embeds the ContentInfo's own toString; other kinds use the default Object form.
            17 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    /**
     * Each title is the count followed directly by a string resource, with no separator added, so
     * 3 yields "3" plus that resource's text.
     */
    fun showSelectedCount(count: Int) {
        val activity = target as InstallmentActivity
        activity.titleText.text = count.toString() + activity.getString(R.string.title_item_count_selected)
        activity.titleView.text = count.toString() + activity.getString(R.string.tilte_item_aghsat)
    }

    fun showMessage(message: String) {
        val fragment: Fragment = target as FragmentRegisterEmailOrMobile
        // The dialog title comes from the parmis string resource, and the body is the failure
        // message as received.
        DialogHelper.showMessage(fragment.context, fragment.getString(R.string.parmis), message)
    }
}
