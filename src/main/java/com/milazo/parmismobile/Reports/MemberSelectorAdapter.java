/*
 * Builds one row per Tag in readMembers for a member selector, showing the tag's name and
 * attaching an ItemClickListener. The mode decides which activity type the host is cast to before
 * its inflater is fetched, and which code the listener gets: 7, 23, 25 and 26 for modes 0 to 3,
 * and 28 for any other value. Apart from the cast and the code, every branch builds the same row.
 * A host of a different type makes the cast throw ClassCastException as soon as the first row is
 * drawn.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;
import com.milazo.parmismobile.activity.BaseActivity;

import java.util.List;

import app.listeners.ItemClickListener;

/**
 * Member selector rows; the host activity is cast by mode.
 * mode=0 --> PayBillPageActivity
 * mode=1 --> AddOutcomeTransaction
 * mode=2 --> AddTransaction
 * mode=3 --> AddTransfer
 * otherwise --> MultiTransactionActivityNew
 */
public final class MemberSelectorAdapter extends ArrayAdapter {

    public final int mode;
    public final BaseActivity activity;
    /**
     * Must hold Tag objects, because getView casts each element to Tag to read its name.
     */
    public final List readMembers;
    public final int selected;

    /**
     * activity is the host that getView casts by mode; context only feeds the ArrayAdapter
     * superclass. readMembers is also the superclass's backing list, so the row count is
     * readMembers.size().
     */
    public MemberSelectorAdapter(BaseActivity activity, BaseActivity context, List readMembers, int selected, int mode) {
        super(context, android.R.layout.simple_list_item_1, readMembers);
        this.mode = mode;
        this.activity = activity;
        this.readMembers = readMembers;
        this.selected = selected;
    }

    @Override
    public View getView(int selectedItem, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                // PayBillPageActivity mode
                LayoutInflater inflater = (LayoutInflater) ((PayBillPageActivity) activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A fresh row is inflated on each call, with no parent and without reusing
                // convertView.
                View rowView = inflater.inflate(R.layout.memberselctorrow, null, false);
                TextView textView = rowView.findViewById(R.id.memberselector_name);
                textView.setText(((Tag) readMembers.get(selectedItem)).getName());
                // Listener code 7 is passed for the PayBillPageActivity host.
                rowView.setOnClickListener(new ItemClickListener(this, selectedItem, 7));
                return rowView;
            }
            case 1: {
                // AddOutcomeTransaction mode
                LayoutInflater inflater = (LayoutInflater) ((AddOutcomeTransaction) activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.memberselctorrow, null, false);
                TextView textView = rowView.findViewById(R.id.memberselector_name);
                textView.setText(((Tag) readMembers.get(selectedItem)).getName());
                // Code 23 is passed for the AddOutcomeTransaction host.
                rowView.setOnClickListener(new ItemClickListener(this, selectedItem, 23));
                return rowView;
            }
            case 2: {
                // AddTransaction mode
                LayoutInflater inflater = (LayoutInflater) ((AddTransaction) activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.memberselctorrow, null, false);
                TextView textView = rowView.findViewById(R.id.memberselector_name);
                textView.setText(((Tag) readMembers.get(selectedItem)).getName());
                // Code 25 is passed for the AddTransaction host.
                rowView.setOnClickListener(new ItemClickListener(this, selectedItem, 25));
                return rowView;
            }
            case 3: {
                // AddTransfer mode
                LayoutInflater inflater = (LayoutInflater) ((AddTransfer) activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.memberselctorrow, null, false);
                TextView textView = rowView.findViewById(R.id.memberselector_name);
                textView.setText(((Tag) readMembers.get(selectedItem)).getName());
                // Code 26 is passed for the AddTransfer host.
                rowView.setOnClickListener(new ItemClickListener(this, selectedItem, 26));
                return rowView;
            }
            default: {
                // MultiTransactionActivityNew mode
                LayoutInflater inflater = (LayoutInflater) ((MultiTransactionActivityNew) activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.memberselctorrow, null, false);
                TextView textView = rowView.findViewById(R.id.memberselector_name);
                textView.setText(((Tag) readMembers.get(selectedItem)).getName());
                // Code 28 is passed for any mode above 3.
                rowView.setOnClickListener(new ItemClickListener(this, selectedItem, 28));
                return rowView;
            }
        }
    }
}
