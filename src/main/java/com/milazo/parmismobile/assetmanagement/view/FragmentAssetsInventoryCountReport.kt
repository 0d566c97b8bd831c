/*
 * Shows inventory count rows. onCreateView inflates the layout and gives the recycler a new
 * InventoryCountAdapter with an empty item list. It then observes goodsInventory on an
 * AssetsInventoryViewModel obtained from the host activity, so every fragment of that activity
 * shares the same instance. Updates arrive through LiveDataObserverAdapter2 wrapping
 * OneArgThunk(this, 9). The observer is tied to viewLifecycleOwner, so it stops when this
 * fragment's view is destroyed.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.serialization.descriptors.OneArgThunk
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
import app.assets.adapter.InventoryCountAdapter
import app.assetmanagement.callbacks.LiveDataObserverAdapter2

class FragmentAssetsInventoryCountReport : Fragment() {

    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    lateinit var assetsInventoryItemAdapter: InventoryCountAdapter



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        rootView = inflater.inflate(R.layout.fragment_assets_count_report, container, false)

        recyclerView = rootView.findViewById(R.id.recyclerViewItems)

        assetsInventoryItemAdapter = InventoryCountAdapter()

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = assetsInventoryItemAdapter

        // The list starts empty and is redrawn before observation begins, so no rows show until
        // goodsInventory emits.
        assetsInventoryItemAdapter.items = ArrayList()
        assetsInventoryItemAdapter.notifyDataSetChanged()


        // requireActivity() throws if the fragment is detached. During onCreateView it is
        // attached.
        ViewModelProvider(requireActivity()).get(AssetsInventoryViewModel::class.java)
            .goodsInventory
            .observe(viewLifecycleOwner,
                LiveDataObserverAdapter2(OneArgThunk(this, 9), 1))


        return rootView
    }
}
