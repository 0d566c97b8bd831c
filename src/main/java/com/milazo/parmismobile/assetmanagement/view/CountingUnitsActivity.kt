/*
 * Lists counting units with text and voice search, and opens a bottom-sheet dialog to add or edit
 * one. onCreate prepares the window and progress dots and hands a CountingUnitsGateway to
 * CountingUnitViewModel. It then attaches an adapter with empty lists and calls loadCountingUnits,
 * which fetches through the view model and observes its countingUnits LiveData via
 * CountingUnitsCallback. The search box is watched by SearchTextWatcher, and voice input writes
 * the recognised text into that box. returnData records whether the launching intent asked for
 * "get_data".
 */
package com.milazo.parmismobile.assetmanagement.view

import app.notify.AppHelper
import theme.ThemeUtils
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListScrollListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.milazo.parmismobile.Accounts.SearchTextWatcher
import com.milazo.parmismobile.Model.Gateways.CountingUnitsGateway
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.viewmodel.CountingUnitViewModel
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import app.dialogs.PickerDialog
import app.assets.adapter.CountingUnitsAdapter
import app.assetmanagement.callbacks.CountingUnitSaveClickListener
import app.assetmanagement.callbacks.CountingUnitsCallback
import app.assetmanagement.callbacks.CountingUnitsClickListener
import app.assetmanagement.callbacks.LiveDataObserverAdapter

class CountingUnitsActivity : BaseActivity() {
    private lateinit var countingUnitsGateway: CountingUnitsGateway
    lateinit var countingUnitViewModel: CountingUnitViewModel
    private lateinit var recyclerView: RecyclerView
    lateinit var countingUnitAdapter: CountingUnitsAdapter
    lateinit var addFab: FloatingActionButton
    lateinit var progressBar: DilatingDotsProgressBar

    /**
     * Set to true in onCreate when the launching intent has a "get_data" extra.
     */
    var returnData: Boolean = false

    private var isFirstLoad = true




    /**
     * Links voiceSearch to the check in onActivityResult.
     */
    private final val SPEECH_REQUEST_CODE = 432

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView, so the layout is inflated after the locale settings are
        // restored.
        AppHelper(4, this).restoreLocaleSettings()

        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(com.milazo.parmismobile.R.layout.activity_counting_units
        )

        /**
         *  set the background of status header
         */
        val window = this.window

        // The translucent flag must be cleared and system bar drawing enabled for statusBarColor
        // to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = ThemeUtils.statusBarColor(this)

        progressBar = findViewById(com.milazo.parmismobile.R.id.progress)
        progressBar.visibility = View.VISIBLE
        progressBar.show(0)

        countingUnitsGateway = CountingUnitsGateway(this)

        countingUnitViewModel = ViewModelProvider(this).get(CountingUnitViewModel::class.java)
        // The view model outlives configuration changes, but each onCreate gives it a gateway
        // built on the current activity.
        countingUnitViewModel.countingUnitsGateway = countingUnitsGateway

        recyclerView = findViewById(com.milazo.parmismobile.R.id.recyclerview)

        val empty_list = listOf<CountingUnit>()

        // Both list arguments start as the same empty list, so nothing is listed until the
        // observer delivers data.
        countingUnitAdapter = CountingUnitsAdapter(
            empty_list, this, empty_list,
        )

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = countingUnitAdapter
        recyclerView.addOnScrollListener(ListScrollListener(this, 2))

        // Called after the gateway is handed to the view model and the adapter is attached.
        loadCountingUnits()

        addFab =findViewById<FloatingActionButton>(com.milazo.parmismobile.R.id.addFab)

        addFab.setOnClickListener(CountingUnitsClickListener(this, 1))

        val searchBox = findViewById<EditText>(com.milazo.parmismobile.R.id.searchBox)

        searchBox.addTextChangedListener(SearchTextWatcher(searchBox, this, 1))

        // hasExtra only checks that the key is present. A "get_data" extra of false still sets
        // returnData to true.
        val bundle =intent

        if (bundle.hasExtra("get_data")) {
            returnData = true
        }

        findViewById<AppCompatImageButton>(com.milazo.parmismobile.R.id.back).setOnClickListener(CountingUnitsClickListener(this, 0))
    }

    /**
     * Asks for free-form recognition in "fa-IR". If no recognizer activity can be started, the
     * exception is caught and only logged, and the screen stays as it is.
     */
    fun voiceSearch(view: View?) {
        AppHelper(4, this).restoreLocaleSettings()

        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR")

        try {
            startActivityForResult(speechIntent, SPEECH_REQUEST_CODE)
        } catch (e: Exception) {
            Log.d(
                "Error",
                "class not found exception (Speech to Text)"
            )
        }
    }

    fun loadCountingUnits() {
        countingUnitViewModel.fetchCountingUnits()
        val countingUnits = countingUnitViewModel.countingUnits

        // Removing this activity's observers first leaves exactly one observer after each call, so
        // repeated loads do not stack callbacks.
        countingUnits.removeObservers(this)
        countingUnits.observe(this, LiveDataObserverAdapter(CountingUnitsCallback(this, 0), 3))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            // Both !! assertions throw if the result carries no data or no results list, and an
            // empty list fails on index 0.
            val results = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
            val spokenText = results[0]
            // Only the first, top-ranked match is used. Setting the text fires the box's
            // SearchTextWatcher, so the search runs as if the text were typed.
            findViewById<EditText>(com.milazo.parmismobile.R.id.searchBox).setText(spokenText)
        }
    }

    /**
     * With isEdit and a non-null edited, the name and numDigitFP are prefilled. With isEdit and a
     * null edited, the fields stay empty but the button still reads as an update. The save
     * listener goes on btnAddCountingUnit. btnSubmit only has its label changed here.
     */
    fun showCountingUnitDialog(isEdit: Boolean,  edited: CountingUnit?) {

        val bottomSheetDialog = layoutInflater.inflate(com.milazo.parmismobile.R.layout.bottom_sheet_add_counting_unit, null)
        val bottomSheetDialogFragment = PickerDialog(this)
        bottomSheetDialogFragment.setContentView(bottomSheetDialog)

        val etCountingUnitName = bottomSheetDialog.findViewById<EditText>(com.milazo.parmismobile.R.id.etCountingUnitName)
        val etCountingUnitCount = bottomSheetDialog.findViewById<EditText>(com.milazo.parmismobile.R.id.etCountingUnitCount)
        val clCountingUnitCount = bottomSheetDialog.findViewById<ConstraintLayout>(com.milazo.parmismobile.R.id.clCountingUnitCount)
        val btnAddCountingUnit = bottomSheetDialog.findViewById<LinearLayout>(com.milazo.parmismobile.R.id.btnAddCountingUnit)

        val btnSubmit = bottomSheetDialog.findViewById<TextView>(com.milazo.parmismobile.R.id.btnSubmit)

        if (isEdit) {
            if (edited != null) {
                etCountingUnitName.setText(edited.title)
                etCountingUnitCount.setText(edited.numDigitFP.toString())
            }
            btnSubmit.text =getString(com.milazo.parmismobile.R.string.update_counting_unit)
        }

        btnAddCountingUnit.setOnClickListener(CountingUnitSaveClickListener(etCountingUnitName, etCountingUnitCount, this, isEdit, edited, bottomSheetDialogFragment))

        bottomSheetDialogFragment.show()
    }
}
