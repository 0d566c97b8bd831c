/*
 * Shows tools in a RecyclerView grid, pairing titles[i] with icons[i] for each position. Clicking
 * an item hands its title and the stored fragment manager to ToolOpenController.openTool.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.R;

public final class ToolsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * titles and icons are parallel arrays; the item count comes from titles, so icons needs at
     * least as many entries.
     */
    public final String[] titles;
    public final Context context;
    public final int[] icons;
    public final androidx.fragment.app.FragmentManager fragmentManager;

    public ToolsGridAdapter(Context context, String[] texts,
                            int[] icons, androidx.fragment.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.titles = texts;
        this.icons = icons;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Holders only come from onCreateViewHolder below, so this cast holds.
        ImageTextViewHolder2 thisHolder = (ImageTextViewHolder2) holder;
        final String title = titles[position];
        int icon_id = icons[position];
        thisHolder.label.setText(title);
        ((ImageTextViewHolder2) holder).icon.setImageResource(icon_id);
        // The lambda captures this position's title, so each item opens its own tool.
        thisHolder.itemView.setOnClickListener(view -> ToolOpenController.openTool(title, fragmentManager));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Views come from tools_grid_item; icon and label are looked up once here and kept on the
        // holder.
        View view = SharedSteps.inflateRow(parent, R.layout.tools_grid_item, null, false);

        ImageTextViewHolder2 holder = new ImageTextViewHolder2(view);
        holder.icon = (ImageView) view.findViewById(R.id.imgTool);
        holder.label = (TextView) view.findViewById(R.id.titleTool);
        return holder;
    }

    /**
     * Returning the position gives each item its own view type, so a holder is only recycled into
     * the same position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
