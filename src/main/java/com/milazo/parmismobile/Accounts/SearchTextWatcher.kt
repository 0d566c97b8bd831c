/*
 * Runs a live search as the user types, where kind picks the screen: 0 the multilevel account
 * tree, 1 counting units, 2 goods categories, any other value warehouses. Only onTextChanged does
 * work. On each change it reads the whole field: empty text restores the unfiltered list, and
 * non-empty text marks the adapter as searching and loads the matching rows. For the view-model
 * screens, the filtered fetch is started first, then the activity's observers on that LiveData are
 * removed and one new observer is attached, so repeated keystrokes do not stack callbacks.
 */
package com.milazo.parmismobile.Accounts

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.assetmanagement.callbacks.CountingUnitsCallback
import app.assetmanagement.callbacks.GoodsCategoryListCallback
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import app.assetmanagement.callbacks.WarehouseResultHandler
import com.milazo.parmismobile.Model.Gateways.AccountsSearchGateway
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import app.clicks.MultiDelegate

class SearchTextWatcher(val edtSeach: EditText, val activity: BaseActivity, val kind: Int)
    : TextWatcher {

    /**
     * Lets the tree screen build a watcher without passing a kind; kind is fixed to 0.
     */
    constructor(activity: MultilevelTreeListView, edtSeach: EditText) : this(edtSeach, activity, 0)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }
    override fun afterTextChanged(s: Editable) {
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                val act = activity as MultilevelTreeListView
                var tag = edtSeach.getText().toString()
                // Clearing the field ends the search: the tree adapter is unlocked and entities is
                // emptied before populateList rebuilds the full tree, so no search results are
                // left mixed in.
                if (edtSeach.getText().toString() == "") {
                    act.searchOpened = false
                    act.treeAdapter.isLocked = false
                    act.entities.clear()
                    act.populateList()
                } else {
                    // While searching, the adapter is locked and entities is replaced by a tree
                    // built by MultiDelegate over AccountsSearchGateway for the typed text.
                    act.searchOpened = true
                    act.treeAdapter.isLocked = true
                    act.entities.clear()
                    val g =
                            AccountsSearchGateway(act)
                    val treeDelegate =
                            MultiDelegate(
                                    g, 25
                            )
                    act.entities
                            .addAll(
                                    treeDelegate.buildExpenseTree(
                                            tag
                                    )
                            )
                    // entities was changed in place, so the adapter must be told to redraw.
                    act.treeAdapter.notifyDataSetChanged()
                }
            }
            1 -> {
                val act = activity as CountingUnitsActivity
                val what = edtSeach.getText().toString()
                if (edtSeach.getText().toString() == "") {
                    // Counting units go back to the full list through loadCountingUnits instead of
                    // re-observing LiveData here.
                    act.countingUnitAdapter.searching = false
                    act.loadCountingUnits()
                } else {
                    act.countingUnitAdapter.searching = true

                            // removeObservers(act) drops every observer this activity attached on
                            // earlier keystrokes, so only the newest callback, mode 1, receives
                            // the filtered counting units.
                            act.countingUnitViewModel.fetchCountingUnitsWithWhereClause(what)
                            act.countingUnitViewModel.countingUnitsWithWhere.removeObservers(act)
                            act.countingUnitViewModel.countingUnitsWithWhere.observe(
                                act,
                                LiveDataObserverAdapter(CountingUnitsCallback(act, 1), 3)
                            )
                }
            }
            2 -> {
                val act = activity as GoodsCategoriesActivity
                val what = edtSeach.getText().toString()
                if (edtSeach.getText().toString() == "") {
                    act.goodsCategoryAdapter.isSearching = false
                    // The unfiltered goods categories are observed again with callback mode 1,
                    // while search results below use mode 0, so the callback can tell the two
                    // lists apart.
                    act.assetsCategoryViewModel.goodsCategories.removeObservers(act)
                    act.assetsCategoryViewModel.goodsCategories.observe(
                        act,
                        LiveDataObserverAdapter(GoodsCategoryListCallback(act, 1), 6)
                    )
                } else {
                    act.goodsCategoryAdapter.isSearching = true
                            act.assetsCategoryViewModel.fetchGoodsCategoriesWithWhereClause(what)
                            act.assetsCategoryViewModel.goodsCategoriesWithWhere.removeObservers(act)
                            act.assetsCategoryViewModel.goodsCategoriesWithWhere.observe(
                                act,
                                LiveDataObserverAdapter(GoodsCategoryListCallback(act, 0), 6)
                            )
                }
            }
            else -> {
                val act = activity as WarehousesActivity
                val what = edtSeach.getText().toString()
                if (edtSeach.getText().toString() == "") {
                    // Warehouses follow the same pattern as goods categories: the unfiltered list
                    // uses handler mode 1 and filtered results use mode 2, each after the old
                    // observers on that LiveData are removed.
                    act.warehouseAdapter.isSearching = false
                    act.warehouseViewModel.warehouses.removeObservers(act)
                    act.warehouseViewModel.warehouses.observe(
                        act,
                        LiveDataObserverAdapter(WarehouseResultHandler(act, 1), 7)
                    )
                } else {
                    act.warehouseAdapter.isSearching = true
                    act.warehouseViewModel.fetchWarehouseWithWhereClause(what)
                    act.warehouseViewModel.warehousesWithWhere.removeObservers(act)
                    act.warehouseViewModel.warehousesWithWhere.observe(
                        act,
                        LiveDataObserverAdapter(WarehouseResultHandler(act, 2), 7)
                    )
                }
            }
        }

    }
    @Suppress("UNUSED_PARAMETER", "unused")
    private fun ignoreTextChange(start: Int, count: Int, after: Int, s: CharSequence) {

    }
    @Suppress("UNUSED_PARAMETER", "unused")
    private fun ignoreEditable(editable: Editable) {}

}
