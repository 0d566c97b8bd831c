/*
 * Feeds an expandable list of accounts: each header Account is a group, and the map gives each
 * header's sub-accounts as its children. Header and child rows are built the same way. A recycled
 * row is reused through the holder stored in its tag, the title is set, and the total balance is
 * shown in one of two styles. The style is chosen by the type passed at construction: type 2 uses
 * parentheses and a fixed color for negatives, and any other type hands text and color to the
 * shared amount helpers.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.AmountTextColor;
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AdapterBalanceReportPage extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Group order: position i in this list is group i.
     */
    private List<Account> _listAccHeader;
    /**
     * Maps each header to its children. Every header in the list needs an entry here; otherwise
     * get returns null and the child lookups throw NullPointerException.
     */
    private HashMap<Account, List<Account>> _accHashMap;
    /**
     * Display style flag: 2 selects the parentheses format in both row methods, and any other
     * value selects the helper-based format.
     */
    private int _id;

    public AdapterBalanceReportPage(Context context, List<Account> listAccHeader, HashMap<Account, List<Account>> listHashMap , int balanceType){
        this._context = context;
        this._listAccHeader = listAccHeader;
        this._accHashMap = listHashMap;
        _id=balanceType;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._accHashMap.get(this._listAccHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, unique only within one group, which is why hasStableIds reports
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;

        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout_ attributes on the row's root element are not
            // resolved against the list.
            convertView = layoutInflater.inflate(R.layout.rep_balance_subacc_item_row,null);

            childHolder = new ChildHolder();

            childHolder.childsNameTv = (TextView) convertView.findViewById(R.id.rep_balance_subacc_itemrow_name);
            childHolder.childsTotAmountTv = (TextView) convertView.findViewById(R.id.rep_balance_subacc_itemrow_totAmount);

            // Storing the holder on the row lets a recycled row skip the findViewById calls.
            convertView.setTag(childHolder);
        }else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        Log.d("in balance page - in get child view","ok");
        Account acc = (Account) this._accHashMap.get(this._listAccHeader.get(groupPosition)).get(childPosition);

        childHolder.childsNameTv.setText(acc.getTitle());
        if (_id == 2) {
            String pattern = "#,###.##";
            String pattern2 = "( "+pattern+" )";
            DecimalFormat myFormat = new DecimalFormat();
            String details = null;
            if(acc.getTotalBalance() < 0.0) {
                // Negative balances are shown in parentheses without the minus sign
                myFormat = new DecimalFormat(pattern2);
                details = myFormat.format(acc.getTotalBalance());
                // With English number symbols, -1234.5 is formatted by pattern2 as -( 1,234.5 ),
                // because DecimalFormat puts its minus sign before the positive prefix;
                // substring(1) drops that first character, leaving ( 1,234.5 ).
                details = details.substring(1);
                childHolder.childsTotAmountTv.setText(details + "");
                childHolder.childsTotAmountTv.setTextColor(Color.parseColor("#8FBC8F"));
            }else{
                // Non-negative values get the same grouping and at most two decimals, padded by a
                // space on each side, so 1234 shows as " 1,234 " in black. Trailing fraction zeros
                // are dropped, so 10.50 shows as 10.5.
                myFormat = new DecimalFormat(" "+pattern+" ");
                details = myFormat.format(acc.getTotalBalance());
                childHolder.childsTotAmountTv.setText(details + "");
                childHolder.childsTotAmountTv.setTextColor(Color.parseColor("#000000"));
            }
        }else{
            // Other types take the text from AmountTextLocalize and the color from an
            // AmountTextColor built on the context.
            childHolder.childsTotAmountTv.setText(AmountTextLocalize.checkAmount(acc.getTotalBalance()) + "");
            childHolder.childsTotAmountTv.setTextColor(new AmountTextColor(_context).getAmountColor(acc.getTotalBalance()));
        }



        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the header's list, so an empty list gives a group that expands
        // to nothing.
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
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        Log.d("InBalanceInGetGroupView","ok");
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.rep_balance_subacc_header_row,null);

            groupHolder = new GroupHolder();

            groupHolder.headerNameTv = convertView.findViewById(R.id.rep_balance_subacc_headrow_name);
            groupHolder.headerTotAmountTv = convertView.findViewById(R.id.rep_balance_subacc_headrow_totAmount);

            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // getGroup returns the header from the list, the same object whose map entry holds this
        // group's children.
        Account acc = (Account) getGroup(groupPosition);

        groupHolder.headerNameTv.setText(acc.getTitle());
        // This is the same two-style formatting as in the child rows, so both copies must be
        // changed together to keep headers and children alike.
        if (_id == 2) {
            String pattern = "#,###.##";
            String pattern2 = "( "+pattern+" )";
            DecimalFormat myFormat = new DecimalFormat();
            String details = null;
            if(acc.getTotalBalance() < 0.0) {
                // Negative balances are shown in parentheses without the minus sign
                myFormat = new DecimalFormat(pattern2);
                details = myFormat.format(acc.getTotalBalance());
                details = details.substring(1);
                groupHolder.headerTotAmountTv.setText(details + "");
                groupHolder.headerTotAmountTv.setTextColor(Color.parseColor("#8FBC8F"));
            }else{
                myFormat = new DecimalFormat(" "+pattern+" ");
                details = myFormat.format(acc.getTotalBalance());
                groupHolder.headerTotAmountTv.setText(details + "");
                groupHolder.headerTotAmountTv.setTextColor(Color.parseColor("#000000"));
            }
        }else{
            groupHolder.headerTotAmountTv.setText(AmountTextLocalize.checkAmount(acc.getTotalBalance()) + "");
            groupHolder.headerTotAmountTv.setTextColor(new AmountTextColor(_context).getAmountColor(acc.getTotalBalance()));
        }



        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the lists are reordered.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable so the list can deliver child clicks.
        return true;
    }

    /**
     * Caches the header row's two text views between recycles.
     */
    static class GroupHolder{
        TextView headerNameTv;
        TextView headerTotAmountTv;
    }

    /**
     * Caches the child row's two text views between recycles.
     */
    static class ChildHolder{
        TextView childsNameTv;
        TextView childsTotAmountTv;
    }
}
