/*
 * Lists goods categories and runs a bottom sheet for adding or editing one, including its icon.
 * onCreate wires the gateways into the view model, starts the fetch, and lets a LiveData observer
 * swap the fetched list into an adapter that starts out empty. showAddCategorySheet binds imgCat
 * and resets iconName. onActivityResult then writes the chosen asset icon, or a picked, saved and
 * cropped image, back into those two fields, and the save listener is handed the sheet's text
 * field and dialog. imageId links the saved JPEG, the crop request and the final icon name, and a
 * speech result is written into the search box.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.assets.adapter.GoodsCategoriesAdapter
import app.assetmanagement.callbacks.GoodsCategoriesClickListener
import app.assetmanagement.callbacks.SaveClickListener
import app.dialogs.PickerDialog
import app.notify.AppHelper
import app.listeners.StoragePaths

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListScrollListener

import com.milazo.parmismobile.Class.ImageCropRun
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.milazo.parmismobile.Accounts.SearchTextWatcher
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.utility.JsonStringReader
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway
import com.milazo.parmismobile.Model.Gateways.GoodsGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.viewmodel.GoodsCategoryViewModel
import com.rey.material.widget.LinearLayout
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

import eu.janmuller.android.simplecropimage.CropImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * imgCat and btnSubmit are lateinit and are only assigned when a sheet is opened, so the icon and
 * crop result branches need showAddCategorySheet to have run first.
 */
class GoodsCategoriesActivity : BaseActivity() {

    lateinit var progress: DilatingDotsProgressBar
    private lateinit var goodsCategoriesGateway: GoodsCategoriesGateway
    private lateinit var goodsGateway: GoodsGateway
    lateinit var assetsCategoryViewModel: GoodsCategoryViewModel
    private lateinit var recyclerview: RecyclerView
    lateinit var goodsCategoryAdapter: GoodsCategoriesAdapter
    lateinit var fab: FloatingActionButton
    private var isFirstLoad = true
    /**
     * Request code for every CropImage launch; the crop branch of onActivityResult matches on it.
     */
    private val cropRequestCode: Int = 10
    /**
     * Reset to "defaultpic" each time a sheet opens, so an add never inherits the previous sheet's
     * icon.
     */
    var iconName: String = "defaultpic"
    lateinit var imgCat: AppCompatImageView
    /**
     * Becomes true only when the launching intent carries a "get_data" extra, and nothing in this
     * class resets it.
     */
    var hasGetData = false
    private lateinit var btnSubmit: TextView


    /**
     * Set from JsonStringReader.nextUniqueId in the picked-image branch and reused for the file
     * name, the camera path and the icon name after a crop; if that call throws, the previous
     * value (initially 0) stays.
     */
    private var imageId = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4, this).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_assets_category)
        progress = findViewById(R.id.progress)
        progress.visibility = View.VISIBLE
        progress.show(0)
        goodsCategoriesGateway = GoodsCategoriesGateway(this)
        goodsGateway = GoodsGateway(this)
        assetsCategoryViewModel = ViewModelProvider(this).get(
            GoodsCategoryViewModel::class.java
        )
        assetsCategoryViewModel.goodsCategoriesGateway = goodsCategoriesGateway
        assetsCategoryViewModel.goodsGateway = goodsGateway
        // Both gateway fields are set on the view model just before this call, so the fetch can
        // reach them.
        assetsCategoryViewModel.fetchGoodsCategories()
        recyclerview = findViewById(R.id.recyclerview)
        // categories and searchResults each get their own mutable copy, so changing one list
        // leaves the other alone.
        val dataCategory: List<GoodsCategory> = emptyList()
        goodsCategoryAdapter = GoodsCategoriesAdapter().also {
            it.categories = dataCategory.toMutableList()
            it.activity = this
            it.searchResults = dataCategory.toMutableList()
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.setAdapter(goodsCategoryAdapter)
        recyclerview.addOnScrollListener(ListScrollListener(this, 4))
        // Only categories is replaced here, with a fresh mutable copy, so adapter edits never
        // touch the view model's list; notifyDataSetChanged redraws every row.
        assetsCategoryViewModel.goodsCategories.observe(this) { categories ->
            goodsCategoryAdapter.categories = categories.toMutableList()
            goodsCategoryAdapter.notifyDataSetChanged()
        }
        fab = findViewById(R.id.addFab)
        fab.setOnClickListener(GoodsCategoriesClickListener(this, 1))
        val etSearch = findViewById<EditText>(R.id.searchBox)
        etSearch.addTextChangedListener(SearchTextWatcher(etSearch, this, 2))
        if (intent.hasExtra("get_data")) {
            hasGetData = true
        }
        findViewById<AppCompatImageButton>(R.id.back)
            .setOnClickListener(GoodsCategoriesClickListener(this, 0))
    }

    /**
     * The recognizer is asked for free-form speech in Persian (Iran). Its result returns under
     * request code 432, and onActivityResult puts it into the search box. If no activity can
     * handle the intent, the exception is only logged.
     */
    fun voiceSearch(view: View?) {
        AppHelper(4, this).restoreLocaleSettings()
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR")
            startActivityForResult(intent, 432)
        } catch (e: Exception) {
            Log.d("Error", "class not found exception (Speech to Text)")
        }
    }

    /**
     * Each call inflates a new sheet and rebinds imgCat and btnSubmit to it, so later activity
     * results update the most recently opened sheet. Edit mode with a null category leaves the
     * title, icon and button text at their layout defaults.
     */
    fun showAddCategorySheet(isEditMode: Boolean, category: GoodsCategory?) {
        iconName = "defaultpic"
        val view = layoutInflater.inflate(R.layout.bottom_sheet_add_goods_category, null)
        val btnAddCategory: LinearLayout
        val editTextCategory: EditText
        val imgPicker: ConstraintLayout
        val dialog = PickerDialog(this)
        dialog.setContentView(view)
        imgCat = view.findViewById(R.id.imgCat)
        btnSubmit = view.findViewById(R.id.btnSubmit)
        btnAddCategory = view.findViewById(R.id.btnAddGoodsCat)
        editTextCategory = view.findViewById(R.id.etTitle)
        imgPicker = view.findViewById(R.id.clIcon)
        if (isEditMode) {
            if (category != null) {
                editTextCategory.setText(category.title)
                // imgCat was bound above, which loadIcon needs. iconName is then taken from the
                // category so that saving unchanged keeps its icon.
                loadIcon(category.icon)

                iconName = category.icon
                btnSubmit.setText(R.string.update)
            }
        } else {
            btnSubmit.setText(R.string.save_bank_btn_title)
        }
        // The icon area and the save button delegate to listener classes. The save listener gets
        // the title field, the mode, the category and the dialog, so it can read the input and
        // close the sheet.
        imgPicker.setOnClickListener(GoodsCategoriesClickListener(this, 2))
        btnAddCategory.setOnClickListener(
            SaveClickListener(
                editTextCategory,
                this,
                isEditMode,
                category,
                dialog,
                0
            )
        )
        dialog.show()
    }




    /**
     * Result codes: 2000 is an asset icon pick, 100 a picked image Uri, 0 a camera capture,
     * cropRequestCode a crop result, and 432 speech. The first four form one else-if chain, while
     * 432 is checked on its own.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        var bitmap: Bitmap? = null
        var destination: File
        AppHelper(4, this).restoreLocaleSettings()
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            // The icon name comes back in the "iconID" extra and is stored before loading, so it
            // is kept even if the asset cannot be opened.
            iconName = intent?.getStringExtra("iconID")!!
            try {
                var istr: InputStream? = null
                // In night mode a "_dark" variant is loaded; for example, iconID "tools" opens
                // "image/icon/tools_dark.png" instead of "image/icon/tools.png".
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        istr = assets.open("image/icon/$iconName" + "_dark.png")
                    }
                    else -> {
                        istr = assets.open("image/icon/$iconName" + ".png")
                    }
                }

                // use closes the asset stream even when decoding throws; createFromStream returns
                // null for undecodable data, which clears the image.
                val drawable = istr.use { Drawable.createFromStream(it, null) }
                imgCat.setImageDrawable(drawable)

                imgCat.setImageDrawable(drawable)
            } catch (e: IOException) {
                e.printStackTrace()
                MixedUtilityHelper.getInstance()
                    .logStackTrace(e.stackTrace, "input stream error")
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The image is read through a read-only file descriptor on the returned Uri, and
                // the descriptor is closed once the bitmap is decoded.
                val selectedImage = intent?.data
                try {
                    val parcelFileDescriptor =
                        this.contentResolver.openFileDescriptor(selectedImage!!, "r")
                    val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                    parcelFileDescriptor.close()

                } catch (e: IOException) {
                    e.printStackTrace()
                    bitmap = null
                }
                val jsonStringReader = JsonStringReader(0)
                try {
                    imageId = jsonStringReader.nextUniqueId()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val fileName = TextSteps.withSuffix(imageId, ".jpg")
                destination = File(StoragePaths.imagesDir, fileName)
                // An old file with the same id-based name is removed before the new JPEG is
                // written.
                if (destination.exists()) //check if path already exists then delete the image
                    destination.delete() //delete image
                try {
                    FileOutputStream(destination).use { destination2 ->
                        // Quality 100 is the highest setting. Any exception here, including a
                        // null bitmap, ends the handling before the crop screen is opened.
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, destination2)
                        destination2.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On a failed write, super is still called once and the method returns, which
                    // skips the crop launch and the later speech check.
                    super.onActivityResult(requestCode, resultCode, intent)
                    return
                }

                val filePath = TextSteps.concat(StoragePaths.imagesDir, fileName)

                // Equal X and Y ratios request a square crop. The result comes back under
                // cropRequestCode and is handled below.
                val cropImageIntent = Intent(this, CropImage::class.java)
                cropImageIntent.putExtra("image-path", filePath)
                cropImageIntent.putExtra("aspectX", 3) // Set aspect ratio X
                cropImageIntent.putExtra("aspectY", 3) // Set aspect ratio Y
                cropImageIntent.putExtra("scale", true) // Scale the output
                cropImageIntent.putExtra("circleCrop", "true")
                startActivityForResult(cropImageIntent, cropRequestCode)

            }
        } else if (requestCode == 0) {

            if (resultCode == RESULT_OK) {
                Log.d("CameraDemo", "Pic saved")
                // The path is built from the current imageId, so the crop opens whatever JPEG was
                // last stored under that id.
                val filePath =
                    StoragePaths.imagesDir + imageId + ".jpg"
                println(filePath)
                Log.d("file path : ", filePath)
                val cropImageIntent = Intent(this, CropImage::class.java)
                cropImageIntent.putExtra("image-path", filePath)
                cropImageIntent.putExtra("aspectX", 3) // Set aspect ratio X
                cropImageIntent.putExtra("aspectY", 3) // Set aspect ratio Y
                cropImageIntent.putExtra("scale", true) // Scale the output
                cropImageIntent.putExtra("circleCrop", "true")
                startActivityForResult(cropImageIntent, cropRequestCode)
            }
        } else if (requestCode == cropRequestCode) {
            if (resultCode == RESULT_OK) {
                // ImageCropRun puts the cropped result into the open sheet's image. iconName then
                // names it from imageId with a .png suffix, not the .jpg written earlier.
                ImageCropRun.answerToRequest(imgCat, intent)
                iconName = TextSteps.withSuffix(imageId, ".png")
            }
        }
        // Recognizer results are ordered by confidence, so index 0 is the best match. Setting the
        // text fires the search box's SearchTextWatcher, which runs the search.
        if (requestCode == 432) {
            if (resultCode == RESULT_OK) {
                val result = intent!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val spokenText = result!![0]
                val editText = findViewById<EditText>(R.id.searchBox)
                editText.setText(spokenText)
            }
        }
        // Reached on every path except the failed image write, which has already called super.
        super.onActivityResult(requestCode, resultCode, intent)
    }




    /**
     * Same light/dark asset lookup as the icon-pick branch. A null icon becomes the literal text
     * "null" in the path. If opening fails, the error is logged and imgCat keeps its previous
     * image.
     */
    fun loadIcon(icon: String?) {
        try {
            var istr: InputStream? = null
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    istr = assets.open("image/icon/$icon" + "_dark.png")
                }
                else -> {
                    istr = assets.open("image/icon/$icon" + ".png")
                }
            }

            val drawable = istr.use { Drawable.createFromStream(it, null) }

            imgCat.setImageDrawable(drawable)
        } catch (e: IOException) {
            e.printStackTrace()
            MixedUtilityHelper.getInstance()
                .logStackTrace(e.stackTrace, "input stream error")
        }
    }

    companion object {
        const val NO_VALUE = 0
    }


}
