/*
 * An ArrayAdapter for the root rows of an account selector dialog. Its public fields hold state
 * shared with the code that builds the dialog, and AccountSelectorAdapter in mode 0 reads context
 * and accounts from it. Each row shows a title from rowTitles and an icon looked up from that same
 * title, and clicks go to ItemClickListener with code 11.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.listeners.ItemClickListener;

public final class AccountSelectorDialogAdapter extends ArrayAdapter {

    public com.google.common.reflect.ThreeValueHolder typeCache;

    /**
     * The constructor does not set this field, yet getView and AccountSelectorAdapter use it to
     * inflate rows, so it must be assigned before the list is shown.
     */
    public Context context;
    public int[]   checkedStates;
    public String[]  rowTitles;
    public String[]  subtitles;
    public int[] rowIndices;
    public LinkedHashMap groupedAccounts;
    public ArrayList selectedAccounts;
    public List accounts;
    public String[] keys;
    public String[]  labels;
    public ExpandableListView listView;
    public Dialog dialog;

    public AccountSelectorDialogAdapter(Context context, int ruwId, Object[] titles) {
        super(context, ruwId, titles);

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Ignores convertView and inflates a fresh row on each call. rowTitles must have an entry
        // for every position the superclass counts from titles.
        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        convertView = lInflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);
        ImageView pic = convertView.findViewById(R.id.accSelector_root_pic);
        TextView title = convertView.findViewById(R.id.accSelector_root_row);
        title.setText(rowTitles[position]);
        pic.setBackgroundResource(new com.milazo.parmismobile.Reports.ReportExporter(5,getContext()).getTitleIconResId(rowTitles[position]));


        convertView.setOnClickListener(new ItemClickListener(this, position, 11));
        return convertView;
    }
}
