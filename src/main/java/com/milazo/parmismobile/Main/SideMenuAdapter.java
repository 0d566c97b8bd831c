/*
 * Builds the side menu's rows from a string array, one setting_row view per item. Each row shows
 * the title and the icon text from the SideView at the same index, plus a highlight when its item
 * is selected. Three positions also show a badge count read from local storage. Clicks go to
 * ItemClickListener with this adapter and the row position.
 */
package com.milazo.parmismobile.Main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.ItemClickListener;
import theme.ThemeUtils;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Class.utility.utility.Badges;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.R;

public final class SideMenuAdapter
extends ArrayAdapter {
    public final SideView view;
    public final String[] items;
    public final Context context;

    public SideMenuAdapter(SideView sideView, Context context, String[] arrstring) {
        super(context, R.layout.setting_row, arrstring);
        this.view = sideView;
        this.items = arrstring;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int n) {
        return this.items[n];
    }

    @Override
    public final long getItemId(int n) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SideView sideView = this.view;
        // A new row is inflated on every call and convertView is ignored, so each call rereads the
        // badge counts.
        View row = ((LayoutInflater) sideView.getSystemService("layout_inflater")).inflate(R.layout.setting_row, null, false);
        // selectedItem counts from 1 while position counts from 0, so a selectedItem of 3
        // highlights position 2.
        if (SideView.selectedItem == position + 1) {
            row.setBackgroundColor(ThemeUtils.getThemeBackground(getContext()));
        }
        TextView iconView = row.findViewById(R.id.setting_row_image);
        TextView titleView = row.findViewById(R.id.setting_row_textview);
        View badgeLayout = (RelativeLayout) row.findViewById(R.id.badgell);
        TextView badgeNumber = row.findViewById(R.id.badgeNumber);
        Context context = this.context;
        // Badges exist only at positions 8, 5 and 4. The badge layout is made visible only for a
        // positive count, though the number is set either way.
        switch (position) {
            case 8: {
                int count = new SMSGateway(context).numberOFNotSubmittedSMS();
                if (count > 0) {
                    badgeLayout.setVisibility(View.VISIBLE);
                }
                badgeNumber.setText("" + count);
                break;
            }
            case 5: {
                if (DateFormatter.getBadgeCount(Badges.installments, context) > 0) {
                    badgeLayout.setVisibility(View.VISIBLE);
                }
                badgeNumber.setText("" + DateFormatter.getBadgeCount(Badges.installments, context));
                break;
            }
            case 4: {
                int count = DateFormatter.getBadgeCount(Badges.cheqs, context);
                if (count > 0) {
                    badgeLayout.setVisibility(View.VISIBLE);
                }
                badgeNumber.setText("" + count);
                break;
            }
        }
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setText(this.items[position]);
        // itemIcons must have at least as many entries as items, or this index fails.
        iconView.setText(sideView.itemIcons[position]);
        row.setOnClickListener(new ItemClickListener(this, position, 3));
        return row;
    }
}
