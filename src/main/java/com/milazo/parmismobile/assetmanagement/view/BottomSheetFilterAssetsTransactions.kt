/*
 * Bottom sheet for editing a ModelFilterAssetsTransaction: transaction-type checkboxes plus a
 * start and an end date. onCreateView inflates the layout, copies the filter's flags into the
 * checkboxes and its dates into two text views, and sets each date's icon from whether its text is
 * empty. Clicks on the icons, the delete link, OK and the date views go to
 * BottomSheetFilterClickListener with codes 0 to 4. The status passed in decides whether the
 * delete link shows. status and filter go into the saved state and are read back in onCreate,
 * which also rebuilds listener from the host activity.
 */
package com.milazo.parmismobile.assetmanagement.view

import com.google.firebase.DateConversions
import app.notify.AppHelper
import app.listeners.CheckedChangeDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Components.newComponents.Checkbox
import com.milazo.parmismobile.FontAwesome2
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.ModelFilterAssetsTransaction
import app.assetmanagement.callbacks.BottomSheetFilterClickListener
import java.text.SimpleDateFormat

/**
 * listener stays null unless it is passed here or rebuilt in onCreate after recreation.
 */
class BottomSheetFilterAssetsTransactions(
    var listener: AssetTransactionsActivityHolder? = null,
    private var status: AssetTransactionsActivity.StatusAssetsTransaction = AssetTransactionsActivity.StatusAssetsTransaction.NORMAL,
    var filter: ModelFilterAssetsTransaction = ModelFilterAssetsTransaction("", "")
) : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener {

    lateinit var assetsPurchaseCheckBox: Checkbox
    lateinit var assetsEntryCheckBox: Checkbox
    lateinit var returnFromSaleCheckBox: Checkbox
    lateinit var assetsSaleCheckBox: Checkbox
    lateinit var assetsExitCheckBox: Checkbox
    lateinit var returnFromPurchaseCheckBox: Checkbox
    lateinit var openingInventoryCheckBox: Checkbox

    private lateinit var okButton: Button

    private lateinit var deleteFilterView: com.neopixl.pixlui.components.textview.TextView

    lateinit var startDateView: TextView

    lateinit var endDateView: TextView

    private lateinit var rootView: View;

    lateinit var startIcon: FontAwesome2

    lateinit var endIcon: FontAwesome2

    val dateFormat = SimpleDateFormat("yyyy/MM/dd")

    // Recreated by the system through the no-argument constructor, the sheet takes back what it
    // was given, and the transactions screen it is shown on.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation. A freshly shown sheet keeps the values given to the
        // constructor.
        savedInstanceState?.let {
            // Requires the host to be an AssetTransactionsActivity. Any other activity makes this
            // cast throw.
            listener = AssetTransactionsActivityHolder(activity as AssetTransactionsActivity)
            // The keys must match those written in onSaveInstanceState.
            status = it.getSerializable("status") as AssetTransactionsActivity.StatusAssetsTransaction; filter = it.getSerializable("filter") as ModelFilterAssetsTransaction
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putSerializable requires both the status enum and the filter model to be Serializable.
        outState.putSerializable("status", status)
        outState.putSerializable("filter", filter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation, so the layout is inflated after the locale settings are restored.
        context?.let { AppHelper(4, it).restoreLocaleSettings() }
        rootView =
            inflater.inflate(
                R.layout.bottom_sheet_filter_assets_transaction,
                container,
                false
            )

        // getRootView() returns the view just inflated. Calling it before that assignment throws,
        // because rootView is lateinit.
        okButton = getRootView().findViewById(R.id.ok)
        startDateView = getRootView().findViewById(R.id.start)
        endDateView = getRootView().findViewById(R.id.end)

        assetsPurchaseCheckBox = getRootView().findViewById(R.id.assetsPurchase)
        assetsEntryCheckBox = getRootView().findViewById(R.id.assetsEntry)
        returnFromSaleCheckBox = getRootView().findViewById(R.id.returnFromSale)
        assetsSaleCheckBox = getRootView().findViewById(R.id.assetsSale)
        assetsExitCheckBox= getRootView().findViewById(R.id.assetExit)
        returnFromPurchaseCheckBox = getRootView().findViewById(R.id.returnFromPurchase)
        openingInventoryCheckBox = getRootView().findViewById(R.id.openingInventory)


        deleteFilterView = getRootView().findViewById(R.id.delete_filter)
        startIcon = getRootView().findViewById(R.id.ic_start)
        endIcon = getRootView().findViewById(R.id.ic_end)

        assetsPurchaseCheckBox.setChecked(filter.assetsPurchase)
        assetsEntryCheckBox.setChecked(filter.assetsEntry)
        returnFromSaleCheckBox.setChecked(filter.returnFromSale)
        assetsSaleCheckBox.setChecked(filter.assetsSale)
        assetsExitCheckBox.setChecked(filter.assetsExit)
        returnFromPurchaseCheckBox.setChecked(filter.returnFromPurchase)


        // These texts must be set before updateIcon runs below, because updateIcon decides each
        // icon from its text.
        endDateView.setText(DateConversions.toLocaleDate(filter.endDate))
        startDateView.setText(DateConversions.toLocaleDate(filter.startDate))

        // One listener with code 0 serves both icons.
        val iconClickListener = BottomSheetFilterClickListener(this, 0)
        startIcon.setOnClickListener(iconClickListener)
        endIcon.setOnClickListener(iconClickListener)

        // Only FILTER_SIMPLE shows the delete link. NORMAL and every other status use INVISIBLE,
        // which hides the link but keeps its space in the layout.
        when (status) {
            AssetTransactionsActivity.StatusAssetsTransaction.FILTER_SIMPLE -> {
                deleteFilterView.setVisibility(View.VISIBLE)
            }

            else -> {
                deleteFilterView.setVisibility(View.INVISIBLE)
            }

        }

        updateIcon(endIcon, endDateView)
        updateIcon(startIcon, startDateView)

        deleteFilterView.setOnClickListener(BottomSheetFilterClickListener(this, 1))

        getOkButton().setOnClickListener(BottomSheetFilterClickListener(this, 2))

        startDateView.setOnClickListener(BottomSheetFilterClickListener(this, 3))
        endDateView.setOnClickListener(BottomSheetFilterClickListener(this, 4))

        val checkedChangeListener = CheckedChangeDispatcher(this, 16)
        assetsPurchaseCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        assetsEntryCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        returnFromSaleCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        assetsSaleCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        assetsExitCheckBox.setOnCheckedChangeListener(checkedChangeListener)
        openingInventoryCheckBox.setOnCheckedChangeListener(checkedChangeListener)

        return getRootView()
    }

    /**
     * start is the icon and end is the text it reflects. Empty text gives the arrow glyph at size
     * 10 in the icon colour. Any date text gives the red close glyph at size 17.
     */
    fun updateIcon(start: FontAwesome2, end: TextView) {
        if (end.text.toString().length == 0) {
            start.setText(resources.getString(R.string.arrow2))
            start.setTextSize(10f)
            start.setTextColor(
                resources
                    .getColor(
                        R
                            .color
                            .color_icon_transactionm
                    )
            )
        } else {
            start.setText(resources.getString(R.string.ic_red_close))
            start.setTextColor(resources.getColor(R.color.red_money))
            start.setTextSize(17f)
        }
    }


    /**
     * Empty. The checkboxes get a CheckedChangeDispatcher in onCreateView rather than this method.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, chk: Boolean) {

    }



    fun getOkButton(): Button {
        return okButton
    }



    fun getRootView(): View {
        return rootView
    }

    /**
     * Replaces the view that getRootView() returns. onCreateView assigns rootView again, so a
     * later inflation overrides this.
     */
    fun setV(view: View) {
        rootView = view
    }

}
