/*
 * Turns a CompoundButton check change into one screen-specific action, picked by the integer kind
 * given at construction, and casts the target to the type that kind expects. Some kinds write the
 * checked state into preferences or a shared flag. Others push it into list items and then refresh
 * the adapter, and the filter kinds work out again whether an OK or submit button is enabled from
 * the current state of several checkboxes. Nothing is kept between calls, so each change is
 * handled from the button state and the target's current fields alone.
 */
package app.listeners

import android.content.SharedPreferences
import android.view.View
import android.widget.CompoundButton
import app.clicks.MultiTypeHolder
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.Installment.AddInstallmentActivity
import com.milazo.parmismobile.Installment.InstallmentActivity
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity
import com.milazo.parmismobile.Main.MainActivity
import com.milazo.parmismobile.Main.newui.BaseSettingActivityNewUI
import com.milazo.parmismobile.Model.Objects.InstallmentDetail
import com.milazo.parmismobile.Model.Objects.InstallmentMaster
import com.milazo.parmismobile.Providers.PreferenceKey
import com.milazo.parmismobile.Settings.ManageBackups.ManageStorageActivity
import com.milazo.parmismobile.Settings.Setting
import com.milazo.parmismobile.Transactions.AllTransactionsSubFragmentNewUi
import com.milazo.parmismobile.assetmanagement.view.BottomSheetFilterAssetsTransactions
import com.milazo.parmismobile.fragments.AllTransactionsFragment
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactions
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactionsNewUi
import com.milazo.parmismobile.fragments.FragmentTransactionAdvance
import com.milazo.parmismobile.fragments.TagCheckedListener
import java.util.concurrent.atomic.AtomicBoolean

// Handles check changes for several screens, chosen by [kind].
class CheckedChangeDispatcher(val target: Any?, val kind: Int) : CompoundButton.OnCheckedChangeListener {

    /**
     * Each kind expects a fixed type of target, and any kind above 14 takes the asset filter
     * branch.
     */
    override fun onCheckedChanged(button: CompoundButton, select: Boolean) {
        val target = this.target
        when (kind) {
            0 -> {
                // Kind 0 expects a MultiTypeHolder whose own target is a SharedPreferences, and it
                // stores the inverse of the box under the key's name, so checking the box writes
                // false.
                val holder = target as MultiTypeHolder
                val showGrantDrawOverOtherApps = PreferenceKey.showGrantDrawOverOtherApps
                (holder.target as SharedPreferences).edit().putBoolean(showGrantDrawOverOtherApps.name, !select).apply()
            }

            1 -> {
                val activity = target as AddInstallmentActivity
                // A checked box shows the reminder layout.
                if (select) {
                    // View.GONE: an unchecked box removes the layout from the layout pass.
                    activity.reminderLayout.setVisibility(View.VISIBLE)
                } else {
                    activity.reminderLayout.setVisibility(View.GONE)
                }
            }

            2 -> {
                val activity = target as InstallmentActivity
                // Every item is cast to InstallmentMaster, so a list holding any other type throws
                // here; the loop only changes model fields, and notifyDataSetChanged afterwards is
                // what makes the rows redraw.
                for (item in activity.adapter.items) {
                    (item as InstallmentMaster).select = select
                }
                activity.adapter.notifyDataSetChanged()
            }

            3 -> {
                val activity = target as InstallmentTransactionActivity
                // The fine field accepts input only while the box is checked.
                if (select) {
                    activity.edtFine.setEnabled(true)
                } else {
                    activity.edtFine.setEnabled(false)
                }
            }

            // Stores the inverse of the box under "exitbool"; commit writes on the calling thread
            // before returning, unlike the apply used in kind 0.
            4 -> (target as MainActivity).prefs.edit().putBoolean("exitbool", !select).commit()
            // Kinds 5 and 13 pass the same preferences key and the checked state to SharedSteps
            // from two different settings screens.
            5 -> SharedSteps.putBoolean((target as BaseSettingActivityNewUI).preferences, "cheqReminderState", select)
            6 -> {
                // The checked state goes straight into the shared AtomicBoolean, so any other
                // holder of the same instance sees it.
                val flag = target as AtomicBoolean
                val idleCode = ManageStorageActivity.idleCode
                flag.set(select)
            }

            // Only this one detail's flag changes; no adapter is refreshed here.
            7 -> (target as InstallmentDetail).select = select
            8 -> {
                val fragment = target as AllTransactionsFragment
                // selectAll changes the adapter's data, so the following refresh is needed for the
                // rows to show it.
                fragment.adapter.selectAll(select)
                fragment.adapter.notifyDataSetChanged()
            }

            9 -> {
                val transactions = target as BottomSheetFilterTransactions
                // The OK button is enabled only when at least one of cash and cheque is checked
                // and at least one of pardakhti, dariafti and enteqal is checked; for example cash
                // checked, cheque unchecked and dariafti checked gives an enabled button at full
                // alpha, while cash and cheque both unchecked disables it at 0.5 alpha whatever
                // the others are.
                if (!transactions.cash.isChecked) {
                    if (!transactions.cheque.isChecked) {
                        transactions.ok.isEnabled = false
                        transactions.ok.alpha = 0.5f
                        return
                    }
                }
                // Reached only when cash or cheque is checked.
                if (transactions.pardakhti.isChecked) {
                    transactions.ok.isEnabled = true
                    transactions.ok.alpha = 1f
                } else if (transactions.dariafti.isChecked) {
                    transactions.ok.isEnabled = true
                    transactions.ok.alpha = 1f
                } else if (transactions.enteqal.isChecked) {
                    transactions.ok.isEnabled = true
                    transactions.ok.alpha = 1f
                } else {
                    transactions.ok.isEnabled = false
                    transactions.ok.alpha = 0.5f
                    return
                }
            }

            10 -> {
                val ui = target as BottomSheetFilterTransactionsNewUi
                // Same rule as kind 9, using the cheq and enteql fields of the new filter sheet.
                if (!ui.cash.isChecked) {
                    if (!ui.cheq.isChecked) {
                        ui.ok.isEnabled = false
                        ui.ok.alpha = 0.5f
                        return
                    }
                }
                if (ui.pardakhti.isChecked) {
                    ui.ok.isEnabled = true
                    ui.ok.alpha = 1f
                } else if (ui.dariafti.isChecked) {
                    ui.ok.isEnabled = true
                    ui.ok.alpha = 1f
                } else if (ui.enteql.isChecked) {
                    ui.ok.isEnabled = true
                    ui.ok.alpha = 1f
                } else {
                    ui.ok.isEnabled = false
                    ui.ok.alpha = 0.5f
                    return
                }
            }

            11 -> {
                val listener = target as TagCheckedListener
                listener.invoke(button, select)
            }

            12 -> {
                val advance = target as FragmentTransactionAdvance
                // Because && binds tighter than ||, this reads as "neither cash nor cheque" or
                // "none of paid, received and transfer"; for example cheque and transfer checked
                // makes both halves false, so the button is enabled.
                if (!advance.cashCheckBox.isChecked && !advance.chequeCheckBox.isChecked || !advance.paidCheckBox.isChecked && !advance.receivedCheckBox.isChecked && !advance.transferCheckBox.isChecked) {
                    advance.submitButton.isEnabled = false
                    advance.submitButton.alpha = 0.5f
                } else {
                    advance.submitButton.isEnabled = true
                    advance.submitButton.alpha = 1f
                }
            }

            13 -> SharedSteps.putBoolean((target as Setting).preferences, "cheqReminderState", select)
            14 -> {
                val ui = target as AllTransactionsSubFragmentNewUi
                // Same select-all and refresh as kind 8, on the new sub-fragment's adapter.
                ui.adapter.selectAll(select)
                ui.adapter.notifyDataSetChanged()
            }

            else -> {
                // Every kind outside 0 to 14 lands here, negative values included; the OK button
                // is disabled at 0.5 alpha only when all seven asset checkboxes are unchecked.
                val transactions = target as BottomSheetFilterAssetsTransactions
                if (!transactions.assetsPurchaseCheckBox.isChecked) {
                    if (!transactions.assetsEntryCheckBox.isChecked) {
                        if (!transactions.returnFromSaleCheckBox.isChecked) {
                            if (!transactions.assetsSaleCheckBox.isChecked) {
                                if (!transactions.assetsExitCheckBox.isChecked) {
                                    if (!transactions.returnFromPurchaseCheckBox.isChecked) {
                                        if (!transactions.openingInventoryCheckBox.isChecked) {
                                            transactions.getOkButton().isEnabled = false
                                            transactions.getOkButton().alpha = 0.5f
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when at least one of the seven boxes is checked.
                transactions.getOkButton().isEnabled = true
                transactions.getOkButton().alpha = 1f
            }
        }
    }
}
