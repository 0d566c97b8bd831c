/*
 * Runs one of several callbacks, picked by kind, against the target fixed at construction, with
 * the call's argument as input. The callbacks render descriptor elements, copy serializer
 * annotations, print collection elements, release a Mutex, and refresh report screens, adapters
 * and a country choice once their data arrives. Each kind casts target and argument to its own
 * types, so pairing a kind with the wrong target throws ClassCastException.
 */
package app.serialization.descriptors

import android.view.View
import com.google.gson.Gson
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import com.milazo.parmismobile.assetmanagement.view.FragmentAssetsInventoryCountReport
import com.milazo.parmismobile.assetmanagement.view.FragmentAssetsInventoryPriceReport
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import com.milazo.parmismobile.assetmanagement.view.ShowAssetsTurnoverReportActivity
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetCountry

class OneArgThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * This constructor always selects kind 6 with the Mutex as target; owner is not passed on.
     */
    constructor(mutex: kotlinx.coroutines.sync.Mutex?, owner: Any?) : this(mutex as Any?, 6)

    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            // Kinds 0 and 2: a descriptor's element as "name: serialName".
            0, 2 -> (target as kotlinx.serialization.descriptors.SerialDescriptor).let {
                val index = argument as Int
                it.getElementName(index) + ": " + it.getElementDescriptor(index).serialName
            }
            // Kind 1: the builder of an object's descriptor takes the object serializer's
            // annotations.
            1 -> (target as kotlinx.serialization.KSerializer<*>).let {
                (argument as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder).annotations =
                    it.descriptor.annotations
                Unit
            }
            // A collection that contains itself prints as a marker instead of recursing into its
            // own text.
            5 -> if (argument === target as AbstractCollection<*>?) "(this Collection)" else argument.toString()
            // The throwable is only cast, and the unlock always passes a null owner, so this suits
            // a mutex locked without an owner.
            6 -> (target as kotlinx.coroutines.sync.Mutex).let {
                argument as Throwable?
                it.unlock(null)
                Unit
            }
            8 -> (target as AssetsInventoryReportActivity).let { it.progressBar.visibility = View.GONE; it.progressBar.hide(0); Unit }
            9 -> (target as FragmentAssetsInventoryCountReport).let {
                // A null list throws UninitializedPropertyAccessException rather than clearing the
                // adapter.
                it.assetsInventoryItemAdapter.items = argument as List<Nothing>?
                    ?: throw UninitializedPropertyAccessException("lateinit property goodsCatList has not been initialized")
                it.assetsInventoryItemAdapter.notifyDataSetChanged()
            }
            10 -> (target as FragmentAssetsInventoryPriceReport).let {
                it.assetsInventoryItemAdapter.items = argument as List<Nothing>?
                    ?: throw UninitializedPropertyAccessException("lateinit property goodsCatList has not been initialized")
                it.assetsInventoryItemAdapter.notifyDataSetChanged()
            }
            11 -> (target as GoodsAssetsActivity).let {
                // A null list throws NullPointerException before any view changes, and the adapter
                // and categories each get their own copy of the list.
                val list = argument as List<Nothing>?
                it.goodsAssetAdapter.goodsCats = list!!.toMutableList()
                it.goodsAssetAdapter.notifyDataSetChanged(); it.progressBar.visibility = View.GONE; it.progressBar.hide(0)
                it.categories = list.toMutableList()
                // The chart is redrawn only after categories holds the new list.
                it.updateChart()
                it.pieChart.invalidate()}
            // A null list throws NullPointerException before the progress indicator is hidden.
            12 -> (target as ShowAssetsTurnoverReportActivity).let { it.assetsTurnoverAdapter.items = (argument as List<Nothing>?)!!
                it.assetsTurnoverAdapter.notifyDataSetChanged()
                it.progress.visibility = View.GONE
                it.progress.hide(0) }
            else -> (target as FragmentGetCountry).let {
                val country = argument as Country
                it.selectedCountry = country
                it.updateSelectedCountryViews()
                // The whole country is stored as Gson JSON text under "country_object", and the
                // currency preference is saved from the same object.
                val json = Gson().toJson(country)
                val editor = it.pref.edit()
                editor.putString("country_object", json).apply()

                editor.apply()
                it.saveCurrencyPreference(country)

                // The search area is closed only if it was open, so picking a country leaves a
                // closed search unchanged.
                if (it.searchExpanded) {
                    it.toggleSearchVisibility()
                }
            }
        }
    }
}
