/*
 * Builds the rows of ExcelAccountPickerActivity's account picker list, taking row content from the
 * activity rather than from the array given to ArrayAdapter. In mode 0 a row shows a name from
 * activity.firstListNames with an icon that ReportExporter resolves from that name, and gets an
 * ItemClickListener with code 5. In any other mode a row shows the title of the Account at the
 * same position in activity.pendingList, with code 6. The objects array only fixes how many rows
 * there are.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;

import app.listeners.ItemClickListener;

/**
 * Row adapter for ExcelAccountPickerActivity.
 * mode = 0 => root account rows
 * otherwise => bank selection rows
 */
public final class AccountPickerRowAdapter extends ArrayAdapter {

    public final int mode;
    public final ExcelAccountPickerActivity activity;

    public AccountPickerRowAdapter(ExcelAccountPickerActivity activity, Context context, String[] objects, int mode) {
        // The row count comes from objects, and each position below that count indexes
        // activity.firstListNames or activity.pendingList, so the list in use must be at least as
        // long as objects.
        super(context, android.R.layout.simple_list_item_1, objects);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mode == 0) {
            // Root account names
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is ignored, so the icon, text
            // and listener always match the current position.
            View rowView = inflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);
            ImageView imageView = rowView.findViewById(R.id.accSelector_root_pic);
            TextView textView = rowView.findViewById(R.id.accSelector_root_row);
            textView.setText(activity.firstListNames[position]);

            ReportExporter categoryAdapter = new ReportExporter(5, getContext());
            // A ReportExporter is built for every row just to resolve the icon for the name.
            imageView.setBackgroundResource(categoryAdapter.getTitleIconResId(activity.firstListNames[position]));
            // The listener gets this adapter, the row position and code 5.
            rowView.setOnClickListener(new ItemClickListener(this, position, 5));
            return rowView;
        } else {
            // Bank selection rows
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
            TextView textView = rowView.findViewById(R.id.accselector_bank_row_banktitle);
            // pendingList elements must be Account objects; the cast fails on anything else.
            textView.setText(((Account) activity.pendingList.get(position)).getTitle());
            // Bank rows pass code 6 instead of 5.
            rowView.setOnClickListener(new ItemClickListener(this, position, 6));
            return rowView;
        }
    }
}
