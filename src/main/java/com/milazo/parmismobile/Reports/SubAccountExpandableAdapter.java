/*
 * Feeds an ExpandableListView of sub accounts. groups holds the group names in order, and childMap
 * maps each name to the list of its child names. Counts and items come from these two structures
 * in both modes; the mode only decides the click handlers and the group background. Group rows get
 * a GroupRowClickListener with the same mode, which casts host to ExcelAccountPickerActivity in
 * mode 0 and to AccountSelectorDialogAdapter otherwise. Child rows get an
 * InstallmentPickerClickListener in mode 0 and a ReportHeaderClickListener otherwise.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.installment.InstallmentPickerClickListener;

/**
 * Expandable list of sub accounts.
 * mode = 0 => host is an ExcelAccountPickerActivity
 * otherwise => host is an AccountSelectorDialogAdapter
 */
public final class SubAccountExpandableAdapter extends BaseExpandableListAdapter {

    public final int mode;
    /**
     * host is kept untyped so one adapter serves both hosts; GroupRowClickListener casts it
     * according to mode.
     */
    public final Object host;
    public final Context context;
    /**
     * Elements act as keys into childMap and are cast to String for display.
     */
    public final List groups;
    /**
     * GroupRowClickListener expands and collapses groups through this view.
     */
    public final ExpandableListView listView;
    /**
     * Each group key must map to a List, possibly empty. A missing key gives null, and getChild
     * and getChildrenCount then throw.
     */
    public final HashMap childMap;

    /**
     * groups and childMap are kept by reference, so later changes to them show on the next redraw.
     */
    public SubAccountExpandableAdapter(Object host, Context context, ArrayList groups, HashMap childMap, ExpandableListView listView, int mode) {
        super();
        this.mode = mode;
        this.host = host;
        this.context = context;
        this.groups = groups;
        this.listView = listView;
        this.childMap = childMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mode == 0) {
            Object key = groups.get(groupPosition);
            return ((List) childMap.get(key)).get(childPosition);
        } else {
            Object key = groups.get(groupPosition);
            return ((List) childMap.get(key)).get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (mode == 0) {
            // Child entries must be Strings, or this cast throws.
            final String itemFullName = (String) getChild(groupPosition, childPosition);
            // convertView is reused when given, so the text and click listener are set again on
            // every bind, not only when a row is inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.accountselector_subacc_itemrow, null);
            }

            TextView txtListChild = convertView.findViewById(R.id.accselector_itemtext);
            txtListChild.setText(itemFullName);

            // This listener also receives the row view itself, unlike the one used in the other
            // mode.
            convertView.setOnClickListener(new InstallmentPickerClickListener(this, convertView, groupPosition, childPosition));

            return convertView;
        } else {
            final String itemFullName = (String) getChild(groupPosition, childPosition);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.accountselector_subacc_itemrow, null);
            }

            TextView txtListChild = convertView.findViewById(R.id.accselector_itemtext);
            txtListChild.setText(itemFullName);

            convertView.setOnClickListener(new com.milazo.parmismobile.adapter.ReportHeaderClickListener(this, groupPosition, childPosition));

            return convertView;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mode == 0) {
            Object key = groups.get(groupPosition);
            return ((List) childMap.get(key)).size();
        } else {
            Object key = groups.get(groupPosition);
            return ((List) childMap.get(key)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mode == 0) {
            return groups.get(groupPosition);
        } else {
            return groups.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        if (mode == 0) {
            return groups.size();
        } else {
            return groups.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions as well.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (mode == 0) {
            String groupName = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.accountselector_subacc_grouprow, null);
            }
            TextView txtListsChild = convertView.findViewById(R.id.accselector_grouptext);
            txtListsChild.setText(groupName);
            // Only mode 0 group rows get the LightGrey background.
            convertView.setBackgroundResource(R.color.LightGrey);

            // A new listener is built on each bind because it captures isExpanded as of this call,
            // and that value decides whether a click collapses or expands.
            convertView.setOnClickListener(new GroupRowClickListener(this, groupPosition, isExpanded, 0));

            return convertView;
        } else {
            String groupName = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.accountselector_subacc_grouprow, null);
            }
            TextView txtListsChild = convertView.findViewById(R.id.accselector_grouptext);
            txtListsChild.setText(groupName);

            convertView.setOnClickListener(new GroupRowClickListener(this, groupPosition, isExpanded, 1));

            return convertView;
        }
    }

    @Override
    public boolean hasStableIds() {
        // With ids equal to positions, the list is told not to match rows by id across data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so clicks reach the listeners set in getChildView.
        return true;
    }
}
