package com.milazo.parmismobile.Accounts

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.E0_2
import androidx.core.view.N_2
import androidx.core.view.W_2
import androidx.core.view.r_2
import androidx.datastore.preferences.protobuf.J0_2
import androidx.fragment.app.B_2
import androidx.privacysandbox.ads.adservices.java.internal.a_2

import com.google.android.gms.measurement.internal.y0_2
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.gson.Gson
import com.google.gson.internal.b_2
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.Model.Json.Response.LoginResult
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction
import com.milazo.parmismobile.Model.Objects.MultiAct
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.adapter.MultiActActionListener
import com.milazo.parmismobile.assetmanagement.model.TransactionType
import com.milazo.parmismobile.assetmanagement.view.AssetsMainActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import com.milazo.parmismobile.assetmanagement.view.OpeningBalanceActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentConfirm
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactions
import com.milazo.parmismobile.fragments.StatusCallback
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener
import com.milazo.parmismobile.Class.utility.BackupCrypto
import io.github.inflationx.viewpump.FallbackViewCreator
import callbacks.TaskCompletionCallback
import size.CollapsedSize
import app.assetmanagement.callbacks.TransactionActionListener
import providers.ObjectProvider
import app.network.ResponseCallback
import actions.ViewDismissAction
import singleton.MessageUtils
import holders.FontHolder
import app.ui.AppCallbacks
import components.ContextComponent
import webservice.ConsumerWebService
import clicks.ClickHandler
import dialogs.DialogClickHandler
import reflect.GsonTypeToken
import types.LoginResultTypeToken

import java.util.concurrent.CopyOnWriteArrayList

import l.C_2
import l.e_2
import l.f_2
import l.j_2
import l.l_2
import l.n_2
import l.u_2
import app.dispatch2.X0_2
import app.dispatch2.Y0_2
import app.dispatch2.k0_2

import org.json.JSONObject

/**
 * One object serves many callback interfaces. Each method casts `target` to the single type it
 * needs, so calling a method whose cast doesn't match the target throws ClassCastException. `role`
 * only changes behaviour in get, LoginResult and onLoadingError.
 */
class MultiRoleDelegate private constructor(
    private val role: Int,
    private val target: Any
) : StatusCallback,
    ValuesPickedListener,
    r_2,
    FallbackViewCreator,
    TaskCompletionCallback,
    k0_2,
    u_2,
    j_2,
    MultiActActionListener,
    CollapsedSize,
    TransactionActionListener,
    ObjectProvider,
    ResponseCallback,
    ViewDismissAction {

    /**
     * Slides the view a full width off-screen and makes it transparent. Example: width 300 in LTR
     * gives +300 for start-to-end and -300 for end-to-start; RTL flips the sign. Any other
     * direction value gives +300. Returns false and leaves the view untouched when the behaviour
     * refuses the dismiss.
     */
    override fun performDismiss(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            view.offsetLeftAndRight(
                when (behavior.g) {
                    SWIPE_DIRECTION_START_TO_END -> if (isRtl) -view.width else view.width
                    SWIPE_DIRECTION_END_TO_START -> if (isRtl) view.width else -view.width
                    else -> view.width
                }
            )
            view.alpha = 0.0f
            return true
        }
        return false
    }

    /**
     * Selections from target.f are not handled here. Any other menu records its item in M and is
     * forwarded to p, with false returned when p is null.
     */
    override fun s(currentMenu: l_2?): Boolean {
        target as androidx.appcompat.widget.c_2
        if (currentMenu === target.f) {
            return false
        }

        val itemSelected = (currentMenu as C_2).O.c
        target.M = itemSelected
        val callback = target.p
        if (callback != null) {
            return callback.s(currentMenu)
        }
        return false
    }

    /**
     * Nothing is notified while menuView.f() is true. Iterating a CopyOnWriteArrayList tolerates
     * listeners being added or removed during the loop.
     */
    override fun u(menu: l_2?) {
        target as Toolbar
        val menuView = target.c.H
        if (menuView != null && menuView.f()) {
            return
        }
        for (itemView in target.U.f as CopyOnWriteArrayList<B_2>) {
            itemView.a.s()
        }
    }

    /**
     * Closes the parent chain of a C_2 submenu before forwarding to p.
     */
    override fun e(p1: l_2?, p2: Boolean) {
        if (p1 is C_2) {
            p1.N.k().c(false)
        }
        val callback = (target as androidx.appcompat.widget.c_2).p
        if (callback != null) {
            callback.e(p1, p2)
        }
    }

    /**
     * Cancels only the callbacks posted with p1 as their token.
     */
    override fun n(p1: l_2?, p2: MenuItem?) {
        (target as f_2).apply {
            val handler = t
            handler.removeCallbacksAndMessages(p1)
        }
    }

    override fun h(p1: l_2?, p2: MenuItem?): Boolean {
        return false
    }

    override fun getCollapsedSizeOrDefault(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    override fun getCollapsedPaddingOffset(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun getCollapsedPadding2(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun getCollapsedSize2(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    /**
     * Square params whose side is the collapsed size. Example: collapsedSize 56 gives 56 by 56.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams {
        target as ExtendedFloatingActionButton

        return ViewGroup.LayoutParams(target.collapsedSize, target.collapsedSize)
    }

    /**
     * The parent is dropped; only the three-argument Factory call is made.
     */
    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?,
    ): View? {
        target as LayoutInflater.Factory
        return target.onCreateView(name, context, attrs)
    }

    /**
     * Role 19 needs a target that is itself a MultiRoleDelegate wrapping a Context, and it unwraps
     * one level. Every other role returns the target as is.
     */
    override fun get(): Any {
        return when (role) {
            19 ->
                ContextComponent(
                    (target as MultiRoleDelegate).target as Context, FontHolder(3),
                    AppCallbacks(2)
                )
            else -> target
        }
    }

    companion object {
        /**
         * Compared with behavior.g in performDismiss. Any other value falls to the default offset.
         */
        private const val SWIPE_DIRECTION_END_TO_START = 1
        private const val SWIPE_DIRECTION_START_TO_END = 0
    }

    /**
     * Role 5 with a new b_2(7) as target.
     */
    constructor() : this(5, b_2(7))

    /**
     * Role 1 with a DBContext target, which the count methods require.
     */
    constructor(
        context: Context,
    ) : this(1, DBContext(context))

    /**
     * Same as the primary constructor with the arguments swapped, so the target can be passed
     * first.
     */
    constructor(target: Any, role: Int) : this(role, target)

    /**
     * Applies window insets to the content view's margins and keeps a status-bar guard view sized
     * to the top inset. When the guard is shown and delegate.W is false, the top inset is
     * consumed: it is passed on as 0 so children don't pad for it a second time.
     */
    override fun k(v: View, actualInsets: E0_2): E0_2 {
        val originalTop = actualInsets.d()
        val delegate = target as androidx.appcompat.app.c_2
        val context = delegate.y
        var newTop = actualInsets.d()
        val showStatusGuard: Boolean
        val contentView = delegate.J
        if (contentView != null && contentView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.J.layoutParams as ViewGroup.MarginLayoutParams
            var layoutParamsChanged = true
            if (delegate.J.isShown) {
                // r0 and s0 are allocated together on first use and then reused on every inset
                // pass.
                if (delegate.r0 == null) {
                    delegate.r0 = Rect()
                    delegate.s0 = Rect()
                }
                val insetsRect = delegate.r0
                val localInsets = delegate.s0
                // Rect order is left, top, right, bottom, taken from b(), d(), c() and a()
                // respectively.
                insetsRect.set(actualInsets.b(), actualInsets.d(), actualInsets.c(), actualInsets.a())
                val subDecor = delegate.P
                // View.computeFitSystemWindows is called directly on API 29+, through reflection before that
                if (Build.VERSION.SDK_INT >= 29) {
                    X0_2.a(subDecor, insetsRect, localInsets)
                } else {
                    // Y0_2.a is set before the lookup, so the reflective lookup is tried at most
                    // once even when it fails. Y0_2.b then stays null and the call below is
                    // skipped.
                    if (!Y0_2.a) {
                        Y0_2.a = true
                        try {
                            val method = View::class.java.getDeclaredMethod(
                                "computeFitSystemWindows", Rect::class.java, Rect::class.java
                            )
                            Y0_2.b = method
                            if (!method.isAccessible) {
                                method.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method = Y0_2.b
                    if (method != null) {
                        try {
                            method.invoke(subDecor, insetsRect, localInsets)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                // These values come after computeFitSystemWindows may have changed insetsRect. If
                // neither path ran, they are the raw inset values.
                val top = insetsRect.top
                val left = insetsRect.left
                val right = insetsRect.right
                val rootInsets = N_2.a(delegate.P)
                val rootLeft = rootInsets?.b() ?: 0
                val rootRight = rootInsets?.c() ?: 0
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                    && layoutParams.rightMargin == right
                ) {
                    layoutParamsChanged = false
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    layoutParamsChanged = true
                }
                // The guard is created only once and only while there is a top inset. It is added
                // last (index -1), spans the full width, sits at the top-left, and is as tall as
                // the top margin. Example: top 63 gives a guard 63 px high, inset by the root's
                // left and right insets.
                if (top > 0 && com.milazo.parmismobile.R == null) {
                    com.milazo.parmismobile.R = View(context)
                    com.milazo.parmismobile.R.visibility = View.GONE
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.topMargin, Gravity.TOP or Gravity.LEFT
                    )
                    params.leftMargin = rootLeft
                    params.rightMargin = rootRight
                    delegate.P.addView(com.milazo.parmismobile.R, -1, params)
                } else {
                    // Later passes only resize the existing guard. Its params are reassigned only
                    // when height or side margins differ.
                    val guard = com.milazo.parmismobile.R
                    if (guard != null) {
                        val guardParams = guard.layoutParams as ViewGroup.MarginLayoutParams
                        if (guardParams.height != layoutParams.topMargin || guardParams.leftMargin != rootLeft
                            || guardParams.rightMargin != rootRight
                        ) {
                            guardParams.height = layoutParams.topMargin
                            guardParams.leftMargin = rootLeft
                            guardParams.rightMargin = rootRight
                            com.milazo.parmismobile.R.layoutParams = guardParams
                        }
                    }
                }
                val statusGuard = com.milazo.parmismobile.R
                // From here on, an existing guard means it will be shown, even if the top inset is
                // now 0.
                showStatusGuard = statusGuard != null
                // The colour is chosen only while the guard is not yet visible, so a light/dark
                // change made while it is visible is not picked up here.
                if (statusGuard != null && statusGuard.visibility != View.VISIBLE) {
                    // 0x2000: light status bar requested
                    statusGuard.setBackgroundColor(
                        if ((statusGuard.windowSystemUiVisibility and 0x2000) != 0)
                            context.getColor(R.color.abc_decor_view_status_guard_light)
                        else
                            context.getColor(R.color.abc_decor_view_status_guard)
                    )
                }
                if (!delegate.W && showStatusGuard) {
                    newTop = 0
                }
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                showStatusGuard = false
            } else {
                showStatusGuard = false
                layoutParamsChanged = false
            }
            if (layoutParamsChanged) {
                delegate.J.layoutParams = layoutParams
            }
        } else {
            showStatusGuard = false
        }
        // Runs on every path, so the guard's visibility always follows the decision above.
        com.milazo.parmismobile.R?.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
        // A new insets object is built only when the top value changed; otherwise the incoming
        // instance is passed through.
        return W_2.k(
            v,
            if (originalTop != newTop)
                actualInsets.f(actualInsets.b(), newTop, actualInsets.c(), actualInsets.a())
            else actualInsets
        )
    }

    /**
     * Removal happens before adapter.f() and calculateTotalPrice, so the refreshed list and total
     * exclude the act. In edit mode its actID is also queued in deletedItems; a null act throws
     * there.
     */
    override fun onDelete(act: MultiAct?) {
        (target as MultiTransactionActivityNew).selectedList.remove(act)
        // اگر در حالت ویرایش است، اضافه کردن به لیست حذف شده
        if ((target as MultiTransactionActivityNew).isEditing) {
            (target as MultiTransactionActivityNew).deletedItems.add(act!!.actID)
        }
        (target as MultiTransactionActivityNew).adapter.f()
        (target as MultiTransactionActivityNew).calculateTotalPrice()
    }

    override fun onEdit(act: MultiAct?) {
        (target as MultiTransactionActivityNew).editAct(false, act, false)
    }

    /**
     * Role 21 handles the confirm response. Every other role parses a login result. A null
     * jsonResponse throws in both branches.
     */
    override fun LoginResult(jsonResponse: JSONObject?) {
        when (role) {
            21 -> {
                target as FragmentConfirm
                Log.i("forgerR", jsonResponse!!.toString())
                // A false IsSuccess is ignored without any message. "Result" must parse as an Int,
                // otherwise toInt throws NumberFormatException.
                if (jsonResponse.getBoolean("IsSuccess")) {
                    val pin = jsonResponse.getString("Result")
                    target.pinLength = pin!!.toInt()
                    MessageUtils.showSuccess(
                        target.n()!!,
                        target.t(R.string.send_code_ok)
                    )
                }
            }
            else -> {
                val fragment = target as FragmentLogin
                val typeToken: GsonTypeToken = LoginResultTypeToken()
                val result: ActionResult<*>? = Gson().fromJson(jsonResponse!!.toString(), typeToken.type)
                // A null parse result skips everything except hiding the loading indicator.
                if (result != null) {
                    if (result.isSuccess()) {
                        val sharedPreferences =
                            fragment.n()?.getSharedPreferences("parmisPreference", 0)!!
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("AcceptLicenseAgreement", true)
                        editor.apply()
                        val editor2 = sharedPreferences.edit()
                        editor2.putBoolean("first_time_version532", false)
                        editor2.apply()
                        val userActived = BackupCrypto.encrypt("1")
                        val editor3 = sharedPreferences.edit()
                        editor3.putString("UserActived", userActived)
                        editor3.apply()
                        val registerResult = (result.getResult() as LoginResult).RegisterDeviceResult
                        val consumerCode = registerResult.getConsumerCode()
                        // The consumer code is stored only when it is non-null and non-empty, so
                        // an earlier stored code is kept otherwise.
                        if (consumerCode != null && !consumerCode.equals("")) {
                            val codeEditor = fragment.getSharedPref().edit()
                            codeEditor.putString("consumerCode", consumerCode)
                            codeEditor.apply()
                        }
                        val consumerData = (result.getResult() as LoginResult).GetConsumerData
                        if (consumerData != null) {
                            val country = fragment.userInfoGateway.getCountry(consumerData.getCountryID())
                            // If the country lookup yields fewer than two entries, the exception
                            // is caught and the user data is still saved without country or dial
                            // code.
                            try {
                                consumerData.setCountry(country[0])
                                consumerData.setCodeTell(country[1])
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val userData = Gson().toJson(consumerData)
                            val userDataEditor = fragment.getSharedPref().edit()
                            userDataEditor.putString("userData", userData)
                            userDataEditor.apply()
                            fragment.userInfoModule.setUserData(consumerData)
                        }
                        val featureList = (result.getResult() as LoginResult).GetFeatureList
                        val featuresJson = Gson().toJson(featureList)
                        fragment.getSharedPref().edit().putString("ListFeature", featuresJson).apply()
                        val activeActions = ArrayList<PointTransactionAction>()
                        // Only active features are stored in the encrypted list. ListFeature above
                        // keeps all of them.
                        for (feature in featureList) {
                            if (feature.isActive()) {
                                val action = PointTransactionAction.valueOf(feature.getID())
                                activeActions.add(action)
                            }
                        }
                        val gson = Gson()
                        val activeFeatures = ActiveFeaturesDto()
                        // The consumer ID here is always -1.
                        activeFeatures.setConsumerID(-1)
                        activeFeatures.setFeatures(activeActions)
                        val activeList = BackupCrypto.encrypt(gson.toJson(activeFeatures))
                        fragment.getSharedPref().edit().putString("active_list", activeList).apply()
                        fragment.getSharedPref().edit().putBoolean("send_active_features", true).apply()
                        MessageUtils.show(com.milazo.parmismobile.R(), fragment.t(R.string.success_save_user_info))
                        fragment.trackEvent("bpj3vy")
                        val consumerID = fragment.userInfoGateway.getConsumerID()
                        val idGson = Gson()
                        val consumerIdDto = ConsumerIdDto()
                        consumerIdDto.setContent(consumerID)
                        val consumerIdJson = idGson.toJson(consumerIdDto)
                        val webService = ConsumerWebService(com.milazo.parmismobile.R())
                        webService.sendRequest(consumerIdJson, b_2(fragment, 22))
                        // If a backup exists, a restore dialog is shown and navigation is left to
                        // its buttons. Otherwise the main screen starts and the current activity
                        // finishes.
                        if ((result.getResult() as LoginResult).GetLastBackup != null) {
                            val backup = (result.getResult() as LoginResult).GetLastBackup
                            if (backup != null) {
                                val activity = fragment.n()!!
                                val dialog = Dialog(activity)
                                dialog.requestWindowFeature(1)
                                dialog.setContentView(R.layout.warning_dialog)
                                val window = dialog.window!!
                                val title = a_2.a(0, window, dialog, R.id.select_dialog_title) as TextView
                                val body = dialog.findViewById<TextView>(R.id.select_dialog_bodytext)
                                val okButton = dialog.findViewById<Button>(R.id.select_dialog_ok_btn)
                                val cancelButton = dialog.findViewById<Button>(R.id.select_dialog_cancel_btn)
                                title.setText(R.string.restore_backup)
                                body.setText(R.string.restore_online_backup)
                                okButton.setOnClickListener(ClickHandler(fragment, 12, backup, dialog))
                                cancelButton.setOnClickListener(DialogClickHandler(3, dialog, fragment))
                                dialog.show()
                            }
                        } else {
                            val activity = fragment.n()
                            fragment.X(Intent(activity, NewMainActivity::class.java))
                            val currentActivity = fragment.n()
                            if (currentActivity != null) {
                                currentActivity.finish()
                            }
                        }
                    } else if (result.getMessage().equals("TheUserWasNotFound")) {
                        MessageUtils.show(com.milazo.parmismobile.R(), fragment.t(R.string.the_user_was_not_found))
                    } else {
                        MessageUtils.show(com.milazo.parmismobile.R(), result.getMessage())
                    }
                }
                fragment.hideLoading()
            }
        }
    }

    /**
     * Role 21 always shows the message. The login branch shows it, hides loading and tracks the
     * event only while n() is non-null.
     */
    override fun onLoadingError(msg: String?) {
        when (role) {
            21 -> {
                val fragment = target as FragmentConfirm
                J0_2.r(fragment.p(), fragment.t(R.string.parmis), msg)
            }
            else -> {
                val fragment = target as FragmentLogin
                if (fragment.n() != null) {
                    J0_2.r(fragment.p(), fragment.t(R.string.parmis), msg)
                    fragment.hideLoading()
                    val context = fragment.p()!!
                    if (fragment.shouldTrack(context)) {
                        fragment.trackEvent("yiecz6")
                    }
                }
            }
        }
    }

    override fun onOpeningBalance() {
        (target as AssetsMainActivity).run {
            // Each asset entry point starts an activity from AssetsMainActivity. The purchase
            // screen is told its mode through the "AssetsTransactionType" extra.
            startActivity(Intent(this, OpeningBalanceActivity::class.java))
        }
    }

    override fun onAssetsEntry() {
        (target as AssetsMainActivity).run {
            startActivity(Intent(this, AssetsPurchaseActivity::class.java).apply {
                putExtra("AssetsTransactionType", TransactionType.ASSETS_ENTRY)
            })
        }
    }

    override fun onAssetsPurchase() {
        (target as AssetsMainActivity).run {
            startActivity(Intent(this, AssetsPurchaseActivity::class.java).apply {
                putExtra("AssetsTransactionType", TransactionType.ASSETS_PURCHASE)
            })
        }
    }

    override fun onReturnSale() {
        (target as AssetsMainActivity).run {
            startActivity(Intent(this, AssetsPurchaseActivity::class.java).apply {
                putExtra("AssetsTransactionType", TransactionType.RETURN_SALE)
            })
        }
    }

    /**
     * Cancels every pending callback, then schedules one for 200 ms later using `menu` as the
     * token, so n() can cancel it by that same token. Returns without scheduling if `menu` is not
     * found in v. The runnable receives the next entry, or null when `menu` is the last one.
     */
    override fun l(menu: l_2, item: n_2?) {
        (target as f_2).apply {
            val handler = t
            handler.removeCallbacksAndMessages(null)

            var index: Int = -1
            for (i in 0..v.size - 1) {
                if (menu === (v[i] as e_2).b) {
                    index = i
                    break
                }
            }
            if (index == -1) return
            val nextIndex = index + 1

            val toRun = if ((nextIndex < v.size)) v[nextIndex] as e_2 else null
            handler.postAtTime(
                y0_2(this@MultiRoleDelegate, toRun, item, menu, 9),
                menu,
                SystemClock.uptimeMillis() + 200L
            )
        }
    }

    /**
     * Only a non-null start date updates the label, the filter and the icon. endDate is not read
     * here.
     */
    override fun onValuesPicked(startDate: String?, endDate: String?) {
        (target as BottomSheetFilterTransactions).run {
            startDate?.let {
                start.text = startDate
                filter.startDate = startDate
                updateIcon(icStart, start)
            }
        }
    }

    /**
     * COUNT(*) always yields one row, so -1 is returned only when the query or the column lookup
     * throws, or when the cursor is null or empty.
     */
    fun countBudgets(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM Budget"
                val c = rawQuery(query, null)
                if (c != null) {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    fun countTasks(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM Task"
                val c = rawQuery(query, null)
                if (c != null) {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    fun countCheqIncome(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM cheqIncome"
                val c = rawQuery(query, null)
                if (c != null) {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    fun countCheques(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM cheq"
                val c = rawQuery(query, null)
                if (c != null) {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    fun countInstallments(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM Installment"
                val c = rawQuery(query, null)
                if (c != null) {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    fun countSms(): Int {
        try {
            (target as DBContext).run {
                val query = "SELECT Count(*) as count FROM smsTable"
                val c = rawQuery(query, null)
                if (c != null) {
                    if (c.moveToFirst()) { //Move the cursor to first row
                        val tot: Int = c.getInt(c.getColumnIndex("count"))//get Count
                        return tot
                    }
                }
            }
        }
        catch (e:Exception){

        }
        return -1
    }

    /**
     * A null date throws. Request code 22 separates this PDF save result from reportError's
     * spreadsheet save, which uses 23.
     */
    override fun reportInfo(date: String?) {
        (target as ShowPayBillsActivityBank).run {
            val fileName = "${date!!}.pdf"

            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).setType("*/*")
            intent.putExtra(Intent.EXTRA_TITLE, fileName)
            this.startActivityForResult(intent, 22)
        }
    }

    /**
     * A null date throws. Request code 23 distinguishes this result from reportInfo's 22.
     */
    override fun reportError(date: String?) {
        (target as ShowPayBillsActivityBank).run {
            val fileName = "${date!!}.xls"

            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).setType("*/*")
            intent.putExtra(Intent.EXTRA_TITLE, fileName)
            this.startActivityForResult(intent, 23)
        }
    }

}
