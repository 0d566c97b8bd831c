package app.serialization.descriptors

import D5.L_2
import D5.P_2
import android.content.Context
import android.util.Log
import android.view.View
import androidx.datastore.core.CorruptionException
import com.google.android.gms.internal.measurement.y1_2
import com.google.firebase.sessions.C_2
import com.google.firebase.sessions.D_2
import com.google.gson.Gson
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import com.milazo.parmismobile.assetmanagement.view.FragmentAssetsInventoryCountReport
import com.milazo.parmismobile.assetmanagement.view.FragmentAssetsInventoryPriceReport
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import com.milazo.parmismobile.assetmanagement.view.ShowAssetsTurnoverReportActivity
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetCountry
import java.util.Collections
import java.util.HashSet
import java.util.Objects

class OneArgThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * This constructor always selects kind 6.
     */
    constructor(mutex: kotlinx.coroutines.sync.Mutex?, owner: Any?) : this(mutex, 6)

    /**
     * The argument's type depends on kind. Kinds 0 and 2 take an element index and return "name:
     * serialName" for that element.
     */
    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> target.let { it as SerialDescriptorImpl; it.elementNames[argument as Int] + ": " + it.elementDescriptors[argument].serialName }
            1 -> (target as L_2).let { argument as DescriptorBuilder; argument.annotations = it.a }
            2 -> (target as P_2).let {
                val index = argument as Int
                it.e[index] + ": " + it.getElementDescriptor(index).serialName
            }
            3 -> (target as com.google.firebase.datastorage.a_2).let {
                val context = argument as Context
                val sharedPreferencesName = it.a
                val keysToMigrate = androidx.datastore.preferences.j_2.a
                y1_2.n(
                    androidx.datastore.migrations.b_2(
                        context, sharedPreferencesName,
                        androidx.datastore.preferences.j_2.b(keysToMigrate), androidx.datastore.preferences.j_2.a()
                    )
                )
            }
            // A corrupted session store is logged, and a replacement value built from it.a is
            // returned instead of the exception.
            4 -> (target as D_2).let {
                val exception = argument as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception)
                C_2(it.a.a(null), null, null)
            }
            // The identity check prints "(this Collection)" for a collection that contains itself,
            // so printing it does not recurse forever.
            5 -> if (argument === target as AbstractCollection<*>?) "(this Collection)" else argument.toString()
            6 -> (target as kotlinx.coroutines.sync.Mutex).let {
                argument as Throwable?
                it.unlock(null)
                Unit
            }
            7 -> (target as o3.j_2).let { storage ->
                val preferences = argument as androidx.datastore.preferences.core.b_2
                val countKey = o3.j_2.c
                var attributeCount = 0L
                // Sets holding today's date are reduced to that date alone; other sets are removed
                for (entry in preferences.a().entries) {
                    if (entry.value is Set<*>) {
                        val preferenceKey = entry.key as androidx.datastore.preferences.core.e_2
                        @Suppress("UNCHECKED_CAST")
                        val storedDates = entry.value as Set<Any?>
                        val today = storage.d(System.currentTimeMillis())
                        if (storedDates.contains(today)) {
                            val set = HashSet<Any>(1)
                            val element: Any = Objects.requireNonNull(today)
                            if (!set.add(element)) {
                                throw IllegalArgumentException("duplicate element: $element")
                            }
                            preferences.d(preferenceKey, Collections.unmodifiableSet(set))
                            attributeCount += 1L
                            continue
                        }
                        preferences.c(preferenceKey)
                    }
                }
                // attributeCount is the number of sets kept for today. For example, three stored
                // sets with one holding today give a count of 1. When none is kept, the count key
                // is removed rather than stored as 0.
                if (attributeCount == 0L) {
                    preferences.c(countKey)
                } else {
                    preferences.d(countKey, attributeCount)
                }
                null
            }
            // Hides the progress view and resets it to 0.
            8 -> (target as AssetsInventoryReportActivity).let { it.progressBar.visibility = View.GONE; it.progressBar.c(0); Unit }
            // A null list throws UninitializedPropertyAccessException, and the adapter is left
            // unchanged.
            9 -> (target as FragmentAssetsInventoryCountReport).let {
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
                // A null list throws NullPointerException before the adapter, progress view or
                // chart is updated.
                val list = argument as List<Nothing>?
                it.goodsAssetAdapter.goodsCats = list!!.toMutableList()
                it.goodsAssetAdapter.notifyDataSetChanged(); it.progressBar.visibility = View.GONE; it.progressBar.c(0)
                it.categories = list.toMutableList()
                it.updateChart()
                it.pieChart.invalidate()}
            12 -> (target as ShowAssetsTurnoverReportActivity).let { it.assetsTurnoverAdapter.items = (argument as List<Nothing>?)!!
                it.assetsTurnoverAdapter.notifyDataSetChanged()
                it.progress.visibility = View.GONE
                it.progress.c(0) }
            else -> (target as FragmentGetCountry).let {
                val country = argument as Country
                it.selectedCountry = country
                it.updateSelectedCountryViews()
                val json = Gson().toJson(country)
                val editor = it.pref.edit()
                editor.putString("country_object", json).apply()

                editor.apply()
                it.saveCurrencyPreference(country)

                if (it.searchExpanded) {
                    it.toggleSearchVisibility()
                }
            }
        }
    }
}
