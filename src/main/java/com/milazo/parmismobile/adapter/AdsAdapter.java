/*
 * Shows ads as grid rows, each an image view and a title. Binding takes the AdsDto.AdsDetailDto at
 * the row's position, passes its image address to a MainAsyncTask whose target is the row's icon,
 * sizes the icon from the ad, and gives the icon a ClickDispatcher carrying that ad.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask;
import com.milazo.parmismobile.Model.Json.Response.AdsDto;
import com.milazo.parmismobile.R;

import java.util.List;

/**
 * Dedicated to ads
 */
public final class AdsAdapter extends RecyclerView.Adapter {
    public Context context;

    public List ads;

    public AdsAdapter() {

    }

    @Override
    public int getItemViewType(int n) {
        // Returning the position makes each row its own view type, so RecyclerView only reuses a
        // recycled holder for the same position it was built for.
        return n;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View child = SharedSteps.inflateRow(parent,R.layout.shop_grid_item,null,false);
        final IconTextViewHolder holder = new IconTextViewHolder(child);
        holder.icon = child.findViewById(R.id.ivAds);
        holder.label = child.findViewById(R.id.txtAds);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        IconTextViewHolder holder2 = (IconTextViewHolder) holder;
        AdsDto.AdsDetailDto ad = (AdsDto.AdsDetailDto) ads.get(i);
        MainAsyncTask task = new MainAsyncTask();
        task.target = holder2.icon;
        task.execute(new String[]{ad.ImageAddress});
        // The ad's Width and Height are cast to int and used as layout sizes in pixels;
        // requestLayout then applies them to the already attached icon.
        holder2.icon.getLayoutParams().width = (int) ad.Width;
        holder2.icon.getLayoutParams().height = (int) ad.Height;
        holder2.icon.requestLayout();
        holder2.label.setText(ad.Title);
        holder2.icon.setOnClickListener(new ClickDispatcher(13, this, ad));
    }


    @Override
    public int getItemCount() {
        // The ads list must be assigned before the adapter is attached, since the count is read
        // straight from it.
        return this.ads.size();
    }
}
