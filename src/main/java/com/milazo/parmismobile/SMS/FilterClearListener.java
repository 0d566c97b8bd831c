/*
 * Resets the filter of the SMSFragment on the activity's current page and reloads its list.
 * deleteFilter clears filter and query and marks the fragment as not loaded. It then queries the
 * SMS gateway with the fragment's rebuilt where clause and replaces the adapter's items with the
 * result.
 */
package com.milazo.parmismobile.SMS;

import android.view.View;

import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.adapter.SmsListAdapter;
import com.milazo.parmismobile.fragments.SMSFragment;

import v4.DeleteFilterListener;

import java.util.List;

/**
 * Passed from SMSActivity into BottomSheetFilterSms so the bottom
 * sheet can clear the active filter of the current page.
 */
public final class FilterClearListener implements DeleteFilterListener {

    public final SMSActivity activity;

    public FilterClearListener(SMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deleteFilter(View view) {
        // currentPage must be a valid index into fragments, or the array access throws.
        SMSFragment fragment = activity.fragments[activity.currentPage];
        fragment.filter = "";
        fragment.query = "";
        fragment.loaded = false;
        String query = fragment.getWhereClause();
        fragment.items = ((SMSGateway) fragment.gatewayLoader.getTarget()).getObjectsWithWhereClause(query);
        SmsListAdapter adapter = fragment.adapter;
        // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
        // list instance while notifyDataSetChanged redraws.
        List list = adapter.items;
        list.clear();
        list.addAll(fragment.items);
        adapter.notifyDataSetChanged();
        SmsListAdapter adapter2 = fragment.adapter;
        adapter2.notifyDataSetChanged();
    }
}
