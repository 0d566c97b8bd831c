/*
 * Adapts a list of DigitalBillDictionary items to rows that show each item's name and parameter,
 * and filters them by a case-insensitive prefix match on either field. The displayed list is held
 * in dataList, which the filter replaces with each result. The first filtering run copies the full
 * list into dataListAllItems, and every later query searches that copy. getCount, getItem and
 * getView all read dataList, so the rows always reflect the latest filter result.
 */
package com.milazo.parmismobile.DigitalBill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Objects.DigitalBillDictionary;
import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.List;

public class DigitalBillDictionaryAdapter extends ArrayAdapter {

    private Context mContext;
    private int itemLayout;
    private ListFilter listFilter = new ListFilter();
    /**
     * The list shown right now: the constructor's list at first, then each filter result.
     */
    private List<DigitalBillDictionary> dataList;
    /**
     * Full-item snapshot, null until the first performFiltering call copies dataList into it.
     */
    private List<DigitalBillDictionary> dataListAllItems;

    @Override
    public int getCount() {
        // Counts dataList rather than the superclass's list, so it shrinks and grows with the
        // filter.
        return dataList.size();
    }

    @Override
    public DigitalBillDictionary getItem(int position) {
        return dataList.get(position);
    }

    public DigitalBillDictionaryAdapter(Context context, int layout, List<DigitalBillDictionary> dataList) {
        super(context, layout, dataList);
        this.dataList = dataList;
        mContext=context;
        itemLayout=layout;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(itemLayout, parent, false);
        }

        // The item layout must contain both name_tv and parameter_tv, or these lookups return
        // null.
        TextView tvname = convertView.findViewById(R.id.name_tv);
        TextView tvparam = convertView.findViewById(R.id.parameter_tv);

        tvname.setText(getItem(position).getName());
        tvparam.setText(getItem(position).getParameter());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence inputText) {
            FilterResults results = new FilterResults();
            // The snapshot is taken only once, so a query searches every item even after an
            // earlier query has narrowed dataList.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<>(dataList);
                }
            }

            // A null or empty query restores the whole snapshot.
            if (inputText == null || inputText.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            }
            else {
                // For example, query "Ab" lowercases to "ab" and matches a name "abc" or a
                // parameter "ABX", but not "cab".
                String searchText = inputText.toString().toLowerCase();
                List<DigitalBillDictionary> resultValues = new ArrayList<>();
                for (DigitalBillDictionary item : dataListAllItems) {
                    if (item.getParameter().toLowerCase().startsWith(searchText) || item.getName().toLowerCase().startsWith(searchText))  resultValues.add(item);
                }
                results.values = resultValues;
                results.count = resultValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence inputText, FilterResults results) {
            // Swaps in the new list, which getCount, getItem and getView then read.
            if (results.values != null) { dataList = (ArrayList<DigitalBillDictionary>) results.values; }
            else { dataList = null; }
            // A non-empty result refreshes the rows; an empty one invalidates the data set.
            if (results.count > 0) { notifyDataSetChanged(); } else { notifyDataSetInvalidated(); }
        }
    }

}
