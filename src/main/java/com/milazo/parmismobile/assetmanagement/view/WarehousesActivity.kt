/*
 * Shows the warehouse list screen. onCreate hands two gateways to a WarehouseViewModel, starts
 * loading all warehouses, and routes the warehouses LiveData to a handler through
 * LiveDataObserverAdapter; a dilating-dots progress bar stays up until hideProgress runs. The
 * click listeners, the search text watcher and the scroll listener all receive this activity, so
 * they can call back into its public fields and methods. Voice search starts speech recognition
 * under speechRequestCode, and onActivityResult writes the first recognized phrase into the search
 * box. showWarehouseSheet builds the add or edit bottom sheet and leaves saving to
 * SaveClickListener.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.notify.AppHelper
import theme.ThemeUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListScrollListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.milazo.parmismobile.Accounts.SearchTextWatcher
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.WarehouseGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.viewmodel.WarehouseViewModel
import com.rey.material.widget.LinearLayout
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import app.assets.adapter.WarehousesAdapter
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import app.assetmanagement.callbacks.SaveClickListener
import app.assetmanagement.callbacks.WarehouseResultHandler
import app.assetmanagement.callbacks.WarehousesClickListener
import app.dialogs.PickerDialog

class WarehousesActivity : BaseActivity() {

	/**
	 * Created in onCreate and also assigned to the view model, which reads them from lateinit
	 * fields and needs them set before its first fetch.
	 */
	lateinit var warehouseGateway: WarehouseGateway

	lateinit var assetTransactionItemGateway: AssetsTransactionItemGateway

	lateinit var warehouseViewModel: WarehouseViewModel

	lateinit var progress: DilatingDotsProgressBar
	var firstLoad = true

	lateinit var recyclerview: RecyclerView
	/**
	 * Starts with two empty lists; rows come later through the observer registered in onCreate.
	 */
	lateinit var warehouseAdapter: WarehousesAdapter

	/**
	 * Links the speech recognizer's answer in onActivityResult back to the request made in
	 * voiceSearch.
	 */
	val speechRequestCode =432
	lateinit var fab:FloatingActionButton
	/**
	 * True only when the launching intent carries a get_data extra; it stays false otherwise.
	 */
	var hasGetDataExtra:Boolean = false


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		AppHelper(4, this).restoreLocaleSettings()
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.activity_warehouse)
		val window:Window = window
		// statusBarColor only takes effect when translucent status is cleared and system bar
		// backgrounds are drawn, so both flags are set before the color.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		window.statusBarColor = ThemeUtils.getStatusBarColor(this)

		progress = findViewById(R.id.progress)

		// The bar is shown before any data is requested and stays visible until hideProgress is
		// called.
		progress.visibility = View.VISIBLE
		progress.show(0)

		warehouseGateway = WarehouseGateway(this)
		assetTransactionItemGateway = AssetsTransactionItemGateway(this)

		// ViewModelProvider returns the same view model across configuration changes, so the
		// gateways are assigned again for each new activity, and before fetchAllWarehouse reads
		// them.
		warehouseViewModel = ViewModelProvider(this)[WarehouseViewModel::class.java]
		warehouseViewModel.warehouseGateway = warehouseGateway
		warehouseViewModel.assetsTransactionItemGateway = assetTransactionItemGateway
		warehouseViewModel.fetchAllWarehouse()

		recyclerview = findViewById(R.id.recyclerview)

		// Both lists start empty, so the list shows no rows until the first posted result arrives.
		warehouseAdapter = WarehousesAdapter(
			emptyList(), this, emptyList()
		)

		recyclerview.layoutManager = LinearLayoutManager(this)
		recyclerview.adapter = warehouseAdapter
		recyclerview.addOnScrollListener(ListScrollListener(this, 5))

		// Tied to this activity's lifecycle, so LiveData delivers results only while the activity
		// is started and drops the observer when it is destroyed.
		warehouseViewModel.warehouses.observe(this, LiveDataObserverAdapter(WarehouseResultHandler(this, 1), 7))

		fab = findViewById(R.id.addFab)
		fab.setOnClickListener(WarehousesClickListener(this, 1))

		val searchBox: EditText = findViewById(R.id.searchBox)
		searchBox.addTextChangedListener(SearchTextWatcher(searchBox, this, 3))


		val back: AppCompatImageButton = findViewById(R.id.back)
		back.setOnClickListener(WarehousesClickListener(this, 0))


		// hasExtra only checks that the key is present, so any value under get_data sets the flag.
		if (intent.hasExtra("get_data")) {
			hasGetDataExtra = true
		}


	}

	protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Cancelled recognitions and results for other request codes fall through and change
		// nothing.
		if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK) {
			// Both !! operators throw NullPointerException if the intent or its results list is
			// null; index 0 holds the recognizer's preferred match.
			val results = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
			val spokenText:String = results[0]
			val txtDate: EditText = findViewById(R.id.searchBox)
			// setText fires the SearchTextWatcher attached in onCreate, so spoken text goes
			// through the same search path as typed text.
			txtDate.setText(spokenText)
		}

	}

	fun voiceSearch(view: View?) {
		AppHelper(4, this).restoreLocaleSettings()
		// startActivityForResult throws when no activity can handle speech recognition; the catch
		// only logs, and the screen stays as it was.
		try {

			val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
			// Asks the recognizer for the fa-IR language tag, whatever locale the device uses.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR")
			startActivityForResult(intent, speechRequestCode)
		} catch ( _ :Exception) {
			Log.d("Error", "class not found exception (Speech to Text)")
		}
	}

	/**
	 * Both steps are needed: GONE removes the bar from the layout, and hide stops its animation.
	 */
	fun hideProgress() {
		progress.visibility =  View.GONE
		progress.hide(0)
	}

	/** Show Add warehouse bottom dialog */
	fun showWarehouseSheet(isUpdate: Boolean, warehouse: Warehouse?) {

		// Inflated with no parent because the dialog becomes its container in setContentView.
		val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_add_warehouse, null)

		val mBottomSheetDialog = PickerDialog(this)
		mBottomSheetDialog.setContentView(sheetView)

		val etWarehouseName : com.milazo.parmismobile.Class.Components.newComponents.EditText =  sheetView.findViewById(R.id.etWarehouseName)
		val btnAdd:LinearLayout = sheetView.findViewById(R.id.btnAdd)
		val btnUpdate : TextView=sheetView.findViewById<com.milazo.parmismobile.Class.Components.newComponents.TextView>(R.id.btnSubmit)

		// In add mode the name field starts empty and the button keeps its layout text; in update
		// mode a null warehouse changes only the button text.
		if(isUpdate) {
			if (warehouse != null) {
				etWarehouseName.setText(warehouse.title)
			}
			btnUpdate.text = getString(R.string.update_counting_unit)
		}
		// The listener gets the field, this activity, the mode, the warehouse (possibly null) and
		// the dialog, so it reads the name when clicked, not now.
		btnAdd.setOnClickListener(SaveClickListener(etWarehouseName, this, isUpdate, warehouse, mBottomSheetDialog, 1))
		mBottomSheetDialog.show()

	}

	companion object{
		 val DEFAULT_FLAG = 0
	}


}
