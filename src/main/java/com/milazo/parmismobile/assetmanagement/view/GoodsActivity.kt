/*
 * Lists goods in a RecyclerView with text and voice search, a filter action and a bottom-sheet
 * dialog for adding or editing an item. onCreate builds four gateways, hands them to
 * GoodsViewModel, calls loadData, and attaches observers to goodsList, goodsSearchResults and
 * goodsPage. Picker screens answer through onActivityResult, which stores the chosen category or
 * counting unit and writes its title into an EditText. Those EditText fields are lateinit, so a
 * sheet or filter view must have assigned them before a matching result arrives; otherwise reading
 * them throws.
 */
package com.milazo.parmismobile.assetmanagement.view

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListScrollListener

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.CountingUnitsGateway
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway
import com.milazo.parmismobile.Model.Gateways.GoodsGateway
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.viewmodel.GoodsViewModel
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

import java.text.DecimalFormat

import app.notify.AppHelper
import app.assets.adapter.GoodsAdapter
import app.assetmanagement.callbacks.GoodsActionListener
import app.assetmanagement.callbacks.GoodsListUpdater
import app.assetmanagement.callbacks.GoodsSaveClickListener
import app.assetmanagement.callbacks.GoodsSearchTextWatcher
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import theme.ThemeUtils
import singleton.MessageUtils
import ui.clicks.ActivationDismissListener
import app.dialogs.PickerDialog

class GoodsActivity : BaseActivity() {
    /**
     * Each gateway is built with this activity in onCreate and then passed to the view model.
     */
    private lateinit var goodsGateway: GoodsGateway
    private lateinit var countingUnitsGateway: CountingUnitsGateway
    private lateinit var goodCategoryGateway: GoodsCategoriesGateway
    lateinit var assetTransactionItemGateway: AssetsTransactionItemGateway
    lateinit var goodsViewModel: GoodsViewModel
    private lateinit var recyclerview: RecyclerView
    lateinit var goodsAdapter: GoodsAdapter
    lateinit var fab: FloatingActionButton
    private var isLoading = true

    /**
     * The selected pair feeds the add/edit sheet and the filter pair feeds the filter view.
     * onActivityResult fills both pairs from picker replies.
     */
    var selectedCategory: GoodsCategory? = null
    var filterCategory: GoodsCategory? = null
    var selectedCountingUnit: CountingUnit? = null
    var filterCountingUnit: CountingUnit? = null

    /**
     * showAddGoodsSheet reassigns these two fields each time it runs, so picker results always go
     * to the most recently opened sheet.
     */
    lateinit var edtCatName: EditText
    lateinit var edtFilterCatName: EditText
    lateinit var etCountingUnitTitle: EditText
    lateinit var edtFilterCountingUnitTitle: EditText
    lateinit var imgFilter: AppCompatImageView
    var isFilterApplied: Boolean = false

    /**
     * Only the presence of the "get_data" extra is checked; its value is never read.
     */
    var hasGetDataExtra: Boolean = false
    lateinit var progress: DilatingDotsProgressBar


    /**
     * Every request code is checked on its own, and an unknown code or a cancelled result changes
     * nothing.
     */
    protected override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        //voice search
        if (requestCode == 432 && resultCode == RESULT_OK) {
            // Requires a RESULT_OK reply to carry the recognizer results. The first entry is used
            // because the recognizer orders candidates by falling confidence.
            val res: ArrayList<String> =
                data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
            val result: String = res[0]
            val searchBox = findViewById<EditText>(R.id.searchBox)
            // Setting the text fires the watcher that onCreate attached to this same search box,
            // so a spoken query is handled like a typed one.
            searchBox.setText(result)
        }

        //add category to  Goods
        if (requestCode == 601) {
            if (resultCode == RESULT_OK) {
                // The cast is non-null, so a RESULT_OK reply must carry a GoodsCategory under this
                // key; otherwise it throws, and the !! below cannot be reached with null.
                selectedCategory = data?.getSerializableExtra(
                    "GoodsCategory"
                ) as GoodsCategory
                edtCatName.setText(selectedCategory!!.title)
            }
        }

        //add countingUnit to  Goods
        if (requestCode == 602) {
            if (resultCode == RESULT_OK) {
                selectedCountingUnit =
                    data?.getSerializableExtra("CountingUnit") as CountingUnit
                etCountingUnitTitle.setText(selectedCountingUnit!!.title)
            }
        }

        //Filter dialog: category
        if (requestCode == 701) {
            if (resultCode == RESULT_OK) {
                // Uses the same "GoodsCategory" key as request 601, so the request code alone
                // decides whether the sheet or the filter receives the choice.
                filterCategory = data?.getSerializableExtra(
                    "GoodsCategory"
                ) as GoodsCategory
                edtFilterCatName.setText(filterCategory!!.title)
            }
        }

        // FilterDialog :Counting Unit
        if (requestCode == 702) {
            if (resultCode == RESULT_OK) {
                filterCountingUnit =
                    data?.getSerializableExtra("CountingUnit") as CountingUnit
                edtFilterCountingUnitTitle.setText(filterCountingUnit!!.title)
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4, this).restoreLocaleSettings()
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_assets)
        val window = window
        // Clearing the translucent flag and enabling system-bar backgrounds are both needed for
        // the statusBarColor set below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ThemeUtils.getStatusBarColor(this)
        progress = findViewById(R.id.progress)
        // The progress dots stay visible until hideProgress is called.
        progress.setVisibility(View.VISIBLE)
        progress.show(0)

        val intent = getIntent()
        if (intent.hasExtra("get_data")) {
            hasGetDataExtra = true
        }

        goodsGateway = GoodsGateway(this)
        goodCategoryGateway = GoodsCategoriesGateway(this)
        countingUnitsGateway = CountingUnitsGateway(this)
        assetTransactionItemGateway = AssetsTransactionItemGateway(this)
        // The view model survives configuration changes, so a recreated activity overwrites its
        // gateways with ones bound to the new activity. loadData runs on every onCreate, and only
        // after all four gateways are set.
        goodsViewModel = ViewModelProvider(this)[GoodsViewModel::class.java]
        goodsViewModel.goodsGateway = goodsGateway
        goodsViewModel.goodsCategoriesGateway = goodCategoryGateway
        goodsViewModel.countingUnitsGateway = countingUnitsGateway
        goodsViewModel.assetsTransactionItemGateway = assetTransactionItemGateway

        goodsViewModel.loadData()
        recyclerview = findViewById(R.id.recyclerview)
        goodsAdapter = GoodsAdapter(this)
        recyclerview.setLayoutManager(LinearLayoutManager(this))
        recyclerview.setAdapter(goodsAdapter)
        recyclerview.addOnScrollListener(ListScrollListener(this, 3))

        // LiveData hands its current value to an observer once the owner is started, so data
        // loaded before these observers attach still reaches them.
        observeGoods()

        // Each of the three streams reaches its own GoodsListUpdater, told apart by the number
        // passed to it.
        goodsViewModel.goodsSearchResults.observe(
            this,
            LiveDataObserverAdapter(GoodsListUpdater(this, 2), 4)
        )

        goodsViewModel.goodsPage
            .observe(
                this,
                LiveDataObserverAdapter(GoodsListUpdater(this, 4), 4)
            )

        fab = findViewById<FloatingActionButton>(R.id.addFab)
        fab.setOnClickListener(
            GoodsActionListener(
                this, 1
            )
        )

        val edtSearch = findViewById<EditText>(R.id.searchBox)
        edtSearch.addTextChangedListener(GoodsSearchTextWatcher(edtSearch, this, 0))
        val backBtn = findViewById<AppCompatImageButton>(R.id.back)
        backBtn.setOnClickListener(
            GoodsActionListener(
                this, 0
            )
        )

        imgFilter = findViewById(R.id.filter)
        imgFilter.setOnClickListener(
            GoodsActionListener(
                this, 4
            )
        )


    }

    /**
     * Has the public (View) signature that an android:onClick handler needs. It always asks for
     * Persian (fa-IR) recognition, and the reply returns to onActivityResult under request code
     * 432.
     */
    fun voiceSearch(view: View) {
        AppHelper(4, this).restoreLocaleSettings()
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE, "fa-IR"
            )
            startActivityForResult(intent, 432)
        } catch (e: Exception) {
            Log.d("Error", "class not found exception (Speech to Text)")
        }
    }

    /**
     * Does both steps, removing the view from layout with GONE and stopping the dots animation
     * with hide.
     */
    fun hideProgress() {
        progress.setVisibility(View.GONE)
        progress.hide(0)
    }

    /**
     * Each call builds a new observer, so calling this a second time adds another observer on
     * goodsList.
     */
    fun observeGoods() {
        goodsViewModel.goodsList
            .observe(
                this,
                LiveDataObserverAdapter(GoodsListUpdater(this, 3), 4)
            )
    }


    /**
     * Builds a new view and PickerDialog on every call. The parameters shadow the fields of the
     * same names. In add mode the fields are left empty and the stored selections keep their
     * earlier values.
     */
    fun showAddGoodsSheet(
        isEdit: Boolean,
        editgoodsItem: Goods?,
        selectedCategory: GoodsCategory?,
        selectedCountingUnit: CountingUnit?
    ) {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_add_goods, null)
        val dialog = PickerDialog(this)
        dialog.setContentView(view)

        val edtAddFacGoodPrice = view.findViewById<EditText>(R.id.edtPrice)
        val edtGoodTitle = view.findViewById<EditText>(R.id.edtGoodName)
        val etDesc = view.findViewById<EditText>(R.id.etDesc)
        // The view with id edtWarehouseName is the category field that request 601 results write
        // into.
        edtCatName = view.findViewById<EditText>(R.id.edtWarehouseName)
        etCountingUnitTitle = view.findViewById<EditText>(R.id.etCountingUnitTitle)
        val tvDisCurrency = view.findViewById<TextView>(R.id.symbolCurrency)
        val btnSubmit = view.findViewById<TextView>(R.id.btnSubmit)
        val tvAddCategory = view.findViewById<ImageButton>(R.id.btnCat)
        val tvAddCountingUnit = view.findViewById<ImageButton>(R.id.btnCU)
        val btnCancel = view.findViewById<LinearLayoutCompat>(R.id.btnAddGoods)

        // The text fields are filled before the selections are stored. A null selection is stored
        // as null and leaves its field empty. A null dayPrice leaves the price field empty.
        if (isEdit) {
            // If filling the fields throws, the exception is caught and the sheet still opens,
            // possibly only partly filled.
            try {
                btnSubmit.setText(getString(R.string.update_counting_unit))
                edtCatName.setText(selectedCategory?.title)
                edtAddFacGoodPrice.setText(
                    editgoodsItem?.dayPrice?.let {
                        MessageUtils.localizeDigits(
                            DecimalFormat("#.##")
                                .format(it)
                        )
                    }
                )
                etCountingUnitTitle.setText(selectedCountingUnit?.title)
                etDesc.setText(editgoodsItem?.info)
                edtGoodTitle.setText(editgoodsItem?.title)
                // Storing the selections here lets the save path see the item's current category
                // and unit, even if the user picks nothing new.
                this.selectedCategory = selectedCategory
                this.selectedCountingUnit = selectedCountingUnit
            } catch (e: Exception) {
                e.stackTrace
            }
        }

        tvAddCategory.setOnClickListener(GoodsActionListener(this, 2))

        tvAddCountingUnit.setOnClickListener(GoodsActionListener(this, 3))

        tvDisCurrency.setText(AppHelper.getCurrencySymbol())

        dialog.show()

        // Typed input is limited to digits, comma and period. Text already set by setText above is
        // not filtered by this listener.
        edtAddFacGoodPrice.setKeyListener(DigitsKeyListener.getInstance("1234567890,."))
        edtAddFacGoodPrice.addTextChangedListener(
            GoodsSearchTextWatcher(edtAddFacGoodPrice, this, 1)
        )


        // The view stored as btnCancel (id btnAddGoods) gets the save listener, which receives the
        // title, description and price fields, the edit flag, the item being edited and the dialog
        // it can close.
        btnCancel.setOnClickListener(
            GoodsSaveClickListener(
                edtGoodTitle, this, etDesc,
                edtAddFacGoodPrice, isEdit, editgoodsItem, dialog
            )
        )
        dialog.setOnDismissListener(ActivationDismissListener(this, 8))

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


}
