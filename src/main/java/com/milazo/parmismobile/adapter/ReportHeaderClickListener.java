/*
 * On a child tap in the subaccount list, records the chosen header and child as levels 1 and 2 of
 * the selector's path, resolves their ids with title_c_id, shows the path on the cheque page and
 * closes the dialog.
 */
package com.milazo.parmismobile.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.common.reflect.ThreeValueHolder;
import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Reports.SubAccountExpandableAdapter;

import java.util.List;

public final class ReportHeaderClickListener implements View.OnClickListener {
    public final SubAccountExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    public ReportHeaderClickListener(SubAccountExpandableAdapter subAccountExpandableAdapter, int i, int i2) {
        this.adapter = subAccountExpandableAdapter;
        this.groupPosition = i;
        this.childPosition = i2;
    }

    @Override
    public final void onClick(View view) {
        SubAccountExpandableAdapter subAccountExpandableAdapter = this.adapter;
        int i = this.groupPosition;
        int i2 = this.childPosition;
        AccountSelectorDialogAdapter selector = (AccountSelectorDialogAdapter) subAccountExpandableAdapter.host;
        MyDatabaseHelper myDatabaseHelper = new MyDatabaseHelper(selector.context);
        selector.labels[1] = (String) selector.selectedAccounts.get(i);
        int[] ids = selector.rowIndices;
        // The level 1 id is looked up with the level 0 id already in rowIndices, so level 0 must
        // be set before this click.
        ids[1] = myDatabaseHelper.title_c_id((String) selector.selectedAccounts.get(i), ids[0]);
        Log.d(" listheader is ", selector.labels[1]);
        selector.labels[2] = (String) ((List) selector.groupedAccounts.get(selector.selectedAccounts.get(i))).get(i2);
        int[] ids2 = selector.rowIndices;
        // The child id is looked up under the id stored one step earlier, so the two lookups must
        // stay in this order.
        ids2[2] = myDatabaseHelper.title_c_id((String) ((List) selector.groupedAccounts.get(selector.selectedAccounts.get(i))).get(i2), ids2[1]);
        // The keys and checkedStates arrays receive copies of the three names and ids.
        selector.keys[0] = selector.labels[0];
        selector.keys[1] = selector.labels[1];
        selector.keys[2] = selector.labels[2];
        selector.checkedStates[0] = selector.rowIndices[0];
        selector.checkedStates[1] = selector.rowIndices[1];
        selector.checkedStates[2] = selector.rowIndices[2];
        // The path reads deepest level first, two spaces apart, e.g. keys A, B, C give "C  B  A";
        // the same text becomes the cheque's payTo.
        String str = selector.keys[2] + "  " + selector.keys[1] + "  " + selector.keys[0];
        ThreeValueHolder holder = selector.typeCache;
        TextView pathView = (TextView) holder.first;
        pathView.setText(str);
        CheqPage cheqPage = (CheqPage) holder.third;
        cheqPage.payTo = str;
        cheqPage.updateIconState((FontAwesome2) holder.second, pathView);
        Log.d(" rec[1] is ", "" + selector.keys[1]);
        Log.d(" rec is ", selector.keys[0] + " " + selector.keys[1] + " " + selector.keys[2]);
        selector.dialog.dismiss();
    }
}
