/*
 * Shows the goods inventory held by the activity's AssetsInventoryViewModel as a vertical list.
 * onCreateView inflates the layout, binds a fresh InventoryPriceAdapter to the RecyclerView, and
 * then subscribes to goodsInventory. Because the view model comes from requireActivity(), every
 * fragment of the same activity shares one instance and one goodsInventory.
 */
package com.milazo.parmismobile.assetmanagement.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.viewmodel.AssetsInventoryViewModel

import app.assets.adapter.InventoryPriceAdapter
import app.assetmanagement.callbacks.LiveDataObserverAdapter2
import app.serialization.descriptors.OneArgThunk

class FragmentAssetsInventoryPriceReport : Fragment() {
    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var assetsInventoryItemAdapter: InventoryPriceAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var rootView: View
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_assets_price_report, container, false)
        recyclerView = rootView.findViewById(R.id.recyclerViewItems)

        assetsInventoryItemAdapter = InventoryPriceAdapter()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = assetsInventoryItemAdapter
        // The adapter gets an empty list before the observer is attached, so the list starts out
        // empty.
        assetsInventoryItemAdapter.items = ArrayList()
        assetsInventoryItemAdapter.notifyDataSetChanged()

        // Observing with viewLifecycleOwner instead of the fragment ends the subscription when
        // this view is destroyed. A recreated view then does not leave an older observer running.
        ViewModelProvider(requireActivity())[AssetsInventoryViewModel::class.java].goodsInventory.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter2(OneArgThunk(this, 10), 2)
        )
        return rootView
    }
}
