/*
 * Shows a grid of bill types built from two parallel arrays of titles and image resources, indexed
 * by the same position. Tapping a tile opens DigitalBillActivity with the tile's title as the
 * "Input" extra, and that activity matches the title against its string resources to choose the
 * bill type.
 */
package com.milazo.parmismobile.DigitalBill;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;

public class DigitalBillAdapter extends RecyclerView.Adapter<DigitalBillAdapter.myViewHolder> {

    private String[] _titles;
    private int[] _images;
    private Context _context;


    public DigitalBillAdapter(Context context, String titles[], int images[]) {
        this._titles = titles;
        this._images = images;
        this._context = context;
    }


    @Override
    public int getItemCount() {
        // The count comes from the titles, so the images array must be at least as long.
        return _titles.length;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int pos) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_grid_item, null, false);

        myViewHolder viewHolder = new myViewHolder(view);

        return viewHolder;
    }

    public class myViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView ivTool;

        public myViewHolder(View contentView) {
            super(contentView);

            ivTool = contentView.findViewById(R.id.imgTool);
            tvTitle = contentView.findViewById(R.id.titleTool);

        }


    }


    @Override
    public void onBindViewHolder(myViewHolder holder, final int pos) {


        final String title = _titles[pos];
        int image = _images[pos];
        holder.tvTitle.setText(title);
        holder.ivTool.setImageResource(image);

        // The title is passed unchanged because DigitalBillActivity compares it with localized
        // resource strings.
        holder.itemView.setOnClickListener(view -> _context.startActivity(new Intent(_context, DigitalBillActivity.class).putExtra("Input", title)));

    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every item its own view type, so RecyclerView never reuses
        // a holder from one position at another.
        return position;
    }


}
