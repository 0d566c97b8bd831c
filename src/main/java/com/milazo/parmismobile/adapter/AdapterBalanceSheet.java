/*
 * Feeds a two-column balance list: header accounts are groups, and the map supplies each header's
 * child accounts. Each row shows the account title and puts its total balance into exactly one of
 * two amount columns, chosen by sign, writing 0 into the other. Negative totals go to the bedehkar
 * column through AmountTextLocalize, while zero and positive totals go to the bestankar column
 * through a local DecimalFormat. Rows are recycled through holders kept in each view's tag.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AdapterBalanceSheet extends BaseExpandableListAdapter {

    private Context _context;
    private List<Account> _listAccHeader;
    /**
     * Every header in the list needs an entry here, or the child lookups hit a null list and throw
     * NullPointerException.
     */
    private HashMap<Account, List<Account>> _accHashMap;

    public AdapterBalanceSheet(Context context, List<Account> listAccHeader, HashMap<Account, List<Account>> listHashMap, int balanceType){
        this._context = context;
        this._listAccHeader = listAccHeader;
        this._accHashMap = listHashMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._accHashMap.get(this._listAccHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids, valid only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh holder is made here, but it is replaced by the tagged one when the row is
        // recycled.
        ChildHolder childHolder = new ChildHolder();

        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.balance_sheet_secpage_child_row,null);

            childHolder.childNameTv = convertView.findViewById(R.id.balance_sheet_child_name);
            childHolder.childBestankarAmountTv = convertView.findViewById(R.id.balance_sheet_child_bes);
            childHolder.childBedehkarAmountTv = convertView.findViewById(R.id.balance_sheet_child_bed);

            convertView.setTag(childHolder);
        }else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        Account acc = (Account) this._accHashMap.get(this._listAccHeader.get(groupPosition)).get(childPosition);
        childHolder.childNameTv.setText(acc.getTitle());
        // Zero counts as non-negative, so a zero balance prints " 0" in bestankar and "0" in
        // bedehkar.
        if(acc.getTotalBalance() < 0.0) {
            childHolder.childBedehkarAmountTv.setText(AmountTextLocalize.checkAmount(acc.getTotalBalance()) + "");
            childHolder.childBestankarAmountTv.setText("0");
        }else{
            // The pattern keeps a leading space, groups by thousands and keeps up to two decimals,
            // so 1234567.891 shows as " 1,234,567.89" with English symbols.
            childHolder.childBestankarAmountTv.setText(new DecimalFormat(" ###,###.##").format(acc.getTotalBalance()) + "");
            childHolder.childBedehkarAmountTv.setText("0");
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the header's child list; an empty list gives a group with no
        // rows.
        return this._accHashMap.get(this._listAccHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listAccHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listAccHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, matching the false returned by hasStableIds.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = new GroupHolder();

        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.balance_sheet_secpage_head_row, null);

            groupHolder.headerNameTv = convertView.findViewById(R.id.balance_sheet_header_name);
            groupHolder.headerBedehkarAmountTv = convertView.findViewById(R.id.balance_sheet_header_bed);
            groupHolder.headerBestankarAmountTv = convertView.findViewById(R.id.balance_sheet_header_bes);

            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }
        Account acc = (Account) getGroup(groupPosition);

        groupHolder.headerNameTv.setText(acc.getTitle());
        // Header rows follow the same sign rule as child rows, with their own layout and view ids.
        if(acc.getTotalBalance() < 0.0) {
            groupHolder.headerBedehkarAmountTv.setText(AmountTextLocalize.checkAmount(acc.getTotalBalance()) + "");
            groupHolder.headerBestankarAmountTv.setText("0");


        }else{
            groupHolder.headerBestankarAmountTv.setText(new DecimalFormat(" ###,###.##").format(acc.getTotalBalance()) + "");
            groupHolder.headerBedehkarAmountTv.setText("0");
        }



        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the child row's three text views so recycled rows skip findViewById.
     */
    static class ChildHolder{
        TextView childNameTv;
        TextView childBedehkarAmountTv;
        TextView childBestankarAmountTv;
    }

    /**
     * Holds the header row's three text views for the same reuse.
     */
    static class GroupHolder{
        TextView headerNameTv;
        TextView headerBedehkarAmountTv;
        TextView headerBestankarAmountTv;
    }
}
