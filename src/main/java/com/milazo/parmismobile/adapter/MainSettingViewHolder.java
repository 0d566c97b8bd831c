/*
 * Keeps the views of one settings row, found by id once when the holder is created, so binding
 * code can reach the title, expand control, nested list, radio button, separator and picture
 * without looking them up again on each bind.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.ParmisTextView;
import com.milazo.parmismobile.R;

public final class MainSettingViewHolder extends RecyclerView.ViewHolder {

    public final ImageView rootPic;
    public final ParmisTextView title;
    public final AppCompatImageView more;
    public final RelativeLayout moreLayout;
    public final RecyclerView recycler;
    public final RadioButton check;
    public final View separator;

    /**
     * findViewById returns null for an id absent from the inflated layout, and the matching final
     * field then stays null for the holder's whole life.
     */
    public MainSettingViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        more = view.findViewById(R.id.more);
        moreLayout = view.findViewById(R.id.ly_more);
        recycler = view.findViewById(R.id.recycler);
        check = view.findViewById(R.id.check);
        separator = view.findViewById(R.id.separator);
        rootPic = view.findViewById(R.id.accSelector_root_pic);
    }
}
