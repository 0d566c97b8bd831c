/*
 * Expandable list of accounts whose groups come from parentAccs. collection maps each top account
 * to a map of its sub-accounts and their own lists. Clicking a top row queries
 * DBContext.getSubAccountsOfID, stores the result in collection, installs a fresh adapter and
 * expands the group. The inner adapter reads parentAccs directly and reports no children, so only
 * the top level is shown.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.dt.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ThreeLevelExpandableListView extends ExpandableListView implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    LinkedHashMap<Account, LinkedHashMap<Account, List<Account>>> collection;
    /**
     * parentAccs starts empty; it supplies the group count and the row titles.
     */
    List<Account> parentAccs = new ArrayList<>(),middleAccs;
    ExpandableListView innerList;

    public ThreeLevelExpandableListView(Context context) {
        super(context);
        setCollection();
    }

    public ThreeLevelExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCollection();

    }

    /**
     * Gives each top account an empty sub-map, then attaches the adapter and registers this view
     * as the group and child click listener. Both constructors call this while parentAccs is still
     * empty, so collection starts with no entries.
     */
    public void setCollection() {
        DBContext context = new DBContext(getContext());
        collection = new LinkedHashMap<>();
        for (Account acc : parentAccs) {
            collection.put(acc, new LinkedHashMap<Account, List<Account>>());
        }

        setAdapter(new ThreeLevelAdapter());

        setOnGroupClickListener(this);
        setOnChildClickListener(this);
    }
    public void setAdapter()
    {
        setAdapter(new ThreeLevelAdapter());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Replaces the clicked account's entry with its sub-accounts, each mapped to an empty list;
     * returning false leaves the default expand or collapse in place.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        final Account selectedAccount = parentAccs.get(groupPosition);
        DBContext context = new DBContext(getContext());
        LinkedHashMap<Account, List<Account>> l = new LinkedHashMap<>();
        List<Account> middleAccs = context.getSubAccountsOfID(selectedAccount.getId());
        for (Account acc : middleAccs) {
            l.put(acc, new ArrayList<Account>());
        }
        collection.put(selectedAccount, l);
        return false;
    }

    /**
     * As an inner class it reads the outer view's current parentAccs. Observers are not kept, so
     * the list picks up data changes only when a new adapter is set.
     */
    private class ThreeLevelAdapter implements ExpandableListAdapter {

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            //nothing
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            //nothing
        }

        @Override
        public int getGroupCount() {
            return parentAccs.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // No group has children, so expanding a group shows nothing beneath it.
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise it inflates the platform's
            // one-line expandable item, whose TextView has the id text1.
            View v = convertView;
            if (v == null) {
                LayoutInflater inf = LayoutInflater.from(getContext());
                v = inf.inflate(android.R.layout.simple_expandable_list_item_1, null, false);
            }
                TextView text1 = (TextView) v.findViewById(android.R.id.text1);
                text1.setText(parentAccs.get(groupPosition).getTitle());
                // Each bind replaces the row's click listener, which captures this groupPosition.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Account selectedAccount = parentAccs.get(groupPosition);
                        DBContext context = new DBContext(getContext());
                        LinkedHashMap<Account, List<Account>> l = new LinkedHashMap<>();
                        List<Account> middleAccs = context.getSubAccountsOfID(selectedAccount.getId());
                        for (Account acc : middleAccs) {
                            l.put(acc, new ArrayList<Account>());
                        }
                        collection.put(selectedAccount, l);

                        LinkedHashMap<Account, List<Account>> changedArrays = collection.get(selectedAccount);
                        // Setting a new adapter refreshes the list because the adapter ignores
                        // observers; the group is expanded afterwards so it opens under the new
                        // adapter.
                        setAdapter(new ThreeLevelAdapter());

                        expandGroup(groupPosition);

                    }
                });
            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty even when there are no groups.
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            //nothing
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            //nothing
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }

}
