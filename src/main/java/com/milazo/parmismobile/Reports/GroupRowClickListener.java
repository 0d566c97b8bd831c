/*
 * Handles a click on a group row of SubAccountExpandableAdapter. When the clicked group has
 * children in the host's map, the click only toggles it, collapsing if the row was built expanded
 * and expanding otherwise. A childless group becomes the final choice. Mode 0 treats the host as
 * ExcelAccountPickerActivity, stores the group as level two with level three cleared, copies the
 * pending arrays into the committed ones, updates the selector button and dismisses the dialog.
 * Other modes treat the host as AccountSelectorDialogAdapter, fill its label and id arrays, write
 * the result to the TextView and CheqPage held in typeCache, and dismiss its dialog.
 */
package com.milazo.parmismobile.Reports;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.adapter.AccountSelectorDialogAdapter;

/**
 * Group row click: expands or collapses a group that has children,
 * otherwise selects the group itself as the account.
 */
public final class GroupRowClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseExpandableListAdapter adapter;
    public final int groupPosition;
    /**
     * This is the state captured when getGroupView built the row, so the toggle direction is right
     * only because the list rebinds group rows after each expand or collapse.
     */
    public final boolean isExpanded;

    public GroupRowClickListener(BaseExpandableListAdapter adapter, int groupPosition, boolean isExpanded, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.isExpanded = isExpanded;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            SubAccountExpandableAdapter a = (SubAccountExpandableAdapter) adapter;
            ExpandableListView elv = a.listView;
            ExcelAccountPickerActivity act = (ExcelAccountPickerActivity) a.host;
            // Children are looked up by the group name at this position. Every group name needs a
            // list in unusedMap, even an empty one, because a missing key gives null and size()
            // throws.
            if (act.unusedMap.get(act.unusedList.get(groupPosition)).size() != 0) {
                if (isExpanded) {
                    elv.collapseGroup(groupPosition);
                } else if (!isExpanded) {
                    elv.expandGroup(groupPosition);
                }
            } else {
                act.selectedSubNames[1] = act.unusedList.get(groupPosition);
                // The second-level id is looked up by name under the first-level id in
                // selectedSubIds[0], so level one must already be chosen.
                act.selectedSubIds[1] = act.database.title_c_id(act.unusedList.get(groupPosition), act.selectedSubIds[0]);
                act.selectedSubIds[2] = -1;
                act.selectedSubNames[2] = "";
                act.selectedNames[0] = act.selectedSubNames[0];
                act.selectedNames[1] = act.selectedSubNames[1];
                act.selectedNames[2] = "";
                act.selectedIds[0] = act.selectedSubIds[0];
                act.selectedIds[1] = act.selectedSubIds[1];
                act.selectedIds[2] = act.selectedSubIds[2];
                // selectedNames[2] is empty here, so the text starts with the separator, e.g.
                // first "Assets" and second "Cash" give " - Cash - Assets".
                act.accountSelectorButton.setText(act.selectedNames[2] + " - " + act.selectedNames[1] + " - " + act.selectedNames[0]);
                act.accountDialog.dismiss();
            }
        } else {
            SubAccountExpandableAdapter a = (SubAccountExpandableAdapter) adapter;
            ExpandableListView elv = a.listView;
            AccountSelectorDialogAdapter adapter1 = (AccountSelectorDialogAdapter) a.host;
            // This is the same leaf test as mode 0. Here the group name comes from
            // selectedAccounts and the children come from groupedAccounts.
            if (((java.util.List) adapter1.groupedAccounts.get(adapter1.selectedAccounts.get(groupPosition))).size() != 0) {
                if (isExpanded) {
                    elv.collapseGroup(groupPosition);
                } else if (!isExpanded) {
                    elv.expandGroup(groupPosition);
                }
            } else {
                // No database helper is held by the host here, so one is built from the host's
                // context for the id lookup.
                MyDatabaseHelper dbs = new MyDatabaseHelper(adapter1.context);
                adapter1.labels[1] = (String) adapter1.selectedAccounts.get(groupPosition);
                // As in mode 0, the lookup is scoped by the first-level id already in
                // rowIndices[0].
                adapter1.rowIndices[1] = dbs.title_c_id((String) adapter1.selectedAccounts.get(groupPosition), adapter1.rowIndices[0]);
                adapter1.keys[0] = adapter1.labels[0];
                adapter1.keys[1] = adapter1.labels[1];
                adapter1.keys[2] = "";
                adapter1.checkedStates[0] = adapter1.rowIndices[0];
                adapter1.checkedStates[1] = adapter1.rowIndices[1];
                adapter1.checkedStates[2] = -1;
                // Second level before first, joined by two spaces, e.g. "Cash  Assets". The same
                // string is both shown and stored as payTo.
                String finalAccount = adapter1.labels[1] + "  " + adapter1.labels[0];
                // typeCache carries the target TextView in first, a FontAwesome2 in second and the
                // CheqPage in third.
                TextView tv = (TextView) adapter1.typeCache.first;
                tv.setText(finalAccount);
                CheqPage fa = (CheqPage) adapter1.typeCache.third;
                fa.payTo = finalAccount;
                // payTo is assigned before updateIconState runs, so the icon refresh sees the new
                // payee.
                fa.updateIconState((FontAwesome2) adapter1.typeCache.second, tv);
                adapter1.dialog.dismiss();
            }
        }
    }
}
