/*
 * Shows accounts as expandable groups with their child accounts underneath, each row a title and a
 * total balance. Children are looked up in the map with the header Account object as key, so each
 * header needs a list in the map or the child and count lookups fail. The isAcc argument, kept as
 * _id, picks the formatting: 2 shows negative balances in parentheses in fixed colors, any other
 * value shows a minus sign and colors from AmountTextColor. Group and child ids are just
 * positions, matching hasStableIds returning false.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AdapterMemberReport extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Group order comes from this list; its elements are also the keys of _accHashMap.
     */
    private List<Account> _listAccHeader; // header titles
    private int _id;

    // child data in format of header title, child title
    private HashMap<Account, List<Account>> _accHashMap;

    public AdapterMemberReport(Context context, List<Account> listDataHeader,
                               HashMap<Account, List<Account>> listChildData, int isAcc) {
        this._context = context;
        this._listAccHeader = listDataHeader;
        this._accHashMap = listChildData;
        this._id = isAcc;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the group's header Account, then indexes its child list; a missing key fails on
        // the null list.
        return this._accHashMap.get(this._listAccHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position stands as the id, so ids change whenever list order changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Logged on each child bind, so it fires once per row drawn.
        Log.d("Mem/report/Adapt-id is", _id + "");
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.rep_balance_subacc_item_row, null);

            childHolder = new ChildHolder();

            childHolder.childsNameTv = (TextView) convertView.findViewById(R.id.rep_balance_subacc_itemrow_name);
            childHolder.childsTotAmountTv = (TextView) convertView.findViewById(R.id.rep_balance_subacc_itemrow_totAmount);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Uses the same key lookup as getChild to fetch the account bound to this row.
        Account childAcc = this._accHashMap.get(_listAccHeader.get(groupPosition)).get(childPosition);
        childHolder.childsNameTv.setText(childAcc.getTitle());
        if (_id == 2) { //گزارش از دید حساب
            if (childAcc.getTotalBalance() < 0) {
                String amount;
                // With no negative subpattern DecimalFormat puts a minus before the whole prefix,
                // so -1234.5 formats as "-( 1,234.5 )" in a comma-grouping locale, and
                // substring(1) drops the minus to leave "( 1,234.5 )".
                amount = new DecimalFormat("( ###,###.## )").format(childAcc.getTotalBalance()).substring(1);
                childHolder.childsTotAmountTv.setText("" + amount);
                childHolder.childsTotAmountTv.setTextColor(_context.getResources().getColor(R.color.rep_member_item_text_color));
            } else {
                // Keeps at most two decimals with literal spaces around the number: 1234.5 gives "
                // 1,234.5 " and 0 gives " 0 ".
                String amount = new DecimalFormat(" ###,###.## ").format(childAcc.getTotalBalance());
                childHolder.childsTotAmountTv.setText("" + amount);
                childHolder.childsTotAmountTv.setTextColor(_context.getResources().getColor(R.color.Black));
            }
        } else { //گزارش از دید عضو
            // Here negatives keep their sign, so -50 gives "- 50 ", and the color comes from the
            // balance through AmountTextColor.
            String amount = new DecimalFormat(" ###,###.## ").format(childAcc.getTotalBalance());
            childHolder.childsTotAmountTv.setText("" + amount);
            AmountTextColor atc = new AmountTextColor(_context);
            childHolder.childsTotAmountTv.setTextColor(atc.getAmountColor(childAcc.getTotalBalance()));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the header has no entry in the map, since size() is then called on null.
        return this._accHashMap.get(this._listAccHeader.get(groupPosition))
                .size();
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
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder groupHolder;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.rep_balance_subacc_header_row, null);

            groupHolder = new GroupHolder();

            groupHolder.headerNameTv = (TextView) convertView.findViewById(R.id.rep_balance_subacc_headrow_name);
            groupHolder.headerTotAmountTv = (TextView) convertView.findViewById(R.id.rep_balance_subacc_headrow_totAmount);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        if (_id == 2) { //گزارش از دید حساب
            Account headerAcc = _listAccHeader.get(groupPosition);
            groupHolder.headerNameTv.setText(headerAcc.getTitle());
            if (headerAcc.getTotalBalance() < 0) {
                String amount;
                // Same parenthesis handling as the child rows: the leading minus from the default
                // negative form is cut off.
                amount = new DecimalFormat("( ###,###.## )").format(headerAcc.getTotalBalance()).substring(1);
                groupHolder.headerTotAmountTv.setText("" + amount);
                groupHolder.headerTotAmountTv.setTextColor(_context.getResources().getColor(R.color.rep_member_item_text_color));
            } else {
                String amount = new DecimalFormat(" ###,###.## ").format(headerAcc.getTotalBalance());
                groupHolder.headerTotAmountTv.setText("" + amount);
                groupHolder.headerTotAmountTv.setTextColor(_context.getResources().getColor(R.color.Black));
            }
        } else {//گزارش از دید عضو

            Account headerAcc = _listAccHeader.get(groupPosition);
            groupHolder.headerNameTv.setText(headerAcc.getTitle());
            // Header rows use the same sign-keeping format and balance-based color as child rows
            // in this mode.
            String amount = new DecimalFormat(" ###,###.## ").format(headerAcc.getTotalBalance());
            groupHolder.headerTotAmountTv.setText("" + amount);
            AmountTextColor atc = new AmountTextColor(_context);
            groupHolder.headerTotAmountTv.setTextColor(atc.getAmountColor(headerAcc.getTotalBalance()));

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
     * Caches the header row's two text views in its tag so recycled headers skip findViewById.
     */
    static class GroupHolder {
        TextView headerNameTv;
        TextView headerTotAmountTv;
    }

    /**
     * Caches a child row's two text views the same way for recycled child rows.
     */
    static class ChildHolder {
        TextView childsNameTv;
        TextView childsTotAmountTv;
    }

}
